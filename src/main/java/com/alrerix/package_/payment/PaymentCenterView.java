/*
 * Builds a fixed-size panel with a centred title, a close icon and a WebView filling the space
 * below them. The constructor works out the panel size first, then builds the child views and adds
 * them in initViews, because the WebView's size is taken from those fields. onMeasure measures
 * every child before onLayout reads their measured sizes. The panel always reports contentWidth by
 * contentHeight, whatever its parent offers.
 */
package com.alrerix.package_.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.package_.dialog2.BaseLoginLayout;
import com.alrerix.package_.params.FixedLayoutParams;

public class PaymentCenterView extends BaseLoginLayout {
    public final int contentWidth;
    public final int contentHeight;
    public final int maxWidth;

    public final TextView titleView;
    public final ImageView closeButton;
    public final WebView webView;

    public final void initViews() {
        addTitle(titleView, "支付中心");
        addSquareIcon(closeButton, "sw_png_close_grey");

        initWebView();
    }

    @Override
    public void applyBackground() {
        setBackground(background);
    }

    public final void initWebView() {
        // The width drops 30 dp from the panel. The height drops itemHeight, smallSpacing and 5
        // dp, which leaves room for the title row and the gap that onLayout puts above the
        // WebView.
        webView.setLayoutParams(new FixedLayoutParams(contentWidth-dpToPx(30), contentHeight-itemHeight-smallSpacing-dpToPx(5)));

        addView(webView);
    }

    public PaymentCenterView(Context context) {
        this(context, null);
    }

    public PaymentCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a shorter screen side of 1080 and dpToPx(320) = 960, dpToPx(20) = 60, contentHeight
        // = min(960, 1020) = 960; on a narrower screen the shorter side minus 20 dp wins.
        contentWidth = Math.min(screenWidth, screenHeight) - padding * 2;
        maxWidth = dpToPx(320);
        contentHeight = Math.min(maxWidth, Math.min(screenWidth, screenHeight) - dpToPx(20));
        titleView = new TextView(getContext());
        closeButton = new ImageView(getContext());
        webView = new WebView(getContext());

        initViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChild(titleView, contentWidth / 2 - titleView.getMeasuredWidth() / 2, 0);
        // The close icon's top is offset so that its centre lines up with the title's vertical
        // centre.
        layoutChildAligned(closeButton, dpToPx(15), titleView.getMeasuredHeight() / 2 - closeButton.getMeasuredHeight() / 2, true);

        layoutChild(webView, contentWidth / 2 - webView.getMeasuredWidth() / 2, titleView.getBottom() + smallSpacing);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(closeButton);
        measureChild(webView);
        // Overrides whatever super.onMeasure set, so the parent's measure specs never change the
        // panel size.
        setMeasuredDimension(contentWidth, contentHeight);
    }

    /**
     * Subclasses must implement onAction; onItemClick does nothing unless overridden.
     */
    public abstract static class ActionListener {
        public abstract void onAction();

        public void onItemClick(View v) {
        }
    }
}
