/*
 * Draws a ring progress indicator. onDraw fits an arc rect inside the padding and paints a full
 * background ring, then reuses the same Paint with a SweepGradient shader for the progress arc.
 * The setters only store values and invalidate.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：底色圆环上从 12 点顺时针画一段渐变弧，progress 取 0~1。
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float progress;
    private int startColor = 0xFFFF9200;
    private int endColor = 0xFFFFDD38;
    private int bgColor = 0x1A000000;
    private int strokeWidth;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default stroke is 4 dp, converted to pixels.
        strokeWidth = (int) (4 * getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * Pixels.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * A fraction; values outside 0..1 are drawn as 0 or a full ring.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2f;
        // The rect is inset by half the stroke, so the stroke, which is centred on the arc's edge,
        // stays inside the padding.
        arcRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStrokeWidth(strokeWidth);

        // The shared Paint still holds the gradient from the previous frame; clearing it lets the
        // background draw in its flat colour.
        paint.setShader(null);
        paint.setColor(bgColor);
        canvas.drawArc(arcRect, 0, 360, false, paint);

        if (progress > 0) {
            // The sweep gradient starts at 3 o'clock, so the canvas is turned to start at 12.
            canvas.save();
            canvas.rotate(-90, arcRect.centerX(), arcRect.centerY());
            // The background colour's alpha would otherwise fade the gradient too.
            paint.setAlpha(255);
            // The gradient runs from startColor at 12 o'clock to endColor at the arc's end, so at
            // progress 0.25 endColor is reached at 3 o'clock. The 0.01 floor keeps the second stop
            // above the first for tiny values.
            paint.setShader(new SweepGradient(arcRect.centerX(), arcRect.centerY(),
                    new int[]{startColor, endColor}, new float[]{0f, Math.max(progress, 0.01f)}));
            canvas.drawArc(arcRect, 0, 360 * progress, false, paint);
            canvas.restore();
        }
    }
}
