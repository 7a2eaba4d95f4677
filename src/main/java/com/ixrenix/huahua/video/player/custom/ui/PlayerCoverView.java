/*
 * Shows a cover image over the player only while the video is preparing or prepared, and hides it
 * in every other play state. setCover only changes the image, so visibility follows playback
 * alone; the other control callbacks do nothing.
 */
package com.ixrenix.huahua.video.player.custom.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * 视频封面: the cover over the player while the video is being prepared.
 */
public class PlayerCoverView extends FrameLayout implements IControlComponent {
    private final SimpleDraweeView coverView;

    public PlayerCoverView(@NonNull Context context) {
        super(context);
        coverView = new SimpleDraweeView(context);
        addView(coverView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Hidden until the first preparing state arrives.
        setVisibility(GONE);
    }

    public void setCover(String url) {
        coverView.setImageURI(url);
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
        // Counting the prepared state as well keeps the image up until the player moves on to its
        // next state, such as playing.
        boolean preparing = playState == BaseVideoView.STATE_PREPARING
                || playState == BaseVideoView.STATE_PREPARED;
        setVisibility(preparing ? VISIBLE : GONE);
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
}
