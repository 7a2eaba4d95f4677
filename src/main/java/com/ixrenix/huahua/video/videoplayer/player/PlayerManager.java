package com.ixrenix.huahua.video.videoplayer.player;

import com.ixrenix.huahua.video.videoplayer.core.PlayerConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * Players shared between screens, kept under a tag (e.g. "video" for the home list, its detail
 * screen and fullscreen), and the global player config set once at start (App.initPlayer).
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private static PlayerConfig config;

    private final Map<String, VideoPlayer> players = new LinkedHashMap<>();

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before the first player is created: players read the engine when they are built.
     */
    public static void init(PlayerConfig playerConfig) {
        config = playerConfig;
        VideoViewManager.setConfig(playerConfig.viewConfig);
    }

    public static PlayerConfig getConfig() {
        return config;
    }

    /**
     * A player added under a tag that is taken replaces the old one.
     */
    public void add(VideoPlayer player, String tag) {
        players.put(tag, player);
    }

    public VideoPlayer get(String tag) {
        return players.get(tag);
    }

    /**
     * @return true if the tagged player used the back press (leaving fullscreen, or locked)
     */
    public boolean handleBack(String tag) {
        VideoPlayer player = players.get(tag);
        return player != null && player.onBackPressed();
    }

    /**
     * Releases every player and forgets them.
     */
    public void release() {
        for (VideoPlayer player : players.values()) {
            player.release();
        }
        players.clear();
    }
}
