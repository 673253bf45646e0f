/*
 * Plays rewarded video ads through an ad SDK reached only by reflection and class names. init
 * starts the SDK and builds the log tag, then playAd checks the placement against the server ad
 * params and either shows an already loaded ad or loads one on the main thread behind a loading
 * dialog. SDK events come back through a dynamic proxy listener and are forwarded to both
 * callbacks. rewardVideoAd, loadingDialog and a 30 second timeout on mainHandler are the shared
 * state that close, failure, timeout and dismissLoading reset.
 */
package com.alrerix.clogic.in.helper.plugin.ad.taku;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.ad.AdLoader;
import com.alrerix.ad.AdPlugin;
import com.alrerix.package_.dialog.LoadingDialog;
import com.alrerix.core.adparams.AdParam;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.core.request.TimePointRequest;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;
import com.alrerix.package_.util.ToastUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class SWTaKuAdImp implements AdPlugin {

    public final static String TAG = "SWTaKuAdImp";
    /**
     * Kept across playAd calls so a loaded ad can be reused. It is null when nothing is loaded, or
     * after a close, a failure, a load timeout or a retry that found it not ready.
     */
    public Object rewardVideoAd;
    /**
     * Stays null when init fails before reading it, and then appears as "null" inside LOG_TAG.
     */
    public String topOnVersion;//SDK版本
    public Class rewardVideoAdClz;
    /**
     * Built by init as gameId_adId_topOnVersion=..., then given a _userId= suffix by playAd; it is
     * sent with every failure report.
     */
    public String LOG_TAG;//上报日志标识
    public IAdCallback adCallback;//广告回调
    public IAdCallback sdkNetAdCallback;//广告回调//sdk底层网络
    /**
     * Carries only the load timeout, so removeCallbacksAndMessages(null) in dismissLoading cancels
     * that timeout.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public LoadingDialog loadingDialog;


    @Override
    public void init(Context context, String appId, String appKey) {
        // The SDK calls run in this order; an exception at any step skips the rest and is only
        // printed, but LOG_TAG is still built below.
        try {
            Class<?> atSdkCls = Class.forName("com.anythink.core.api.ATSDK");
            atSdkCls.getDeclaredMethod("setNetworkLogDebug", boolean.class).invoke(null, true);
            topOnVersion = (String) atSdkCls.getDeclaredMethod("getSDKVersionName").invoke(null);
            Log.i(TAG, "Taku SDK version: " + topOnVersion);

            // 动态代理 DeviceInfoCallback 接口
            Class<?> deviceCallbackCls = Class.forName("com.anythink.core.api.DeviceInfoCallback");
            // The proxy logs the first argument of deviceInfo and returns null for every call.
            Object deviceCallbackProxy = Proxy.newProxyInstance(
                    context.getClassLoader(),
                    new Class[]{deviceCallbackCls},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if ("deviceInfo".equals(method.getName())) {
                                Log.i(TAG, "deviceInfo: " + (String) args[0]);
                            }
                            return null;
                        }
                    });

            atSdkCls.getDeclaredMethod("testModeDeviceInfo", Context.class, deviceCallbackCls)
                    .invoke(null, context, deviceCallbackProxy);

            atSdkCls.getDeclaredMethod("init", Context.class, String.class, String.class)
                    .invoke(null, context.getApplicationContext(), appId, appKey);

            // 调用 start()
            atSdkCls.getDeclaredMethod("start").invoke(null);

            // 设置渠道ID
            String channelId = MetaDataReader.getAdId(context);
            atSdkCls.getDeclaredMethod("setChannel", String.class).invoke(null, channelId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // With gameId G, adId A and no version read, this yields G_A_topOnVersion=null.
        LOG_TAG = String.format("%s_%s_topOnVersion=%s", MetaDataReader.getGameId(context), MetaDataReader.getAdId(context), topOnVersion);
    }

    @Override
    public void setAdCallback(IAdCallback iAdCallback) {
        adCallback = iAdCallback;
    }

    /**
     * Second listener, fed the same events as adCallback; either may be null and each is checked
     * before use.
     */
    public void setSdkNetActivityAdCallback(IAdCallback iAdCallback) {
        sdkNetAdCallback = iAdCallback;
    }

    /**
     * 尝试播放广告：广告已加载好则直接播放，否则校验广告位配置和登录状态后加载并播放
     */
    @Override
    public void playAd(final Activity activity, String placementId) {
        String userId = SpPrefs.getUserId(activity);
        // Splitting on _userId= strips the user part of an earlier call before adding the new one,
        // so G_A_topOnVersion=V_userId=u1 becomes G_A_topOnVersion=V_userId=u2 rather than
        // growing; if init never ran, the prefix is the text "null".
        LOG_TAG = String.format("%s_userId=%s", String.valueOf(LOG_TAG).split("_userId=")[0], userId);
        boolean flag = true;
        // Each failed check goes through refuse with its own message and returns, so at most one
        // refusal is sent per call.
        if (TextUtils.isEmpty(placementId)) {
            refuse(activity, placementId, "传入的广告位id为空，请确认后再试");
            return;
        }
        List<AdParam> adParams = SdkController.getInstance().getAdParams();
        if (adParams == null || adParams.isEmpty()) {
            refuse(activity, placementId, "广告位id获取失败，请联系运营检查广告配置");
            return;
        }
        String adUnitId = "";
        String part = "";
        // The first param whose code equals placementId wins; flag stays true only when no code
        // matches.
        for (AdParam adParam : adParams) {
            if (placementId.equals(adParam.getCode())) {
                adUnitId = adParam.getConfig();
                part = adParam.getPart();
                flag = false;
                break;
            }
        }
        if (flag) {
            refuse(activity, placementId, String.format("(%s)该广告位id未配置，请与运营确认该广告位id是否有误!", placementId));
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            refuse(activity, placementId, "后台配置的广告位id为空，请联系运营配置对应广告位id");
            return;
        }
        // part must be the string "1", which the message ties to reward ads; any other value, null
        // included, is refused.
        if (!"1".equals(part)) {
            refuse(activity, placementId, String.format("(%s)该广告位id配置为非奖励广告，请联系运营确认是否有误!", placementId));
            return;
        }
        // A ready ad is shown before the login check, so an ad loaded earlier can play even with
        // no current user.
        if (playAdIfReady(activity)) {
            return;
        }
        if (SdkController.getInstance().getCurrentUser() == null) {
            refuse(activity, placementId, "请登录后再调用广告播放接口");
            return;
        }
        loadAd(activity, adUnitId, placementId);
    }

    private void refuse(Activity activity, String placementId, String message) {
        AdLoader.refuse(activity, placementId, message, adCallback, sdkNetAdCallback);
    }


    /**
     * Returns true only after show was invoked on a loaded, ready ad; a reflection error or a
     * not-ready ad yields false and leaves the ad object as it is.
     */
    private boolean playAdIfReady(Activity activity) {
        try {
            if (rewardVideoAd != null && rewardVideoAdClz != null) {
                boolean isReady = (boolean) rewardVideoAdClz.getMethod("isAdReady").invoke(rewardVideoAd);
                if (isReady) {
                    rewardVideoAdClz.getMethod("show", Activity.class).invoke(rewardVideoAd, activity);
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    // 对外暴露 广告回调
    public IAdCallback getCurrentAdCallback() {
        return this.adCallback;
    }

    private void loadAd(final Activity activity, String adUnitId, String placementId) {
        String thread = Thread.currentThread().getName();
        Log.i(TAG, "loadAd: 当前线程： " + thread);
        // The thread is judged by its name; any thread not named main hands the work to the
        // activity's UI thread, where the dialog must be shown.
        if (!"main".equals(thread)) {
            activity.runOnUiThread(() -> toLoadAndPlay(activity, adUnitId, placementId));
        } else {
            toLoadAndPlay(activity, adUnitId, placementId);
        }
    }

    private void toLoadAndPlay(final Activity activity, String adUnitId, String placementId) {
        final String userId = SpPrefs.getUserId(activity.getApplicationContext());
        // A new ad object and listener are built, behind the loading dialog, only when none exists.
        // Close, failure and the load timeout reset it to null so the next call loads again.
        if (null == rewardVideoAd) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            try {
                rewardVideoAdClz = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoAd");
                // If the SDK class or constructor is missing, the catch below reports a load
                // failure with a null error code.
                rewardVideoAd = rewardVideoAdClz.getConstructor(Context.class, String.class).newInstance(activity, adUnitId);

                Class<?> rewardVideoAdCallbackCls = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoListener");
                Object adCallbackProxy = Proxy.newProxyInstance(activity.getClassLoader(), new Class[]{rewardVideoAdCallbackCls},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                try {
                                    // Listener callbacks are matched by method name; names not
                                    // listed fall through and return null.
                                    String methodName = method.getName();
                                    if ("onRewardedVideoAdLoaded".equals(methodName)) {
                                        videoLoaded(activity, placementId);
                                    } else if ("onRewardedVideoAdFailed".equals(methodName)) {
                                        // Load and play failures read the same three fields from
                                        // the AdError in args[0] and differ only in the event name
                                        // passed on.
                                        Class<?> adErrorCls = Class.forName("com.anythink.core.api.AdError");
                                        Object adErrorObj = args[0];
                                        String fullErrorInfo = (String) adErrorCls.getMethod("getFullErrorInfo").invoke(adErrorObj);
                                        String code = (String) adErrorCls.getMethod("getCode").invoke(adErrorObj);
                                        String desc = (String) adErrorCls.getMethod("getDesc").invoke(adErrorObj);
                                        videoFailed(activity, "onRewardedVideoAdFailed", code, desc, fullErrorInfo, placementId, userId);
                                    } else if ("onRewardedVideoAdPlayFailed".equals(methodName)) {
                                        Class<?> adErrorCls = Class.forName("com.anythink.core.api.AdError");
                                        Object adErrorObj = args[0];
                                        String fullErrorInfo = (String) adErrorCls.getMethod("getFullErrorInfo").invoke(adErrorObj);
                                        String code = (String) adErrorCls.getMethod("getCode").invoke(adErrorObj);
                                        String desc = (String) adErrorCls.getMethod("getDesc").invoke(adErrorObj);
                                        videoFailed(activity, "onRewardedVideoAdPlayFailed", code, desc, fullErrorInfo, placementId, userId);
                                    } else if ("onRewardedVideoAdPlayStart".equals(methodName)) {
                                        Log.e(TAG, "onRewardedVideoAdPlayStart");
                                        if (adCallback != null) adCallback.onAdPlayStart(placementId);
                                        if (sdkNetAdCallback != null) sdkNetAdCallback.onAdPlayStart(placementId);
                                        // dismissLoading here also cancels the 30 second timeout,
                                        // so a playing ad is not dropped by it.
                                        dismissLoading();
                                    } else if ("onRewardedVideoAdPlayEnd".equals(methodName)) {
                                        Log.e(TAG, "onRewardedVideoAdPlayEnd");
                                        if (adCallback != null) adCallback.onAdPlayEnd(placementId);
                                        if (sdkNetAdCallback != null) sdkNetAdCallback.onAdPlayEnd(placementId);
                                        dismissLoading();
                                    } else if ("onRewardedVideoAdClosed".equals(methodName)) {
                                        //广告被关闭时调用，重置广告对象
                                        rewardVideoAd = null;
                                        rewardVideoAdClz = null;
                                        if (adCallback != null) adCallback.onAdClosed(placementId);
                                        if (sdkNetAdCallback != null) sdkNetAdCallback.onAdClosed(placementId);
                                        dismissLoading();
                                    } else if ("onRewardedVideoAdPlayClicked".equals(methodName)) {
                                        //广告每次被点击时调用
                                        Log.e(TAG, "onRewardedVideoAdPlayClicked");
                                        if (adCallback != null) adCallback.onAdClicked(placementId);
                                        if (sdkNetAdCallback != null) sdkNetAdCallback.onAdClicked(placementId);
                                        dismissLoading();
                                    } else if ("onReward".equals(methodName)) {
                                        //调用以给予在看广告中所获得奖励的回调
                                        Log.e(TAG, "onReward");
                                        if (adCallback != null) adCallback.onAdReward(placementId);
                                        if (sdkNetAdCallback != null) sdkNetAdCallback.onAdReward(placementId);
                                        dismissLoading();
                                    }
                                } catch (Throwable e) {
                                    // The helper casts to its unchecked type parameter so a
                                    // checked throwable leaves invoke as itself, with no wrapping
                                    // done here.
                                    throw rethrowUnchecked(e);
                                }
                                return null;
                            }

                            // 不经包装地重新抛出任意异常
                            @SuppressWarnings("unchecked")
                            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                                throw (T) thrown;
                            }
                        });
                // setAdListener
                rewardVideoAdClz.getMethod("setAdListener", rewardVideoAdCallbackCls).invoke(rewardVideoAd, adCallbackProxy);

                // load()
                rewardVideoAdClz.getMethod("load").invoke(rewardVideoAd);

                // Fires 30 seconds after load unless dismissLoading runs first and clears
                // mainHandler; it then drops the ad so the next playAd loads anew.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(activity, "广告拉取超时");
                        Logger.logDebug("广告拉取超时");
                        dismissLoading();
                        rewardVideoAdClz = null;
                        rewardVideoAd = null;
                    }
                }, 30000);
            } catch (Exception e) {
                e.printStackTrace();
                // code is null here, so the toast in videoFailed shows 无 in place of an error
                // code.
                videoFailed(activity, "loadAd", null, null, String.valueOf(e), placementId, userId);
            }
        }
    }

   /**
    *  广告加载或播放失败
    * */
    private void videoFailed(Activity activity, String eventMethodName, String code, String desc, String fullErrorInfo, String placementId, String userId) {
        // Both callbacks get fullErrorInfo, a TimePointRequest carries eventMethodName, userId,
        // placementId and fullErrorInfo under LOG_TAG, and the ad is reset so the next playAd
        // loads again.
        Log.e(TAG, eventMethodName + ":" + fullErrorInfo);
        if (adCallback != null) adCallback.onAdFailed(placementId, fullErrorInfo);
        if (sdkNetAdCallback != null) sdkNetAdCallback.onAdFailed(placementId, fullErrorInfo);
        String message = String.format("%s:userId=%s, placementId=%s, fullErrorInfo=%s", eventMethodName, userId, placementId, fullErrorInfo);
        RequestManager.requestWithLoading(new TimePointRequest(activity, LOG_TAG, message), null, false);
        ToastUtil.showToast(activity, String.format("暂无合适的广告播放，请联系在线客服或稍后再试（%s）", code == null ? "无" : code));
        dismissLoading();
        rewardVideoAdClz = null;
        rewardVideoAd = null;
    }

    private void videoLoaded(Activity activity, String placementId) {
        //广告加载成功
        Log.e(TAG, "onRewardedVideoAdLoaded");
        if (adCallback != null) adCallback.onAdLoaded(placementId);
        if (sdkNetAdCallback != null) sdkNetAdCallback.onAdLoaded(placementId);
        // When the first try shows the ad, this returns before dismissLoading, leaving the dialog
        // and timeout for the play-start callback to clear.
        if (playAdIfReady(activity)) {
            return; // 立即成功，不用延迟
        }
        // The retry runs on a fresh main-thread Handler, so the dismissLoading call just below,
        // which clears only mainHandler, does not cancel it; a second miss after 2 seconds resets
        // the ad.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!playAdIfReady(activity)) {
                    ToastUtil.showToast(activity, "广告未能成功播放，请重试");
                    rewardVideoAdClz = null;
                    rewardVideoAd = null;
                }
            }
        }, 2000);
        dismissLoading();
    }

    /**
     * The null check makes repeat calls harmless; only the call that dismisses the dialog also
     * clears mainHandler's pending timeout.
     */
    private void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
            mainHandler.removeCallbacksAndMessages(null);
        }
    }


}
