/*
 * Makes a full-screen, semi-transparent dark layer and centres a PaymentCenterView on it. The
 * child's layout params reuse the panel's own contentWidth and contentHeight, so they match the
 * size the panel reports from onMeasure.
 */
package com.alrerix.package_.payment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.alrerix.package_.dialog2.BaseLoginLayout;
import com.alrerix.package_.params.FixedLayoutParams;

public class PaymentOverlayView extends BaseLoginLayout {
    public final PaymentCenterView paymentView;



    public final void initViews() {
        paymentView.setLayoutParams(new FixedLayoutParams(paymentView.contentWidth, paymentView.contentHeight));
        addView(paymentView);
    }

    public PaymentOverlayView(Context context) {
        this(context, null);
    }

    public PaymentOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paymentView = new PaymentCenterView(getContext());
        initViews();
    }

    @Override
    public void applyBackground() {
        setBackgroundColor(Color.parseColor("#55000000"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: on a 1080×2340 screen with a 1020×960 panel, the panel's top-left corner lands
        // at (30, 690).
        layoutChild(paymentView, (getMeasuredWidth() - paymentView.getMeasuredWidth()) / 2, (getMeasuredHeight() - paymentView.getMeasuredHeight()) / 2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(paymentView);
        // The child is measured but super.onMeasure is not called; the layer always takes
        // screenWidth by screenHeight.
        setMeasuredDimension(screenWidth, screenHeight);
    }
}
