/*
 * Lays out the real-name form: a centred title with a close icon, a notice paragraph, then two
 * rows that each put an icon on the left, an input to its right and a divider beneath, and finally
 * a centred submit button. The constructor computes the size fields before building the views,
 * because initViews sizes the notice, inputs and dividers from them. onLayout stacks each element
 * below the bottom edge of the one laid out before it, so the order of the layoutChild calls
 * matters. onMeasure sets a fixed width and a height summed from the children's measured heights.
 */
package com.alrerix.package_.realname;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.package_.dialog2.BaseLoginLayout;
import com.alrerix.package_.params.FixedLayoutParams;

public class RealNameView extends BaseLoginLayout {
    /**
     * The shorter screen side less padding on each side; this is also the width the view reports
     * from onMeasure.
     */
    public final int contentWidth;
    public final int inputIconSize;
    public final int inputHeight;
    /**
     * contentWidth less another padding on each side; the inputs use it, and the dividers use the
     * same inset width.
     */
    public final int innerWidth;
    /**
     * Recomputed on every onMeasure pass.
     */
    public int measuredHeight;


    public final TextView titleView;
    public final ImageView closeButton;
    public final TextView tipView;
    public final EditText nameInput;
    public final ImageView nameIcon;
    public final EditText idInput;
    public final ImageView idIcon;
    public final Button submitButton;
    public final View nameDivider;
    public final View idDivider;

    public final void initViews() {
        addTitle(titleView, "实名认证");
        addSquareIcon(closeButton, "sw_png_close_grey");

        tipView.setLayoutParams(new FixedLayoutParams(contentWidth - dpToPx(20), ViewGroup.LayoutParams.WRAP_CONTENT));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tipView.setGravity(Gravity.START);
        tipView.setText("根据国家新闻出版署发布的有关通知，用户需要进行实名认证后才可以进入游戏，为了您尽快体验游戏，请您尽快完成实名认证。");
        addView(tipView);

        addInput(nameInput, innerWidth, inputHeight, "输入姓名");
        addInput(idInput, innerWidth, inputHeight, "输入身份证");

        addIcon(nameIcon, inputIconSize, inputIconSize, "sw_png_new_account");
        addIcon(idIcon, inputIconSize, inputIconSize, "sw_png_new_id");

        addButton(submitButton, "认证");
        addDivider(nameDivider); addDivider(idDivider);
    }

    public final void addDivider(View view) {
        // The width matches innerWidth, and onLayout starts each divider at x = padding, so it
        // lines up under its icon and input row.
        view.setLayoutParams(new FixedLayoutParams((contentWidth - padding * 2),
                dpToPx(1)));
        view.setBackgroundColor(Color.parseColor("#D6D6D6"));
        addView(view);
    }

    @Override
    public void applyBackground() {
        setBackground(background);
    }

    public RealNameView(Context context) {
        this(context, null);
    }

    public RealNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentWidth = Math.min(screenWidth, screenHeight) - padding * 2;
        inputIconSize = dpToPx(20);
        inputHeight = dpToPx(30);
        innerWidth = contentWidth - padding * 2;
        titleView = new TextView(getContext());
        closeButton = new ImageView(getContext());
        tipView = new TextView(getContext());
        nameInput = new EditText(getContext());
        nameIcon = new ImageView(getContext());
        idInput = new EditText(getContext());
        idIcon = new ImageView(getContext());
        submitButton = new Button(getContext());
        nameDivider = new View(getContext());
        idDivider = new View(getContext());

        initViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChild(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        layoutChildAligned(closeButton, padding, (titleView.getMeasuredHeight() - closeButton.getMeasuredHeight()) / 2, true);
        layoutChild(tipView, (getMeasuredWidth() - tipView.getMeasuredWidth()) / 2, titleView.getBottom() + spacing);

        layoutChild(nameIcon, padding, tipView.getBottom() + spacing);
        // This centres the input vertically on its icon. For example, with a 60 px icon and a 90
        // px input, the input's top sits 15 px above the icon's top and its bottom 15 px below the
        // icon's bottom.
        layoutChild(nameInput, nameIcon.getRight(), nameIcon.getTop() - (nameInput.getMeasuredHeight() - nameIcon.getMeasuredHeight()) / 2);
        // Each divider is placed at its input's bottom, and the next row starts one spacing below
        // that divider. The order of these calls therefore cannot change.
        layoutChild(nameDivider,padding,nameInput.getBottom());

        layoutChild(idIcon,padding,nameDivider.getBottom() + spacing);
        layoutChild(idInput, idIcon.getRight(), idIcon.getTop() - (idInput.getMeasuredHeight() - idIcon.getMeasuredHeight()) / 2);
        layoutChild(idDivider,padding,idInput.getBottom());

        layoutChild(submitButton, (getMeasuredWidth() - submitButton.getMeasuredWidth()) / 2, idDivider.getBottom() + spacing);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(closeButton);
        measureChild(tipView);
        measureChild(nameInput);
        measureChild(nameIcon);
        measureChild(idInput);
        measureChild(idIcon);
        measureChild(submitButton);
        measureChild(nameDivider);
        measureChild(idDivider);
        // Counts five spacing gaps against the four that onLayout places, and leaves the 1 dp
        // dividers out of the total.
        measuredHeight = titleView.getMeasuredHeight() + tipView.getMeasuredHeight() + spacing * 5 + nameInput.getMeasuredHeight() * 2 /* 2行 */
                + submitButton.getMeasuredHeight();

        setMeasuredDimension(contentWidth, measuredHeight);
    }
}
