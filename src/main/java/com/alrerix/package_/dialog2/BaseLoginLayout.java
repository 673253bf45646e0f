/*
 * Base for hand-laid-out login panels. It supplies dp-derived dimensions, a brand colour and
 * helpers that add styled titles, buttons, inputs and icons with FixedLayoutParams.
 * measureWidthSpec and measureHeightSpec later turn those fixed or wrap sizes into measure specs.
 * Subclasses implement applyBackground, which the constructor calls. They must set their own
 * measured size before calling measureChild, because wrap-content children are bounded by it.
 */
package com.alrerix.package_.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.package_.params.FixedLayoutParams;
import com.alrerix.package_.util.ResourceUtil;

public abstract class BaseLoginLayout extends ViewGroup {
    public GradientDrawable background;
    /**
     * Pixel sizes of the display, read once when the view is created.
     */
    public int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public int screenHeight = getResources().getDisplayMetrics().heightPixels;

    /**
     * Parsed from a colour string that ResourceUtil looks up by name; a string Color.parseColor
     * cannot read throws IllegalArgumentException during construction.
     */
    public final int baseColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_base"));

    public final int padding;
    public final int spacing;
    public final int smallSpacing;
    public final int buttonHeight;
    public final int itemHeight;
    public final int textColor;
    public final int iconSize;

    public BaseLoginLayout(Context context, AttributeSet attrs) {
        // A null context is replaced by SWApplication.context, and -1 is passed on as the default
        // style attribute.
        this(context == null ? SWApplication.context : context, attrs, -1);
    }

    public BaseLoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context == null ? SWApplication.context : context, attrs, defStyleAttr);

        // 初始化尺寸
        padding = dpToPx(20);
        spacing = dpToPx(20);
        smallSpacing = dpToPx(10);
        buttonHeight = dpToPx(35);
        itemHeight = dpToPx(35);
        textColor = Color.parseColor("#5A5A5A");
        iconSize = dpToPx(35);

        // Order matters: initBackground creates the shared drawable first. applyBackground then
        // runs while subclass fields still hold default values, since subclass constructor bodies
        // have not run yet.
        initBackground();
        applyBackground();
    }

    public final void initBackground() {
        background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // Radius is in raw pixels; it does not go through dpToPx.
        background.setCornerRadius(20);
    }

    public abstract void applyBackground();

    public final int dpToPx(int dp) {
        // Uses the system display density and rounds to the nearest pixel; at density 2.625, 45 dp
        // gives 118.125 + 0.5, truncated to 118 px.
        return (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()
        ) + 0.5f);
    }

    public void addTitle(TextView titleText, String text) {
        titleText.setLayoutParams(new FixedLayoutParams(
                LayoutParams.WRAP_CONTENT, itemHeight));
        titleText.setText(text);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(textColor);
        titleText.setGravity(Gravity.CENTER);
        addView(titleText);
    }

    public void addButton(TextView button, String text) {
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(baseColor);
        buttonBackground.setCornerRadius(10);

        // Buttons are 100 dp wide and buttonHeight tall, with a baseColor fill whose corner radius
        // is in raw pixels.
        int btnWidth = dpToPx(100);

        button.setLayoutParams(new FixedLayoutParams(
                btnWidth, buttonHeight));
        button.setText(text);
        button.setPadding(0, dpToPx(2), 0, dpToPx(2));
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        button.setBackground(buttonBackground);
        addView(button);
    }

    public void addInput(EditText input, int width, int height, String text) {
        input.setLayoutParams(new FixedLayoutParams(
                width, height));
        // Clearing the background removes the default EditText frame, so the panel's own
        // background shows through.
        input.setBackground(null);
        input.setHint(text);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        input.setPadding(dpToPx(5), dpToPx(2), dpToPx(5), dpToPx(2));
        input.setGravity(Gravity.CENTER_VERTICAL);
        addView(input);
    }

    public void addIcon(ImageView icon, int width, int height, String drawableName) {
        icon.setLayoutParams(new FixedLayoutParams(width, height));
        icon.setImageDrawable(getDrawableByName(drawableName));
        addView(icon);
    }

    public void addSquareIcon(ImageView icon, String drawableName) {
        FixedLayoutParams layoutParams = new FixedLayoutParams(
                iconSize, iconSize);
        icon.setLayoutParams(layoutParams);

        icon.setImageDrawable(getDrawableByName(drawableName));
        addView(icon);
    }

    public final Drawable getDrawableByName(String drawableName) {
        // ResourceUtil resolves the name to a drawable id before the drawable is loaded.
        return getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), drawableName));
    }

    public final void measureChild(View child) {
        // Precondition: this view's measured size must already be set, because wrap-content
        // children are bounded by it.
        child.measure(measureWidthSpec(child, this), measureHeightSpec(child, this));
    }

    public final int measureWidthSpec(View child, ViewGroup parent) {
        int wSpec;
        int width = child.getLayoutParams().width;
        // WRAP_CONTENT becomes AT_MOST the parent's measured width, and any other non-zero width
        // becomes an EXACTLY spec of that size. A zero width is rejected with
        // IllegalArgumentException.
        if (width == LayoutParams.WRAP_CONTENT) {
            wSpec = makeAtMostSpec(parent.getMeasuredWidth());
        } else if (width != 0) {
            wSpec = makeExactSpec(width);
        } else {
            throw new IllegalArgumentException("width must be not zero");
        }
        return wSpec;
    }

    public final int makeExactSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    public final int measureHeightSpec(View child, ViewGroup parent) {
        int hSpec;
        int height = child.getLayoutParams().height;
        // Same rule as for width, bounded by the parent's measured height.
        if (height == LayoutParams.WRAP_CONTENT) {
            hSpec = makeAtMostSpec(parent.getMeasuredHeight());
        } else if (height != 0) {
            hSpec = makeExactSpec(height);
        } else {
            throw new IllegalArgumentException("height must be not zero");
        }
        return hSpec;
    }

    public final int makeAtMostSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    public void layoutChild(View view, int l, int t) {
        // Places the child at its measured size with its top-left corner at (l, t).
        view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
    }

    public void layoutChildAligned(View view, int l, int t, boolean alignRight) {
        // With alignRight, l is the gap from this view's right edge; a 300 px view, a 100 px child
        // and l = 20 put the child's left at 180.
        if (alignRight) {
            int right = getMeasuredWidth() - view.getMeasuredWidth() - l;
            layoutChild(view, right, t);
        } else
            view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // The panel does not scroll, so children show their pressed state at once rather than
        // after a delay.
        return false;
    }
}
