/*
 * Shows a floating card dialog whose confirm path can also fire by itself after a delay. The
 * constructor inflates the layout, sizes the window, wires the card and cancel views and builds a
 * bobbing animation, which onStart runs. If a positive delay was set before show(), show() posts
 * dismissAction. When it runs, playExitAnimation grows and fades the open button, then clicks the
 * card, so it reaches onConfirmClick the same way a tap does and hands this dialog to the
 * callback. The internal dismiss listener stops the bobbing, forwards to the listener from
 * setDismissListener and drops any pending auto action.
 */
package com.ixrenix.huahua.video.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.base.BaseDialog;
import com.ixrenix.huahua.video.binding.DialogRedPacketBinding;
import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.util.ThreadUtil;

public class AnimatedDialog extends BaseDialog {

    /**
     * Kept in a field so that show() posts the same Runnable instance that the card click and the
     * dismiss listener later remove.
     */
    private Runnable dismissAction = () -> onAutoDismiss();
    private ObjectAnimator floatAnimator;
    private OnDismissListener dismissListener;
    private DialogRedPacketBinding binding;
    /**
     * Auto-trigger delay in milliseconds; the default of -1 means show() posts nothing.
     */
    private long delayMillis = -1;

    public AnimatedDialog(final Context context, final Callback<Dialog> callback) {
        super(context);
        binding = DialogRedPacketBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        configureWindow(context);
        binding.card.setOnClickListener(view -> onConfirmClick(callback, view));
        binding.cancel.setOnClickListener(view -> onCloseClick(view));
        // Registered through super so this cleanup listener is the one the dialog holds; outside
        // listeners are stored by setDismissListener and called from here.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (floatAnimator != null)
                    floatAnimator.cancel();
                if (dismissListener != null)
                    dismissListener.onDismiss(dialog);
                // Drops an auto action that has not run yet, so it can't animate and click the
                // card after the dialog has closed.
                ThreadUtil.removeCallback(dismissAction);
            }
        });
        // Moves the card down 15 px and back once every 1.5 s, repeating until the dismiss
        // listener cancels it.
        floatAnimator = ObjectAnimator.ofFloat(binding.card, "translationY",
                0, 15, 0);
        floatAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        floatAnimator.setDuration(1500);
        floatAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started here rather than in the constructor, so it only runs while the dialog is
        // showing.
        floatAnimator.start();
    }

    private void onConfirmClick(Callback callback, View view) {
        // A manual tap cancels the pending auto action so the callback is not reached twice; the
        // dialog is not dismissed here, and the callback receives it to decide what to do.
        ThreadUtil.removeCallback(dismissAction);
        callback.onResult(this);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onAutoDismiss() {
        playExitAnimation();
    }

    private void playExitAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 4, 1, 4, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//放大和透明度一起改变
        // Passing true makes both animations share the set's interpolator, and the 1000 ms
        // duration set below applies to both: the button scales to 4x around its centre while
        // fading out.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Sends the automatic path through the card's click listener, so it ends in
                // onConfirmClick exactly like a tap.
                binding.card.performClick();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        set.setDuration(1000);
        binding.openButton.startAnimation(set);
    }

    /**
     * 显示后自动播放动画并点击卡片的延迟，小于等于 0 时不自动触发
     */
    public AnimatedDialog setAutoDismissDelay(long delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    public AnimatedDialog setHeadingText(String text) {
        binding.bottomTips.setText(text);
        return this;
    }

    public AnimatedDialog setBodyText(String text) {
        binding.cong.setText(text);
        return this;
    }

    public AnimatedDialog setButtonText(String text) {
        binding.content.setText(text);
        return this;
    }

    public void setDismissListener(@Nullable OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public AnimatedDialog setSecondaryButtonText(String text) {
        binding.title.setText(text);
        return this;
    }

    public void configureWindow(Context context) {
        if (getWindow() != null) {
            // A ColorDrawable with no colour is transparent, so only the inflated layout's own
            // background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Leaves 80 dp of margin in total: if dp2px gives 240 px for 80 dp, a 1080 px wide
            // screen yields an 840 px wide dialog.
            attributes.width = DisplayUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 80f);
            attributes.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void show() {
        super.show();
        // A delay of 0 or less turns the auto path off; the delay is narrowed to int when posted.
        if (delayMillis > 0)
            ThreadUtil.postDelayed(dismissAction, (int) delayMillis);
    }
}
