package com.alrerix.clogic.in.widget.loading;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Spinning loading indicator that draws two pairs of opposed arcs and rotates them around the
 * view's center. An ObjectAnimator drives the angle by calling setRotateValue, which stores the
 * angle and requests a redraw. onMeasure fixes the square side in size, onSizeChanged then builds
 * the arc rectangles from it, and onDraw uses them, so drawing needs a layout pass first. The
 * animator starts in the constructor, stops on detach and restarts on re-attach.
 */
public class CustomLoadingView extends View {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 视图边长
    public int size;

    // 默认旋转角度
    public float rotation = 0f;

    public RectF outRect, inRect;

    // 外圈的颜色
    public int outerColor = Color.parseColor("#BDBDBD");
    // 内圈的颜色
    public int innerColor = Color.parseColor("#E0E0E0");

    // 圆心的X坐标
    public int centerX;
    // 圆心的Y坐标
    public int centerY;

    // 旋转动画: runs while the view is in a window
    public ObjectAnimator animator;

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setStrokeWidth(dpToPx(3));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // 旋转动画初始化
        animator = ObjectAnimator.ofFloat(this, "rotateValue", 0f, 360f);
        animator.setDuration(1200L);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already started the animator, so this only restarts it after
        // onDetachedFromWindow cancelled it.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling stops further setRotateValue calls, so a detached view no longer invalidates
        // itself every frame.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * 属性动画变化监听
     */
    public void setRotateValue(float value) {
        rotation = value;
        invalidate();
    }

    /**
     * dp转为px
     */
    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Translate, rotate and translate back so the rotation pivots on the view center rather
        // than the top-left corner.
        canvas.translate(centerX, centerY);
        canvas.rotate(rotation);
        canvas.translate(-centerX, -centerY);

        paint.setColor(outerColor);
        // Each pair is two 150-degree arcs whose starts are 180 degrees apart, such as 195 to 345
        // and 15 to 165, which leaves two 30-degree gaps; the inner pair is offset by 90 degrees
        // from the outer pair.
        canvas.drawArc(outRect, 195, 150, false, paint);
        canvas.drawArc(outRect, 15, 150, false, paint);

        paint.setColor(innerColor);
        canvas.drawArc(inRect, 285, 150, false, paint);
        canvas.drawArc(inRect, 105, 150, false, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Takes the smaller side to force a square, so a 300 by 200 spec gives size 200.
        size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;

        // With size 200, outRect has radius 200/20 = 10 and inRect has radius 200/15 ≈ 13.3, so
        // inRect is the larger of the two.
        outRect = new RectF(centerX - size / 20F, centerY - size / 20F, centerX + size / 20F, centerY + size / 20F);
        inRect = new RectF(centerX - size / 15F, centerY - size / 15F, centerX + size / 15F, centerY + size / 15F);
    }
}
