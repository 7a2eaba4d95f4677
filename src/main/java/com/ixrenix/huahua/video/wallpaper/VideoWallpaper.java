package com.ixrenix.huahua.video.wallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.ixrenix.huahua.video.net.LocalStorage;
import com.ixrenix.huahua.video.util.Logger;

import java.io.IOException;

/**
 * 视频动态壁纸：循环静音播放用户选中的（已下载的）视频。setWallpaper 记下视频路径并打开系统的动态壁纸设置页
 * （请求码 0x1000，结果在调用方的 onActivityResult 里处理）；锁屏页也用同一个视频做背景（getVideoPath）。
 */
public class VideoWallpaper extends WallpaperService {

    private static final int REQUEST_CODE = 0x1000;
    private static final String KEY_VIDEO_PATH = "k_wallpaper_video_path";
    /**
     * 没有选中视频时播放的默认视频（锁屏页同样用它）。
     */
    private static final String DEFAULT_VIDEO = "wallpaper.mp4";

    public static String getVideoPath() {
        return LocalStorage.getInstance().getString(KEY_VIDEO_PATH, null);
    }

    /**
     * null 清除待设置的视频。
     */
    public static void setVideoPath(String path) {
        if (path == null) {
            LocalStorage.getInstance().remove(KEY_VIDEO_PATH);
        } else {
            LocalStorage.getInstance().putString(KEY_VIDEO_PATH, path);
        }
    }

    /**
     * 当前系统动态壁纸是否就是本服务。
     */
    public static boolean isApplied(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName())
                && VideoWallpaper.class.getName().equals(info.getServiceName());
    }

    public static void setWallpaper(Activity activity, String path) {
        setVideoPath(path);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, VideoWallpaper.class));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    private class VideoEngine extends Engine {
        private MediaPlayer player;
        private String playingPath;
        private boolean prepared;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            play(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (!visible) {
                if (prepared && player.isPlaying()) {
                    player.pause();
                }
            } else if (player == null || !TextUtils.equals(playingPath, getVideoPath())) {
                // 换了视频：重新播放新选中的
                play(getSurfaceHolder());
            } else if (prepared) {
                player.start();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            release();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            release();
            super.onDestroy();
        }

        private void play(SurfaceHolder holder) {
            release();
            playingPath = getVideoPath();
            player = new MediaPlayer();
            try {
                if (TextUtils.isEmpty(playingPath)) {
                    AssetFileDescriptor fd = getAssets().openFd(DEFAULT_VIDEO);
                    player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    fd.close();
                } else {
                    player.setDataSource(playingPath);
                }
                player.setSurface(holder.getSurface());
                player.setLooping(true);
                player.setVolume(0f, 0f);
                player.setOnPreparedListener(mp -> {
                    prepared = true;
                    if (isVisible()) {
                        mp.start();
                    }
                });
                player.prepareAsync();
            } catch (IOException | RuntimeException e) {
                Logger.log("VideoWallpaper play failed: " + e);
                release();
            }
        }

        private void release() {
            prepared = false;
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
