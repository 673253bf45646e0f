/*
 * Builds a fixed-size white card with rounded corners and three stacked rows, each centred
 * horizontally: a bold title, a large name line and a button. The constructor computes the sizes
 * once from dp values and the screen, then initViews creates the rows from those sizes. onMeasure
 * fixes the card size and measures the rows through the base helpers, and onLayout stacks them
 * from the top down. setLoginName replaces the placeholder name only when it is given a non-empty
 * string.
 */
package com.alrerix.package_.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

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
        // Eighty percent of the shorter screen side, so the card fits in either orientation; a
        // 1080 by 2340 px screen gives 864 px.
        totalWidth = (int) (Math.min(screenWidth, screenHeight) * 0.8);

        titleText = new TextView(getContext());
        nameText = new TextView(getContext());
        switchButton = new TextView(getContext());

        // Runs only after the size fields are assigned, because the row layout params are built
        // from them.
        initViews();
    }

    public final void initViews() {
        // Label行
        titleText.setLayoutParams(new FixedLayoutParams(
                LayoutParams.WRAP_CONTENT, rowHeight));
        titleText.setText("自动登录中....");
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.parseColor("#393C44"));
        titleText.setGravity(Gravity.CENTER);
        addView(titleText);

        // 自动登录用户名
        nameText.setLayoutParams(new FixedLayoutParams(totalWidth, (int) (totalHeight - 2.2 * rowHeight)));
        // The name row above spans the full card width and takes the height left after 2.2 rows:
        // 150 - 2.2 × 45 = 51 dp.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        nameText.setGravity(Gravity.CENTER);
        nameText.setText("用户名1111111");
        nameText.setTextColor(Color.parseColor("#6570E3"));
        addView(nameText);

        // 第三行 按钮
        switchButton.setText("切换账号");
        switchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        switchButton.setTextColor(Color.WHITE);
        // Sixty percent of the card width and three quarters of a row high.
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
        // The base constructor calls this before this class's fields are assigned, so it may use
        // only dpToPx and nothing from this class.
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
        // Centres the button in the space left below the name row. At density 2, rowHeight is 90
        // and totalHeight is 300, so the name bottom is 192 and top is 192 + (300 - 288) / 2.0 =
        // 198.
        int top = (int) (nameText.getBottom() + (totalHeight - 3.2 * rowHeight) / 2.0);
        layoutChild(switchButton, left, top);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always totalWidth by totalHeight, whatever the parent's specs are. Set first, as the
        // wrap-content title is bounded by this view's measured width.
        setMeasuredDimension(totalWidth, totalHeight);

        // 计算每个子 View 的大小
        measureChild(titleText);
        measureChild(nameText);
        measureChild(switchButton);
    }

    public void setLoginName(String name) {
        // Null or empty input keeps the current text, which is the placeholder until a name is
        // set.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        nameText.setText(name);
    }
}
