/*
 * Shows one reward step of a video-duration task: an icon and a time label whose look is set by a
 * status of 0, 1 or 2. setStatus picks the enabled state, icon, text color and background. Status
 * 1 also starts an endless wiggle of the icon. The animating flag records whether the wiggle is
 * wanted, so visibility changes can pause and resume it, and detaching cancels it.
 */
package com.ixrenix.huahua.video.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.binding.ViewTimeRewardBinding;
import com.ixrenix.huahua.video.entity.VideoDurationTask;
import com.ring.mvshow.video.R;

public class TimeAwardView extends LinearLayout {

    private static final String TAG = TimeAwardView.class.getSimpleName();
    //0可领取  1准备领取  2已领取
    private int status = 0;
    private ViewTimeRewardBinding binding;
    private VideoDurationTask.VideoStep awardInfo;
    private ObjectAnimator rotateAnimator;
    /**
     * Records whether the wiggle should run, kept apart from the animator so that cancelling it on
     * hide does not lose the request.
     */
    private boolean animating;

    public TimeAwardView(Context context) {
        super(context);
        init();
    }


    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        binding = ViewTimeRewardBinding.inflate(LayoutInflater.from(getContext()), this);
        setBackgroundResource(R.drawable.bg_time_award_select);
        // Rotation keyframes swing the icon by shrinking angles and end at 0. Each swing cycle
        // takes 900ms and repeats without end (-1).
        rotateAnimator = ObjectAnimator.ofFloat(binding.awardIcon, View.ROTATION, 0, 20, -20, 15, -15, 10, -10, 0);
        rotateAnimator.setDuration(900);
        rotateAnimator.setRepeatCount(-1);
    }


    /**
     * Any status other than 0, 1 or 2 changes nothing beyond the log line.
     */
    private void refreshStatus() {
        Logger.debug(TAG, "status=" + status);
        if (status == 0) {  //可领取
            setEnabled(true);
            setAnimating(false);
            binding.awardTime.setTextColor(getResources().getColor(R.color.award_text));
            binding.awardIcon.setImageResource(R.drawable.ic_award_red_bg);
            setBackgroundResource(R.drawable.bg_time_award_select);
        } else if (status == 1) {  //准备领取 可以点击
            setEnabled(true);
            setAnimating(true);
            binding.awardTime.setTextColor(getResources().getColor(R.color.award_text));
            binding.awardIcon.setImageResource(R.drawable.ic_award_red_bg);
            setBackgroundResource(R.drawable.bg_time_award);
        } else if (status == 2) {//已领取
            // Status 2 ends disabled and replaces the time label; only setValue writes the minute
            // text back.
            setEnabled(true);
            setAnimating(false);
            binding.awardTime.setText("已领取");
            binding.awardTime.setTextColor(getResources().getColor(R.color.light_award_text));
            binding.awardIcon.setImageResource(R.drawable.bg_get_reward_red_pakcet);
            setBackgroundResource(R.drawable.bg_time_award);
            setEnabled(false);
        }
    }

    public void setAnimating(boolean isAnimating) {
        this.animating = isAnimating;
        if (isAnimating) {
            Logger.debug(TAG, "  mAnimator.start(); ");
            rotateAnimator.start();
        } else {
            Logger.debug(TAG, "  mAnimator.end(); ");
            binding.awardIcon.clearAnimation();
            Logger.debug(TAG, "call  mAnimator.end(); ");
            // end() jumps the animator to its last keyframe, 0, leaving the icon upright.
            rotateAnimator.end();
        }
    }

    /**
     * Returns the step given to setValue, or null before any call.
     */
    public VideoDurationTask.VideoStep getValue() {
        return awardInfo;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (animating) {
                rotateAnimator.start();
            }
        } else {
            // cancel() leaves the icon at its current angle; on becoming visible again the wiggle
            // restarts from the beginning if it is still wanted.
            rotateAnimator.cancel();
        }
    }

    /**
     * Stores the status and applies its look without checking the value.
     */
    public void setStatus(int s) {
        this.status = s;
        refreshStatus();
    }


    public void setValue(VideoDurationTask.VideoStep sp) {
        this.awardInfo = sp;
        // The step's time fills the task_minute string.
        binding.awardTime.setText(getResources().getString(R.string.task_minute, sp.time));
    }
}
