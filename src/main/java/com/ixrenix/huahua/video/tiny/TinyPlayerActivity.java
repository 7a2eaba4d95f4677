/*
 * Full-screen looping player for one Video passed in the intent, with buttons that toggle praise
 * and collect state, download the file, or download it and set it as wallpaper. Playback prefers a
 * downloaded local file, then the stored remote URL, then a URL fetched by video id. Downloads run
 * as a chain: a click stores start and end runnables, and requestDownload wraps the download in
 * pendingPermissionAction. That action runs now or after the storage grant. downloadVideo enqueues
 * the task and runs the start runnable, and completion records the file path in video.tag before
 * running the end runnable.
 */
package com.ixrenix.huahua.video.tiny;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.ad.AdLoader;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.binding.ActivityTinyPlayerBinding;
import com.ixrenix.huahua.video.db.VideoRepository;
import com.ixrenix.huahua.video.download.DownloadHelper;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.helper.PraiseAnimator;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ixrenix.huahua.video.player.render.VideoRenderFactory;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.player.custom.ui.PlayerController;
import com.ixrenix.huahua.video.player.custom.ui.VideoInfoView;
import com.ixrenix.huahua.video.util.ApkInstaller;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ixrenix.huahua.video.wallpaper.VideoWallpaper;
import com.liulishuo.okdownload.DownloadTask;
import com.ring.mvshow.video.R;

import java.io.File;

public class TinyPlayerActivity extends BaseActivity implements View.OnClickListener {

    private ActivityTinyPlayerBinding binding;
    private VideoPlayer player;
    private Video video;
    private PlayerController controller;
    private VideoInfoView videoInfoView;
    private Runnable pendingPermissionAction;
    private Runnable pendingDownloadStart;
    private Runnable pendingDownloadEnd;
    private boolean wallpaperPending;
    private boolean wallpaperSupported = true;

    /**
     * onCreate reads the Video back with getSerializableExtra under this same key.
     */
    public static void start(Context context, Video video) {
        Intent intent = new Intent(context, TinyPlayerActivity.class);
        intent.putExtra("extra", video);
        context.startActivity(intent);
    }

    /**
     * Saves into an app-named folder under the public Downloads directory, naming the file from
     * the app name and the absolute hash of the URL, so the same URL always maps to the same file
     * name.
     */
    private void downloadVideo(Video video) {
        //create download helper
        DownloadHelper downloadHelper = new DownloadHelper(App.getInstance().getApplicationContext());

        downloadHelper.init();

        final String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + App.getInstance().getString(R.string.app_name);
        final String fileName = String.format("%s_%s.mp4", App.getInstance().getString(R.string.app_name),Math.abs(video.fileUrl.hashCode()));
        DownloadTask.Builder builder = new DownloadTask.Builder(video.fileUrl, directory, fileName);
        // Progress callbacks are throttled to at most one per 100 ms.
        builder.setMinIntervalMillisCallbackProcess(100);
        DownloadTask downloadTask = builder.build();

        downloadHelper.setOnCompleteListener(() -> {
            onDownloadComplete(directory, fileName);
        });

        downloadTask.enqueue(downloadHelper);

        // The start action runs right after enqueueing and is then cleared, so it fires once per
        // click.
        if (pendingDownloadStart != null) {
            pendingDownloadStart.run();
            pendingDownloadStart = null;
        }
    }


    private void updateButtons(Video video) {
        // The praise icon follows recommended and the collect icon follows hidden; the praise
        // count is read from the Video object, so callers update the object before redrawing.
        binding.praise.setCompoundDrawablesWithIntrinsicBounds(0, video.recommended ? R.drawable.ic_praise_red : R.drawable.ic_praise_white, 0, 0);
        binding.praise.setText(LockTextUtils.formatCount(video.praiseNum));

        binding.collect.setCompoundDrawablesWithIntrinsicBounds(0, video.hidden ? R.drawable.ic_collect_yellow : R.drawable.ic_collect_white, 0, 0);

        binding.wallpaper.setVisibility(wallpaperSupported ? View.VISIBLE : View.GONE);
        // Download is hidden once video.tag names an existing file, the same test onCreate uses to
        // choose local playback.
        if (!TextUtils.isEmpty(video.tag) && new File(video.tag).exists()) {
            binding.download.setVisibility(View.GONE);
        } else {
            binding.download.setVisibility(View.VISIBLE);
        }
    }

    private void likeVideo(MotionEvent event) {
        // Double tap only ever sets recommended to true, unlike the praise button, which toggles
        // it.
        PraiseAnimator.playPraiseAnimation(this, event.getX(), event.getY());
        video.recommended = true;
        VideoRepository.updateVideoState(video);
        updateButtons(video);
    }

    private void playUrl(String url) {
        // Called with the URL fetched by video id; the URL is kept on the video and saved together
        // with the KIND_LEGACY sort index.
        video.fileUrl = url;
        player.setUrl(url);
        player.setLooping(true);
        player.start();
        video.sortIndex = Video.KIND_LEGACY;
        VideoRepository.updateVideoMeta(video);
    }


    private void onDownloadComplete(String directory, String fileName) {
        // video.tag now holds the full local path, which updateButtons, the wallpaper ad callback
        // and the end runnable rely on; the end runnable is cleared after one run.
        video.tag = directory + File.separator + fileName;
        if (null != pendingDownloadEnd) {
            pendingDownloadEnd.run();
            pendingDownloadEnd = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result clears the path held by VideoWallpaper; an OK result shows success only
        // if VideoWallpaper reports itself applied.
        if (requestCode == 0x1000) {
            if (resultCode == Activity.RESULT_OK) {
                if (VideoWallpaper.isApplied(getApplicationContext())) {
                    ToastUtil.show(R.string.set_success);
                }
            } else {
                VideoWallpaper.setVideoPath(null);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the binding; praise and collect toggle a flag,
        // persist it and redraw the buttons.
        if (v == binding.praise) {
            video.recommended = !video.recommended;
            VideoRepository.updateVideoState(video);
            updateButtons(video);
        } else if (v == binding.collect) {
            video.hidden = !video.hidden;
            VideoRepository.updateCollect(video);
            updateButtons(video);
        } else if (v == binding.back) {
            onBackPressed();
        } else if (v == binding.download) {
            // Each click replaces both pending runnables, so the end runnable that runs is
            // whichever one is current when a download completes.
            pendingDownloadStart = new Runnable() {
                @Override
                public void run() {
                    showMessageFor(getString(R.string.video_download_start_tip), Toast.LENGTH_LONG);

                    AdLoader.loadAndShowAd(TinyPlayerActivity.this, AdUnitIds.TINY_PLAYER, null);
                    EventTracker.reportVideoDownload(LockTextUtils.isCmsVideo(video));
                }
            };
            pendingDownloadEnd = new Runnable() {
                @Override
                public void run() {

                    video.sortIndex = Video.KIND_LEGACY;
                    VideoRepository.updateVideoSource(video);
                    ToastUtil.show(R.string.video_download_end_tip, Toast.LENGTH_LONG);
                    App.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + video.tag)));
                }
            };
            requestDownload();
        } else if (v == binding.wallpaper) {
            // Cleared first so a flag left by an earlier wallpaper click cannot fire when this
            // download ends.
            wallpaperPending = false;
            pendingDownloadStart = new Runnable() {
                @Override
                public void run() {
                    showMessageFor(getString(R.string.video_download_then_wallpaper_start_tip), Toast.LENGTH_LONG);
                    AdLoader.loadAndShowAd(TinyPlayerActivity.this, AdUnitIds.TINY_PLAYER, new com.fun.ad.sdk.j() {

                        @Override
                        public void e(String adId) {
                            //先判断视频下载完成没有，下载完成了设置壁纸，没完成的话，等下载接口完成了设置
                            if (ApkInstaller.fileExists(video.tag)) {
                                wallpaperPending = false;
                                VideoWallpaper.setWallpaper(TinyPlayerActivity.this, video.tag);
                            } else {
                                // The file is not there yet, so the end runnable below sets the
                                // wallpaper when the download completes; if the download had
                                // already finished, the branch above did it instead.
                                wallpaperPending = true;
                            }
                        }
                    });
                }
            };
            pendingDownloadEnd = new Runnable() {
                @Override
                public void run() {
                    // Without the flag, the ad callback either set the wallpaper itself or has not
                    // run yet and will find the file when it does.
                    if (wallpaperPending) {
                        VideoWallpaper.setWallpaper(TinyPlayerActivity.this, video.tag);
                    }
                }
            };
            requestDownload();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTinyPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // isWallpaperSupported needs API 23; on older versions the button stays visible because
        // the field defaults to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            wallpaperSupported = wallpaperManager.isWallpaperSupported();
        }

        Intent intent = getIntent();
        // A failed or missing extra leaves video null, which closes the screen before any player
        // is created.
        try {
            video = (Video) intent.getSerializableExtra("extra");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        //关闭当前页面
        if (video == null) {
            finish();
            return;
        }

        player = new VideoPlayer(this);
        binding.playerContainer.addView(player, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.setRenderViewFactory(VideoRenderFactory.create());
        controller = new PlayerController(this);
        videoInfoView = new VideoInfoView(this);
        controller.addControlComponent(videoInfoView);
        // Double tap on the player likes the video, with an animation at the tap point.
        controller.setOnDoubleTapCallback(event -> {
            likeVideo(event);
        });
        player.setVideoController(controller);
        // Duration comes from the Video metadata before any source is set.
        player.setDuration(video.duration);

        //是否有缓存
        if (!TextUtils.isEmpty(video.tag) && new File(video.tag).exists()) {
            player.setUrl("file://" + video.tag);
            player.setLooping(true);
            player.start();
        } else if (TextUtils.isEmpty(video.fileUrl)) {
            //没有远程地址去请求网络
            ApiClient.fetchPlayUrl(video.videoId, this::playUrl);
        } else {
            //有远程地址
            player.setUrl(video.fileUrl);
            player.setLooping(true);
            player.start();
        }

        videoInfoView.setTitle(video.title);
        videoInfoView.setAuthor(video.author);
        videoInfoView.setAvatar(video.authorHeadUrl);
        videoInfoView.setSource(LockTextUtils.getSource(video));

        binding.back.setOnClickListener(this);
        binding.praise.setOnClickListener(this);
        binding.collect.setOnClickListener(this);
        binding.download.setOnClickListener(this);
        binding.wallpaper.setOnClickListener(this);

        binding.wallpaper.setVisibility(wallpaperSupported ? View.VISIBLE : View.GONE);

        updateButtons(video);
        EventTracker.reportTinyVideoShow();
    }

    private void requestDownload() {
        // Every path below reads video, so there is nothing to do without one.
        if (video == null) return;

        pendingPermissionAction = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(video.fileUrl)) {
                    // With no remote URL yet, the download waits for a fetch by video id and
                    // stores the result on the video first.
                    ApiClient.fetchPlayUrl(video.videoId, url -> {
                        video.fileUrl = url;
                        downloadVideo(video);
                    });
                } else {
                    downloadVideo(video);
                }
            }
        };

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            pendingPermissionAction.run();
        } else {
            // Request code 100 is the one onRequestPermissionsResult matches to run the pending
            // action.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        // destroyAd is called for the TINY_PLAYER unit, the unit both download flows load ads
        // with.
        com.fun.ad.sdk.g.b().destroyAd(AdUnitIds.TINY_PLAYER);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; a denial or an empty result, as after a
        // cancelled dialog, shows the storage prompt instead and leaves the pending action in
        // place.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingPermissionAction != null) {
                pendingPermissionAction.run();
                // Cleared after one run so a later grant cannot repeat the download.
                pendingPermissionAction = null;
            }
        } else {
            showMessage(getString(R.string.please_agree_storage));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }
}
