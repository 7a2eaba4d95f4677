/*
 * An image view with a looping knock animation. One ObjectAnimator changes scale and rotation
 * together; playAnimation starts it once, and cancelAnimation or detaching stops it.
 */
package com.ixrenix.huahua.video.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ring.mvshow.video.R;

/**
 * 砸金蛋按钮：金蛋图标，playAnimation 后一下下被敲得压扁、回弹、晃动，cancelAnimation 停下复原。
 */
public class EggSmashView extends AppCompatImageView {

    private final ObjectAnimator animator;

    public EggSmashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_video_circle_egg);
        // One knock every 1.2 s: squash, bounce back, wobble, settle.
        animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.12f, 0.95f, 1f, 1f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 0.85f, 1.05f, 1f, 1f),
                PropertyValuesHolder.ofFloat(ROTATION, 0f, 0f, -8f, 8f, 0f));
        // The five keyframes are spread evenly, one every 300 ms: squashed wide at 300, stretched
        // tall and tilted -8° at 600, tilted 8° at 900, and upright at 1200.
        animator.setDuration(1200);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    public void playAnimation() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void cancelAnimation() {
        animator.cancel();
        // cancel() leaves the egg at its mid-knock values, so they are reset by hand.
        setScaleX(1f);
        setScaleY(1f);
        setRotation(0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }
}
