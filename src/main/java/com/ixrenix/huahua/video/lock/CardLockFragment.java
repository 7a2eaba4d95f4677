/*
 * Shows a card-style lock page: the current time and date, a looping muted background video, two
 * tab buttons that reopen SplashActivity on a chosen tab, and a touch-to-unlock control that
 * closes the host activity. It also cycles ads in binding.adContainer. onViewCreated builds
 * adRequest, and showAdRunnable reads it. onResume runs that runnable at once. After each ad,
 * scheduleNextAd re-posts the runnable on the shared handler. onPause and onDestroyView clear that
 * handler, so no ad round outlives the visible page.
 */
package com.ixrenix.huahua.video.lock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.base.BaseFragment;
import com.ixrenix.huahua.video.binding.FragmentCardLockBinding;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.player.render.VideoRenderFactory;
import com.ixrenix.huahua.video.splash.SplashActivity;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.view.TouchToUnLockView;
import com.ixrenix.huahua.video.wallpaper.VideoWallpaper;
import com.fun.ad.sdk.g;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 卡片锁屏
 */
public class CardLockFragment extends BaseFragment {

    private FragmentCardLockBinding binding;
    /**
     * Created on the thread that builds the fragment, and only showAdRunnable is posted to it.
     * That is why clearing all its callbacks cancels exactly the pending ad round.
     */
    private Handler handler = new Handler();
    /**
     * Built at the end of onViewCreated. It is reused for every load, so ad loading must not start
     * before the view exists.
     */
    private com.fun.ad.sdk.h adRequest;

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only tabs that were visible in onViewCreated carry an Integer tag. A click on an
            // untagged tab does nothing.
            Object obj = view.getTag();
            if (obj instanceof Integer) {
                int index = (int) obj;
                Intent intent = new Intent(getActivity(), SplashActivity.class);
                intent.putExtra("tab", index);
                startActivity(intent);
                getActivity().finish();
            }
        }
    };
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static CardLockFragment newInstance() {
        Bundle args = new Bundle();
        CardLockFragment fragment = new CardLockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When AdUnitIds.CARD_LOCK is ready, it shows the ad straight away; otherwise it requests a
     * load. Of the two callback overrides, one shows the ad only if the fragment is still added
     * (the view may be gone by the time it fires), and the other just schedules a later retry.
     */
    private Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug("Lock", "mShowAdRunnable run ");
            if (g.b().isAdReady(AdUnitIds.CARD_LOCK)) {
                showAd();
            } else {
                g.b().loadAd(getActivity(), adRequest, new com.fun.ad.sdk.k() {
                    @Override
                    public void a(String adUnitId) {
                        if (isAdded()) showAd();
                    }

                    @Override
                    public void b(String adUnitId) {
                        scheduleNextAd();
                    }
                });
            }
        }
    };

    private void showAd() {
        // Each of the two overridden callbacks does the same two steps: it refills the queue with
        // loadNextAd and schedules the next round. Either way, the cycle goes on.
        g.b().showAd(getActivity(), binding.adContainer, AdUnitIds.CARD_LOCK, new com.fun.ad.sdk.j() {
            @Override
            public void c(String adUnitId) {
                super.c(adUnitId);

                loadNextAd();
                scheduleNextAd();
            }

            @Override
            public void d(String adUnitId) {
                Logger.debug("Lock", "mShowAdRunnable onAdShow");

                // 无论如何都刷一下广告队列
                loadNextAd();
                scheduleNextAd();
            }
        });
    }

    /**
     * 拉取广告
     */
    private void loadNextAd() {
        Logger.debug("Lock", "loadNext");
        // 重新拉取广告
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // Uses a plain callback instance, so the result of this prefetch is not acted on here. The
        // next showAdRunnable run picks it up through isAdReady.
        g.b().loadAd(getActivity(), adRequest, new com.fun.ad.sdk.k());
    }

    private void scheduleNextAd() {
        // Periodic rotation happens only when AppSettings.isVdle() is true; otherwise each resume
        // shows a single ad.
        if (!AppSettings.isVdle()) {
            return;
        }

        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            // The delay is getVBi() in seconds. For example, 30 gives 30 × 1000 = 30000 ms.
            // Nothing is posted unless the fragment is RESUMED, so callbacks that arrive after
            // onPause do not restart the cycle.
            handler.postDelayed(showAdRunnable, AppSettings.getVBi() * 1000L);
        }
    }

    private void cancelPendingAd() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears any round posted before the last pause, so that the immediate run below is the
        // only one active.
        cancelPendingAd();
        showAdOnResume();

        if (binding.videoPlayer != null) {
            binding.videoPlayer.resume();
        }
    }

    private void showAdOnResume() {
        if (AppSettings.isAdEnabled(AdUnitIds.CARD_LOCK)) {
            showAdRunnable.run();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelPendingAd();

        // 暂停播放
        if (binding.videoPlayer != null) {
            binding.videoPlayer.pause();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentCardLockBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the first reading. Later updates come from LockActivity's ACTION_TIME_TICK handler,
        // which calls updateTime once a minute.
        updateTime();
        // 星期、日期
        binding.titleText.setText(LockTextUtils.getWeekText() + "、" + LockTextUtils.getDateText());

        binding.leftTab.setOnClickListener(tabClickListener);
        binding.rightTab.setOnClickListener(tabClickListener);

        setupVideoPlayer();

        // 处理 tabs
        int index = 0;
        // Numbers only the visible tabs, in left-to-right order. For example, with leftTab GONE,
        // rightTab gets tag 0 and so opens tab 0.
        for (View child : new View[]{binding.leftTab, binding.rightTab}) {
            if (child.getVisibility() == View.VISIBLE) {
                child.setTag(index++);
            }
        }

        binding.unlockView.setOnTouchToUnlockListener(new TouchToUnLockView.UnlockListener() {
            @Override
            public void onPress() {
            }

            // Unlocking ends the whole hosting activity, not just this fragment.
            @Override
            public void onUnlock() {
                // 解锁后直接关闭锁屏页
                getActivity().finish();
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onCancel() {

            }
        });

        com.fun.ad.sdk.h.a_2 requestBuilder = new com.fun.ad.sdk.h.a_2();
        requestBuilder.c(AdUnitIds.CARD_LOCK);

        // The ad is sized to 86% of the screen width, converted to dp. For example, a 1080 px
        // screen gives 928.8 px, which pxToDp converts for the request.
        float maxWidthPx = DensityUtil.getScreenWidth() * 0.86f;
        int adWidth = DensityUtil.pxToDp(getActivity(), maxWidthPx);
        requestBuilder.b(adWidth);

        adRequest = requestBuilder.a();
    }

    /**
     * 更新时间
     */
    public void updateTime() {
        // The "HH:mm" format gives 24-hour time. For example, 9:05 pm shows as 21:05.
        Calendar calendar = Calendar.getInstance();
        binding.timeText.setText(timeFormat.format(calendar.getTime()));
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            if (binding.videoPlayer != null) {
                binding.videoPlayer.release();
            }
        }
        // Removes any delayed showAdRunnable, so it cannot touch binding after the view is torn
        // down.
        handler.removeCallbacksAndMessages(null);

        // Any exception from destroyAd is ignored, so super.onDestroyView still runs.
        try {
            g.b().destroyAd(AdUnitIds.CARD_LOCK);
        } catch (Exception e) {
        }

        super.onDestroyView();
    }

    private void setupVideoPlayer() {
        // 初始化视频播放器
        Uri videoUri;

        // Prefers the user's wallpaper video file when VideoWallpaper reports a non-empty path,
        // and falls back to the bundled asset video otherwise.
        String videoPath = VideoWallpaper.getVideoPath();
        if (!TextUtils.isEmpty(videoPath)) {
            videoUri = Uri.fromFile(new File(videoPath));
        } else {
            videoUri = Uri.parse("file:///android_asset/wallpaper.mp4");
        }

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(),
                Util.getUserAgent(getActivity(), "LockVideo"));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(videoUri));
        // Releases any earlier playback before the player is reconfigured with the new source.
        binding.videoPlayer.release();

        binding.videoPlayer.setRenderViewFactory(VideoRenderFactory.create());
        binding.videoPlayer.setLooping(true);
        binding.videoPlayer.setMediaSource(mediaSource);
        binding.videoPlayer.setMute(true);
        // Keeping the screen on is off, so the video does not stop the device from timing out on
        // the lock page.
        binding.videoPlayer.setKeepScreenOnWhenPlay(false);
        binding.videoPlayer.start();
    }
}
