/*
 * Shows an animated tap hint. A hand icon shrinks into place while fading in, then a circle behind
 * it expands and fades out, and the pair repeats until three cycles have finished, after which the
 * whole view hides itself. The children and both animation sets are built in init, called from the
 * constructor, which also starts the first tap at once. The two animation listeners chain the
 * sets: the end of the tap starts the pulse. The end of the pulse either restarts the tap or, on
 * the third cycle, hides the view and drops the animation references.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrenix.huahua.video.util.DensityUtil;
import com.ring.mvshow.video.R;

public class TapHintView extends ConstraintLayout {

    private ImageView handImage, circleImage;
    private AnimationSet tapAnimationSet;
    private AnimationSet pulseAnimationSet;
    private Animation tapScaleAnimation, tapAlphaAnimation, pulseScaleAnimation, pulseAlphaAnimation;

    /**
     * Counts finished tap-plus-pulse cycles; it is incremented only in the pulse listener.
     */
    private int tapCount = 0;

    public TapHintView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        handImage = new ImageView(context);
        handImage.setImageResource(R.drawable.ic_hand_tap);
        handImage.setId(R.id.tap_hand);
        circleImage = new ImageView(context);
        circleImage.setImageResource(R.drawable.tap_circle);
        circleImage.setId(R.id.tap_circle);
        Space horizon = new Space(context);
        horizon.setId(R.id.horizon_space);
        Space vertical = new Space(context);
        vertical.setId(R.id.vertical_space);

        // The circle is 60dp square and is centered in the parent through four constraints to the
        // parent (id 0).
        LayoutParams circleLp = new LayoutParams(DensityUtil.dp2px(60.0F),DensityUtil.dp2px(60.0F));
        circleLp.startToStart = 0;
        circleLp.endToEnd = 0;
        circleLp.topToTop = 0;
        circleLp.bottomToBottom = 0;
        addView(circleImage,circleLp);

        // A 60dp-wide, 1px-tall Space centered on the circle, so its top sits on the circle's
        // vertical center; the hand's top is pinned to it.
        LayoutParams horizontalLp = new LayoutParams(DensityUtil.dp2px(60.0F),1);
        horizontalLp.topToTop = R.id.tap_circle;
        horizontalLp.bottomToBottom = R.id.tap_circle;
        horizontalLp.startToStart = R.id.tap_circle;
        horizontalLp.endToEnd = R.id.tap_circle;
        addView(horizon,horizontalLp);

        // A 1px-wide Space centered horizontally on the circle. The hand's start is pinned to it,
        // which puts the hand's top-left corner at the circle's center.
        LayoutParams verticalLp = new LayoutParams(1,DensityUtil.dp2px(60.0F));
        verticalLp.startToStart = R.id.tap_circle;
        verticalLp.endToEnd = R.id.tap_circle;
        verticalLp.startToStart = R.id.tap_circle;
        verticalLp.endToEnd = R.id.tap_circle;
        addView(vertical,verticalLp);

        // The hand is added last so it draws above the circle.
        LayoutParams handLp = new LayoutParams(DensityUtil.dp2px(50.0F),DensityUtil.dp2px(50.0F));
        handLp.topToTop = R.id.horizon_space;
        handLp.startToStart = R.id.vertical_space;
        addView(handImage,handLp);

        // 创建手点击的动画集合
        tapAnimationSet = new AnimationSet(true);
        // The hand starts at three times its size and shrinks to normal about its center over
        // 1000ms, while its alpha rises from 0.3 to 1.
        tapScaleAnimation = new ScaleAnimation(
                3.0f, 1.0f, 3.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        tapScaleAnimation.setDuration(1000);
        tapScaleAnimation.setRepeatCount(0);
        // fillAfter keeps the end state once the animation finishes.
        tapScaleAnimation.setFillAfter(true);
        tapScaleAnimation.setInterpolator(new AccelerateInterpolator());
        tapAnimationSet.addAnimation(tapScaleAnimation);
        tapAlphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        tapAlphaAnimation.setDuration(1000);
        tapAlphaAnimation.setRepeatCount(0);
        tapAlphaAnimation.setFillAfter(true);
        tapAnimationSet.addAnimation(tapAlphaAnimation);

        // 创建圆形扩散的动画集合
        pulseAnimationSet = new AnimationSet(true);
        // The pulse grows the circle to twice its size about its center while fading it out, 700ms
        // per run, with one repeat.
        pulseScaleAnimation = new ScaleAnimation(
                1.0f, 2.0f, 1.0f, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        pulseScaleAnimation.setDuration(700);
        pulseScaleAnimation.setRepeatCount(1);
        pulseScaleAnimation.setFillAfter(true);
        pulseAnimationSet.addAnimation(pulseScaleAnimation);
        pulseAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        pulseAlphaAnimation.setDuration(700);
        pulseAlphaAnimation.setRepeatCount(1);
        pulseAlphaAnimation.setFillAfter(true);
        pulseAnimationSet.addAnimation(pulseAlphaAnimation);

        // The circle stays hidden until the first tap ends; the tap listener shows it and the
        // pulse listener hides it again.
        circleImage.setVisibility(GONE);
        tapAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 手点击结束后开始圆形扩散动画
                circleImage.setVisibility(VISIBLE);
                circleImage.startAnimation(pulseAnimationSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pulseAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                circleImage.setVisibility(GONE);
                // Example: the first two cycles end with tapCount 1 and 2 and restart the tap; the
                // third reaches 3, hides the view and starts nothing further.
                tapCount++;
                if (tapCount >= 3) {
                    // 第三次动画结束后隐藏视图
                    setVisibility(GONE);
                    // Runs only on the branch that starts no further animation, so the listeners
                    // never touch the nulled references again.
                    clearAnimations();
                } else {
                    // 圆形扩散结束后再次播放手点击动画
                    handImage.startAnimation(tapAnimationSet);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // 开始第一次动画
        handImage.startAnimation(tapAnimationSet);
    }

    private void clearAnimations() {
        tapAnimationSet = null;
        pulseAnimationSet = null;
        tapScaleAnimation = null;
        tapAlphaAnimation = null;
        pulseScaleAnimation = null;
        pulseAlphaAnimation = null;
    }
}
