/*
 * A text view that counts toward a number. setNumber only stores the target. startAnimation
 * captures the shown value and the target, then runs a decelerating animator that writes the
 * values in between into the text. It keeps shownNumber current, so a later run starts from
 * wherever this one stopped.
 */
package com.ixrenix.huahua.video.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 数字滚动上涨的文本：setNumber 记下目标值，startAnimation 从当前显示的数滚到目标值。
 */
public class RiseNumberTextView extends AppCompatTextView {

    private long shownNumber = 0;
    private long targetNumber = 0;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(long number) {
        targetNumber = number;
    }

    /**
     * Runs 1 s from the number now shown to the target; the text always ends on the target.
     */
    public void startAnimation() {
        // Cancelling leaves shownNumber at its last frame, which becomes the start of the new run.
        if (animator != null) {
            animator.cancel();
        }
        final long from = shownNumber;
        final long to = targetNumber;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            // For example, going from 100 to 600, fraction 0.5 shows 350. The cast drops any
            // fractional part toward zero.
            shownNumber = from + (long) ((to - from) * animation.getAnimatedFraction());
            setText(String.valueOf(shownNumber));
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // end() applies the last frame, so text and shownNumber hold the target rather than a
            // middle value.
            animator.end();
        }
    }
}
