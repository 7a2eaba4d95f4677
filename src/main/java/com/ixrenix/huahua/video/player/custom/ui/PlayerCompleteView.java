/*
 * Counts down after a video ends and then asks the listener for the next one. onPlayStateChanged
 * starts the countdown on playback completed and stops it on any other state. The tick runnable,
 * posted to this view, lowers secondsLeft once a second, and skip ends the countdown early or on
 * zero. The counting flag lets onHostResume restart a countdown that onHostPause only suspended.
 */
package com.ixrenix.huahua.video.player.custom.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrenix.huahua.video.net.AppSettings;
import com.ring.mvshow.video.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * 播放完成视图: when a video ends, "N秒后播放下一个" counts down from the configured end duration
 * (AppSettings.getVCad, "ad_end_duration") and then skips to the next video; a tap skips at once.
 * The countdown stands still while the host is paused.
 */
public class PlayerCompleteView extends FrameLayout implements IControlComponent {
    private final TextView nextView;
    private PlayerCompleteListener listener;
    private int secondsLeft;
    /**
     * True from completion until skip or another play state; onHostPause leaves it set so that
     * onHostResume can continue.
     */
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Starting from 3, the ticks show 2, then 1, and the third tick reaches 0 and skips,
            // about three seconds after completion; a configured value of 0 or less skips on the
            // first tick, one second in.
            secondsLeft--;
            if (secondsLeft <= 0) {
                skip();
            } else {
                showSecondsLeft();
                postDelayed(this, 1000);
            }
        }
    };

    public PlayerCompleteView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.player_complete_view, this, true);
        nextView = findViewById(R.id.player_next);
        nextView.setOnClickListener(v -> skip());
        setVisibility(GONE);
    }

    public void setOnCompleteListener(PlayerCompleteListener listener) {
        this.listener = listener;
    }

    public void onHostPause() {
        removeCallbacks(tick);
    }

    public void onHostResume() {
        if (counting) {
            // Removing first keeps two ticks from running at once, so a repeated resume does not
            // count twice as fast; the part of a second already passed is lost and a full second
            // is waited again.
            removeCallbacks(tick);
            postDelayed(tick, 1000);
        }
    }

    private void skip() {
        stopCountdown();
        setVisibility(GONE);
        if (listener != null) {
            listener.onSkip();
        }
    }

    private void stopCountdown() {
        counting = false;
        removeCallbacks(tick);
    }

    private void showSecondsLeft() {
        nextView.setText(getContext().getString(R.string.player_next_countdown, secondsLeft));
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(VISIBLE);
            secondsLeft = AppSettings.getVCad();
            showSecondsLeft();
            counting = true;
            // Clears any tick left from an earlier completion before posting the new one.
            removeCallbacks(tick);
            postDelayed(tick, 1000);
        } else {
            stopCountdown();
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    public interface PlayerCompleteListener {
        /**
         * Plays the next video.
         */
        default void onSkip() {
        }
    }
}
