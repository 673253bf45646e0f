/*
 * Lays out a white rounded panel with a centred title, a close image on the left of the title row
 * and a WebView below them. The panel is sized once from the screen: its width is the shorter side
 * and its height is the full screen height. In landscape it is therefore a square, and in portrait
 * it covers the screen.
 */
package com.alrerix.package_.dialog3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.package_.params.BaseLayout;
import com.alrerix.package_.params.FixedLayoutParams;

public class ProtocolView extends BaseLayout {

    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int panelSize = Math.min(screenWidth, screenHeight);

    public final TextView titleView = new TextView(getContext());
    public final ImageView closeButton = new ImageView(getContext());

    public final WebView webView = new WebView(getContext());

    public ProtocolView(Context context) {
        this(context, null);
    }

    public ProtocolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {

        addTitleText(titleView, "服务协议");
        titleView.setTextColor(Color.parseColor("#393C44"));
        addImage(closeButton, "sw_png_back_grey");


        // The WebView leaves dp(10) on each side. Its height is the screen height minus the
        // inherited rowHeight and dp(20).
        webView.setLayoutParams(new FixedLayoutParams(panelSize - dp(10) * 2, screenHeight - rowHeight - dp(20)));
        addView(webView);
    }


    @Override
    public void applyBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(20);
        setBackground(background);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // The close image is vertically centred on the title's measured height, dp(10) from the
        // left edge. The WebView starts dp(10) below the title.
        layoutAt(closeButton, dp(10), (titleView.getMeasuredHeight() - closeButton.getMeasuredHeight()) / 2);
        layoutAt(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, titleView.getBottom() + dp(10));

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is not called. The children are measured and the panel always reports
        // panelSize by screenHeight.
        measureChild(titleView);
        measureChild(closeButton);
        measureChild(webView);
        setMeasuredDimension(panelSize, screenHeight);
    }
}
