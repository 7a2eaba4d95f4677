package com.ixrenix.huahua.video.player.custom.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixrenix.huahua.video.callback.Callback;
import com.ring.mvshow.video.R;

import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * Controller of the short videos: a tap plays or pauses, a double tap goes to the callback
 * (like), a loading circle while the video is prepared or buffers.
 */
public class PlayerController extends GestureVideoController {
    private View loadingView;
    private Callback<MotionEvent> doubleTapCallback;

    public PlayerController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        loadingView = findViewById(R.id.player_loading);
    }

    public void setOnDoubleTapCallback(Callback<MotionEvent> callback) {
        doubleTapCallback = callback;
    }

    /**
     * Shows the loading circle until the video plays (e.g. while its URL is fetched).
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        mControlWrapper.togglePlay();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (doubleTapCallback != null) {
            doubleTapCallback.onResult(e);
        }
        return true;
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        boolean loading = playState == BaseVideoView.STATE_PREPARING
                || playState == BaseVideoView.STATE_BUFFERING;
        loadingView.setVisibility(loading ? VISIBLE : GONE);
    }
}
