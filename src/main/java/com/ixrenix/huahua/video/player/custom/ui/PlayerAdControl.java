package com.ixrenix.huahua.video.player.custom.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.fun.ad.sdk.FunNativeAd;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.ad.NativeAdController;
import com.ixrenix.huahua.video.ad.banner.NativeAdView;
import com.ring.mvshow.video.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * 播放器广告位 (the player's native ad, AdUnitIds.PLAYER_NATIVE). A video that needs an opening
 * ad (PlayerControlView.setStartExtraNeed) is paused at its start while the ad shows, until
 * "跳过广告"; without a loaded ad it plays on (the request fills the pool for the next time).
 * At the end of a video "重新播放" shows, under the ad if one is loaded; it goes to the listener.
 */
public class PlayerAdControl extends FrameLayout implements IControlComponent {
    private ControlWrapper controlWrapper;
    private PlayerAdListener listener;
    private boolean startExtraNeed;
    private final FrameLayout adContainer;
    private final View skipView;
    private final View replayView;

    public PlayerAdControl(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.player_ad_control, this, true);
        adContainer = findViewById(R.id.player_ad_container);
        skipView = findViewById(R.id.player_ad_skip);
        replayView = findViewById(R.id.player_ad_replay);
        skipView.setOnClickListener(v -> {
            hideAd();
            controlWrapper.start();
        });
        replayView.setOnClickListener(v -> {
            hideAd();
            if (listener != null) {
                listener.onRetry();
            }
        });
        setVisibility(GONE);
    }

    public void setAdListener(PlayerAdListener listener) {
        this.listener = listener;
    }

    void setStartExtraNeed(boolean startExtraNeed) {
        this.startExtraNeed = startExtraNeed;
    }

    /**
     * Puts a loaded ad into the slot and shows the control.
     *
     * @return false if no ad was loaded (the control stays as it is)
     */
    private boolean showAd() {
        FunNativeAd ad = NativeAdController.getInstance(AdUnitIds.PLAYER_NATIVE)
                .getNativeAd(getContext());
        if (ad == null) {
            return false;
        }
        NativeAdView adView = new NativeAdView(getContext());
        adContainer.removeAllViews();
        adContainer.addView(adView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adView.showAd(ad, null);
        setVisibility(VISIBLE);
        bringToFront();
        return true;
    }

    private void hideAd() {
        adContainer.removeAllViews();
        setVisibility(GONE);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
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
        if (playState == BaseVideoView.STATE_PLAYING && startExtraNeed) {
            // The opening ad, once per start of the video.
            startExtraNeed = false;
            if (showAd()) {
                // After every component has seen the start.
                post(controlWrapper::pause);
                skipView.setVisibility(VISIBLE);
                replayView.setVisibility(GONE);
            }
        } else if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
            showAd();
            skipView.setVisibility(GONE);
            replayView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            bringToFront();
        } else if (playState == BaseVideoView.STATE_IDLE
                || playState == BaseVideoView.STATE_PREPARING) {
            hideAd();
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

    public interface PlayerAdListener {
        /**
         * "重新播放" after the end of the video.
         */
        default void onRetry() {
        }
    }
}
