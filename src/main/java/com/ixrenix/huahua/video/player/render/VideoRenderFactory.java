/*
 * Hands the player a texture render view that always center-crops. createRenderView wraps a new
 * TextureRenderView in CropRenderView, which sets the crop once and then forwards every call
 * except setScaleType.
 */
package com.ixrenix.huahua.video.player.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Render views that fill the player and crop the video (short videos, the lock-screen wallpaper).
 */
public class VideoRenderFactory extends RenderViewFactory {

    public static VideoRenderFactory create() {
        return new VideoRenderFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new CropRenderView(new TextureRenderView(context));
    }

    /**
     * Keeps center crop whatever scale type the player asks for.
     */
    private static class CropRenderView implements IRenderView {
        private final TextureRenderView view;

        CropRenderView(TextureRenderView view) {
            this.view = view;
            // The crop is set here once because setScaleType below ignores the player's requests;
            // if that method forwarded them, a later scale change from the player would replace
            // the crop.
            view.setScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP);
        }

        @Override
        public void attachToPlayer(AbstractPlayer player) {
            view.attachToPlayer(player);
        }

        @Override
        public void setVideoSize(int videoWidth, int videoHeight) {
            view.setVideoSize(videoWidth, videoHeight);
        }

        @Override
        public void setVideoRotation(int degree) {
            view.setVideoRotation(degree);
        }

        /**
         * Empty, so the crop set in the constructor stays whatever scale type is asked for.
         */
        @Override
        public void setScaleType(int scaleType) {
        }

        @Override
        public View getView() {
            // The inner texture view, not the wrapper, is what gets added to the player's layout.
            return view;
        }

        @Override
        public Bitmap doScreenShot() {
            return view.doScreenShot();
        }

        @Override
        public void release() {
            view.release();
        }
    }
}
