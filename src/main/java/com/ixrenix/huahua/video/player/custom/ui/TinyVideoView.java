package com.ixrenix.huahua.video.player.custom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.player.render.VideoRenderFactory;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * 小视频播放器: a looping, cropped VideoPlayer with the short-video controller and the video's
 * info built in. A page can be prepared ahead (preload) and starts at once when selected.
 */
public class TinyVideoView extends VideoPlayer<AbstractPlayer> {
    private final PlayerController controller;
    private final VideoInfoView infoView;
    /**
     * Set while preload() prepares the video: it is held as prepared instead of playing.
     */
    private boolean preloading;

    public TinyVideoView(@NonNull Context context) {
        this(context, null);
    }

    public TinyVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setRenderViewFactory(VideoRenderFactory.create());
        setLooping(true);
        controller = new PlayerController(context);
        infoView = new VideoInfoView(context);
        controller.addControlComponent(infoView);
        setVideoController(controller);
    }

    public void bindVideo(Video video) {
        infoView.setTitle(video.title);
        infoView.setAuthor(video.author);
        infoView.setAvatar(video.authorHeadUrl);
        infoView.setSource(LockTextUtils.getSource(video));
    }

    public void setDoubleTapCallback(Callback<MotionEvent> callback) {
        controller.setOnDoubleTapCallback(callback);
    }

    public void showLoading() {
        controller.showLoading();
    }

    /**
     * An ad card now covers the page's bottom: the video's info steps aside.
     */
    public void onAdShown() {
        infoView.setVisibility(GONE);
    }

    /**
     * The ad card is gone: the video's info is back.
     */
    public void reset() {
        infoView.setVisibility(VISIBLE);
    }

    /**
     * Prepares the video without playing it, so start() plays at once.
     */
    public void preload() {
        if (isInIdleState()) {
            preloading = true;
            startPlay();
        }
    }

    @Override
    public void start() {
        preloading = false;
        super.start();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (preloading) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void setPlayState(int playState) {
        // The engine reports playing right after prepared; a preloaded video stays prepared.
        super.setPlayState(preloading && playState == STATE_PLAYING ? STATE_PREPARED : playState);
    }

    @Override
    public void release() {
        preloading = false;
        super.release();
    }
}
