/*
 * Base for views that build their children in code and position them by hand. Subclasses add
 * children with FixedLayoutParams sizes, call measureChild for each one in onMeasure, and place
 * them with layoutAt or layoutAligned in onLayout. Helpers here create titles, images, checkboxes
 * and protocol texts and add them straight to this layout. The constructors resolve shared colors
 * and sizes, then run the setupDefaults and applyBackground hooks.
 */
package com.alrerix.package_.params;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.package_.util.ResourceUtil;

/**
 * 基础 layout
 *
 */
public abstract class BaseLayout extends ViewGroup {

    /**
     * Field initializers run after the ViewGroup constructor, so getContext() is already set when
     * colors are resolved. A color string that Color.parseColor cannot read throws
     * IllegalArgumentException during construction.
     */
    public final int elevation = dp(2);
    public final int baseColor = Color.parseColor(ResourceUtil.getColorString(getContext(),"sw_color_base"));
    public final int darkGreyColor = Color.parseColor(ResourceUtil.getColorString(getContext(),"sw_color_dark_grey"));
    public final int mediumSpace = dp(30);
    public final int smallPadding = dp(3);
    public final int imageSize = dp(30);
    public final int rowHeight = dp(45);
    public final int textPadding = dp(2);

    public BaseLayout(Context context) {
        // A null context falls back to the context held by SWApplication.
        super(context != null ? context : SWApplication.context);
        // 结果未使用
        Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_grey"));
        dp(35);
        dp(25);
        // These hooks run inside this constructor, before any subclass field initializer or
        // constructor body. Overrides must not rely on subclass fields, which would still be zero
        // or null.
        setupDefaults();
        applyBackground();
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context != null ? context : SWApplication.context, attrs);
        // 结果未使用
        Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_grey"));
        dp(35);
        dp(25);
        setupDefaults();
        applyBackground();
    }

    public void setupDefaults() {
    }

    /**
     * 添加图片，并处理大小
     */
    public void addImage(ImageView image, String name) {
        image.setLayoutParams(new FixedLayoutParams(imageSize, imageSize));
        image.setImageDrawable(getDrawableByName(name));
        this.addView(image);
    }

    /**
     * Elevation only exists from API 21, so older devices get no shadow and no error.
     */
    public void setElevation(View v) {
        if (Build.VERSION.SDK_INT >= 21) {
            v.setElevation(elevation);
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false makes children show their pressed state at once, since this layout does
        // not scroll.
        return false;
    }

    /**
     * 设置父 view 的背景
     */
    public abstract void applyBackground();

    public final int atMostMeasureSpec(int measureSpec) {
        return MeasureSpec.makeMeasureSpec(measureSpec, MeasureSpec.AT_MOST);
    }

    public final int exactMeasureSpec(int measureSpec) {
        return MeasureSpec.makeMeasureSpec(measureSpec, MeasureSpec.EXACTLY);
    }

    public void layoutAt(View v, int localLeft, int localTop) {
        v.layout(localLeft, localTop, localLeft + v.getMeasuredWidth(), localTop + v.getMeasuredHeight());
    }

    /**
     * layout 的简化版本
     */
    public void layoutAligned(View v, int localX, int localY, boolean alignToRight) {
        int x;
        if (alignToRight) {
            // With right alignment, localX is measured inward from the right edge. For a 900 px
            // wide parent, a 300 px child and localX 55, the child's left is 900 - 300 - 55 = 545.
            x = getMeasuredWidth() - v.getMeasuredWidth() - localX;
            layoutAt(v, x, localY);
        } else {
            x = localX;
            v.layout(x, localY, x + v.getMeasuredWidth(), localY + v.getMeasuredHeight());
        }
    }

    /**
     * Empty by default, so a subclass must override it or its children are never positioned.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * 简化 measure
     */
    public final void measureChild(View v) {
        // A WRAP_CONTENT child is sized against this layout's current measured size, so subclasses
        // call super.onMeasure before this.
        v.measure(getWidthMeasureSpec(v, this), getHeightMeasureSpec(v, this));
    }

    /**
     * 简化测量
     */
    public final int getWidthMeasureSpec(View v, ViewGroup p) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int widthMeasureSpec;
        // WRAP_CONTENT is capped at the parent's current measured width and zero is rejected. Any
        // other value is passed on as an exact size in pixels.
        switch (lp.width) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                widthMeasureSpec = atMostMeasureSpec(p.getMeasuredWidth());
                break;
            case 0:
                throw new IllegalArgumentException("width must be not zero");
            default:
                widthMeasureSpec = exactMeasureSpec(lp.width);
        }
        return widthMeasureSpec;
    }

    /**
     * 简化测量
     */
    public final int getHeightMeasureSpec(View v, ViewGroup p) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int heightMeasureSpec;
        // Height follows the same rule: WRAP_CONTENT is capped at the parent's measured height.
        switch (lp.height) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                heightMeasureSpec = atMostMeasureSpec(p.getMeasuredHeight());
                break;
            case 0:
                throw new IllegalArgumentException("height must be not zero");
            default:
                heightMeasureSpec = exactMeasureSpec(lp.height);
        }
        return heightMeasureSpec;
    }

    public final int dp(int dp) {
        // Uses the system display metrics rather than this view's resources, and adds 0.5 before
        // truncating, so positive values round to the nearest pixel. For example, dp(30) at
        // density 2.75 gives 82.5 + 0.5 = 83.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public final Drawable getDrawableByName(String name) {
        // The drawable id is looked up by name through ResourceUtil.
        return getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), name));
    }

    public void addTitleText(TextView t, String text) {
        t.setText(text);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        t.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        t.setTextColor(baseColor);
        // The width wraps the text while the height is fixed to one 45 dp row, and gravity centers
        // the text in that row.
        t.setLayoutParams(new FixedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight));
        t.setGravity(Gravity.CENTER);
        this.addView(t);
    }

    /**
     * The checkbox is added to this layout and returned, and the caller must measure and position
     * it.
     */
    public final CheckBox getCheckbox(){
        CheckBox cb = new CheckBox(getContext());
        cb.setLayoutParams(new FixedLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(cb);
        return cb;
    }

    public final TextView getReadAndAgreeTextView(){
        TextView t = new TextView(getContext());
        t.setLayoutParams(new FixedLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The text is looked up by resource name. Both protocol texts get 12 sp text with 2 dp
        // vertical padding; this one is dark grey and the next uses baseColor.
        t.setText(ResourceUtil.getStringByName(getContext(), "bok_string_protocol_agree_text"));
        t.setPadding(0, textPadding, 0, textPadding);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        t.setTextColor(darkGreyColor);
        this.addView(t);
        return t;
    }

    public final TextView getProtocolTextView(){
        TextView t = new TextView(getContext());
        t.setLayoutParams(new FixedLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        t.setText(ResourceUtil.getStringByName(getContext(), "bok_string_user_register_protocol_text"));
        t.setPadding(0, textPadding, 0, textPadding);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        t.setTextColor(baseColor);
        this.addView(t);
        return t;
    }

}
