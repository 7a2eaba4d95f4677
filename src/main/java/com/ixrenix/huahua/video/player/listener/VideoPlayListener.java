package com.ixrenix.huahua.video.player.listener;

/**
 * Gets the play reports of every player (PlayerConfig.Builder.setProgressManager).
 */
public interface VideoPlayListener {
    /**
     * @param videoType 1 for a short video, 0 for the others
     */
    void onVideoPlayChanged(boolean isPlaying, int videoType);

    /**
     * Start and stop of one video: videoId is its play URL, duration its length in seconds
     * (0 when unknown).
     */
    void onVideoState(String videoId, long duration, boolean start);
}
