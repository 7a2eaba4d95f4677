/*
 * Shows a number as right-aligned digit cells and animates each change. setNumber keeps the
 * previous string and starts a 400 ms animator that moves fraction from 0 to 1. It requests a new
 * layout when the digit count changes, because onMeasure sizes the width from the new string.
 * onDraw pairs digits from the right end. Unchanged digits are drawn in place; changed ones are
 * drawn twice, the old digit rising out and the new one rising in from below, clipped to the view.
 */
package com.ixrenix.huahua.video.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页数字：数字变化时，变了的那几位旧数字向上翻出、新数字从下方翻入。白字，每位数字宽是高的 0.6。
 */
public class NumberFlipView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String oldText = "0";
    private String newText = "0";
    private float fraction = 1f;
    private ValueAnimator animator;

    public NumberFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNumber(long number) {
        String text = String.valueOf(number);
        // The same number neither restarts the animation nor triggers a layout.
        if (text.equals(newText)) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        // An interrupted flip is dropped. The new flip starts from the last target, not from the
        // digits half shown.
        oldText = newText;
        newText = text;
        if (oldText.length() != newText.length()) {
            requestLayout();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(400);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For example, height 50 and "1234" ask for a width of 120 px, which resolveSize may
        // reduce. The height is taken as given.
        int width = (int) (newText.length() * height * 0.6f);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        paint.setTextSize(h * 0.8f);
        // Right-aligned digit cells, so the ones digit stays in place.
        float cell = Math.min(getWidth() / (float) newText.length(), h * 0.6f);
        float baseline = h / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), h);
        for (int i = 0; i < newText.length(); i++) {
            int fromEnd = newText.length() - 1 - i;
            float x = getWidth() - cell * fromEnd - cell / 2;
            char now = newText.charAt(i);
            // Indexing both strings from the end lines up ones with ones. Going from 99 to 100,
            // the leading 1 has no old digit and flips in from a blank.
            int oldIndex = oldText.length() - 1 - fromEnd;
            char before = oldIndex >= 0 ? oldText.charAt(oldIndex) : ' ';
            if (before == now || fraction >= 1f) {
                canvas.drawText(String.valueOf(now), x, baseline, paint);
            } else {
                // At fraction 0.5 the old digit sits half a height above its baseline and the new
                // one half a height below. The clip hides whatever falls outside the view.
                canvas.drawText(String.valueOf(before), x, baseline - h * fraction, paint);
                canvas.drawText(String.valueOf(now), x, baseline + h * (1 - fraction), paint);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // end() jumps fraction to 1, so the final number is what shows if the view is attached
            // again.
            animator.end();
        }
    }
}
