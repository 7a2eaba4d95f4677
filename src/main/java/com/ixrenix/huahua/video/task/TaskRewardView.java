/*
 * Tracks a round-based video task in a floating panel as wide as the screen and half its height,
 * showing a progress ring with a count, then an egg claim button once the target is reached. On
 * attach it observes StepState updates from VideoTaskManager and registers an attribute callback;
 * detaching removes both. Each completed step either plays a coin and circle animation or, at the
 * target, offers a claim button, a reward dialog and a rewarded ad. Closing that dialog or ending
 * the circle animation calls advanceCircle, handing control back to the manager.
 */
package com.ixrenix.huahua.video.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.ad.AdLoader;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.binding.CircleFloatingBinding;
import com.ixrenix.huahua.video.dialog.SignRewardDialog;
import com.ixrenix.huahua.video.entity.RewardInfo;
import com.ixrenix.huahua.video.entity.StepState;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.net.UserSession;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.StatReporter;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.task.listener.AttributeCallback;
import com.ixrenix.huahua.video.view.ViewTypeItem;
import com.ixrenix.huahua.video.view.floating.BaseFloatingView;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.fun.ad.sdk.j;
import com.ring.mvshow.video.R;

public class TaskRewardView extends BaseFloatingView {
    /**
     * Last StepState received; the claim and ad callbacks read its step and do nothing while it is
     * still null.
     */
    private StepState reward;
    private CircleFloatingBinding binding;

    private ObjectAnimator coinAnimator;
    /**
     * Reset to null on dismiss, so it is non-null only while a reward dialog from this view may
     * still be open.
     */
    SignRewardDialog rewardDialog;

    private Observer<StepState> taskObserver = new Observer<StepState>() {
        @Override
        public void onChanged(StepState stepState) {
            if (stepState != null) {
                reward = stepState;
                binding.progress.setVisibility(View.VISIBLE);
                binding.progress.setProgress(stepState.progress);
                // Reaching the target switches label and icon to the egg; otherwise the text reads
                // step over target, such as 3 / 10.
                if (stepState.isTargetReached()) {
                    binding.text.setText(R.string.task_egg_reward);
                    binding.icon.setImageResource(R.drawable.ic_video_circle_egg);
                } else {
                    binding.text.setText(String.format("%1$d / %2$d", stepState.step, stepState.targetCount));
                    binding.icon.setImageResource(R.drawable.ic_floating_red_packet);
                }
                // Only a completed progress triggers reward handling; partial progress just
                // updates the ring and text above.
                if (stepState.isProgressComplete()) {
                    if (stepState.isTargetReached()) {
                        showVideoButton();

                        // A positive count opens the success dialog; showRewardDialog ignores the
                        // call while a dialog is already showing.
                        if (stepState.count > 0) {
                            showRewardDialog(stepState.count);
                        }

                    } else {
                        if (stepState.count > 0) {
                            playCoinAnimation(stepState.count);
                        } else if (!coinAnimator.isRunning()) {
                            binding.icon.setVisibility(View.VISIBLE);
                            binding.reward.setText("");
                        }

                        // Outside the egg state the icon takes no clicks; only the battery icon is
                        // made clickable, in showVideoButton.
                        binding.icon.setOnClickListener(null);
                    }

                }
            }
        }
    };

    private void showDoubleRewardAd(String text) {
        EventTracker.reportVideoEggSuccessDoubleClick();
        // The context is cast to Activity, so this must be hosted by one when the button is
        // pressed. The callback's e method passes true to reportRoundTask, where the claim button
        // passes false.
        AdLoader.loadAndShowAd((Activity) context, AdUnitIds.EGG_REWARD_VIDEO, new j() {
            
            @Override
            public void e(String placementId) {
                if (reward != null) {
                    VideoTaskManager.getInstance().reportRoundTask(true, reward.step);
                }
            }
        });
    }

    /**
     * Undoes the egg state by hiding and stopping the battery icon and bringing back the regular
     * icon, then lets the manager advance to the next circle.
     */
    private void onRewardDialogDismissed(DialogInterface dialog) {
        rewardDialog = null;
        binding.batteryIcon.setVisibility(View.GONE);
        binding.batteryIcon.cancelAnimation();
        binding.icon.setVisibility(View.VISIBLE);
        VideoTaskManager.getInstance().advanceCircle();

    }

    private void showRewardDialog(int count) {
        // Keeps a second dialog from stacking when the observer fires again with the same
        // completed state.
        if (rewardDialog != null && rewardDialog.isShowing()) return;
        rewardDialog = new SignRewardDialog(context, text -> showDoubleRewardAd(text));
        rewardDialog.setContentText(context.getResources().getString(R.string.task_get_coin_success, count));
        rewardDialog.setButtonText(context.getResources().getString(R.string.task_watch_video_to_double, count));
        // Tip amounts are set only when the pair LiveData holds a value.
        Pair<Long, Long> pair = VideoTaskManager.getInstance().getRewardPairLiveData().getValue();
        if (pair != null) {
            rewardDialog.setTipAmounts(pair.first, pair.second);
        }
        // Dismissing by any route runs the reset and advanceCircle.
        rewardDialog.setOnDismissListener(this::onRewardDialogDismissed);
        rewardDialog.show();
        EventTracker.reportVideoEggSuccessShow();
    }

    private void showVideoButton() {
        // A battery icon that is not yet visible marks the first entry into the egg state, so the
        // show event and ad preload happen once per egg rather than on each repeat update.
        if (binding.batteryIcon.getVisibility() != View.VISIBLE) {
            EventTracker.reportVideoEggShow();
            AdLoader.loadAd(context, AdUnitIds.EGG_REWARD_VIDEO);
        }
        binding.progress.setVisibility(View.INVISIBLE);
        binding.icon.setVisibility(View.GONE);
        binding.iconGif.setVisibility(View.GONE);
        binding.batteryIcon.setVisibility(View.VISIBLE);
        binding.batteryIcon.playAnimation();
        binding.batteryIcon.setOnClickListener(claimListener);
    }

    private View.OnClickListener claimListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (reward != null) {
                // While the pending flag is set, one extra event named by login state,
                // "login_feer" or "not_login_feer", is reported before setFEarnEggReward is
                // called.
                if (AppSettings.isEggRewardPending()) {
                    StatReporter.reportEvent((UserSession.getInstance().isLoggedIn() ? "login" : "not_login") + "_feer");
                    AppSettings.setFEarnEggReward();
                }
                EventTracker.reportVideoEggClick();
                VideoTaskManager.getInstance().reportRoundTask(false, reward.step);

            }
        }
    };

    private AttributeCallback taskListener = new AttributeCallback() {
        @Override
        public void onValue(String key, Object value) {
            // Only this key is handled, and its value is cast to RewardInfo; other keys are
            // ignored. This dialog has no button callback and shows the doubled amount with the
            // totals.
            if ("V00003".equals(key)) {
                RewardInfo rewardInfo = (RewardInfo) value;
                SignRewardDialog rewardDialog = new SignRewardDialog(context, null);
                rewardDialog.setContentText(context.getResources().getString(R.string.task_coin_double_success, rewardInfo.number));
                rewardDialog.setTipAmounts(rewardInfo.totalNumber, rewardInfo.totalAmount);
                rewardDialog.show();
                EventTracker.reportVideoEggDoubleSuccessShow();
            }
        }
    };

    public TaskRewardView(final Context context) {
        super(context);
        binding = CircleFloatingBinding.inflate(LayoutInflater.from(context), container, false);
        setContentView(binding.getRoot());
        // Sets the ring's two gradient colors, a faint background and a 5 dp stroke.
        binding.progress.setColors(0xFFFF9200, 0xFFFFDD38);
        binding.progress.setBgColor(0x1A000000);
        binding.progress.setStrokeWidth(DensityUtil.dp2px(5));

        binding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                VideoTaskManager.getInstance().getVideoCircleLiveData().removeObserver(taskObserver);
                VideoTaskManager.getInstance().removeListener(taskListener);
            }
        });

        // Moves the reward text up 50 px to its resting place over one second; playCoinAnimation
        // replaces these values before each run.
        coinAnimator = ObjectAnimator.ofFloat(binding.reward, View.TRANSLATION_Y, 50, 0);
        coinAnimator.setDuration(1000);
    }

    /**
     * Changes visibility only: the view stays attached, so its observer and listener keep running
     * while hidden.
     */
    public void show() {
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    public void hide() {
        binding.getRoot().setVisibility(View.GONE);
    }

    private void playCoinAnimation(int count) {
        // Four evenly spaced keyframes make the text rise during the first third, about 333 ms,
        // and then hold for the rest of the second.
        coinAnimator.setFloatValues(50, 0, 0, 0);
        coinAnimator.setStartDelay(1000);
        // Listeners from earlier runs are dropped so an old count cannot overwrite the text for
        // the new one.
        coinAnimator.removeAllListeners();

        coinAnimator.addListener(new AnimatorListenerAdapter() {
            private void clearText() {
                binding.reward.setText("");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The "+n" stays visible for 1.5 s after the animation ends, then clears.
                binding.reward.postDelayed(() -> this.clearText(), 1500);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.reward.setText("+" + count);
            }
        });
        coinAnimator.start();
        // Loads the circle drawable into iconGif; the static icon hides when its animation starts
        // and comes back when it stops.
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setUri(UriUtil.getUriForResourceId(R.drawable.ic_video_circle));
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Only this animatable type gets the end listener; a still image has no end to
                // wait for, so the circle moves on at once.
                if (animatable instanceof AnimatedDrawable2) {
                    AnimatedDrawable2 anima = (AnimatedDrawable2) animatable;
                    anima.setAnimationListener(new BaseAnimationListener() {
                        @Override
                        public void onAnimationStart(AnimatedDrawable2 animatable) {
                            super.onAnimationStart(animatable);
                            binding.icon.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationStop(AnimatedDrawable2 animatable) {
                            binding.icon.setVisibility(View.VISIBLE);
                            binding.iconGif.setVisibility(View.GONE);

                            // The manager moves on only after the circle animation has finished
                            // playing.
                            VideoTaskManager.getInstance().advanceCircle();
                        }
                    });
                    anima.setAnimationBackend(new ViewTypeItem(anima.getAnimationBackend(), 1));
                    anima.start();
                } else {
                    binding.iconGif.setVisibility(View.GONE);
                    VideoTaskManager.getInstance().advanceCircle();
                }
            }
        });
        AbstractDraweeController draweeController = controller.build();
        binding.iconGif.setController(draweeController);
        binding.iconGif.setVisibility(View.VISIBLE);

        
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected int getHeight() {
        // Half the screen height, such as 960 px on a 1920 px screen.
        return DensityUtil.getScreenHeight() / 2;
    }

    @Override
    protected void onAttached() {
        super.onAttached();

        // Only an AppCompatActivity can own the LiveData observation, while the attribute listener
        // below is added for any context.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            VideoTaskManager.getInstance().getVideoCircleLiveData().observe(activity, taskObserver);
        }
        VideoTaskManager.getInstance().addListener(taskListener);
    }

}
