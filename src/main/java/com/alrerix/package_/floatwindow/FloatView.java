/*
 * Shows a small draggable badge in its own window above an activity, with an age-rating icon
 * chosen from the SDK's extra info. Touch handling moves the window by writing params.x and
 * params.y and calling updateViewLayout. On release, a gesture that barely moved opens a close
 * dialog. A real drag animates the badge to the nearer side of the safe area and then starts a
 * three-second timer that snaps it to a side again. The notch strategy supplies the window origin
 * and safe area, refreshed on touch-down and on configuration change. params must be given through
 * setParams before any touch or animation, and attachedToWindow gates every animated layout
 * update.
 */
package com.alrerix.package_.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrerix.package_.dialog2.ConfirmDialog;
import com.alrerix.package_.notch.NotchStrategy;
import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.util.SdkController;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends LinearLayout {
    public WindowManager windowManager;
    /**
     * Static so FloatWindowManager can size the window from them; they are in pixels and are set
     * only when an icon is inflated.
     */
    public static int floatHeight;
    public static int floatWidth;
    public NotchStrategy notchStrategy;
    //View左上角顶点坐标
    public int[] screenLocation;
    //安全区域
    public Rect safeArea;
    //贴墙动画
    public ValueAnimator edgeAnimator;
    public AnimatorSet animatorSet;
    public WindowManager.LayoutParams params;
    /**
     * Raw screen point of the touch-down, the reference for measuring how far the gesture has
     * travelled.
     */
    public float touchDownRawX;
    public float touchDownRawY;
    /**
     * Largest travel on each axis during the current gesture; reset on up and on cancel.
     */
    public float maxDeltaX = 0;
    public float maxDeltaY = 0;
    /**
     * Touch point inside the view at touch-down, subtracted while dragging so the same spot of the
     * badge stays under the finger.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    public float rawX;
    public float rawY;
    public Timer autoHideTimer;
    /**
     * Read by the animation listeners so they stop writing layout updates once the window has been
     * removed.
     */
    public boolean attachedToWindow;
    public Activity activity;
    public ValueAnimator snapAnimator;


    public FloatView(Activity activity) {
        super(activity);
        this.activity = activity;

        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        int width = (int) dpToPx(50);
        int height = (int) dpToPx(65);


        // Only the known age ratings get an icon; any other value leaves the view empty
        String extra = SdkController.getInstance().getExtraInfo();
        String icon;
        if ("1".equals(extra)) {
            icon = "sw_png_age_eight_plus";
        } else if ("2".equals(extra)) {
            icon = "sw_png_age_twelve_plus";
        } else if ("3".equals(extra)) {
            icon = "sw_png_age_sixteen_plus";
        } else {
            // Returning here leaves the view empty. notchStrategy, screenLocation and safeArea
            // stay null, and the static sizes keep their previous values.
            return;
        }

        int layout = ResourceUtil.getLayoutId(this.activity, "sw_float_small_view");
        LayoutInflater.from(this.activity).inflate(layout, this);
        int id = ResourceUtil.getIdResource(this.activity, "id_bok_float_view_icon");
        ImageView imageView = findViewById(id);
        // The icon's parent container is resized as well, so both match the 50 by 65 dp badge.
        LinearLayout roundContainer = (LinearLayout) imageView.getParent();
        ViewGroup.LayoutParams roundParams = roundContainer.getLayoutParams();
        roundParams.width = width;
        roundParams.height = height;
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        imageParams.width = width;
        imageParams.height = height;
        imageView.setImageResource(ResourceUtil.getDrawableId(this.activity, icon));
        floatWidth = width;
        floatHeight = height;

        if (params != null) {
            params.width = floatWidth;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowManager.updateViewLayout(this, params);
        }

        // The origin turns raw screen coordinates into window positions, and the safe area bounds
        // where the badge may rest.
        notchStrategy = NotchStrategy.create(this.activity);
        screenLocation = notchStrategy.getWindowOrigin();
        safeArea = notchStrategy.getSafeArea();
    }

    public ValueAnimator fadeAnimator;

    public WindowManager.LayoutParams getParams() {
        return params;
    }

    public Rect getWindowSafeArea() {
        return safeArea;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //重写方法以确保获取正确的safeArea
        screenLocation = notchStrategy.getWindowOrigin();
        safeArea = notchStrategy.getSafeArea();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any running snap, fade or timer is stopped so the finger alone moves the window;
                // the set is ended rather than cancelled, which first puts its animator at its
                // final value.
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                    snapAnimator = null;
                }
                if (animatorSet != null) {
                    animatorSet.end();
                    animatorSet = null;
                }
                if (fadeAnimator != null) {
                    fadeAnimator.cancel();
                    fadeAnimator = null;
                }
                if (autoHideTimer != null) {
                    autoHideTimer.cancel();
                    autoHideTimer = null;
                }
                // A half-faded badge becomes fully opaque again when touched.
                if (getAlpha() == 0.5F) {
                    setAlpha(1F);
                }
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();
                // Refreshed on every touch-down so each drag uses the current origin and safe
                // area.
                screenLocation = notchStrategy.getWindowOrigin();
                safeArea = notchStrategy.getSafeArea();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                float deltaX = Math.abs(rawX - touchDownRawX);
                float deltaY = Math.abs(rawY - touchDownRawY);
                // Keeping the maximum rather than the current distance makes a drag that returns
                // to its start still count as a drag, e.g. 40 px right and back gives delta 0 but
                // max 40.
                maxDeltaX = maxDeltaX > deltaX ? maxDeltaX : deltaX;
                maxDeltaY = maxDeltaY > deltaY ? maxDeltaY : deltaY;
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                rawX = event.getRawX();
                rawY = event.getRawY();
                deltaX = Math.abs(rawX - touchDownRawX);
                deltaY = Math.abs(rawY - touchDownRawY);
                maxDeltaX = maxDeltaX > deltaX ? maxDeltaX : deltaX;
                maxDeltaY = maxDeltaY > deltaY ? maxDeltaY : deltaY;
                // Barely moved: treat the gesture as a click
                if (maxDeltaX <= 5 && maxDeltaY <= 5) {
                    showCloseDialog();
                } else {
                    animateToEdge();
                }
                maxDeltaX = 0;
                maxDeltaY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture the system takes away leaves no travel for the next one.
                maxDeltaX = 0;
                maxDeltaY = 0;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setAttachedToWindow(boolean attachedToWindow) {
        this.attachedToWindow = attachedToWindow;
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    /**
     * Uses the system display metrics, and the added 0.5 rounds on the int cast, e.g. density 2.75
     * turns 50 dp into 137.5 + 0.5, which becomes 138 px.
     */
    public final float dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return dp * metrics.density + 0.5f;
    }


    public final void snapToSide() {
        // The side is chosen by the window's left edge against half the safe area's width; start
        // and end are both dest, so the 50 ms animation moves the window there in one step.
        int dest = params.x > (safeArea.right - safeArea.left) / 2 ? safeArea.right - floatWidth : safeArea.left;
        animatorSet = new AnimatorSet();
        edgeAnimator = ValueAnimator.ofInt(dest, dest);
        edgeAnimator.setDuration(50);
        edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (attachedToWindow) {
                    params.x = (Integer) animation.getAnimatedValue();
                    windowManager.updateViewLayout(FloatView.this, params);
                }
            }
        });
        animatorSet.playSequentially(edgeAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();
    }

    public final void showCloseDialog() {
        // The badge is hidden while the dialog is up; confirming brings it back, and cancelling
        // removes the whole window once the current event is done.
        setAlpha(0F);
        ConfirmDialog confirmDialog = new ConfirmDialog(true, activity, SdkController.getInstance().getGameUrl(), "关闭", "不再提示", "适龄提示", new ConfirmDialog.Listener() {
            @Override
            public void onCancel(View v) {
                FloatWindowManager.removeFloatViewLater(activity);
            }

            @Override
            public void onConfirm(View v) {
                setAlpha(1F);
            }
        }, true);
        confirmDialog.show();
    }


    /**
     * Runs snapToSide three seconds after a drag ends; an earlier timer is cancelled first so only
     * one is pending.
     */
    public final void scheduleAutoHide() {
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
        autoHideTimer = new Timer();
        autoHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer fires on its own thread, so the snap is posted to the activity's UI
                // thread where the window layout is changed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        snapToSide();
                    }
                });
            }
        }, 3000);
    }

    public final void updatePosition() {
        // x is not clamped, so the badge can be dragged past either side until animateToEdge
        // places it after release.
        params.x = (int) (rawX - screenLocation[0] - touchOffsetX);
        int yPosition = (int) (rawY - screenLocation[1] - touchOffsetY);
        // Example: with safeArea.bottom 2000 and floatHeight 195, y is kept between safeArea.top
        // and 1805.
        if (yPosition < safeArea.top) {
            yPosition = safeArea.top;
        } else if (yPosition > safeArea.bottom - floatHeight) {
            yPosition = safeArea.bottom - floatHeight;
        }
        params.y = yPosition;
        windowManager.updateViewLayout(this, params);
    }

    public final void animateToEdge() {
        int start = (int) (rawX - screenLocation[0] - touchOffsetX);
        // Compares the badge's center with half the safe area's width, e.g. left 0, right 1080,
        // width 150 and start 500 give center 575, above 540, so it goes to 930.
        int dest = (int) (rawX - screenLocation[0] - touchOffsetX) + floatWidth / 2 > (safeArea.right - safeArea.left) / 2 ? safeArea.right - floatWidth : safeArea.left;
        snapAnimator = ValueAnimator.ofInt(start, dest);
        snapAnimator.setDuration(50);
        snapAnimator.setInterpolator(new LinearInterpolator());
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (attachedToWindow) {
                    params.x = (Integer) animation.getAnimatedValue();
                    windowManager.updateViewLayout(FloatView.this, params);
                }
            }
        });
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The idle timer starts only after the snap completes; the next touch-down cancels
                // both.
                scheduleAutoHide();
            }
        });
        snapAnimator.start();
    }

}
