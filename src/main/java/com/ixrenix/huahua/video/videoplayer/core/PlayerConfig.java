/*
 * Holds the player settings. The builder forwards engine and log settings straight into the
 * library's VideoViewConfig.Builder and keeps the play listener for itself.
 */
package com.ixrenix.huahua.video.videoplayer.core;

import com.ixrenix.huahua.video.player.listener.VideoPlayListener;

import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;

/**
 * Global player config (PlayerManager.init): the library's config (engine, log) and the listener
 * that gets every player's play reports.
 */
public class PlayerConfig {
    /**
     * This is null when setProgressManager was never called, and VideoPlayer then skips its play
     * reports.
     */
    public final VideoPlayListener progressManager;
    public final VideoViewConfig viewConfig;

    private PlayerConfig(Builder builder) {
        progressManager = builder.progressManager;
        viewConfig = builder.viewBuilder.build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The library builder is created together with the outer builder, so every setter call
         * made before build() lands in the same library builder.
         */
        private final VideoViewConfig.Builder viewBuilder = VideoViewConfig.newBuilder();
        private VideoPlayListener progressManager;

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            viewBuilder.setPlayerFactory(playerFactory);
            return this;
        }

        public Builder setProgressManager(VideoPlayListener listener) {
            progressManager = listener;
            return this;
        }

        /**
         * Only the library's logging is toggled; the app's Logger is not affected.
         */
        public Builder setDebugMode(boolean debug) {
            viewBuilder.setLogEnabled(debug);
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
