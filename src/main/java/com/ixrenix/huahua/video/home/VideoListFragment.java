/*
 * Shows one channel's video feed in a pull-to-refresh list and plays videos inline with a single
 * shared player, which moves between list rows, fullscreen and a detail screen. Pages come from
 * the server. The newest page is cached per channel so the list can appear before any request, and
 * the stored next-page index chooses which page to ask for. Native ad callbacks and EventBus
 * events refresh the rows or load ads into the row that is playing. Some videos are marked as
 * needing an interstitial unlock before they play or download. The fields playingPosition,
 * currentHolder, pendingPlay and fullscreen carry playback state between lifecycle callbacks, list
 * listeners and player state callbacks.
 */
package com.ixrenix.huahua.video.home;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.ad.AdCallback;
import com.ixrenix.huahua.video.ad.AdLoader;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.ad.NativeAdController;
import com.ixrenix.huahua.video.base.BaseFragment;
import com.ixrenix.huahua.video.binding.FragmentVideoListBinding;
import com.ixrenix.huahua.video.cache.VideoCacheUtil;
import com.ixrenix.huahua.video.db.VideoRepository;
import com.ixrenix.huahua.video.dialog.MorePopup;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.entity.VideoPage;
import com.ixrenix.huahua.video.event.ExitEvent;
import com.ixrenix.huahua.video.event.MessageEvent;
import com.ixrenix.huahua.video.event.PlayEvent;
import com.ixrenix.huahua.video.event.VideoEvent;
import com.ixrenix.huahua.video.helper.PlayerHelper;
import com.ixrenix.huahua.video.download.DownloadHelper;
import com.ixrenix.huahua.video.listener.ItemActionListener;
import com.ixrenix.huahua.video.listener.ItemClickListener;
import com.ixrenix.huahua.video.net.ApiCallback;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.player.custom.ui.PlayerAdControl;
import com.ixrenix.huahua.video.player.custom.ui.PlayerCompleteView;
import com.ixrenix.huahua.video.player.custom.ui.PlayerControlView;
import com.ixrenix.huahua.video.player.custom.ui.PlayerCoverView;
import com.ixrenix.huahua.video.player.custom.ui.PlayerSpeedView;
import com.ixrenix.huahua.video.player.custom.ui.PlayerStartView;
import com.ixrenix.huahua.video.player.custom.ui.PlayerTitleView;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.JsonUtils;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.util.ThreadUtil;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ixrenix.huahua.video.videoplayer.player.PlayerManager;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ixrenix.huahua.video.view.EmptyView;
import com.ixrenix.huahua.video.view.refresh.VideoRefreshFooter;
import com.ixrenix.huahua.video.view.refresh.VideoRefreshHeader;
import com.liulishuo.okdownload.DownloadTask;
import com.ring.mvshow.video.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频列表
 */
public class VideoListFragment extends BaseFragment implements ItemActionListener<Video>, ItemClickListener<Video>,
        PlayerCompleteView.PlayerCompleteListener, PlayerAdControl.PlayerAdListener, VideoPlayer.PlayerCallback,
        PlayAdapter.OnMoreClickListener {

    private static final String TAG = "VideoList";

    /**
     * Argument key for the channel string; newInstance stores it and onCreate reads it back.
     */
    private static final String KEY_CATEGORY = "extra";

    private FragmentVideoListBinding binding;
    protected PlayAdapter adapter;
    /**
     * Page number sent in the next request; loadPage sets it before each call to requestVideos.
     */
    private int page = 1;

    /**
     * Channel id for requests; it also forms the cache key "video_list_" + category and the key
     * for the stored page index.
     */
    private String category;

    // 列表数据加载出错时候返回的占位视图
    private EmptyView emptyView;

    // 当前播放的view在列表中的位置
    private int playingPosition = -1;

    //当前视频播放的底层控制器
    protected VideoPlayer player;

    //当前视频播放的上层顶层控制器
    private PlayerControlView playerController;

    //当前播放的视频封面
    private PlayerCoverView coverView;

    //当前播放视频标题信息
    private PlayerTitleView titleView;

    // 播放结束的相关内容视图
    private PlayerCompleteView completeView;

    /**
     * Row that holds the shared player and its ad slot; it may still point to an earlier row when
     * a position has no bound PlayViewHolder.
     */
    private PlayAdapter.PlayViewHolder currentHolder;

    // 是否跳转到了详情页播放
    private boolean pendingPlay;

    // 是否是滚动过程中
    private boolean scrolling;

    // 播放结束后的相关推荐视频列表
    private List<Video> relatedVideos = new ArrayList<>();

    /**
     * Kept so that restorePlayer and playFirstVisibleItem can find row views by adapter position.
     */
    private LinearLayoutManager layoutManager;

    // 是否处于全屏播放状态
    private boolean fullscreen = false;

    /**
     * One-shot flag for nativeAdLoadSuccess: only the first LIST_NATIVE message while nothing
     * plays triggers a full list rebind.
     */
    private boolean adLoaded = false;

    /**
     * 创建视频列表
     *
     * @param category 频道
     */
    public static VideoListFragment newInstance(String category) {
        // The channel goes in the arguments Bundle rather than a constructor, so it is available
        // again in onCreate when the fragment is recreated.
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to an empty string, which still gives a valid cache key "video_list_".
            category = getArguments().getString(KEY_CATEGORY, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is matched by unregister in onDestroyView, so events reach only a
        // fragment whose view exists.
        EventBus.getDefault().register(this);
        binding = FragmentVideoListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Resets to the "nothing playing" value, because the rows that the old position referred
        // to are gone with the view.
        this.playingPosition = -1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new PlayAdapter(getActivity());
        adapter.setItemActionListener(this);
        adapter.setItemClickListener(this);
        adapter.setMoreClickListener(this);

        layoutManager = new LinearLayoutManager(getActivity());

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, such as dragging or settling, counts as scrolling, so
                // the detach handler below can tell a scroll from other detaches.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Detaches that happen without a scroll, such as a data rebind, must not stop
                // playback.
                if (!scrolling) {
                    Logger.d(TAG, "onChildViewDetachedFromWindow return because not scroll");
                    return;
                }

                //全屏状态下不要停止播放，onChildViewDetachedFromWindow会在全屏打开/关闭的时候触发
                if (fullscreen) {
                    Logger.d(TAG, "onChildViewDetachedFromWindow return because fullscreen to normal");
                    return;
                }
                VideoPlayer player = view.findViewById(R.id.video_player);
                // Release happens only when the detached row holds this fragment's shared player
                // and the player is not in fullscreen; other rows detach without effect.
                if (player != null && player == VideoListFragment.this.player && !player.isFullScreen()) {
                    Logger.d(TAG, "onChildViewDetachedFromWindow");
                    if (currentHolder != null) {
                        currentHolder.removeAd();
                    }
                    releasePlayer();
                }
            }
        });

        binding.refreshLayout.setRefreshHeader(new VideoRefreshHeader(getActivity()));
        binding.refreshLayout.setRefreshFooter(new VideoRefreshFooter(getActivity()));
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The player and the ad are torn down before the refresh, because requestVideos
                // clears the adapter and the old row position stops being valid.
                releasePlayer();
                if (currentHolder != null) {
                    currentHolder.removeAd();
                    currentHolder = null;
                }
                // 下拉刷新，加载最新数据
                loadPage(true);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 上拉加载，加载旧的数据
                loadPage(false);
            }
        });
        // Turns load-more on for the footer, so scrolling to the end calls loadPage(false).
        binding.refreshLayout.setEnableLoadMore(true);

        initPlayer();
        // Runs after initPlayer, so rows built from the cache can receive the player when the user
        // taps play.
        loadCache();

        NativeAdController.getInstance(AdUnitIds.LIST_NATIVE).addListener(new AdCallback() {
            @Override
            public void onAdLoaded(String adUnitId) {
                // Rebinds rows only while the fragment is resumed and no video plays, so a running
                // player is not disturbed by notifyDataSetChanged.
                if (!isResumed() || !AdUnitIds.LIST_NATIVE.equals(adUnitId)) {
                    return;
                }
                if (player != null && !player.isPlaying()) {
                    if (adapter.getItemCount() > 0) {
                        // Posted to the RecyclerView so the rebind runs on a later frame, not
                        // inside the ad callback.
                        binding.recyclerView.post(() -> adapter.notifyDataSetChanged());
                    }
                }
            }
        });

        NativeAdController.getInstance(AdUnitIds.PLAYER_NATIVE).addListener(new AdCallback() {
            @Override
            public void onAdLoaded(String adUnitId) {
                if (!isResumed() || !AdUnitIds.PLAYER_NATIVE.equals(adUnitId)) {
                    return;
                }

                // The reverse of the list listener: a player ad is loaded only into the row that
                // is playing, and only if that row has none yet.
                if (player != null && player.isPlaying() && currentHolder != null) {
                    if (!currentHolder.hasAd()) {
                        currentHolder.loadAd();
                    }
                }
            }
        });
    }

    /**
     * Hook that returns true here; when it returns false, initPlayer disables the start view and
     * onItemPlay stops before playing.
     */
    protected boolean canPlay() {
        return true;
    }


    private void loadCache() {
        try {
            List<Video> videos = new ArrayList<>();
            String cache = AppSettings.getCacheValue("video_list_" + category);
            if (!TextUtils.isEmpty(cache)) {
                // A cache that parses to an empty list falls through to a network refresh, the
                // same as having no cache.
                videos = JsonUtils.parseList(cache, Video[].class);
            }
            if (!videos.isEmpty()) {
                setVideos(videos);
            } else {
                loadPage(true);
            }
        } catch (Exception e) {
            // Clears the stored entry after a parse or display failure, so the next start does not
            // read the same bad value again; the list then loads from the server.
            AppSettings.setCacheValue("video_list_" + category, "");
            loadPage(true);
        }
    }

    private void cache(List<Video> list) {
        // Stores only the list passed in, which is the latest fetched page, so a refresh or a
        // load-more overwrites the cached list.
        AppSettings.setCacheValue("video_list_" + category, JsonUtils.toJson(list));
    }

    private void loadPage(boolean isRefresh) {

        // A stored index above 0 is used for refresh and load-more alike. Only with no stored
        // index does refresh reset to page 1 and load-more add 1; for example, with no index and
        // page 3, load-more requests page 4.
        int storedPageIndex = AppSettings.getChannelPageIndex(category);
        if (storedPageIndex > 0) {
            page = storedPageIndex;
        } else {
            page = isRefresh ? 1 : page + 1;
        }
        requestVideos(isRefresh);
    }

    private void requestVideos(boolean isRefresh) {

        ApiClient.enqueueCall(ApiClient.getApiService().getVideos(category, page, AppSettings.getYouthMode()), new ApiCallback<VideoPage>() {
            @Override
            public void onSuccess(@Nullable VideoPage videoPage) {
                // The response can arrive after the view is gone, so nothing is touched unless the
                // fragment is still alive.
                if (!isAlive()) {
                    return;
                }
                final List<Video> list = new ArrayList<>();
                if (videoPage != null && videoPage.videos != null && !videoPage.videos.isEmpty()) {
                    // The next page index is saved only when the page has videos, so an empty
                    // reply leaves the stored index as it was.
                    AppSettings.setChannelPageIndex(category, videoPage.nextPageIndex);
                    if (isRefresh) {
                        // On refresh the adapter is cleared here, before showVideos appends, so
                        // old rows are replaced and not duplicated.
                        adapter.clearVideos();
                        showRefreshResult(videoPage.videos.size());
                    }
                    list.addAll(videoPage.videos);
                    // Writes the JSON on a worker thread; the list is final and no longer changed
                    // here, so it is safe to share with that thread.
                    ThreadUtil.runOnWorkerThread(() -> cache(list));
                }
                // Called with an empty list when the reply has no videos, so the refresh and
                // load-more spinners still stop and the empty view can appear.
                showVideos(list);
            }

            @Override
            public void onFailure(@Nullable Throwable e, boolean isLocal) {
                if (!isAlive()) {
                    return;
                }
                // A failure is handled as an empty page, so the spinners stop and the retry view
                // shows if the list is empty.
                showVideos(new ArrayList<>());
            }
        });
    }

    // Display videos
    private void showVideos(List<Video> list) {
        if (!list.isEmpty()) {
            // Assign unlock kinds to a random share of the videos
            List<Video> vList = new ArrayList<>(list);
            int total = vList.size();
            Collections.shuffle(vList);
            float lrRatio = AppSettings.getVLr();
            // Counts are truncated and capped at total; for example, with 10 videos, a ratio of
            // 0.3 gives 3 KIND_TWO_ALT and a second ratio of 0.2 gives 2 KIND_THREE, and the other
            // 5 keep their kind.
            int lrNum = Math.min((int) (lrRatio * total), total);
            float ohRatio = AppSettings.getVOAr();
            int ohNum = Math.min((int) (ohRatio * total), total);
            for (int i = 0; i < total; i++) {
                if (i < lrNum) {
                    vList.get(i).setKind(Video.KIND_TWO_ALT);
                } else if (i >= lrNum && i < Math.min(lrNum + ohNum, total)) {
                    vList.get(i).setKind(Video.KIND_THREE);
                }
            }
        }
        setVideos(list);
    }

    private void setVideos(@NonNull List<Video> list) {
        if (!list.isEmpty()) {
            // The list returned by prepareVideoList is what gets appended, not the list passed in.
            list = LockTextUtils.prepareVideoList(list);
            adapter.appendVideos(list);
        }
        updateEmptyView();
        // Both finish calls are made on every path, because this method ends refresh, load-more
        // and cache loading alike.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        binding.loadingText.setVisibility(View.GONE);
        binding.loadingText.stopAnimation();
    }

    private void showRefreshResult(int count) {
        binding.refreshTip.setText(getString(R.string.refresh_text, "" + count));
        int height = DensityUtil.dp2px(30.0F);
        // The tip starts 30 dp above its resting place and slides down to 0; the end action holds
        // it for 1000 ms and then slides it back up before hiding it.
        binding.refreshTip.setTranslationY(-height);
        binding.refreshTip.animate()
                .setStartDelay(0)
                .translationY(0)
                .withStartAction(this::showRefreshTip)
                .withEndAction(() -> animateRefreshTip(height))
                .start();
    }

    private void showRefreshTip() {
        binding.refreshTip.setVisibility(View.VISIBLE);
    }

    private void animateRefreshTip(int offset) {
        // The second animation starts after the first one ends, when the fragment may already be
        // gone, so it is skipped in that case.
        if (!isAlive()) {
            return;
        }
        binding.refreshTip.animate()
                .setStartDelay(1000)
                .translationY(-offset)
                .withEndAction(this::hideRefreshTip)
                .start();
    }

    private void hideRefreshTip() {
        if (isAlive()) {
            binding.refreshTip.setVisibility(View.GONE);
        }
    }

    //init****************************************************************
    private void initPlayer() {
        //全屏切换需要使用同一个播放器实例，所以此处进行统一初始化配置
        player = createPlayer();

        // Control layers are added in order: cover, ad, title, start and error, speed gestures,
        // completion. Rows later add their prepareView as a dissociate component, which startPlay
        // and restorePlayer remove again.
        playerController = new PlayerControlView(getActivity());
        coverView = new PlayerCoverView(getActivity());
        playerController.addControlComponent(coverView);
        PlayerAdControl adControl = new PlayerAdControl(getActivity());
        adControl.setAdListener(this);
        playerController.addControlComponent(adControl);
        titleView = new PlayerTitleView(getActivity());
        playerController.addControlComponent(titleView);
        PlayerStartView startView = new PlayerStartView(getActivity());
        if (!canPlay()) {
            startView.disablePlay();
        }
        playerController.addControlComponent(startView); // 开始播放和错误显示视图
        playerController.addControlComponent(new PlayerSpeedView(getActivity())); //滑动手势控制视图
        completeView = new PlayerCompleteView(getActivity());
        completeView.setOnCompleteListener(this);
        playerController.addControlComponent(completeView); //播放完成视图
    }

    /**
     * Shows a retry view when the list is empty
     */
    private void updateEmptyView() {
        // Any old empty view is removed first, so at most one is attached; a new one is added only
        // when the adapter is empty.
        if (emptyView != null) {
            binding.contentLayout.removeView(emptyView);
            emptyView = null;
        }
        if (adapter.getItemCount() == 0) {
            emptyView = new EmptyView(getActivity());
            emptyView.setText(getString(R.string.tap_to_retry));
            emptyView.setOnClickListener(this::onRetryClick);
            binding.contentLayout.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void onRetryClick(View view) {
        binding.contentLayout.removeView(emptyView);
        emptyView = null;
        // autoRefresh fires the refresh listener, which releases the player and calls
        // loadPage(true).
        binding.refreshLayout.autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        //如果是通知栏关闭等操作在后台时停止播放
        if (!pendingPlay && player != null) {
            releasePlayer();
        }
        if (currentHolder != null) {
            // The row ad is removed on every pause, whether or not the player was released.
            currentHolder.removeAd();
        }
        if (completeView != null) {
            completeView.onHostPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingPlay) {
            // Coming back from the detail screen: the shared player is moved back into its row,
            // and then the flag is cleared.
            restorePlayer();
            pendingPlay = false;
        } else if (player != null) {
            if (restartPending) {
                // restartPending asks for a delayed replay; the 200 ms post lets the resume finish
                // before replay(true) runs.
                ThreadUtil.postDelayed(() -> resumePlayer(), 200);
                restartPending = false;
            } else {
                // Listeners are replaced, not added, because the shared player may have been given
                // to another screen's listener while this fragment was paused.
                player.clearStateListeners();
                player.addStateListener(this);
            }
            if (!player.isPlaying()) {
                // Rows are rebound only when nothing plays, so a running row is not rebuilt.
                adapter.notifyDataSetChanged();
            }
        }
        if (completeView != null) {
            completeView.onHostResume();
        }
    }

    /**
     * Create player only once, because we can share player in activity
     *
     * @return VideoPlayer
     */
    protected VideoPlayer createPlayer() {
        // The player is stored in PlayerManager under the key "video", so every fragment that uses
        // this method gets the same instance and the player can move to fullscreen or detail
        // without being rebuilt.
        VideoPlayer player = PlayerManager.getInstance().get("video");
        if (player == null) {
            player = new VideoPlayer(getActivity());
            player.setId(R.id.video_player);
            PlayerManager.getInstance().add(player, "video");
        }
        return player;
    }

    /**
     * Play video
     *
     * @param v        Video
     * @param position position
     */
    protected void startPlay(Video v, int position) {
        String playUrl = v.fileUrl;
        if (TextUtils.isEmpty(playUrl)) {
            Logger.d(TAG, "startPlay return , playUrl is empty");
            return;
        }

        // A tap on the row that is already playing does nothing; a tap on the same row while it is
        // paused or stopped goes on and restarts it.
        if (playingPosition == position && player.isPlaying()) {
            Logger.d(TAG, "startPlay return , mCurPos == position , and is Playing");
            return;
        }

        if (playingPosition != -1) {
            Logger.d(TAG, "startPlay release old");
            // The old playback is released before the new row takes the player, so the player
            // never sits in two containers.
            releasePlayer();
        }

        VideoRepository.updateVideoMeta(v);

        relatedVideos.clear();
        // The related list is emptied before the fetch; onSkip takes items from the front of the
        // list the fetch fills.
        ApiClient.fetchRelatedVideos(res -> addRelated(res));

        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(position);
        // If the row is not bound, for example scrolled off, the method stops here after the old
        // player was released and related videos were requested; playingPosition is not updated.
        if (!(viewHolder instanceof PlayAdapter.PlayViewHolder)) {
            return;
        }
        currentHolder = (PlayAdapter.PlayViewHolder) viewHolder;

        currentHolder.loadAd();

        playerController.removeAllDissociateComponents();
        playerController.addControlComponent(currentHolder.prepareView, true);

        // The shared player is detached from any earlier parent before it is added here, because a
        // view can have only one parent.
        LockTextUtils.removeFromParent(player);
        player.setVideoController(playerController);
        currentHolder.playerContainer.addView(player, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Listeners are cleared first so this fragment gets each state callback once.
        player.clearStateListeners();
        player.addStateListener(this);

        titleView.setTitle(v.title);
        coverView.setCover(v.coverUrl);

        player.setUrl(playUrl);

        playerController.setStartExtraNeed(v.isKindThree());

        player.setDuration(v.duration);
        // When the fragment is not visible, the URL is set but playback does not start and no play
        // is recorded, though the position is still marked as playing.
        if (isVisible()) {
            player.start();
            recordPlay(v);
        }

        playingPosition = position;
        adapter.setPlayingPosition(position);
    }

    protected void recordPlay(Video video) {
        // Every play is reported with the authorized flag; only authorized videos add their server
        // id to the play history and the video cache record.
        boolean authorized = LockTextUtils.isCmsVideo(video);
        EventTracker.reportVideoListLandscapePlay(authorized);
        if (authorized) {
            AppSettings.addVideoPlayId(video.serverId);
            VideoCacheUtil.record(video.serverId);
        }
    }

    @Subscribe
    public void nativeAdLoadSuccess(MessageEvent event) {
        if (!isVisible() || player == null) {
            return;
        }
        if (!player.isPlaying()) {
            // While nothing plays, only the first LIST_NATIVE message causes a full rebind; while
            // a video plays, any message asks the current row to load its ad.
            if (adLoaded || !AdUnitIds.LIST_NATIVE.equals(event.message)) {
                return;
            }
            adapter.notifyDataSetChanged();
            adLoaded = true;
        } else {
            if (currentHolder != null) {
                currentHolder.loadAd();
            }
        }
    }

    private void releasePlayer() {
        // Fullscreen is left first, so the player goes back to normal layout before it is
        // released.
        if (player.isFullScreen()) {
            player.stopFullScreen();
        }

        // Portrait is forced on release, so a landscape request from fullscreen does not stay on
        // the activity after playback stops.
        if (getActivity() != null && getActivity().getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        player.release();
        LockTextUtils.removeFromParent(player);
        playingPosition = -1;
        // The adapter receives -2 here while the fragment's own field uses -1 for "nothing
        // playing".
        adapter.setPlayingPosition(-2);
    }

    private void addRelated(List<Video> result) {
        relatedVideos.addAll(result);
    }

    @Override
    public void onItemPlay(Video video, int position) {
        // The play URL is set before the canPlay check, so it is assigned even when playback is
        // then refused.
        video.setPlayUrl(category);
        if (!canPlay()) {
            return;
        }

        // Videos that need an unlock play inline through the unlock flow and never open the detail
        // screen.
        if (video.isAdEligible()) {
            onVideoPlay(video, position);
            EventTracker.reportHomeVideoPlay(false);
            return;
        }

        // Set before the detail activity starts, so the coming onPause keeps the player and
        // onResume restores it into this row.
        pendingPlay = true;
        boolean alreadyPlaying = false;
        if (playingPosition == position) {
            // alreadyPlaying tells the detail screen whether the player already holds this video;
            // otherwise the player is reset to idle for the new position.
            alreadyPlaying = true;
        } else {
            releasePlayer();
            playerController.setPlayState(VideoPlayer.STATE_IDLE);
            playingPosition = position;
        }

        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof PlayAdapter.PlayViewHolder) {
            currentHolder = (PlayAdapter.PlayViewHolder) viewHolder;
            PlayerHelper.Bounds bounds = new PlayerHelper.Bounds();
            int[] location = new int[2];
            currentHolder.playerContainer.getLocationInWindow(location);
            // Left and top are window coordinates of the player container, while right and bottom
            // receive its measured width and height, not absolute edges.
            bounds.setLeft(location[0]);
            bounds.setTop(location[1]);
            bounds.setRight(currentHolder.playerContainer.getMeasuredWidth());
            bounds.setBottom(currentHolder.playerContainer.getMeasuredHeight());
            VideoDetailActivity.start(getActivity(), video, bounds, alreadyPlaying, false);
        }
    }

    @Override
    public void onSkip() {
        Logger.log("relations size is " + relatedVideos.size());
        // Related videos are played in fetch order; each skip takes the next one from the front.
        // When none remain, playback is stopped and the row is restored.
        if (!relatedVideos.isEmpty()) {
            Video video = relatedVideos.remove(0);
            playRelated(video);
        } else {
            player.release();
            LockTextUtils.removeFromParent(player);
            if (currentHolder != null) {
                currentHolder.removeAd();
                // The row is rebound so that the stopped row shows its normal content again.
                adapter.notifyItemChanged(playingPosition);
            }
            playingPosition = -1;
            adapter.setPlayingPosition(-2);
        }
    }

    private void playRelated(Video video) {
        titleView.setTitle(video.title);
        coverView.setCover(video.coverUrl);

        // The related video replaces the list item at the playing position, so the row and adapter
        // data show what the player plays.
        adapter.setVideo(playingPosition, video);
        if (currentHolder != null) {
            currentHolder.bind(video, playingPosition);
        }

        // With a file URL the related video plays at once; without one, the URL is fetched and
        // playUrl starts it later.
        if (!TextUtils.isEmpty(video.fileUrl)) {
            player.release();
            player.setUrl(video.fileUrl);
            player.setDuration(video.duration);
            player.start();

            VideoRepository.updateVideoMeta(video);

            recordPlay(video);
        } else {
            ApiClient.fetchPlayUrl(video.videoId, res -> playUrl(video, res));
        }
    }

    private void playUrl(Video video, String playUrl) {
        // The URL arrives later, so playback is skipped if the fragment was hidden in the
        // meantime.
        if (isHidden()) {
            return;
        }
        video.fileUrl = playUrl;
        player.release();
        player.setUrl(playUrl);
        player.setDuration(video.duration);
        player.start();
        VideoRepository.updateVideoMeta(video);
        recordPlay(video);
    }

    @Override
    public void onRetry() {
        // Retry replays the video at the current position, again through the unlock check in
        // onVideoPlay.
        if (playingPosition == -1) {
            return;
        }
        Video video = adapter.getVideo(playingPosition);
        if (video == null) {
            return;
        }
        onVideoPlay(video, playingPosition);
        EventTracker.reportHomeVideoPlay(false);
    }

    @Override
    public void onVideoPlay(Video video, int position) {

        video.setPlayUrl(category);

        // The ad is removed from the previous row only when the play moves to a different row.
        if (position != playingPosition && currentHolder != null) {
            currentHolder.removeAd();
        }

        Runnable runAfterAd = () -> prepareAndPlay(video, position);

        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(position);
        // If the position has no bound PlayViewHolder, currentHolder keeps its previous value, and
        // the unlock or hide call goes to that row.
        if (viewHolder instanceof PlayAdapter.PlayViewHolder) {
            currentHolder = (PlayAdapter.PlayViewHolder) viewHolder;
        }
        if (video.isAdEligible()) {
            if (currentHolder != null) {
                // For unlock videos the row shows an unlock prompt; its callback shows an
                // interstitial and then runs prepareAndPlay. With no current row, nothing happens.
                currentHolder.prepareView.showUnlock(ignore -> showAdThenRun(runAfterAd, ignore));
            }
        } else {
            if (currentHolder != null) {
                currentHolder.prepareView.hideUnlock();
            }
            runAfterAd.run();
        }
    }

    /**
     * The Boolean from the unlock callback is not used; the interstitial is always shown.
     */
    private void showAdThenRun(Runnable runAfterAd, Boolean ignore) {
        showInterstitial(runAfterAd);
    }

    private void prepareAndPlay(Video video, int position) {
        // After the ad, the video's kind is changed by markKindTwo and written back to the
        // adapter, so later plays of it skip the unlock.
        if (video.isAdEligible()) {
            video.markKindTwo();
            adapter.setVideo(position, video);
        }

        if (!TextUtils.isEmpty(video.fileUrl)) {
            startPlay(video, position);
        } else {
            // The URL is fetched when missing; playWithUrl stores it on the video and in the
            // adapter, so a second play skips the fetch.
            ApiClient.fetchPlayUrl(video.videoId, res -> playWithUrl(video, position, res));
        }
    }

    private void playWithUrl(Video video, int position, String videoUrl) {
        video.fileUrl = videoUrl;
        adapter.setVideo(position, video);
        startPlay(video, position);
    }

    @Override
    public void onAdapterEvent(int event) {

    }

    @Override
    public void onMoreClick(View view, Video video, int adapterPosition) {

        // The download ad is loaded when the menu opens, so it may be ready by the time permission
        // is granted.
        AdLoader.loadAd(getActivity(), AdUnitIds.DOWNLOAD);

        // The menu callback gives needKa, which requestDownload takes but does not use.
        MorePopup popup = new MorePopup(getActivity(), needKa -> {
            requestDownload(video, adapterPosition, needKa);
        });
        popup.showAsDropDown(view, 0, -20);
    }

    private void requestDownload(Video video, int position, Boolean needKa) {
        // Locked videos are not downloaded; the user sees a tip and the unlock flow starts.
        if (video.isAdEligible()) {
            ToastUtil.show(R.string.unlock_tip);
            onVideoPlay(video, position);
            EventTracker.reportHomeVideoPlay(false);
            return;
        }

        EventTracker.reportHomeVideoPanelBtnClick("download_btn");

        // The permission launcher is registered on the activity's result registry each time a
        // download is requested, and the callback runs once the user answers the prompt.
        ActivityResultLauncher<String> launcher = getActivity().getActivityResultRegistry().register("download_permission", new ActivityResultContracts.RequestPermission(),
                new ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean result) {
                        if (!result) {
                            showMessage(getString(R.string.please_agree_storage));
                            return;
                        }
                        // The download ad is shown after permission is granted and the download is
                        // then started without waiting for it.
                        AdLoader.loadAndShowAd(getActivity(), AdUnitIds.DOWNLOAD, null);

                        if (TextUtils.isEmpty(video.fileUrl)) {
                            ApiClient.fetchPlayUrl(video.videoId, res -> downloadWithUrl(video, res));
                        } else {
                            downloadVideo(video);
                        }
                    }
                });
        launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void downloadWithUrl(Video video, String videoUrl) {
        video.fileUrl = videoUrl;
        downloadVideo(video);
    }

    @Subscribe
    public void onTaskGoToVideoPage(PlayEvent event) {
        // The event is ignored unless the view is attached and the host is MainActivity, because
        // the tab switch needs that activity.
        if (getView() == null || !getView().isAttachedToWindow() || !(getActivity() instanceof MainActivity)) {
            return;
        }
        ((MainActivity) getActivity()).selectHomeTab();
        // Posted so the home tab can lay out before visible rows are read.
        binding.getRoot().post(this::playFirstVisibleItem);
    }

    private void playFirstVisibleItem() {
        if (adapter.getItemCount() > 0) {
            int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
            // At least two rows must be completely visible. If the first one is not a video row,
            // the next one is played; for example, with rows 0 to 3 visible and row 0 not a
            // PlayViewHolder, row 1 plays.
            if (firstVisibleItem > -1 && lastVisibleItem > firstVisibleItem) {
                if (binding.recyclerView.findViewHolderForAdapterPosition(firstVisibleItem) instanceof PlayAdapter.PlayViewHolder) {
                    onVideoPlay(adapter.getVideo(firstVisibleItem), firstVisibleItem);
                } else {
                    onVideoPlay(adapter.getVideo(firstVisibleItem + 1), firstVisibleItem + 1);
                }
                EventTracker.reportHomeVideoPlay(true);
            }
        }
    }

    @Subscribe
    public void videoChanged(VideoEvent event) {
        // Only when something is playing; the event's video replaces the playing item and its row,
        // title and cover.
        if (playingPosition > -1) {
            Video video = event.video;
            titleView.setTitle(video.title);
            coverView.setCover(video.coverUrl);

            adapter.setVideo(playingPosition, video);
            if (currentHolder != null) {
                currentHolder.bind(video, playingPosition);
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        Logger.d(TAG, "playerState = " + playerState);
        // Entering fullscreen sets the flag that stops the detach handler from releasing the
        // player while rows are detached during the switch.
        if (playerState == VideoPlayer.PLAYER_STATE_FULL) {
            fullscreen = true;
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).initRedPacketHelper();
            }
        } else if (playerState == VideoPlayer.PLAYER_STATE_TINY && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).releaseFloatHelper();
        }
        if (fullscreen && playerState == VideoPlayer.PLAYER_NORMAL) {
            // After fullscreen ends, the 200 ms delay lets the layout settle before the player is
            // put back into its row, and the flag is cleared only after that.
            ThreadUtil.postDelayed(() -> restoreAfterFullscreen(), 200);
        }
    }

    private void restoreAfterFullscreen() {
        restorePlayer();
        fullscreen = false;
    }

    private void restorePlayer() {
        Logger.d(TAG, "restoreVideoView");
        View view = layoutManager.findViewByPosition(playingPosition);
        // The row must still be laid out and carry its holder as the view tag; otherwise the
        // player is left where it is.
        if (view == null || view.getTag() == null) {
            return;
        }
        currentHolder = (PlayAdapter.PlayViewHolder) view.getTag();
        currentHolder.loadAd();

        // The player is fetched again from PlayerManager, because the detail or fullscreen view
        // may have changed which instance is shared.
        player = PlayerManager.getInstance().get("video");
        LockTextUtils.removeFromParent(player);
        player.setVideoController(playerController);
        currentHolder.playerContainer.addView(player, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        playerController.removeAllDissociateComponents();
        playerController.addControlComponent(currentHolder.prepareView, true);
        // The controller copies the player's current play and layout states, so the restored row
        // shows the right controls without restarting.
        playerController.setPlayState(player.getCurrentPlayState());
        playerController.setPlayerState(player.getCurrentPlayerState());

        player.clearStateListeners();
        player.addStateListener(this);

        player.resume();

        adapter.setPlayingPosition(playingPosition);

        // A play is recorded only when coming back from the detail screen with the video still
        // playing.
        if (pendingPlay && player.isPlaying()) {
            recordPlay(adapter.getVideo(playingPosition));
        }
    }

    // 为true时在onResume中延迟重新开始播放
    boolean restartPending = false;

    private void resumePlayer() {
        // Called from onResume after a 200 ms delay when restartPending was set.
        player.replay(true);
    }

    private void downloadVideo(Video video) {
        DownloadHelper helper = new DownloadHelper(App.getInstance().getApplicationContext());
        helper.init();
        // Files go into a folder named after the app under the app's external Downloads directory.
        File dir = new File(App.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                , App.getInstance().getString(R.string.app_name));

        // The name comes from the absolute hash of the URL, so the same URL always maps to the
        // same file name.
        String name = String.format("%s_%s.mp4", App.getInstance().getString(R.string.app_name), Math.abs(video.fileUrl.hashCode()));
        DownloadTask.Builder taskBuilder = new DownloadTask.Builder(video.fileUrl, dir.getPath(), name
        );
        // Progress callbacks are limited to at most one every 100 ms.
        taskBuilder.setMinIntervalMillisCallbackProcess(100);
        DownloadTask task = taskBuilder.build();
        helper.setOnCompleteListener(() -> {
            // On completion the local file path is stored in video.tag and saved through the
            // repository.
            video.tag = dir.getPath() + File.separator + name;
            VideoRepository.updateVideoSource(video);
        });
        task.enqueue(helper);

        showMessageFor(getString(R.string.video_download_start_tip), Toast.LENGTH_LONG);
        EventTracker.reportVideoDownload(LockTextUtils.isCmsVideo(video));
    }

    private void showInterstitial(Runnable runAfterAd) {
        AdLoader.loadAndShowAd(getActivity(), AdUnitIds.AD_UNIT_L, new com.fun.ad.sdk.j() {
            @Override
            public void c(String adUnitId) {
                super.c(adUnitId);
                if (currentHolder != null) {
                    currentHolder.prepareView.onAdShown();
                }
            }

            @Override
            public void e(String adUnitId) {
                super.e(adUnitId);
                // This override runs the deferred play action 500 ms later, and only when one was
                // given.
                if (runAfterAd != null) {
                    ThreadUtil.postDelayed(runAfterAd, 500);
                }
            }
        });
    }

    @Subscribe
    public void refreshPageEvent(ExitEvent event) {
        // Ignored while not visible; otherwise playback and the row ad are torn down and the list
        // scrolls to the top and refreshes.
        if (!isVisible()) {
            return;
        }
        releasePlayer();
        if (currentHolder != null) {
            currentHolder.removeAd();
            currentHolder = null;
        }
        binding.recyclerView.scrollToPosition(0);
        binding.refreshLayout.autoRefresh();
    }

}
