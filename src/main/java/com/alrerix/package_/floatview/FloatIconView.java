/*
 * A draggable floating icon shown in its own window through WindowManager. A tap snaps it to the
 * nearer side and opens the user center. A drag moves the window and then bounces it to the
 * nearest edge. After three idle seconds a timer spins the icon, slides it half past the edge and
 * fades it. On construction it loads the icon bitmap and runs a chain of requests (gifts, then
 * coupons, then questionnaire, then customer service) that decides whether the red dot shows.
 * setParams must supply layoutParams before any touch or animation, because the drag and animation
 * code reads it without checks.
 */
package com.alrerix.package_.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.core.customer.CustomerServiceRequest;
import com.alrerix.core.questionnaire.GameConfigRequest;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.notch.NotchStrategy;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;
import com.alrerix.package_.util.ToastUtil;
import com.alrerix.core.promo.CouponListRequest;
import com.alrerix.core.promo.GiftRequest;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class FloatIconView extends LinearLayout {

    /**
     * Static, so every instance shares the size read from the most recently inflated icon; the
     * edge clamping and snapping math uses it.
     */
    public static int iconWidth;
    public static int iconHeight;

    public Activity activity;

    public final ImageView iconView;
    public final ImageView redPointView;

    public WindowManager.LayoutParams layoutParams;

    public WindowManager windowManager;

    public NotchStrategy notchStrategy;

    /**
     * Gates the animator update listeners so they only call updateViewLayout while this is true;
     * stopAnimations clears it.
     */
    public boolean attached;

    /**
     * Bounds in the same coordinate space as layoutParams.x and y, refreshed from notchStrategy on
     * touch-down and on configuration changes.
     */
    public Rect safeArea;

    /**
     * Largest distance from the down point seen during the current gesture, not just the final
     * one; it is reset to 0 after up or cancel.
     */
    public float maxMoveX = 0f;
    public float maxMoveY = 0f;

    public float touchOffsetX; // 手指在悬浮窗内的 X 偏移
    public float touchOffsetY; // 手指在悬浮窗内的 Y 偏移

    /**
     * Window origin as [x, y], subtracted from raw screen coordinates to turn them into layout
     * coordinates.
     */
    public int[] screenLocation;

    public float downRawX; // 按下时的原始屏幕坐标 X
    public float downRawY; // 按下时的原始屏幕坐标 Y
    public float currentRawX; // 当前原始屏幕坐标 X
    public float currentRawY; // 当前原始屏幕坐标 Y

    /**
     * Kept as fields so touch-down and stopAnimations can stop whichever animation is running.
     */
    public ValueAnimator bounceAnimator;
    public ValueAnimator slideAnimator;
    public ObjectAnimator rotateAnimator;
    public AnimatorSet animatorSet;
    public ValueAnimator secondaryAnimator;
    /**
     * Replaced on every scheduleAutoHide call, so at most one countdown is pending.
     */
    public Timer autoHideTimer; // 自动缩边效果的计时器


    public FloatIconView(Activity activity) {
        super(activity);
        this.activity = activity;
        windowManager = (WindowManager) this.activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int layoutId = ResourceUtil.getLayoutId(activity, "sw_float_small_view");
        LayoutInflater.from(activity).inflate(layoutId, this);
        iconView = findViewById(ResourceUtil.getIdResource(activity, "id_bok_float_view_icon"));
        redPointView = findViewById(ResourceUtil.getIdResource(activity, "id_bok_float_view_red_point"));
        ViewGroup.LayoutParams lp = iconView.getLayoutParams();
        iconWidth = lp.width;
        iconHeight = lp.height;
        if (layoutParams != null) {
            // 使设置生效
            layoutParams.width = iconWidth;
            // 不获取焦点、不拦截窗口外的触摸，并允许窗口超出屏幕范围
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowManager.updateViewLayout(this, layoutParams);
        }
        // Starts the three-second fade countdown at construction, so layoutParams and safeArea
        // must be in place before it fires.
        scheduleAutoHide();
        // Provides the window origin and safe area that all position math below depends on.
        notchStrategy = NotchStrategy.create(activity);
        screenLocation = notchStrategy.getWindowOrigin();
        safeArea = notchStrategy.getSafeArea();
        // 设置浮球图标
        RequestManager.loadFloatIcon(new ICallback<Bitmap>() {
            @Override
            public void onPositive(Bitmap bitmap) {
                iconView.setImageBitmap(bitmap);
            }

            @Override
            public void onNegative(Bundle bundle) {
                iconView.setImageResource(ResourceUtil.getDrawableId(getContext(), "sw_png_float_icon"));
            }
        });
        // 显示小红点
        if (!SdkController.getInstance().isPtbRebate()) {
            RequestManager.requestWithLoading(new GiftRequest(activity), new ICallback<String>() {
                @Override
                public void onPositive(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String giftListJson = jsonObject.optString("giftlist");
                        if (!TextUtils.isEmpty(giftListJson)) {
                            // Parsed only to count entries, so the element type does not matter.
                            List<Object> giftList = RequestManager.gson.fromJson(giftListJson, new TypeToken<List<Object>>() {}.getType());
                            if (giftList.size() > 0) {
                                showRedPoint();
                                return;
                            }
                        }
                        checkCouponList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNegative(Bundle bundle) {

                }
            });
        }
    }

    public WindowManager.LayoutParams getParams() {
        return layoutParams;
    }

    public Rect getWindowSafeArea() {
        return safeArea;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or resizing moves the origin and safe area, so both are re-read here.
        screenLocation = notchStrategy.getWindowOrigin();
        safeArea = notchStrategy.getSafeArea();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时，取消动画，并记录触点
                if (bounceAnimator != null) {
                    bounceAnimator.cancel();
                    bounceAnimator = null;
                }
                if (animatorSet != null) {
                    // end() rather than cancel() jumps the set to its final state and fires its
                    // end listener, which sets alpha to 0.5. The alpha reset below therefore has
                    // to come after this.
                    animatorSet.end();
                    animatorSet = null;
                }
                if (secondaryAnimator != null) {
                    secondaryAnimator.cancel();
                    secondaryAnimator = null;
                }
                // 缩边效果延时终止
                if (autoHideTimer != null) {
                    autoHideTimer.cancel();
                    autoHideTimer = null;
                }
                // 透明度置一
                if (getAlpha() == 0.5f) {
                    setAlpha(1.0f);
                }

                // getX/getY give the finger position inside the view; dragWindow subtracts them so
                // the icon does not jump under the finger.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                currentRawX = event.getRawX();
                currentRawY = event.getRawY();

                // Refreshed on every down so a drag uses the current window origin and safe area.
                screenLocation = notchStrategy.getWindowOrigin();
                safeArea = notchStrategy.getSafeArea();
                break;
            case MotionEvent.ACTION_MOVE:
                currentRawX = event.getRawX();
                currentRawY = event.getRawY();

                // 记录移动的距离，由剥离还是点击活动打开面板决定
                float moveX = Math.abs(currentRawX - downRawX);
                float moveY = Math.abs(currentRawY - downRawY);
                maxMoveX = Math.max(maxMoveX, moveX);
                maxMoveY = Math.max(maxMoveY, moveY);

                // 拖动移动窗口
                dragWindow();
                break;
            case MotionEvent.ACTION_UP:
                currentRawX = event.getRawX();
                currentRawY = event.getRawY();

                // 判断移动的距离，如果移动距离小则打开悬浮面板，如果移动距离大则启动动画到边缘
                float tmpX = Math.abs(currentRawX - downRawX);
                float tmpY = Math.abs(currentRawY - downRawY);
                maxMoveX = Math.max(maxMoveX, tmpX);
                maxMoveY = Math.max(maxMoveY, tmpY);
                // Example: down at (200, 300) and up at (204, 302) gives 4 and 2, so it counts as
                // a tap. If the finger had reached x 210 during the move, the gesture counts as a
                // drag even though it ended near the start.
                if (maxMoveX <= 5 && maxMoveY <= 5) {
                    // 响应点击事件，打开面板
                    snapAndOpenPanel();
                } else {
                    animateToNearestEdge();
                }
                maxMoveX = maxMoveY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture the system takes away leaves no travel for the next one, and the icon
                // still tucks away.
                maxMoveX = maxMoveY = 0;
                scheduleAutoHide();
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what keeps the move and up events
        // arriving.
        return true;
    }



    /**
     * 拖动悬浮窗（手指在屏幕上的坐标 - 悬浮窗内偏移 = 悬浮窗在屏幕上的坐标）
     */
    public final void dragWindow() {
        // Only y is clamped; x may leave the safe area while dragging. Example: raw x 500, origin
        // 0, offset 20 gives x 480. With safe top 50, bottom 2000 and icon height 120, y stays
        // within 50 to 1880.
        layoutParams.x = (int) (currentRawX - screenLocation[0] - touchOffsetX);
        int y = (int) (currentRawY - screenLocation[1] - touchOffsetY);
        // 限制Y方向不出屏幕
        if (y < safeArea.top) {
            y = safeArea.top;
        } else if (y > safeArea.bottom - iconHeight) {
            y = safeArea.bottom - iconHeight;
        }
        layoutParams.y = y;

        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * 动画：移到最近的边缘
     */
    public final void animateToNearestEdge() {
        // 计算应该移动到的 x 坐标(贴边)
        int centerX = (int) (currentRawX - screenLocation[0] - touchOffsetX) + iconWidth / 2;
        // Recomputed with the same formula as dragWindow, so the animation starts exactly where
        // the last drag placed the window. Example: startX 600 and width 120 give centerX 660,
        // which is over 540, so endX becomes 1080 - 120 = 960.
        int startX = (int) (currentRawX - screenLocation[0] - touchOffsetX);
        int endX;
        // The midline of the safe area. With left 0 and right 1080, a center x above 540 snaps
        // right.
        boolean moveToRight = centerX > (safeArea.left + safeArea.right) / 2;
        if (moveToRight) {
            // 图标位置 + 图标宽度的一半，已经超过了中线
            endX = safeArea.right - iconWidth;
        } else {
            // 图标位置 + 图标宽度的一半，未超过中线
            endX = safeArea.left;
        }

        // 移动到左边或者右边（根据指定的坐标），具有弹性插值器
        bounceAnimator = ValueAnimator.ofInt(startX, endX);
        // Half a second; the bounce interpolator overshoots and settles at the edge.
        bounceAnimator.setDuration(500);
        bounceAnimator.setInterpolator(new BounceInterpolator());
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 动画更新时，更新悬浮窗位置
                if (attached) {
                    layoutParams.x = (Integer) valueAnimator.getAnimatedValue();
                    windowManager.updateViewLayout(FloatIconView.this, layoutParams);
                }
            }
        });

        // Also runs when the animation is cancelled, because cancel() ends with onAnimationEnd.
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束后设置缩边效果
                scheduleAutoHide();
            }
        });

        // 启动动画
        bounceAnimator.start();
    }

    public final void showRedPoint() {
        redPointView.setVisibility(VISIBLE);
    }

    /**
     * 吸附屏幕边框并打开浮动面板
     */
    public final void snapAndOpenPanel() {
        // The comparison uses layoutParams.x, the icon's left edge, against half the safe-area
        // width. Example: width 1080 and x 500 snap left to safeArea.left.
        int screenWidth = safeArea.right - safeArea.left;
        // 先吸附到指定的位置
        if (layoutParams.x <= screenWidth / 2) {
            layoutParams.x = safeArea.left;
        } else {
            layoutParams.x = safeArea.right - iconWidth;
        }
        if (attached) {
            windowManager.updateViewLayout(this, layoutParams);
        }

        // 当前用户已退出时提示重新登录
        if (SdkController.getInstance().getCurrentUser() == null) {
            ToastUtil.showToast(activity, "账号已退出，请重新登录游戏");
            scheduleAutoHide();
            return;
        }
        // 打开悬浮面板
        SupportHelper.openUserCenter(activity);
        // The icon window is hidden while the user center is open.
        SupportHelper.hideFloatView(activity.getApplicationContext());
    }

    /**
     * stopAnimations 停止所有动画，如果正在播放的话。
     */
    public void stopAnimations() {
        // References stay non-null after cancel; touch-down and moveToEdgeFaded replace or reuse
        // them.
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }

        if (slideAnimator != null) {
            slideAnimator.cancel();
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        if (secondaryAnimator != null) {
            secondaryAnimator.cancel();
        }

        // Cancelled last, because cancelling the bounce animator above schedules a new auto-hide
        // timer through its end listener.
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
        // Clears the flag, so update callbacks still in flight no longer move the window.
        setAttachedToWindow(false);
    }

    public void setAttachedToWindow(boolean attachedToWindow) {
        this.attached = attachedToWindow;
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * 动画：旋转后缩到最近的边缘并半透明
     */
    public final void moveToEdgeFaded() {
        // 计算应该移动到的 x 坐标(贴边)
        int endX;
        // Uses the left edge against half the safe-area width, the same test as snapAndOpenPanel.
        boolean moveToLeft = layoutParams.x <= (safeArea.right - safeArea.left) / 2;
        if (moveToLeft) {
            // 位于左半边，缩进左边缘一半
            endX = safeArea.left - iconWidth / 2;
        } else {
            // 位于右半边，缩进右边缘一半
            endX = safeArea.right - iconWidth / 2;
        }

        // 创建动画集合
        animatorSet = new AnimatorSet();

        // 创建旋转动画，旋转360度
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).setDuration(600);
        }

        // 创建缩边动画
        final int startX = moveToLeft ? safeArea.left : safeArea.right - iconWidth;
        slideAnimator = ValueAnimator.ofInt(startX, endX);
        slideAnimator.setDuration(300);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 动画更新时，更新悬浮窗位置
                if (attached) {
                    layoutParams.x = (Integer) valueAnimator.getAnimatedValue();
                    windowManager.updateViewLayout(FloatIconView.this, layoutParams);
                }
            }
        });

        // 按照顺序播放动画：翻转动画结束后再执行缩边动画
        animatorSet.playSequentially(rotateAnimator, slideAnimator);

        // 设置动画监听器，确保在动画结束后执行透明度变化
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setAlpha(0.5f);
            }
        });

        // 启动动画
        animatorSet.start();
    }

    public final int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 10 dp at density
        // 2.625 gives 26.25 + 0.5, which truncates to 26.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public final void checkCouponList() {
        // Second step of the chain: a non-empty coupon list shows the dot, and an empty or missing
        // list moves on to the questionnaire.
        RequestManager.requestWithLoading(new CouponListRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String couponListJson = jsonObject.optString("couponlist");
                    if (!TextUtils.isEmpty(couponListJson)) {
                        List<Object> couponItemsList = RequestManager.gson.fromJson(couponListJson, new TypeToken<List<Object>>() {}.getType());
                        if (couponItemsList.size() > 0) {
                            showRedPoint();
                        } else {
                            checkQuestionnaire();
                        }
                    } else {
                        checkQuestionnaire();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegative(Bundle bundle) {

            }
        });
    }

    public final void checkQuestionnaire() {
        RequestManager.requestWithLoading(new GameConfigRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String questionnaire = jsonObject.optString("questionnaire");
                    // The flag is stored per user id, so one account's cached state does not hide
                    // the dot for another.
                    boolean questionnaireCache = SpPrefs.getBoolean(activity, SpPrefs.getUserId(activity) + "_questionnaireCache");
                    // The dot shows only when a questionnaire exists and this user's cache flag is
                    // not set; otherwise the chain continues to the group check.
                    if (!TextUtils.isEmpty(questionnaire) && !questionnaireCache) {
                        showRedPoint();
                    } else {
                        // 查询qq群
                        checkQqGroup();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegative(Bundle bundle) {

            }
        }, false);
    }

    public final void scheduleAutoHide() {
        // Cancelling the previous Timer stops its thread and its pending task, so repeated calls
        // restart the countdown instead of stacking.
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
        autoHideTimer = new Timer();
        autoHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, and animators and
                // updateViewLayout need the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        moveToEdgeFaded();
                    }
                });
            }
        }, 3000);
    }

    public final void checkQqGroup() {
        // Final step of the chain, and the only one that hides the dot explicitly.
        RequestManager.requestWithLoading(new CustomerServiceRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String s) {
                // The dot is hidden when the response is empty, when info is empty, when
                // QQGroupKey is absent, or when this user's cache flag is set; it is shown
                // otherwise.
                if (TextUtils.isEmpty(s)) {
                    redPointView.setVisibility(INVISIBLE);
                } else {
                    Logger.logDebug("客服接口返回信息 ==》 " + s);
                    String info;
                    try {
                        JSONObject jsonObj = new JSONObject(s);
                        info = jsonObj.optString("info");
                        if (TextUtils.isEmpty(info)) {
                            redPointView.setVisibility(INVISIBLE);
                        } else {
                            // The info field holds another JSON object encoded as a string, so it
                            // is parsed a second time.
                            JSONObject jsonObject = new JSONObject(info);
                            String qqGroupKey = jsonObject.optString("QQGroupKey");
                            if (!TextUtils.isEmpty(qqGroupKey)) {
                                // 数据请求到了 处理缓存
                                boolean qqGroupKeyCache = SpPrefs.getBoolean(activity, SpPrefs.getUserId(activity)  + "_qqGroupKeyCache");
                                if (qqGroupKeyCache) {
                                    redPointView.setVisibility(INVISIBLE);
                                } else {
                                    showRedPoint();
                                }
                            } else {
                                redPointView.setVisibility(INVISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure leaves the dot's visibility as it was.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNegative(Bundle bundle) {

            }
        }, false);
    }
}
