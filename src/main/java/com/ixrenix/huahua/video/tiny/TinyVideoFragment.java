/*
 * Runs a vertical, one-page-at-a-time feed of short videos: it pages a video list from the API,
 * shuffles and marks a share of each batch, and may insert draw ads among them. When the pager
 * settles, the visible page is bound and its player started; when the page is left, the player
 * pauses, and players three or more positions away are released. Play URLs are fetched lazily,
 * both for playback and for the download and wallpaper actions, which pass through a
 * storage-permission check. A single Handler is shared by the in-video ad show/hide loop and the
 * ad-page task timer, so clearing it stops both.
 */
package com.ixrenix.huahua.video.tiny;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.ad.AdLoader;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.ad.NativeAdController;
import com.ixrenix.huahua.video.base.BaseFragment;
import com.ixrenix.huahua.video.binding.FragmentTinyVideoBinding;
import com.ixrenix.huahua.video.cache.VideoCacheUtil;
import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.download.DownloadHelper;
import com.ixrenix.huahua.video.callback.VideoClickListener;
import com.ixrenix.huahua.video.db.VideoRepository;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.entity.VideoPage;
import com.ixrenix.huahua.video.event.CoinEvent;
import com.ixrenix.huahua.video.helper.PraiseAnimator;
import com.ixrenix.huahua.video.net.ApiCallback;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.player.custom.ui.TinyVideoView;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.util.ApkInstaller;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ixrenix.huahua.video.view.EmptyView;
import com.ixrenix.huahua.video.view.ViewPagerLayoutManager;
import com.ixrenix.huahua.video.view.refresh.VideoRefreshFooter;
import com.ixrenix.huahua.video.view.refresh.VideoRefreshHeader;
import com.ixrenix.huahua.video.wallpaper.VideoWallpaper;
import com.fun.ad.sdk.k;
import com.liulishuo.okdownload.DownloadTask;
import com.ring.mvshow.video.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @description 小视频页面
 */
public class TinyVideoFragment extends BaseFragment implements VideoPlayer.PlayerCallback {
    private FragmentTinyVideoBinding binding;
    private TinyVideoAdapter adapter;
    /**
     * Shared by the ad-page task timer and the playing-ad loop; every
     * removeCallbacksAndMessages(null) on it cancels both.
     */
    private Handler handler = new Handler();
    private TinyVideoView videoView;
    private EmptyView emptyView;
    private ViewPagerLayoutManager layoutManager;
    private Video currentVideo;
    private TinyVideoAdapter.VideoViewHolder currentHolder;
    /**
     * The permission action fetches the URL if needed and starts the download; the download action
     * runs right after the task is queued; the end action runs when the download completes. Each
     * is cleared once run.
     */
    private Runnable pendingPermissionAction, pendingDownloadAction, pendingDownloadEndAction;
    /**
     * Set when the ad callback fires before the file exists, so the download end action applies
     * the wallpaper instead.
     */
    private boolean wallpaperPending;

    /**
     * -1 means no page is bound yet; it is reset on refresh and when the view is destroyed.
     */
    private int currentPosition = -1;
    /**
     * Players that have been bound; releaseDistantViews trims this set as the user scrolls.
     */
    private Set<TinyVideoView> activeVideoViews = new HashSet<>();
    /**
     * Page requested next; a positive page index stored in settings overrides it in loadNextPage.
     */
    private int page = 1;
    /**
     * Counts runs of playingAdRunnable; its parity decides whether the in-video ad is shown or
     * hidden.
     */
    private int playCycleCount = 0;

    private Callback<MotionEvent> doubleTapListener = new Callback<MotionEvent>() {
        @Override
        public void onResult(MotionEvent motionEvent) {
            PraiseAnimator.playPraiseAnimation(getActivity(), motionEvent.getX(), motionEvent.getY());
            // A double-tap with no bound video still plays the animation but changes nothing.
            if (currentVideo != null) {
                currentVideo.recommended = true;
                VideoRepository.updateVideoState(currentVideo);
                adapter.updateVideo(currentPosition, currentVideo);
                if (currentHolder != null) {
                    // recommended was just set to true, so this always picks the red icon.
                    currentHolder.likeView.setCompoundDrawablesWithIntrinsicBounds(0, currentVideo.recommended ? R.drawable.ic_praise_red : R.drawable.ic_praise_white, 0, 0);
                }
            }
        }
    };

    private VideoClickListener<Video> itemClickListener = new VideoClickListener<Video>() {
        @Override
        public void onItemClick(View view, Video video, int pos) {
            // Only the "more" and wallpaper views are handled; other clicked views are ignored.
            if (view.getId() == R.id.more) {
                //点击下载视频
                pendingDownloadAction = new Runnable() {
                    @Override
                    public void run() {
                        showMessageFor(getString(R.string.video_download_start_tip), Toast.LENGTH_LONG);
                        //load ad
                        AdLoader.loadAndShowAd(getActivity(), AdUnitIds.DOWNLOAD_AD, null);
                        // Reads currentVideo when the action runs, not the clicked item.
                        EventTracker.reportVideoDownload(LockTextUtils.isCmsVideo(currentVideo));
                    }
                };
                pendingDownloadEndAction = new Runnable() {
                    @Override
                    public void run() {
                        //下载完成
                        video.sortIndex = Video.KIND_LEGACY;
                        VideoRepository.updateVideoSource(video);
                        ToastUtil.show(R.string.video_download_end_tip, Toast.LENGTH_LONG);
                        //通知媒体库更新文件夹
                        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + video.tag)));
                    }
                };
                checkPermissionAndDownload();
            } else if (view.getId() == R.id.wallpaper_img) {
                // Reset so that an earlier wallpaper request cannot leak into this one.
                wallpaperPending = false;
                pendingDownloadAction = new Runnable() {
                    @Override
                    public void run() {
                        //下载并设为壁纸
                        showMessageFor(getString(R.string.video_download_then_wallpaper_start_tip), Toast.LENGTH_LONG);
                        //load ad
                        AdLoader.loadAndShowAd(getActivity(), AdUnitIds.DOWNLOAD_AD, new com.fun.ad.sdk.j() {
                            @Override
                            public void e(String s) {
                                // If the file is already on disk when the ad callback fires, the
                                // wallpaper is set at once; otherwise the flag defers it to the
                                // end action.
                                if (ApkInstaller.fileExists(video.tag)) {
                                    wallpaperPending = false;
                                    VideoWallpaper.setWallpaper(getActivity(), video.tag);
                                } else {
                                    wallpaperPending = true;
                                }
                            }
                        });
                    }
                };
                pendingDownloadEndAction = new Runnable() {
                    @Override
                    public void run() {
                        if (wallpaperPending) {
                            VideoWallpaper.setWallpaper(getActivity(), video.tag);
                        }
                    }
                };
                checkPermissionAndDownload();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; refreshPage receives CoinEvent only in
        // between.
        EventBus.getDefault().register(this);
        binding = FragmentTinyVideoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new TinyVideoAdapter(getActivity(), doubleTapListener);
        adapter.setItemClickListener(itemClickListener);

        layoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        // Keeps three off-screen holders attached, close to the distance at which
        // releaseDistantViews frees players.
        binding.recyclerView.setItemViewCacheSize(3);
        binding.recyclerView.setAdapter(adapter);

        binding.refreshLayout.setRefreshHeader(new VideoRefreshHeader(getActivity()));
        binding.refreshLayout.setRefreshFooter(new VideoRefreshFooter(getActivity()));
        // Loading more needs an explicit pull-up; the feed does not fetch on reaching the end.
        binding.refreshLayout.setEnableAutoLoadMore(false);
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setEnableScrollContentWhenLoaded(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadNextPage(true);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage(false);
            }
        });

        layoutManager.setOnViewPagerListener(new ViewPagerLayoutManager.OnViewPagerListener() {
            @Override
            public void onPageSelected(int position, boolean bottom) {
                Logger.d("Tiny", "onPageSelected position = " + position + " isBottom = " + bottom);
                // The pager can report the same position again; returning early avoids restarting
                // the same video.
                if (currentPosition == position) {
                    return;
                }

                currentPosition = position;

                bindCurrentItem(position);

                //上报视频曝光数
                EventTracker.reportTinyVideoShow();
                //广告页：开始计时，20秒后停止
                if (currentPosition >= 0 && binding.recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof TinyVideoAdapter.AdViewHolder) {
                    VideoTaskManager.getInstance().onVideoPlayChanged(true, 1);
                    handler.postDelayed(() -> VideoTaskManager.getInstance().onVideoPlayChanged(false, 1), 20000);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Logger.d("Tiny", "onPageRelease , isNext = " + isNext + " position = " + position + " mCurPos = " + currentPosition);
                // Only the player of the page being left is paused; releases of other positions
                // leave it alone.
                if (currentPosition == position) {
                    if (videoView != null)
                    // 翻页时暂停播放
                    {
                        videoView.pause();
                        Logger.d("Tiny", "onChildViewDetachedFromWindow onPageRelease" + videoView);
                    }
                }
                // Checks the holder at currentPosition, which at this point is still the page
                // being released.
                if (currentPosition >= 0 && binding.recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof TinyVideoAdapter.AdViewHolder) {
                    //取消广告上报
                    handler.removeCallbacksAndMessages(null);
                }

            }

            @Override
            public void onInitComplete() {
                Logger.d("Tiny", "onInitComplete");
                //初始化播放第一个
                currentPosition = 0;
                bindCurrentItem(0);
            }
        });

        EventTracker.reportTinyVideoShow();
        showLoading();
        loadNextPage(true);
        loadDrawAd();
    }

    @Subscribe
    public void refreshPage(final CoinEvent event) {
        // Triggers the refresh header, which goes through onRefresh and loadNextPage(true).
        binding.refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        //当前页是视频时恢复播放
        if (currentPosition >= 0 && binding.recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof TinyVideoAdapter.VideoViewHolder) {
            if (videoView != null) {
                //resume播放
                videoView.resume();
            }
        }

        // Restarts the ad loop that onPause stopped, but only for videos marked KIND_FOUR.
        if (currentVideo != null && currentVideo.isKindFour()) {
            scheduleAdDelayed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停播放
        if (videoView != null) {
            videoView.pause();
        }
        // Clears the shared handler, hides the playing ad and resets the cycle count, so onResume
        // restarts the loop from the show phase.
        stopPlaybackTimers();
    }

    @Override
    public void onDestroyView() {
        // Releases players before the handler is cleared, so no queued runnable touches them
        // afterwards.
        clearPlayers();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        currentPosition = -1;
        //unload ad
        NativeAdController.release(AdUnitIds.VIDEO_NATIVE_AD);
    }

    @Override
    public void onPageUnselectedIndex(int index) {
    }

    @Override
    public void onPageSelectedIndex(int index) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 matches the request code used in checkPermissionAndDownload; a denial or an empty
        // result shows the storage prompt and leaves the pending action unrun.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingPermissionAction != null) {
                pendingPermissionAction.run();
                pendingPermissionAction = null;
            }
        } else {
            showMessage(getString(R.string.please_agree_storage));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NativeAdController.getInstance(AdUnitIds.VIDEO_NATIVE_AD).preload(getActivity());
    }

    /**
     * 回收过远的视频播放器
     */
    private void releaseDistantViews(int currentPosition) {
        // Each view's tag is read as an int and compared with the position; a distance of 3 or
        // more frees it, e.g. at position 5 the views tagged 2 and 8 are released but 3 to 7 are
        // kept.
        Iterator<TinyVideoView> it = activeVideoViews.iterator();
        while (it.hasNext()) {
            TinyVideoView view = it.next();
            if (Math.abs(currentPosition - (int) view.getTag()) >= 3) {
                view.release();
                it.remove();
            }
        }
    }

    /**
     * Failure and success both end here, so the refresh header and load-more footer are always
     * finished and the empty state is rechecked.
     */
    private void showVideos(@NonNull List<Video> items) {
        appendVideos(items);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        updateEmptyState();
    }

    private void appendVideos(List<Video> videos) {
        if (!videos.isEmpty()) {
            // The copy holds the same Video objects, so marking them also marks the entries of
            // videos, whose order is unchanged; shuffling only picks which ones are marked.
            List<Video> tempItems = new ArrayList<>(videos);
            int size = tempItems.size();
            Collections.shuffle(tempItems);
            // Example: 10 items with a ratio of 0.3 give indexUpper 3, so three random items
            // become KIND_FOUR; a ratio above 1 is capped at size, and a ratio of zero or below
            // marks none.
            int indexUpper = (int) (size * AppSettings.getTvnar());
            indexUpper = Math.min(indexUpper, size);
            for (int i = 0; i < size; i++) {
                if (i < indexUpper) {
                    Video item = tempItems.get(i);
                    item.setKind(Video.KIND_FOUR);
                }
            }
            //判断是否插入draw ad
            String adUnitId = AdUnitIds.DRAW_VIDEO_AD;
            // Ads are inserted into this batch only when the unit is enabled and isAdReady reports
            // true; otherwise the batch is appended as is and a draw ad load is started for later.
            if (AppSettings.isAdEnabled(adUnitId) && com.fun.ad.sdk.g.b().isAdReady(adUnitId)) {
                videos = LockTextUtils.insertDrawAds(videos);
                adapter.appendVideos(videos);
            } else {
                adapter.appendVideos(videos);
                //load draw ad
                loadDrawAd();
            }
        }
    }

    private void loadNextPage(boolean refresh) {
        int storedPageIndex = AppSettings.getCpvpiNew();
        // A positive stored index wins over both refresh and load-more, so a refresh then does not
        // go back to page 1.
        if (storedPageIndex > 0) {
            page = storedPageIndex;
        } else {
            if (!refresh) {
                page = page + 1;
            } else {
                page = 1;
            }
        }
        requestVideoList(refresh);
    }

    private void hideLoading() {
        binding.tinyVideoLoading.setVisibility(View.GONE);
    }

    private void playVideo(int pos, Video video, String url) {
        // The adapter keeps the URL for its position even when playback does not start here.
        adapter.setVideoUrl(url, pos);
        // The user has moved to another page: its player is not this video's.
        if (pos != currentPosition) return;
        videoView.setUrl(url);
        videoView.setDuration(video.duration);
        // Outside RESUMED the URL is set but the video is not started, marked or recorded;
        // onResume resumes the player.
        if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }
        videoView.start();
        if (video.isKindFour()) {
            scheduleAdDelayed();
        }

        //update meta
        video.sortIndex = Video.KIND_LEGACY;
        video.fileUrl = url;
        VideoRepository.updateVideoMeta(video);
        //record play
        recordPlay(video);
    }

    private void onDownloadFinished(Video video, String parentDir, String fileName) {
        // The full path is stored before the end action runs, because that action reads
        // the downloaded video's tag.
        video.tag = parentDir + File.separator + fileName;
        if (pendingDownloadEndAction != null) {
            pendingDownloadEndAction.run();
            pendingDownloadEndAction = null;
        }
    }

    private void onRetryClick(View view) {
        // The empty view is dropped before the reload; updateEmptyState adds a new one if the
        // retry also comes back empty.
        binding.container.removeView(emptyView);
        emptyView = null;
        showLoading();
        loadNextPage(true);
    }

    public static TinyVideoFragment newInstance() {
        Bundle args = new Bundle();
        TinyVideoFragment fragment = new TinyVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindCurrentItem(int position) {
        // Nothing to bind before the list has children, e.g. on the first selection before data
        // arrives.
        if (binding.recyclerView.getChildCount() == 0) {
            return;
        }
        // The first attached child is taken as the page to bind.
        View child = binding.recyclerView.getChildAt(0);
        if (child == null) {
            return;
        }
        //重置handler
        stopPlaybackTimers();
        //绑定当前页面
        Video currentVideo = adapter.getVideo(position);
        RecyclerView.ViewHolder holder = binding.recyclerView.getChildViewHolder(child);
        // Ad holders are not bound, so currentHolder and currentVideo keep their previous values.
        if (holder instanceof TinyVideoAdapter.VideoViewHolder) {
            currentHolder = (TinyVideoAdapter.VideoViewHolder) holder;
            this.currentVideo = currentVideo;
            //播放视频
            startPlayback(currentVideo, position);
        }
    }

    private void startPlayback(Video currentVideo, int position) {
        videoView = currentHolder.videoView;
        // Adds the player before trimming, so the current player (distance 0) is always kept.
        activeVideoViews.add(videoView);
        releaseDistantViews(position);
        // With no stored URL, the player shows loading and the fetch result goes to playVideo,
        // which rechecks the position; otherwise playback starts at once.
        if (TextUtils.isEmpty(currentVideo.fileUrl)) {
            videoView.showLoading();
            ApiClient.fetchPlayUrl(currentVideo.videoId, s -> playVideo(position, currentVideo, s));
        } else {
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                return;
            }
            videoView.start();
            if (currentVideo.isKindFour()) {
                scheduleAdDelayed();
            }

            //update meta
            currentVideo.sortIndex = Video.KIND_LEGACY;
            VideoRepository.updateVideoMeta(currentVideo);
            //record play
            recordPlay(currentVideo);
        }
    }

    private void loadDrawAd() {
        String adUnitId = AdUnitIds.DRAW_VIDEO_AD;
        if (!AppSettings.isAdEnabled(adUnitId)) {
            return;
        }
        com.fun.ad.sdk.h request = AdLoader.buildRequest(getActivity(), adUnitId);
        com.fun.ad.sdk.g.b().loadAd(getActivity(), request, new k() {
            @Override
            public void a(String unit) {
                // Inserts only if the view still exists, no ad is in the list yet, and a page is
                // bound.
                if (adapter != null && !adapter.hasAdItem() && currentPosition >= 0) {
                    Logger.d("Tiny", "draw ad load success , insert draw ad");
                    List<Video> videos = adapter.getVideos();
                    List<Video> draws = new ArrayList<>();
                    // Example: with currentPosition 2, items 0 and 1 are moved over unchanged and
                    // ads are inserted only from index 2 on, so pages already passed do not shift.
                    for (int i = 0; i < currentPosition; i++) {
                        draws.add(videos.remove(0));
                    }
                    draws.addAll(LockTextUtils.insertDrawAds(videos));
                    adapter.setVideos(draws);
                    // Only the item right after the current page is redrawn.
                    adapter.notifyItemChanged(currentPosition + 1);
                }
            }
        });
    }

    private void checkPermissionAndDownload() {
        // Download needs a bound video; before any page is bound the click does nothing.
        if (currentVideo == null) {
            return;
        }
        pendingPermissionAction = new Runnable() {
            @Override
            public void run() {
                //如果fileUrl为空，则先请求
                if (TextUtils.isEmpty(currentVideo.fileUrl)) {
                    // The fetched URL is stored on currentVideo before the download starts, as
                    // downloadVideo needs it.
                    ApiClient.fetchPlayUrl(currentVideo.videoId, s -> setUrlAndDownload(s));
                } else {
                    downloadVideo(currentVideo);
                }
            }

            private void setUrlAndDownload(String url) {
                currentVideo.fileUrl = url;
                downloadVideo(currentVideo);
            }
        };
        // Already granted runs the action now; otherwise it waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            pendingPermissionAction.run();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    private void clearPlayers() {
        adapter.releaseVideoViews();
        activeVideoViews.clear();
    }

    private void recordPlay(Video currentVideo) {
        //上报视频播放数
        boolean cmsVideo = LockTextUtils.isCmsVideo(currentVideo);
        EventTracker.reportVideoPlayPortrait(cmsVideo);

        //如果是cms视频，记录播放id
        if (cmsVideo) {
            AppSettings.addCmsVideoPlayId(currentVideo.serverId);
            //视频缓存记录
            VideoCacheUtil.record(currentVideo.serverId);
        }

        //金币任务+1
        VideoTaskManager.getInstance().addVideoPlayId(currentVideo.serverId);
    }

    private void requestVideoList(boolean refresh) {
        // The channel ID, page and youth-mode flag are read from settings at the time of the
        // request.
        ApiClient.enqueueCall(ApiClient.getApiService().getVideoList(AppSettings.getBeautyChannelId(), page, AppSettings.getYouthMode()), new ApiCallback<VideoPage>() {
            @Override
            public void onFailure(@Nullable Throwable e, boolean parseError) {
                // Callbacks that arrive after the view is gone are dropped.
                if (!isAlive()) {
                    return;
                }
                showVideos(new ArrayList<>());
            }

            @Override
            public void onSuccess(@Nullable VideoPage result) {
                if (!isAlive()) {
                    return;
                }
                List<Video> videos = new ArrayList<>();
                // A refresh clears the old list only when new videos arrive, so a failed or empty
                // refresh keeps what is shown.
                if (result != null && result.videos != null && !result.videos.isEmpty()) {
                    // The stored index decides the next page in loadNextPage.
                    AppSettings.setCpvpiNew(result.nextPageIndex);
                    if (refresh) {
                        adapter.clearVideos();
                        clearPlayers();
                        // Reset so that the pager's next selection, even of position 0, is not
                        // treated as a repeat.
                        currentPosition = -1;
                        binding.recyclerView.scrollToPosition(0);
                    }
                    videos.addAll(result.videos);
                }
                showVideos(videos);
            }
        });
    }

    private void stopPlaybackTimers() {
        handler.removeCallbacksAndMessages(null);
        if (currentHolder != null) {
            currentHolder.hidePlayingAd();
        }
        playCycleCount = 0;
    }

    private void showLoading() {
        binding.tinyVideoLoading.setVisibility(View.VISIBLE);
        ((AnimationDrawable) binding.tinyVideoLoading.getDrawable()).start();
    }

    /**
     * Clears any pending ad or timer callback, then runs the first show after 2 seconds.
     */
    private void scheduleAdDelayed() {
        Logger.log("TinyVideoFragment=>showPlayingAdDelayed");
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(playingAdRunnable, 2000);
    }

    private void downloadVideo(Video currentVideo) {
        DownloadHelper helper = new DownloadHelper(App.getInstance().getApplicationContext());
        helper.init();

        String parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator + App.getInstance().getString(R.string.app_name);
        // The name depends only on the URL's hash, so the same URL always maps to the same file in
        // the app folder under Downloads.
        String name = String.format("%s_%s.mp4", App.getInstance().getString(R.string.app_name), Math.abs(currentVideo.fileUrl.hashCode()));
        DownloadTask.Builder builder = new DownloadTask.Builder(currentVideo.fileUrl, parent, name);
        // Progress callbacks come at most every 100 ms.
        builder.setMinIntervalMillisCallbackProcess(100);
        DownloadTask task = builder.build();
        //set callback
        helper.setOnCompleteListener(() -> onDownloadFinished(currentVideo, parent, name));
        task.enqueue(helper);

        // Runs after the task is queued, so the start message and ad follow the enqueue.
        if (pendingDownloadAction != null) {
            pendingDownloadAction.run();
            pendingDownloadAction = null;
        }
    }

    private Runnable playingAdRunnable = new Runnable() {
        @Override
        public void run() {
            // Cycle: an even count shows the ad for 10 seconds, an odd count hides it for 5, e.g.
            // show at 2 s, hide at 12 s, show at 17 s; with no holder it retries every 5 s without
            // counting.
            long time = 5000;
            if (currentHolder != null) {
                if (playCycleCount % 2 == 0) {
                    time = 10000;
                    currentHolder.showPlayingAd();
                } else {
                    currentHolder.hidePlayingAd();
                }
                playCycleCount += 1;
            }
            // Reschedules itself, so the loop runs until the shared handler is cleared.
            handler.postDelayed(this, time);
        }
    };

    private void updateEmptyState() {
        hideLoading();

        if (emptyView != null) {
            binding.container.removeView(emptyView);
            emptyView = null;
        }

        // The empty view is shown only when the adapter has no items at all, ads included.
        if (adapter.getItemCount() == 0) {
            emptyView = new EmptyView(getActivity());
            emptyView.setBackgroundColor(0xFFFFFFFF);
            emptyView.setText(getString(R.string.tap_to_retry));
            emptyView.setOnClickListener(view -> TinyVideoFragment.this.onRetryClick(view));
            // The retry view covers the whole container.
            binding.container.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
