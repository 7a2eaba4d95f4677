package com.ixrenix.huahua.video.videoplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;
import com.ixrenix.huahua.video.player.custom.exo.ExoPlayerConfig;
import com.ixrenix.huahua.video.player.custom.ui.PlayerController;
import com.ixrenix.huahua.video.player.listener.VideoPlayListener;
import com.ixrenix.huahua.video.videoplayer.core.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * 视频播放器. The library's BaseVideoView (engine from PlayerManager.init, ExoPlayer) plus what the
 * app calls that the library lacks. Play states are the library's (0 idle, 3 playing, 4 paused,
 * 5 completed); player states reach the app as 10 normal, 13 tiny window, 14 fullscreen.
 * Every play start and stop of a URL is reported to the configured VideoPlayListener.
 */
public class VideoPlayer<P extends AbstractPlayer> extends BaseVideoView<P> {

    public static final int PLAYER_STATE_TINY = 13;
    public static final int PLAYER_STATE_FULL = 14;

    private final List<PlayerCallback> stateListeners = new ArrayList<>();
    private MediaSource mediaSource;
    private boolean keepScreenOnWhenPlay = true;
    /**
     * Length of the current video in seconds, as given by the caller before playback.
     */
    private long duration;
    /**
     * 1 for short videos (played under a PlayerController), 0 for the others.
     */
    private int videoType;
    private boolean reportedPlaying;

    public VideoPlayer(@NonNull Context context) {
        super(context);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Plays a source built by the caller instead of a URL (ExoPlayer engine only).
     */
    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setKeepScreenOnWhenPlay(boolean keepScreenOnWhenPlay) {
        this.keepScreenOnWhenPlay = keepScreenOnWhenPlay;
    }

    /**
     * Creates the engine ahead of start(). A player that already has one (a shared player handed
     * over while playing) keeps it.
     */
    @Override
    public void initPlayer() {
        if (mMediaPlayer == null) {
            super.initPlayer();
        }
    }

    /**
     * Leaves the view hierarchy without stopping playback, so another screen can take the player.
     */
    public void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void addStateListener(PlayerCallback callback) {
        stateListeners.add(callback);
    }

    public void clearStateListeners() {
        stateListeners.clear();
    }

    @Override
    public int getCurrentPlayerState() {
        return toAppPlayerState(super.getCurrentPlayerState());
    }

    @Override
    public void setVideoController(@Nullable BaseVideoController controller) {
        super.setVideoController(controller);
        videoType = controller instanceof PlayerController ? 1 : 0;
    }

    @Override
    protected void setPlayState(int playState) {
        super.setPlayState(playState);
        // Buffering counts as playing unless the video was paused.
        reportPlaying(playState == STATE_PLAYING
                || (playState == STATE_BUFFERING || playState == STATE_BUFFERED) && isPlaying());
        for (PlayerCallback callback : new ArrayList<>(stateListeners)) {
            callback.onPlayStateChanged(playState);
        }
    }

    @Override
    protected void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        for (PlayerCallback callback : new ArrayList<>(stateListeners)) {
            callback.onPlayerStateChanged(toAppPlayerState(playerState));
        }
    }

    @Override
    protected boolean prepareDataSource() {
        if (mediaSource != null && mMediaPlayer instanceof ExoPlayerConfig.SourcePlayer) {
            ((ExoPlayerConfig.SourcePlayer) mMediaPlayer).setMediaSource(mediaSource);
            return true;
        }
        return super.prepareDataSource();
    }

    @Override
    public void release() {
        // An engine made by initPlayer() but never started is left alone by the library's release.
        if (isInIdleState() && mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.release();
    }

    @Override
    protected void startInPlaybackState() {
        super.startInPlaybackState();
        applyKeepScreenOn();
    }

    @Override
    public void resume() {
        super.resume();
        applyKeepScreenOn();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        applyKeepScreenOn();
    }

    private void applyKeepScreenOn() {
        if (!keepScreenOnWhenPlay) {
            mPlayerContainer.setKeepScreenOn(false);
        }
    }

    /**
     * Play start and stop of a URL go to VideoPlayListener, once per change: a start with the URL
     * as the video id and the length from setDuration, then a stop.
     */
    private void reportPlaying(boolean playing) {
        if (playing == reportedPlaying || TextUtils.isEmpty(mUrl)) {
            return;
        }
        reportedPlaying = playing;
        PlayerConfig config = PlayerManager.getConfig();
        VideoPlayListener listener = config == null ? null : config.progressManager;
        if (listener != null) {
            listener.onVideoPlayChanged(playing, videoType);
            listener.onVideoState(mUrl, duration, playing);
        }
    }

    /**
     * The library's fullscreen (11) and tiny window (12) as the app's 14 and 13.
     */
    public static int toAppPlayerState(int playerState) {
        if (playerState == PLAYER_FULL_SCREEN) {
            return PLAYER_STATE_FULL;
        } else if (playerState == PLAYER_TINY_SCREEN) {
            return PLAYER_STATE_TINY;
        }
        return playerState;
    }

    public static int toLibraryPlayerState(int playerState) {
        if (playerState == PLAYER_STATE_FULL) {
            return PLAYER_FULL_SCREEN;
        } else if (playerState == PLAYER_STATE_TINY) {
            return PLAYER_TINY_SCREEN;
        }
        return playerState;
    }

    /**
     * State changes of a player (addStateListener) and page changes of a paged feed.
     */
    public interface PlayerCallback {
        default void onPlayerStateChanged(int playerState) {
        }

        default void onPlayStateChanged(int playState) {
        }

        default void onPageSelectedIndex(int index) {
        }

        default void onPageUnselectedIndex(int index) {
        }
    }
}
