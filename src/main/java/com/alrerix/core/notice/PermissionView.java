/*
 * Custom layout for the permission notice: a centered title at the top, a scrollable text block
 * below it and a fixed-size confirm button near the bottom. Every size is a final field computed
 * once from the display, and setupViews, onMeasure and onLayout all share them. The constructor
 * calls setupViews to add the children. onMeasure measures each child and fixes the view's size,
 * and onLayout places them from their measured sizes.
 */
package com.alrerix.core.notice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrerix.package_.params.BaseLayout;

public class PermissionView extends BaseLayout {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;//x
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;//y
    public final int horizontalPadding = dp(20);
    /**
     * The width is the shorter screen side minus 60dp; for example, a 360dp short side gives
     * 300dp.
     */
    public final int dialogWidth = Math.min(screenWidth, screenHeight) - dp(60);
    public final int maxDialogHeight = dp(220);
    /**
     * The height is capped at 220dp and kept 20dp under the short screen side; for a 360dp short
     * side it is min(220, 340) = 220dp.
     */
    public final int dialogHeight = Math.min(maxDialogHeight, Math.min(screenWidth, screenHeight) - dp(20));
    public final int buttonHeight = dp(30);
    /**
     * This leaves room for two button heights and 40dp of spacing; with a 220dp dialog it is 220 -
     * 60 - 40 = 120dp.
     */
    public final int scrollHeight = dialogHeight - buttonHeight * 2 - dp(40);
    /**
     * This subtracts 20dp of padding on each side, so a 300dp dialog gives 260dp of content width.
     */
    public final int contentWidth = dialogWidth - horizontalPadding * 2;

    public final TextView titleView = new TextView(getContext());
    public final TextView confirmButton = new TextView(getContext());
    public final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentText = new TextView(getContext());

    public PermissionView(Context context) {
        super(context);
        setupViews();
    }

    public final void setupViews() {
        addTitleText(titleView, "权限使用说明");
        titleView.setTextColor(Color.parseColor("#393C44"));
        addStyledButton(confirmButton, "我已阅读");
        GradientDrawable background = new GradientDrawable();
        background.setColor(baseColor);
        background.setCornerRadius(10);
        confirmButton.setBackground(background);
        confirmButton.setTextColor(Color.WHITE);
        scrollView.setLayoutParams(new LayoutParams(contentWidth, scrollHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);
        contentText.setLayoutParams(new LayoutParams(contentWidth, scrollHeight));
        contentText.setText("显示的内容");
        contentText.setTextColor(Color.parseColor("#9B9B9B"));
        contentText.setGravity(Gravity.CENTER_VERTICAL);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // contentText is a child of the ScrollView, not of this layout, so onLayout places only
        // the scroll area and the text scrolls inside it.
        scrollView.addView(contentText);
    }

    @Override
    public void applyBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10);
        setBackground(bg);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // The scroll area starts right at the title's bottom edge, with no gap.
        layoutAt(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());
        // The button is anchored 10dp above the view's bottom edge, independent of how long the
        // text is.
        layoutAt(confirmButton, (getMeasuredWidth() - confirmButton.getMeasuredWidth()) / 2, getMeasuredHeight() - confirmButton.getMeasuredHeight() - dp(10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(confirmButton);
        measureChild(scrollView);
        measureChild(contentText);
        // The parent's specs are overridden; the view is always dialogWidth by dialogHeight.
        setMeasuredDimension(dialogWidth, dialogHeight);
    }

    /**
     * Sets the text, a 14sp size, a fixed 120dp by buttonHeight size and centered gravity, then
     * adds the button as a child so it is measured and laid out with the others; colors and
     * background are left to the caller.
     */
    public final void addStyledButton(TextView button, String text) {
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setLayoutParams(new LayoutParams(dp(120), buttonHeight));
        button.setGravity(Gravity.CENTER);
        addView(button);
    }
}
