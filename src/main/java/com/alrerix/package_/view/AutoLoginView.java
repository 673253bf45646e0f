/*
 * Builds a fixed-size white card with rounded corners holding a bold title, a name line and a
 * button, stacked and centred horizontally. The constructor derives all sizes from dp values and
 * the screen before initViews creates the rows. onMeasure sizes the rows through the base helpers,
 * and onLayout places them from the top down. setLoginName swaps in a real name when it is given
 * one.
 */
package com.alrerix.package_.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrerix.package_.dialog2.BaseLoginLayout;
import com.alrerix.package_.params.FixedLayoutParams;

public class AutoLoginView extends BaseLoginLayout {
    public final int totalWidth;
    public final int totalHeight;

    public final int rowHeight;

    public final TextView titleText;
    public final TextView nameText;
    public final TextView switchButton;


    public AutoLoginView(Context context) {
        this(context, null);
    }

    public AutoLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 固定尺寸
        rowHeight = dpToPx(45);
        totalHeight = dpToPx(150);
        // Eighty percent of the shorter screen side; on a 1080 by 2340 px screen that is 864 px in
        // either orientation.
        totalWidth = (int) (Math.min(screenWidth, screenHeight) * 0.8);

        titleText = new TextView(getContext());
        nameText = new TextView(getContext());
        switchButton = new TextView(getContext());

        // Must follow the size assignments, because every row's layout params are built from them.
        initViews();
    }

    public final void initViews() {
        // Label行
        titleText.setLayoutParams(new FixedLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight));
        titleText.setText("自动登录中....");
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.parseColor("#393C44"));
        titleText.setGravity(Gravity.CENTER);
        addView(titleText);

        // 自动登录用户名
        nameText.setLayoutParams(new FixedLayoutParams(totalWidth, (int) (totalHeight- 2.2 * rowHeight)));
        // The name row above is full width and as tall as what remains after 2.2 rows: 150 - 2.2 ×
        // 45 = 51 dp.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        nameText.setGravity(Gravity.CENTER);
        nameText.setText("用户名1111111");
        nameText.setTextColor(Color.parseColor("#6570E3"));
        addView(nameText);

        // 第三行 按钮
        switchButton.setText("切换账号");
        switchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        switchButton.setTextColor(Color.WHITE);
        // The button is sixty percent of the card width and three quarters of a row high.
        switchButton.setLayoutParams(new FixedLayoutParams((int) (totalWidth * 0.6), (int) (0.75 * rowHeight)));
        switchButton.setGravity(Gravity.CENTER);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(Color.parseColor("#6570E3"));
        buttonBackground.setCornerRadius(dpToPx(8));
        switchButton.setBackground(buttonBackground);
        addView(switchButton);
    }

    @Override
    public void applyBackground() {
        // Runs from the base constructor before this class's fields exist, so it relies only on
        // dpToPx.
        int r = dpToPx(10);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(r);
        setBackground(background);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = (getMeasuredWidth() - titleText.getMeasuredWidth()) / 2;
        layoutChild(titleText, left, 0);

        left = (getMeasuredWidth() - nameText.getMeasuredWidth()) / 2;
        layoutChild(nameText, left, titleText.getBottom());

        left = (getMeasuredWidth() - switchButton.getMeasuredWidth()) / 2;
        // Centres the button in the leftover space below the name row. At density 2, with
        // rowHeight 90 and totalHeight 300, the name bottom is 192 and top = 192 + 12 / 2 = 198.
        int top = (int) (nameText.getBottom() + (totalHeight - 3.2 * rowHeight) / 2);
        layoutChild(switchButton, left, top);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算每个子 View 的大小
        measureChild(titleText);
        measureChild(nameText);
        measureChild(switchButton);

        setMeasuredDimension(totalWidth, totalHeight);
    }

    public void setLoginName(String name) {
        // Null or empty input leaves the current text, the placeholder until a name arrives.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        nameText.setText(name);
    }
}
