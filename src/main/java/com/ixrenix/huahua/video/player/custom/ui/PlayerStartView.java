/*
 * Joins the library's VodControlView and ErrorView into one control component by stacking both
 * over the player and passing each controller callback to both, control bar first. attach hands
 * the same ControlWrapper to each, so either can drive playback. disablePlay reaches into the
 * control bar's own layout to hide its play button.
 */
package com.ixrenix.huahua.video.player.custom.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ring.mvshow.video.R;

import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * 开始播放和错误显示视图: the library's control bar (play/pause, progress, fullscreen) and its
 * error view with retry, as one component.
 */
public class PlayerStartView extends FrameLayout implements IControlComponent {
    private final VodControlView controlView;
    private final ErrorView errorView;

    public PlayerStartView(@NonNull Context context) {
        super(context);
        controlView = new VodControlView(context);
        errorView = new ErrorView(context);
        addView(controlView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added second, the error view is drawn above the control bar.
        addView(errorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Takes away the play/pause button.
     */
    public void disablePlay() {
        // Finds the play button by id inside the control bar's own layout, which the constructor
        // has already built.
        controlView.findViewById(R.id.iv_play).setVisibility(GONE);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        // The controller knows only this component, so the children get the wrapper, and later
        // every state, progress and lock change, through these forwarding calls.
        controlView.attach(controlWrapper);
        errorView.attach(controlWrapper);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        controlView.onVisibilityChanged(isVisible, anim);
        errorView.onVisibilityChanged(isVisible, anim);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        controlView.onPlayStateChanged(playState);
        errorView.onPlayStateChanged(playState);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        controlView.onPlayerStateChanged(playerState);
        errorView.onPlayerStateChanged(playerState);
    }

    @Override
    public void setProgress(int duration, int position) {
        controlView.setProgress(duration, position);
        errorView.setProgress(duration, position);
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        controlView.onLockStateChanged(isLocked);
        errorView.onLockStateChanged(isLocked);
    }
}
