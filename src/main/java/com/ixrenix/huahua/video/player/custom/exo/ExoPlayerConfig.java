package com.ixrenix.huahua.video.player.custom.exo;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;

import xyz.doikki.videoplayer.exo.ExoMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * Engine of every player: ExoPlayer 2 through player-exo's ExoMediaPlayer.
 */
public class ExoPlayerConfig extends PlayerFactory<ExoPlayerConfig.SourcePlayer> {

    public static ExoPlayerConfig create() {
        return new ExoPlayerConfig();
    }

    @Override
    public SourcePlayer createPlayer(Context context) {
        return new SourcePlayer(context);
    }

    /**
     * ExoMediaPlayer that also plays a MediaSource built by the caller (VideoPlayer.setMediaSource).
     */
    public static class SourcePlayer extends ExoMediaPlayer {
        public SourcePlayer(Context context) {
            super(context);
        }

        public void setMediaSource(MediaSource mediaSource) {
            mMediaSource = mediaSource;
        }
    }
}
