/*
 * Sweeps a light band across the text by setting a LinearGradient shader on the text paint and
 * moving it with a repeating ValueAnimator. onSizeChanged builds the shader and the animator for
 * the current width. The animator's update listener moves the shader's local matrix and redraws.
 * Detaching pauses the sweep and attaching resumes it. stopAnimation sets a flag that blocks later
 * rebuilds and removes the shader.
 */
package com.ixrenix.huahua.video.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 加载中文字，一道亮光从左到右反复扫过文字，直到 stopAnimation。
 */
public class LightTextView extends AppCompatTextView {

    private final Matrix matrix = new Matrix();
    private LinearGradient shader;
    private ValueAnimator animator;
    private boolean stopped;

    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width leaves nothing to sweep. After stopAnimation, a later resize must not bring
        // the band back.
        if (w <= 0 || stopped) {
            return;
        }
        int base = getCurrentTextColor();
        // The light band is a third of the width, white in the middle of the text colour.
        shader = new LinearGradient(-w / 3f, 0, 0, 0, new int[]{base, Color.WHITE, base},
                null, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
        // A resize replaces the animator, so the old one is cancelled to leave only one animator
        // moving the shared matrix.
        if (animator != null) {
            animator.cancel();
        }
        // The band starts one third of the width left of the text, so a shift of 4/3 of the width
        // carries it fully past the right edge. For example, w = 300 moves the band from -100..0
        // to 300..400.
        animator = ValueAnimator.ofFloat(0f, w * 4f / 3f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            matrix.setTranslate((float) animation.getAnimatedValue(), 0);
            shader.setLocalMatrix(matrix);
            invalidate();
        });
        animator.start();
    }

    /**
     * Ends the sweep for good and draws the text in its plain colour.
     */
    public void stopAnimation() {
        stopped = true;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Without a shader the paint falls back to the plain text colour.
        getPaint().setShader(null);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator cancelled on detach starts again from the left edge.
        if (animator != null && !stopped) {
            animator.start();
        }
    }
}
