/*
 * A VideoView that takes exactly the size its parent offers instead of keeping the video's aspect
 * ratio.
 */
package com.alrerix.package_.params;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

/**
 * 全屏视频播放
 */
public class FullScreenVideoView extends VideoView {


    /**
     * 定义点击事件回调
     */
    public static abstract class ActionCallback {
        public abstract void onAgree(View v);

        public abstract void onDecline(View v);

    }

    public FullScreenVideoView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 yields the spec size for EXACTLY and AT_MOST, and 0 for
        // UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

}
