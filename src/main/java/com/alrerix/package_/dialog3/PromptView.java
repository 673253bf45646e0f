/*
 * Builds a fixed-size alert panel with a centred title, a scrollable grey message area and a
 * centred bold confirm label. All sizes come from the screen's shorter side and the inherited dp
 * helper, and are computed once when the object is built. initViews adds the children, and
 * onMeasure and onLayout place them using those same fields. Callers change the message through
 * contentView, which sits inside contentScroll.
 */
package com.alrerix.package_.dialog3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.params.BaseLayout;
import com.alrerix.package_.params.FixedLayoutParams;

public class PromptView extends BaseLayout {

    /**
     * Field initialisers run after super(context) returns, so getResources() and getContext() work
     * here. The sizes are fixed at construction and do not follow a later rotation.
     */
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int margin = dp(20);
    /**
     * Worked example, assuming dp(n) gives 2n pixels on a 1080x2340 screen: dialogWidth = 1080 -
     * 120 = 960, dialogHeight = min(440, 1040) = 440, scrollHeight = 440 - 120 - 80 = 240,
     * contentWidth = 960 - 80 = 880.
     */
    public final int dialogWidth = Math.min(screenWidth, screenHeight) - dp(60);
    public final int maxDialogHeight = dp(220);
    public final int dialogHeight = Math.min(maxDialogHeight, Math.min(screenWidth, screenHeight) - dp(20));
    public final int buttonHeight = dp(30);
    /**
     * The message area gets the dialog height minus two button heights and dp(40). The same value
     * sizes both contentScroll and its text child.
     */
    public final int scrollHeight = dialogHeight - buttonHeight * 2 - dp(40);
    public final int contentWidth = dialogWidth - margin * 2;

    public final TextView titleView = new TextView(getContext());
    public final TextView confirmButton = new TextView(getContext());
    public final TextView spareView = new TextView(getContext());
    public final ScrollView contentScroll = new ScrollView(getContext());
    public final TextView contentView = new TextView(getContext());


    public PromptView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {


        addTitleText(titleView, "提 示");
        titleView.setTextColor(Color.parseColor("#393C44"));

        addLabel(confirmButton, "确定");

        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setColor(baseColor);
        buttonBg.setCornerRadius(10);
        confirmButton.setTextColor(Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_base")));
        confirmButton.setTypeface(Typeface.DEFAULT_BOLD);

        contentScroll.setLayoutParams(new FixedLayoutParams(contentWidth, scrollHeight));
        contentScroll.setVerticalScrollBarEnabled(false);
        addView(contentScroll);


        contentView.setLayoutParams(new FixedLayoutParams(contentWidth, scrollHeight));
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentScroll.addView(contentView);

    }

    @Override
    public void applyBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10);
        setBackground(background);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each child is centred in the measured width (dialogWidth). The title sits at the top,
        // the message area starts at the title's bottom edge, and the confirm label sits dp(10)
        // above the bottom.
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        layoutAt(contentScroll, (getMeasuredWidth() - contentScroll.getMeasuredWidth()) / 2, titleView.getBottom());
        layoutAt(confirmButton, (getMeasuredWidth() - confirmButton.getMeasuredWidth()) / 2, getMeasuredHeight() - confirmButton.getMeasuredHeight() - dp(10));

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured after super.onMeasure, and the panel then reports dialogWidth by
        // dialogHeight whatever the incoming specs. contentView is measured here too, although its
        // parent is contentScroll rather than this layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(confirmButton);
        measureChild(contentScroll);
        measureChild(contentView);

        setMeasuredDimension(dialogWidth, dialogHeight);
    }

    /**
     * Makes a label just under half the dialog width and buttonHeight tall, with centred 14sp
     * text, and adds it directly to this layout.
     */
    public final void addLabel(TextView label, String text) {
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setLayoutParams(new FixedLayoutParams(dialogWidth / 2 - dp(10), buttonHeight));
        label.setGravity(Gravity.CENTER);
        label.setPadding(dp(5), 0, dp(5), 0);
        addView(label);
    }
}
