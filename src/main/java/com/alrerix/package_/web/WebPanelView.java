/*
 * Fills a view the size of the device display with a single WebView that has no scrollbars, no
 * overscroll effect and a transparent background. The display size is read once in the constructor
 * and used both for the WebView's layout params and for the size this view reports from onMeasure.
 */
package com.alrerix.package_.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.alrerix.package_.dialog2.BaseLoginLayout;
import com.alrerix.package_.params.FixedLayoutParams;

public class WebPanelView extends BaseLoginLayout {


    public final int displayWidth;

    public final int displayHeight;

    public final WebView webView ;


    public final void initWebView() {
        webView.setLayoutParams(new FixedLayoutParams(displayWidth, displayHeight));

        // 隐藏水平滚动条和垂直滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // 禁用过度滚动
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 设置背景透明
        webView.setBackgroundColor(Color.TRANSPARENT);

        addView(webView);
    }

    public WebPanelView(Context context) {
        this(context, null);
    }

    public WebPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken from the display metrics rather than the base class's screen fields, and fixed for
        // the life of the view.
        displayWidth =  getResources().getDisplayMetrics().widthPixels;
        displayHeight =  getResources().getDisplayMetrics().heightPixels;
        webView = new WebView(getContext());
        initWebView();
    }

    @Override
    public void applyBackground() {
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Because the WebView and this view both measure displayWidth wide, the centring offset
        // works out to 0.
        layoutChild(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(webView);

        setMeasuredDimension(displayWidth, displayHeight);
    }
}
