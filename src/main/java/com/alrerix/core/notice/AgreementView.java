/*
 * Custom layout for the service-agreement screen: a centered title, a back icon on the left and a
 * WebView below them. Its size comes from the display at construction time: the width is the
 * shorter screen side and the height is the full screen height. The constructor runs setupViews to
 * add the children and size the WebView. onMeasure then measures each child, and onLayout places
 * them using those measured sizes.
 */
package com.alrerix.core.notice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.package_.params.BaseLayout;

public class AgreementView extends BaseLayout {
    /**
     * These sizes are final and read once from the display metrics when the view is created, so
     * they keep their values for this instance even if the display changes later.
     */
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;//x
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;//y
    public final int minSize = Math.min(screenWidth, screenHeight);

    public final TextView titleView = new TextView(getContext());
    public final ImageView backButton = new ImageView(getContext());
    public final WebView webView = new WebView(getContext());

    public final void setupViews() {
        addTitleText(titleView, "服务协议");
        titleView.setTextColor(Color.parseColor("#393C44"));
        addImage(backButton, "sw_png_back_grey");
        // The WebView is 10dp narrower on each side, so a 360dp short side gives 340dp; its height
        // leaves room for rowHeight and 20dp.
        webView.setLayoutParams(new LayoutParams(minSize - dp(10) * 2, screenHeight - rowHeight - dp(20)));
        addView(webView);
    }

    public AgreementView(Context context) {
        this(context, null);
    }

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Java runs the field initializers before this line, so the child views and sizes that
        // setupViews uses already exist.
        setupViews();
    }

    @Override
    public void applyBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(20);
        setBackground(bg);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // The icon is centered against the title's measured height, so the title must be measured
        // in onMeasure before layout runs.
        layoutAt(backButton, dp(10), (titleView.getMeasuredHeight() - backButton.getMeasuredHeight()) / 2);
        // The WebView's top is read from the title's bottom edge after the title is placed on the
        // line above, which puts it 10dp below the title.
        layoutAt(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, titleView.getBottom() + dp(10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(titleView);
        measureChild(backButton);
        measureChild(webView);
        // The parent's specs are ignored; the view always reports minSize by screenHeight.
        setMeasuredDimension(minSize, screenHeight);
    }
}
