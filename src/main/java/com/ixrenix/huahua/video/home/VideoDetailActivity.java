/*
 * Shows one video in an embedded player above a paged list of recommended videos, and moves to a
 * queued video when one ends or is skipped. The Video arrives in the "extra" intent extra. When
 * is_new is false, the screen reuses the shared "video" player from PlayerManager and slides the
 * player container from the passed start Bounds to the top-left; back can reverse that slide.
 * Auto-advance drains pendingVideos, filled by fetchRelated, before historyVideos, filled from
 * recommendation pages. Play URLs come from the Video or asynchronously from
 * ApiClient.fetchPlayUrl.
 */
package com.ixrenix.huahua.video.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.ad.AdCallback;
import com.ixrenix.huahua.video.ad.AdLoader;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.ad.NativeAdController;
import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.binding.ActivityVideoDetailBinding;
import com.ixrenix.huahua.video.db.VideoRepository;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.entity.VideoPage;
import com.ixrenix.huahua.video.event.VideoEvent;
import com.ixrenix.huahua.video.helper.PlayerHelper;
import com.ixrenix.huahua.video.listener.ItemClickListener;
import com.ixrenix.huahua.video.net.ApiCallback;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.player.custom.ui.PlayerAdControl;
import com.ixrenix.huahua.video.player.custom.ui.PlayerCompleteView;
import com.ixrenix.huahua.video.player.custom.ui.PlayerControlView;
import com.ixrenix.huahua.video.player.custom.ui.PlayerSpeedView;
import com.ixrenix.huahua.video.player.custom.ui.PlayerStartView;
import com.ixrenix.huahua.video.player.custom.ui.PlayerTitleView;
import com.ixrenix.huahua.video.player.custom.ui.PrepareView;
import com.ixrenix.huahua.video.cache.VideoCacheUtil;
import com.ixrenix.huahua.video.task.TaskRewardView;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.ImageLoader;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ixrenix.huahua.video.videoplayer.player.PlayerManager;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ixrenix.huahua.video.view.EmptyView;
import com.ixrenix.huahua.video.view.refresh.VideoRefreshFooter;
import com.ixrenix.huahua.video.view.refresh.VideoRefreshHeader;
import com.ring.mvshow.video.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends BaseActivity
        implements ItemClickListener<Video>, PlayerCompleteView.PlayerCompleteListener,
        PlayerAdControl.PlayerAdListener, VideoPlayer.PlayerCallback {

    private ActivityVideoDetailBinding binding;
    private VideoAdapter adapter;
    private VideoPlayer player;
    private PlayerControlView videoController;
    private PrepareView prepareView;
    private PlayerTitleView titleView;
    private PlayerCompleteView completeView;
    private Video video;
    /**
     * Read from the intent; used only on the shared-player path.
     */
    private PlayerHelper.Bounds startBounds;
    /**
     * Set only inside the pre-draw listener, so the reverse slide in onBackPressed runs only after
     * that listener has run.
     */
    private PlayerHelper.Bounds endBounds;
    private TaskRewardView taskView;
    /**
     * Filled by fetchRelated; playNextVideo and onSkip take from its head before they fall back to
     * historyVideos.
     */
    private List<Video> pendingVideos = new ArrayList<>();
    /**
     * Receives the raw videos of each recommendation page and is cleared on a first-page reload.
     */
    private List<Video> historyVideos = new ArrayList<>();
    /**
     * The intent default is true. True builds a private player that onDestroy releases. False
     * reuses the shared player, which onPause detaches when the screen is finishing.
     */
    private boolean isNew = false;
    private EmptyView emptyView;
    /**
     * One-based recommendation page. It is incremented before a load-more request and decremented
     * again if that request fails.
     */
    private int page = 1;

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    private void bindVideoInfo(Video video) {
        binding.title.setText(video.title);
        // The avatar load and author text are skipped once the activity is finishing or destroyed;
        // the other fields are still set.
        if (!isFinishing() && !isDestroyed()) {
            ImageLoader.load(binding.avatar, video.authorHeadUrl, DensityUtil.dp2px(30.0F),
                    DensityUtil.dp2px(30.0F));
            binding.author.setText(video.author);
        }

        binding.time.setText(getString(R.string.play_num_and_time, LockTextUtils.formatCount(video.views),
                LockTextUtils.formatTime(video.createTime)));
        // The collected state is read from VideoRepository and stored in video.hidden, which
        // onCollectClick then toggles and writes back.
        boolean collected = VideoRepository.isCollected(video.videoId);
        video.hidden = collected;
        binding.collect.setImageResource(collected ? R.drawable.ic_collect_small_yellow
                : R.drawable.ic_collect_small);
    }

    private void refreshOrLoadMore(boolean clear) {
        if (clear) {
            // 从第一页重新加载
            binding.refreshLayout.setNoMoreData(false);
            this.page = 1;
        } else {
            // For example, page 2 becomes 3 before the request; onFailure puts it back to 2.
            this.page++;
        }
        fetchRecommendations(clear);
    }

    private void fetchRelated(Video video) {
        // The queue is emptied before the request; addToQueue appends whatever list the callback
        // delivers.
        pendingVideos.clear();
        ApiClient.fetchRelatedVideos(this::addToQueue);
    }

    private void setupPlayer() {
        // A new screen always gets its own player. Otherwise the player keyed "video" is taken
        // from PlayerManager, and a fresh one is registered under that key if none exists.
        player = isNew ? new VideoPlayer<>(this) : PlayerManager.getInstance().get("video");
        if (player == null) {
            player = new VideoPlayer<>(this);
            PlayerManager.getInstance().add(player, "video");
        }
        // Like VideoListFragment, the screen takes over the player's state callbacks (auto-advance).
        player.clearStateListeners();
        player.addStateListener(this);
        // The player may still be attached to another layout, and addView throws when the child
        // already has a parent.
        LockTextUtils.removeFromParent(player);
        binding.playerContainer.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // A new controller and set of components is built on every call, even when the player
        // itself is reused.
        videoController = new PlayerControlView(this);
        prepareView = new PrepareView(this);
        prepareView.setClickStart();
        prepareView.setCover(video.coverUrl);
        prepareView.setTitle(video.title);
        videoController.addControlComponent(prepareView);
        PlayerAdControl adControl = new PlayerAdControl(this);
        adControl.setAdListener(this);
        videoController.addControlComponent(adControl);
        titleView = new PlayerTitleView(this);
        titleView.setTitle(video.title);
        videoController.addControlComponent(titleView);
        videoController.addControlComponent(new PlayerStartView(this));
        videoController.addControlComponent(new PlayerSpeedView(this));
        completeView = new PlayerCompleteView(this);
        completeView.setOnCompleteListener(this);
        videoController.addControlComponent(completeView);
        player.setVideoController(videoController);
        player.initPlayer();

        bindVideoInfo(video);
    }

    private void addToQueue(List<Video> videos) {
        pendingVideos.addAll(videos);
    }

    /**
     * Runs after the reverse slide ends; result is ignored. Passing 0,0 to
     * overridePendingTransition after finish suppresses the default exit animation.
     */
    private void finishWithTransition(Object result) {
        LockTextUtils.removeFromParent(videoController);
        videoController = null;
        finish();
        overridePendingTransition(0, 0);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onCollectClick(View v) {
        // hidden acts as the collected flag: the icon, the message and the persisted video all
        // follow its new value.
        if (video.hidden) {
            video.hidden = false;
            showMessage(getString(R.string.collect_cancel));
            binding.collect.setImageResource(R.drawable.ic_collect_small);
        } else {
            video.hidden = true;
            showMessage(getString(R.string.collect_success));
            binding.collect.setImageResource(R.drawable.ic_collect_small_yellow);
        }
        VideoRepository.updateCollect(video);
    }

    /**
     * position is the row captured when fetchPlayUrl was sent, so the adapter row that was clicked
     * stores the URL.
     */
    private void onPlayUrlResolved(int position, String url) {
        adapter.setVideoUrl(url, position);
        video.setFileUrl(url);
        playUrlAndPost(url);
        postVideoChanged();
    }

    private void playResolvedUrl(String url) {
        video.setFileUrl(url);
        playUrlAndPost(url);
        postVideoChanged();
    }

    /**
     * Used by onRetry. Unlike playUrlAndPost, it does not record a play.
     */
    private void startPlayback(String url) {
        if (player != null) {
            player.release();
            player.setUrl(url);
            player.setDuration(video.duration);
            player.start();
        }
    }

    private void playNextUrl(String url) {
        video.setFileUrl(url);
        playUrlAndPost(url);
        postVideoChanged();
    }

    /**
     * Used only by setupPlayback's async branch, which has already set the duration.
     */
    private void startPlayingUrl(String url) {
        player.setUrl(url);
        player.start();
    }

    private void postVideoChanged() {
        EventBus.getDefault().post(new VideoEvent(video));
    }

    private void playVideo(Video clicked, int position) {
        // Title and cover change before the URL is known, so the controller shows the new item
        // while the fetch runs.
        titleView.setTitle(clicked.title);
        prepareView.setCover(clicked.coverUrl);
        video = clicked;
        if (!TextUtils.isEmpty(clicked.fileUrl)) {
            playUrlAndPost(clicked.fileUrl);
            postVideoChanged();
        } else {
            // The URL arrives asynchronously. position is captured so the matching adapter row
            // gets the URL.
            ApiClient.fetchPlayUrl(clicked.videoId, url -> onPlayUrlResolved(position, url));
        }
        // The metadata save, info binding and list refresh run right away, without waiting for an
        // async URL.
        VideoRepository.updateVideoMeta(video);
        bindVideoInfo(clicked);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerStateChanged(int state) {

    }

    @Override
    public void onPlayStateChanged(int state) {
        // Only completion advances; every other state is ignored.
        if (state == VideoPlayer.STATE_PLAYBACK_COMPLETED) {
            playNextVideo();
        }
    }

    /**
     * For example, with pendingVideos [A, B] and historyVideos [C], three completions play A, B
     * and then C, and a fourth releases the player.
     */
    private void playNextVideo() {
        Video next = null;
        if (!pendingVideos.isEmpty()) {
            next = pendingVideos.remove(0);
        } else if (!historyVideos.isEmpty()) {
            next = historyVideos.remove(0);
        }
        if (next == null) {
            player.release();
            return;
        }
        video = next;
        bindVideoInfo(next);
        if (!TextUtils.isEmpty(next.fileUrl)) {
            playUrlAndPost(next.fileUrl);
            postVideoChanged();
        } else {
            // The URL arrives later; playResolvedUrl then starts playback and posts the event.
            ApiClient.fetchPlayUrl(next.videoId, url -> playResolvedUrl(url));
        }
    }

    @Override
    public void onRetry() {
        // If the current video has no URL yet, one is fetched and startPlayback plays it.
        // Otherwise the known URL restarts after a release. Neither path records a play.
        if (player != null) {
            if (TextUtils.isEmpty(video.fileUrl)) {
                ApiClient.fetchPlayUrl(video.videoId, url -> startPlayback(url));
            } else {
                player.release();
                player.setUrl(video.fileUrl);
                player.setDuration(video.duration);
                player.start();
            }
        }
    }

    @Override
    public void onItemPlay(Video clicked, int position) {
        // When isAdEligible is true, a prompt is shown and an AD_UNIT_L ad is loaded. The override
        // c only shows a failure message. The override e calls markKindTwo, refreshes the row and
        // plays the item. Other items play at once.
        if (clicked.isAdEligible()) {
            showMessage(getString(R.string.video_unlock_prompt));
            AdLoader.loadAndShowAd(this, AdUnitIds.AD_UNIT_L,
                    new com.fun.ad.sdk.j() {
                        @Override
                        public void c(String adUnit) {
                            super.c(adUnit);
                            showMessage(
                                    getString(R.string.video_unlock_failed));
                        }

                        @Override
                        public void e(String adUnit) {
                            super.e(adUnit);
                            clicked.markKindTwo();
                            adapter.updateVideo(position, clicked);
                            playVideo(clicked, position);
                        }
                    });
        } else {
            playVideo(clicked, position);
        }
    }

    private void setupPlayback() {
        // With share_view true, the new controller copies the player's current play and player
        // states, and a paused player is started again.
        if (getIntent().getBooleanExtra("share_view", false)) {
            videoController.setPlayState(player.getCurrentPlayState());
            videoController.setPlayerState(player.getCurrentPlayerState());
            if (player.getCurrentPlayState() == VideoPlayer.STATE_PAUSED) {
                player.start();
            }
        } else {
            if (player != null) {
                player.setDuration(video.duration);
                if (!TextUtils.isEmpty(video.tag) && new File(video.tag).exists()) {
                    player.setUrl("file://" + video.tag);
                    player.start();
                } else if (TextUtils.isEmpty(video.fileUrl)) {
                    ApiClient.fetchPlayUrl(video.videoId, url -> startPlayingUrl(url));
                } else {
                    player.setUrl(video.fileUrl);
                    player.start();
                }
            }
        }
        // resume and recordPlay run after every branch, including the async one, before its URL
        // arrives.
        player.resume();
        recordPlay(video);
    }

    /**
     * Releasing first tears down the previous source. Every switch through here records the play;
     * callers post the VideoEvent themselves.
     */
    private void playUrlAndPost(String url) {
        if (player != null) {
            player.release();
            player.setUrl(url);
            player.setDuration(video.duration);
            player.start();
            recordPlay(video);
        }
    }

    private void registerAdListener() {
        // Preloads the detail native ad. Loads for other units are ignored. On a match with a live
        // screen and a non-empty list, every row is rebound through a post to the RecyclerView.
        NativeAdController.getInstance(AdUnitIds.VIDEO_DETAIL_NATIVE).preload(this);
        NativeAdController.getInstance(AdUnitIds.VIDEO_DETAIL_NATIVE)
                .addListener(new AdCallback() {
                    @Override
                    public void onAdLoaded(String adUnit) {
                        if (!AdUnitIds.VIDEO_DETAIL_NATIVE.equals(adUnit)) {
                            return;
                        }
                        if (!isInactive() && adapter.getItemCount() > 0) {
                            binding.recyclerView.post(adapter::notifyDataSetChanged);
                        }
                    }
                });
    }

    private void releaseAd() {
        // Also dismisses the task view; called from onDestroy and from the animated back path.
        dismissTaskView();
        NativeAdController.release(AdUnitIds.VIDEO_DETAIL_NATIVE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is added before super.onCreate, so the screen stays on while this activity
        // shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        binding = ActivityVideoDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoAdapter(this);
        adapter.setAdEnabled(AppSettings.isVdle());
        adapter.attachRecyclerView(binding.recyclerView);
        adapter.setItemClickListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.back.setOnClickListener(this::onBackClick);

        binding.refreshLayout.setRefreshHeader(new VideoRefreshHeader(this));
        binding.refreshLayout.setRefreshFooter(new VideoRefreshFooter(this));
        // Pull-to-refresh is off; only load-more at the bottom requests further recommendation
        // pages.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                refreshOrLoadMore(false);
            }
        });
        binding.collect.setOnClickListener(this::onCollectClick);

        // A bad serializable extra throws when it is read. The exception is logged and video stays
        // null, which finishes the screen below.
        try {
            video = (Video) getIntent().getSerializableExtra("extra");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (video == null) {
            finish();
            return;
        }

        startBounds = getIntent().getParcelableExtra("video_attr");
        isNew = getIntent().getBooleanExtra("is_new", true);
        // A new screen starts at once: player setup, playback, full content opacity and page 1 of
        // recommendations.
        if (isNew) {
            setupPlayer();
            setupPlayback();
            binding.content.setAlpha(1);
            refreshOrLoadMore(true);
        } else {
            // This path waits for the first pre-draw, when the container has been laid out. The
            // listener removes itself so it runs once, and returning false skips that one frame's
            // draw.
            binding.playerContainer.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            binding.playerContainer.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                            setupPlayer();
                            setupPlayback();

                            // The slide ends at the origin. right and bottom stay 0 because
                            // animate reads only left and top.
                            endBounds = new PlayerHelper.Bounds();
                            endBounds.setLeft(0);
                            endBounds.setTop(0);

                            PlayerHelper helper =
                                    new PlayerHelper(binding.playerContainer, startBounds,
                                            endBounds, 300);
                            // Page 1 is requested only after the 300 ms slide ends, while the
                            // content fades in at the same time.
                            helper.animate(e -> refreshOrLoadMore(true));
                            binding.content.animate().alpha(1).start();
                            return false;
                        }
                    });
        }
        // Runs in both branches, so the related queue fills while the first video plays.
        fetchRelated(video);

        showTaskView();

        EventTracker.trackVideoDetailShow();

        registerAdListener();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // The empty view is rebuilt on each call and shown only while the adapter is empty.
            binding.content.removeView(emptyView);
            emptyView = null;
        }
        if (adapter.getItemCount() == 0) {
            // 显示emptyView
            emptyView = new EmptyView(this);
            emptyView.setText(getString(R.string.no_data_now));
            binding.content.addView(emptyView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the private player of a new screen is released here; a shared player is detached in
        // onPause instead.
        if (isNew) {
            if (player != null) {
                player.release();
            }
        }
        releaseAd();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (!isNew) {
            // Detaching and clearing the field before super.onPause means the pause call below
            // skips a shared player that is leaving.
            if (isFinishing() && player != null) {
                player.detach();
                player = null;
            }
        }
        super.onPause();
        if (player != null) {
            player.pause();
        }
        if (completeView != null) {
            completeView.onHostPause();
        }
        adapter.pauseAds();
        // The task view is dismissed on every pause; onResume builds a new one.
        dismissTaskView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (completeView != null) {
            completeView.onHostResume();
        }
        adapter.resumeAds();
        // Each show after a dismiss builds a new view, because dismissTaskView clears the
        // reference.
        showTaskView();
    }

    @Override
    public void onBackPressed() {
        // A true result from player.onBackPressed consumes the press.
        if (player != null && player.onBackPressed()) {
            return;
        }
        // A new screen, or one without both bounds, finishes normally.
        if (isNew || endBounds == null || startBounds == null) {
            super.onBackPressed();
            return;
        }
        // Otherwise the list hides, ads are released, and the container slides from endBounds back
        // to startBounds before finishing.
        binding.content.setVisibility(View.GONE);
        releaseAd();
        PlayerHelper helper = new PlayerHelper(binding.playerContainer, endBounds, startBounds,
                300);
        helper.animate(e -> finishWithTransition(e));
    }

    /**
     * attrs supplies the start bounds that the slide uses when isNew is false. When context is an
     * Activity, the launch shows no window animation.
     */
    public static void start(Context context, Video extra,
            PlayerHelper.Bounds attrs, boolean shareView, boolean isNew) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("extra", extra);
        intent.putExtra("video_attr", attrs);
        intent.putExtra("share_view", shareView);
        intent.putExtra("is_new", isNew);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public void showTaskView() {
        // The task view shows only when AppSettings.isShowTaskTab returns true; an existing
        // instance is reused.
        if (!AppSettings.isShowTaskTab()) {
            return;
        }
        if (taskView == null) {
            taskView = new TaskRewardView(this);
        }
        taskView.show();
    }

    public void dismissTaskView() {
        if (taskView != null) {
            taskView.dismiss();
            taskView = null;
        }
    }

    /**
     * Uses the same queue order and empty-queue release as playNextVideo; here the async URL goes
     * to playNextUrl.
     */
    @Override
    public void onSkip() {
        Video next = null;
        if (!pendingVideos.isEmpty()) {
            next = pendingVideos.remove(0);
        } else if (!historyVideos.isEmpty()) {
            next = historyVideos.remove(0);
        }
        if (next == null) {
            player.release();
            return;
        }
        video = next;
        bindVideoInfo(next);
        if (!TextUtils.isEmpty(next.fileUrl)) {
            playUrlAndPost(next.fileUrl);
            postVideoChanged();
        } else {
            ApiClient.fetchPlayUrl(next.videoId, url -> playNextUrl(url));
        }
    }

    private void recordPlay(Video video) {
        // The id is stored and reported only when isCmsVideo returns true. The tracking event
        // fires either way, carrying that flag.
        boolean recorded = LockTextUtils.isCmsVideo(video);
        EventTracker.trackVideoPlay(recorded);

        if (recorded) {
            AppSettings.addVideoPlayId(video.serverId);
            VideoCacheUtil.record(video.serverId);
        }
    }

    private void fetchRecommendations(boolean clear) {
        String categoryIds = video.categoryIds;
        // A null categoryIds is sent as an empty string.
        if (categoryIds == null) {
            categoryIds = "";
        }
        ApiClient.enqueueCall(ApiClient.getApiService().getRecommendVideos(categoryIds,
                page,
                AppSettings.getYouthMode()), new ApiCallback<VideoPage>() {
            @Override
            public void onFailure(@Nullable Throwable t, boolean end) {
                // Both callbacks return early once the activity is inactive, so no view is touched
                // after teardown.
                if (isInactive()) {
                    return;
                }
                // The next load-more asks for the failed page again.
                if (!clear) page--;
                updateEmptyView();
                binding.refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(@Nullable VideoPage response) {
                if (isInactive()) {
                    return;
                }
                if (response != null && response.videos != null
                        && !response.videos.isEmpty()) {
                    List<Video> list = LockTextUtils.prepareVideoList(response.videos);
                    // A first-page reload replaces historyVideos and the list, then scrolls to the
                    // top; later pages append. The adapter gets the prepared list, while
                    // historyVideos gets the raw response list.
                    if (clear) {
                        historyVideos.clear();
                        adapter.setVideos(list);
                        binding.recyclerView.scrollToPosition(0);
                    } else {
                        adapter.appendVideos(list);
                    }
                    historyVideos.addAll(response.videos);
                }
                // The empty view and the load-more indicator are updated after every response,
                // even an empty one.
                updateEmptyView();
                binding.refreshLayout.finishLoadMore();
                // Load-more stops when the next page index is not past the current page. For
                // example, page 3 with nextPageIndex 3 stops it, while nextPageIndex 4 keeps it
                // on.
                if (response != null && response.nextPageIndex <= page) {
                    binding.refreshLayout.setNoMoreData(true);
                }
            }
        });
    }
}
