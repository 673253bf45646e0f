/*
 * Manages one floating icon shared across activities, and opens the user-centre and
 * customer-service screens through network requests. The window manager, the icon view and its
 * window parameters are held in static fields. showFloatView creates and adds the icon only when
 * none exists. hideFloatView and destroyFloatView post a removal through detachFloatView, and only
 * destroy also clears the parameters. A shown-again icon after a hide therefore reuses the same
 * LayoutParams object.
 */
package com.alrerix.package_.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.netparams.IntroRequest;
import com.alrerix.netparams.NetParams;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.core.customer.CustomerServiceRequest;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.ToastUtil;
import com.alrerix.package_.util.Logger;

import org.json.JSONObject;

public class SupportHelper {

    /**
     * 浮标窗口管理类
     */
    public static WindowManager windowManager;

    /**
     * 浮标视图
     */
    public static FloatIconView floatView;

    /**
     * 浮标视图参数
     */
    public static WindowManager.LayoutParams layoutParams;

    /**
     * Adds the floating icon to the window if it is enabled and not already shown.
     *
     * @param activity current activity used for display metrics and window service.
     */
    public static void showFloatView(Activity activity) {
        //判断浮标开关是否开启
        if (!MetaDataReader.isFloatViewShown(activity.getApplicationContext())) {
            // When the meta-data switch is off, this returns before any view or parameters are
            // created.
            return;
        }
        try {
            if (activity.isFinishing()) {
                return;
            }

            // This activity's window manager.
            WindowManager windowManager = getWindowManager(activity);

            // 获取应用的Window可见区域高度
            Rect outRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            // The visible window height is used only for the icon's first vertical position.
            int appVisibleHeight = outRect.bottom - outRect.top;

            // 创建自定义悬浮控件
            if (floatView == null) {
                // A view is built only when none exists, so calls made while the icon is shown do
                // nothing past the checks above.
                floatView = new FloatIconView(activity);

                // 创建窗口布局参数
                if (layoutParams == null) {
                    // Parameters are built only when none are kept. An icon hidden with
                    // hideFloatView keeps them, so it comes back with the same object and its
                    // values.
                    layoutParams = new WindowManager.LayoutParams();
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

                    layoutParams.format = PixelFormat.RGBA_8888;
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE           // 不获取焦点
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL                    // 悬浮窗口外可触控
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;                  // 不限制窗口范围
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;                            // 屏幕左上角为原点
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;                     // 自适应宽度
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;                    // 自适应高度
                    layoutParams.x = floatView.getWindowSafeArea().left;
                    // The icon starts at its safe area's left edge, a sixth of the visible height
                    // down. For example, a visible height of 2200 gives y = 366 by integer
                    // division.
                    layoutParams.y = appVisibleHeight / 6;
                }

                floatView.setParams(layoutParams);
                // kept params may hold an earlier activity's window token: take this one's
                layoutParams.token = null;
                windowManager.addView(floatView, layoutParams);
                // The view is marked attached only after addView succeeds.
                floatView.setAttachedToWindow(true);
            }

        } catch (Exception e) {
            // Failures are logged, and leave no icon behind, so a later show tries again.
            e.printStackTrace();
            floatView = null;
        }


    }

    /**
     * The removal is posted to the icon's own queue and keeps layoutParams. Nothing happens when
     * the switch is off or no icon exists.
     */
    public static void hideFloatView(final Context context) {
        //判断浮标开关是否开启
        if (!MetaDataReader.isFloatViewShown(context)) {
            return;
        }
        LinearLayout view = floatView;
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    detachFloatView(context, false);
                }
            });
        }

    }

    /**
     * Each call replaces the static windowManager with the given context's window service.
     */
    public static WindowManager getWindowManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }

    public static void openUserCenter(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestUserCenter(activity);
            }
        });
    }

    public static void requestUserCenter(final Activity activity) {
        // A loading indicator shows while the intro request runs. On success, the JSON is parsed
        // into NetParams, stored as channel info, and SdkNetActivity starts with the login,
        // user-centre and pay URLs in a Bundle. A null parse result, such as from empty input,
        // ends the flow, and a failed request does nothing.
        RequestManager.requestWithLoading(new IntroRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                //解析返回
                NetParams netParams = RequestManager.gson.fromJson(data, NetParams.class);
                if (netParams == null) {
                    return;
                }
                SdkController.getInstance().setChannelInfo(netParams);
                Bundle bundle = new Bundle();
                bundle.putString("LoginUrl", netParams.getLoginUrl());
                bundle.putString("UserCenterUrl", netParams.getCenterUrl());
                bundle.putString("PayCenterUrl", netParams.getPayUrl());
                SdkNetActivity.start(activity, 1, bundle);
            }

            @Override
            public void onNegative(Bundle data) {
            }
        });
    }

    /**
     * A null activity returns before any request is made.
     */
    public static void openCustomerService(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestManager.requestWithLoading(new CustomerServiceRequest(activity), new ICallback<String>() {
                    @Override
                    public void onPositive(String data) {
                        if (TextUtils.isEmpty(data)) {
                            ToastUtil.showToast(activity, "暂无客服信息");
                            return;
                        }
                        Logger.logDebug("客服接口返回信息 ==》 " + data);
                        try {
                            JSONObject object = new JSONObject(data);
                            // optString yields an empty string when the key is missing, which the
                            // following check treats as not configured.
                            String qq = object.optString("qq");
                            if (TextUtils.isEmpty(qq)) {
                                ToastUtil.showToast(activity, "暂无配置客服QQ");
                                return;
                            }
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(activity, "清先安装手机QQ");
                        }
                    }

                    @Override
                    public void onNegative(Bundle data) {
                        // Only a non-null error bundle produces a toast, showing its errorMessage
                        // string.
                        if (data != null) {
                            ToastUtil.showToast(activity, data.getString("errorMessage"));
                        }
                    }
                }, false);
            }
        });
    }

    /**
     * Unlike hideFloatView, this ignores the meta-data switch and also clears layoutParams, so the
     * next show builds fresh defaults.
     */
    public static void destroyFloatView(final Context context) {
        LinearLayout view = floatView;
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    detachFloatView(context, true);
                }
            });
        }
    }

    /**
     * This is true from when showFloatView creates a view until detach runs or adding fails. An
     * icon whose posted removal has not run yet still counts as shown.
     */
    public static boolean isFloatViewShown() {
        return floatView != null;
    }

    /**
     * Synchronized and null-checked, so when two removals are queued, the second finds no view and
     * returns.
     */
    public static synchronized void detachFloatView(Context context, boolean shouldCleanup) {
        if (floatView != null) {
            getWindowManager(context).removeView(floatView);
            floatView.stopAnimations();
            floatView = null;
            if (shouldCleanup) {
                layoutParams = null;
            }
        }
    }

}
