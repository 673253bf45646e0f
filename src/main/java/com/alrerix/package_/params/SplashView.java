/*
 * Full-screen splash layout that stacks a video view, a centered loading indicator and a skip
 * button near the bottom. Construction records the real display size, sizes the video to it and
 * adds the three children in drawing order, so the loading view and button sit above the video.
 * onMeasure always reports that recorded size, and onLayout centers each child, lifting the button
 * 50 dp above the bottom edge.
 */
package com.alrerix.package_.params;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.alrerix.clogic.in.widget.loading.CustomLoadingView;
import com.alrerix.package_.util.Logger;

/**
 * 启动视频页面
 *
 */
public class SplashView extends BaseLayout {

    /**
     * 定义点击事件回调
     */
    public static abstract class SplashCallback {
        /**
         * onDecline defaults to a no-op, so only onAgree must be supplied.
         */
        public abstract void onAgree(View v);

        public void onDecline(View v) {

        }

    }

    public final FullScreenVideoView videoView;
    public final CustomLoadingView loadingView;
    public final Button skipButton;
    /**
     * These start as the display metrics size and are replaced once by getRealSize during
     * construction. Later rotations or size changes do not update them.
     */
    public int viewWidth = getResources().getDisplayMetrics().widthPixels;
    public int viewHeight = getResources().getDisplayMetrics().heightPixels;

    public SplashView(Context context) {
        super(context);

        videoView = new FullScreenVideoView(getContext());
        loadingView = new CustomLoadingView(getContext(), null);
        skipButton = new Button(getContext());
        initViews();
    }

    private void getRealSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // Below API 17 only getSize exists, and it excludes system decorations. getRealSize
        // includes areas such as the navigation bar, so the video can cover the whole physical
        // screen.
        if (Build.VERSION.SDK_INT < 17) {
            display.getSize(point);
        } else {
            display.getRealSize(point);
        }
        Logger.logDebug("viewGroupWidth = " + viewWidth + ",, viewGroupHeight = " + viewHeight);
        viewWidth = point.x;
        viewHeight = point.y;
        Logger.logDebug("viewGroupWidth = " + viewWidth + ",, viewGroupHeight = " + viewHeight);
    }

    public final void initViews() {
        getRealSize();
        // Must follow getRealSize so the video's fixed size uses the real display size.
        videoView.setLayoutParams(new FixedLayoutParams(viewWidth, viewHeight));
        this.addView(videoView);

        loadingView.setLayoutParams(new FixedLayoutParams(dp(300), dp(300)));
        this.addView(loadingView);

        skipButton.setLayoutParams(new FixedLayoutParams(dp(80), mediumSpace));

        int red = Color.parseColor("#DFDFE0");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(red);
        gd.setCornerRadius(50);
        skipButton.setBackground(gd);

        skipButton.setText("跳过");
        skipButton.setTypeface(Typeface.DEFAULT_BOLD);
        skipButton.setTextColor(Color.BLACK);
        skipButton.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
        skipButton.setGravity(Gravity.CENTER);

        // Added last so it is drawn over the video and the loading view.
        this.addView(skipButton);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(videoView, (getMeasuredWidth() - videoView.getMeasuredWidth()) / 2, (getMeasuredHeight() - videoView.getMeasuredHeight()) / 2);
        layoutAt(loadingView, (getMeasuredWidth() - loadingView.getMeasuredWidth()) / 2, (getMeasuredHeight() - loadingView.getMeasuredHeight()) / 2);
        // Centered horizontally, with its bottom 50 dp above the layout's bottom.
        layoutAt(skipButton, (getMeasuredWidth() - skipButton.getMeasuredWidth()) / 2, (getMeasuredHeight() - skipButton.getMeasuredHeight()) - dp(50));
    }

    @Override
    public void applyBackground() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(videoView);
        measureChild(loadingView);
        measureChild(skipButton);

        // Ignores the parent's spec and always takes the recorded display size. The children were
        // measured against the size super.onMeasure set.
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
