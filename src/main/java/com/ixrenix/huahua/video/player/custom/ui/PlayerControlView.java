package com.ixrenix.huahua.video.player.custom.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * Controller of the landscape videos (the library's StandardVideoController: lock button,
 * loading, gestures), hosting the app's control components.
 */
public class PlayerControlView extends StandardVideoController {

    public PlayerControlView(@NonNull Context context) {
        super(context);
    }

    /**
     * Takes the player's states as the app reads them (14 fullscreen, 13 tiny window).
     */
    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(VideoPlayer.toLibraryPlayerState(playerState));
    }

    /**
     * Whether the next video opens with an ad (shown by the PlayerAdControl components).
     */
    public void setStartExtraNeed(boolean startExtraNeed) {
        for (IControlComponent component : mControlComponents.keySet()) {
            if (component instanceof PlayerAdControl) {
                ((PlayerAdControl) component).setStartExtraNeed(startExtraNeed);
            }
        }
    }
}
