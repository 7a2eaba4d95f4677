/*
 * Animates rings while the view is on screen. One endless linear ValueAnimator drives phase from 0
 * to 1 every 2.4 s, each update redraws, and onDraw offsets the rings along that phase. The attach
 * and visibility callbacks go through updateAnimation and detach cancels, so the animator runs
 * only while the view is attached and shown.
 */
package com.ixrenix.huahua.video.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

/**
 * 充电动画：显示期间从中心不断向外扩散三道渐隐的圆环（充电页只在充电时让它显示）。
 */
public class ChargeView extends View {

    private static final int RINGS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;

    public ChargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp converted to pixels.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        animator.setDuration(2400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /**
     * Runs the rings only while the view is attached and shown.
     */
    private void updateAnimation() {
        // View's constructor reports an XML visibility before this class's fields exist.
        if (animator == null) {
            return;
        }
        if (isAttachedToWindow() && isShown()) {
            // Repeated callbacks must not restart a running animator, which would snap the rings
            // back to phase 0.
            if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            animator.cancel();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        // Rings are spread evenly over one cycle; each grows from the centre and fades out.
        for (int i = 0; i < RINGS; i++) {
            // The ring offsets are 0, 1/3 and 2/3. At phase 0.5 the rings sit at t = 0.5, 0.833
            // and 0.167 of maxRadius.
            float t = (phase + i / (float) RINGS) % 1f;
            // Alpha falls from 255 to 0 as t grows and is packed into the top byte over the RGB
            // 0x3DDC84; at t = 0.5 the alpha is 127.
            paint.setColor(0x3DDC84 | ((int) (255 * (1 - t)) << 24));
            canvas.drawCircle(cx, cy, maxRadius * t, paint);
        }
    }
}
