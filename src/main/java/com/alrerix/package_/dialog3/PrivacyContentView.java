/*
 * Builds the content of a privacy-guide panel: a title, a fixed-height scrolling text area and two
 * buttons, all sized from the screen's shorter side. Sizes are computed once in field
 * initializers. onMeasure forces the view to dialogWidth by boundedWidth, and onLayout places the
 * title at the top, the scroll area under it and the two buttons along the bottom edge. The caller
 * replaces contentView's placeholder text and attaches click listeners to the buttons.
 */
package com.alrerix.package_.dialog3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrerix.package_.params.BaseLayout;
import com.alrerix.package_.params.FixedLayoutParams;

/**
 * 个人信息保护指引内容
 */
public class PrivacyContentView extends BaseLayout {

    /**
     * These initializers run only after BaseLayout's constructor returns, so its setupDefaults and
     * applyBackground calls would see every field here as zero or null. For that reason
     * applyBackground below uses none of them.
     */
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int padding = dp(20);
    /**
     * Width of the whole panel, 60 dp narrower than the shorter screen side. On a 1080 x 2340 px
     * screen at density 2.75 that is 1080 - 165 = 915 px.
     */
    public final int dialogWidth = Math.min(screenWidth, screenHeight) - dp(60);
    public final int maxWidth = dp(320);
    /**
     * Used as the panel's height in onMeasure. It is 320 dp, or 20 dp less than the shorter side
     * if that is smaller; in the example min(880, 1025) = 880 px.
     */
    public final int boundedWidth = Math.min(maxWidth, Math.min(screenWidth, screenHeight) - dp(20));
    public final int buttonHeight = dp(30);
    /**
     * Leaves room for the title row and the button row around the scroll area. In the example this
     * is 880 - 2 * 83 - 77 = 637 px.
     */
    public final int scrollHeight = boundedWidth - buttonHeight * 2 - dp(28);
    /**
     * In the example 915 - 2 * 55 = 805 px, keeping the text 20 dp in from each side.
     */
    public final int contentWidth = dialogWidth - padding * 2;

    public final TextView titleView;
    public final TextView agreeButton;
    public final TextView declineButton;
    public final ScrollView scrollView;
    public final TextView contentView;

    public PrivacyContentView(Context context) {
        super(context);
        titleView = new TextView(getContext());
        agreeButton = new TextView(getContext());
        declineButton = new TextView(getContext());
        scrollView = new ScrollView(getContext());
        contentView = new TextView(getContext());
        initViews();
    }

    public final void initViews() {
        addTitleText(titleView, "个人信息保护指引");
        titleView.setTextColor(Color.parseColor("#393C44"));

        addButton(agreeButton, "同意");
        GradientDrawable agreeDrawable = new GradientDrawable();
        agreeDrawable.setColor(baseColor);
        agreeDrawable.setCornerRadius(10);
        agreeButton.setBackground(agreeDrawable);
        agreeButton.setTextColor(Color.parseColor("#393C44"));
        agreeButton.setTypeface(Typeface.DEFAULT_BOLD);

        addButton(declineButton, "暂不使用");
        declineButton.setTextColor(Color.parseColor("#9B9B9B"));


        // The scroll area has a fixed height, so long text scrolls instead of pushing the buttons
        // off the panel.
        scrollView.setLayoutParams(new FixedLayoutParams(contentWidth, scrollHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        this.addView(scrollView);

        contentView.setLayoutParams(new FixedLayoutParams(contentWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.START);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        scrollView.addView(contentView);

    }

    @Override
    public void applyBackground() {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(10);
        this.setBackground(gd);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The title is centered horizontally at the top. The scroll area is centered the same way
        // and starts at the title's bottom edge.
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        layoutAt(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());

        // Decline sits 20 dp from the left and 10 dp above the bottom. Agree is right-aligned by
        // layoutAligned, so its left is width - its width - padding, on the same row.
        layoutAt(declineButton, padding, getMeasuredHeight() - declineButton.getMeasuredHeight() - dp(10));
        layoutAligned(agreeButton, padding, declineButton.getTop(), true);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(agreeButton);
        measureChild(declineButton);
        measureChild(scrollView);
        measureChild(contentView);
        // Replaces the size super.onMeasure set, ignoring the parent's spec. The children were
        // measured against that earlier size, so WRAP_CONTENT children are capped by the parent
        // spec, not by this final panel size.
        setMeasuredDimension(dialogWidth, boundedWidth);
    }

    public final void addButton(TextView button, String title) {
        button.setText(title);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Both buttons are 120 dp wide and sit on one row, one from each side.
        button.setLayoutParams(new FixedLayoutParams(dp(120), buttonHeight));
        button.setGravity(Gravity.CENTER);

        this.addView(button);
    }

}
