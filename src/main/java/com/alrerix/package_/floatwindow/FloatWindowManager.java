/*
 * Keeps one FloatView at a time in static state and adds it to or removes it from the window of
 * the given activity. showFloatView builds the layout params once, placing the badge at the right
 * edge of the safe area and one sixth down the visible frame, then reuses them on later shows.
 * removeFloatView detaches the view and clears the params only when the activity is finishing,
 * while removeFloatViewLater defers that removal to the view's message queue.
 */
package com.alrerix.package_.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.WindowManager;

public class FloatWindowManager {
    public static FloatView floatView = null;
    public static WindowManager windowManager = null;
    public static WindowManager.LayoutParams layoutParams = null;

    /**
     * The WindowManager of the context passed, kept as the last one obtained.
     */
    public static WindowManager getWindowManager(Context context) {
        // Each call overwrites the static field with the manager of the context passed.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }

    public static void removeFloatViewLater(final Context context) {
        if (floatView != null) {
            // Posting runs the removal after the current event handling, such as the dialog's
            // click callback, has returned.
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    removeFloatView(context, false);
                }
            });
        }
    }

    public static void showFloatView(final Activity activity) {
        try {
            if (!activity.isFinishing()) {
                WindowManager windowManager = getWindowManager(activity);
                Rect visibleDisplayFrame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleDisplayFrame);
                // Height of the visible display frame; the badge starts one sixth of the way down,
                // e.g. a frame from 0 to 2340 gives y 390.
                int y = visibleDisplayFrame.bottom - visibleDisplayFrame.top;
                if (floatView == null) {
                    floatView = new FloatView(activity);
                    // Params are built once and reused, so a badge shown again after a
                    // non-finishing removal returns to its last position.
                    if (layoutParams == null) {
                        layoutParams = new WindowManager.LayoutParams();
                        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                        layoutParams.format = PixelFormat.RGBA_8888;
                        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                        layoutParams.width = FloatView.floatWidth;
                        layoutParams.height = FloatView.floatHeight;
                        layoutParams.x = floatView.getWindowSafeArea().right - FloatView.floatWidth;
                        layoutParams.y = y / 6;
                    }
                    floatView.setParams(layoutParams);
                    // kept params may hold an earlier activity's window token: take this one's
                    layoutParams.token = null;
                    windowManager.addView(floatView, layoutParams);
                    floatView.setAttachedToWindow(true);
                }
            }

        } catch (Exception e) {
            // an empty badge (unknown age value) or a failed add leaves none behind
            e.printStackTrace();
            floatView = null;
        }

    }


    /**
     * Passing true also drops the params, so the next show rebuilds them and the badge starts
     * again at its default position.
     */
    public synchronized static void removeFloatView(Context context, boolean isFinishingActivity) {
        if (floatView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(floatView);
            // its pending snap must no longer move the removed window
            floatView.setAttachedToWindow(false);
            floatView = null;
            if (!isFinishingActivity) {
                return;
            }
            layoutParams = null;
        }
    }


}
