package com.ixrenix.huahua.video.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.base.NotifyManager;
import com.ixrenix.huahua.video.db.VideoRepository;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.net.ConfigManager;
import com.ixrenix.huahua.video.videoplayer.player.PlayerManager;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.ring.mvshow.video.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The detail screen and the ways into it from outside the list: the bubble, the daily notification. */
public class VideoDetailTest extends AppHarness {

    /** Open from a row, play, recommendations and more, collect, auto-advance, skip, replay, back. */
    @Test
    public void detailPlaysRecommendsAdvancesAndGoesBack() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        RecyclerView list = list(main);
        PlayAdapter.PlayViewHolder row = row(list, 1);
        Video opened = ((PlayAdapter) list.getAdapter()).getVideo(1);
        row.bottomView.performClick();
        controller.pause().stop();
        ActivityController<VideoDetailActivity> screen = next(VideoDetailActivity.class).setup();
        VideoDetailActivity detail = screen.get();
        VideoPlayer player = PlayerManager.getInstance().get("video");
        awaitPlaying(player);
        assertSame(detail.findViewById(R.id.player_container), player.getParent());
        assertEquals("海边日落下的舞蹈", title(detail));

        // Recommendations: the video's category first, ten a page (an ad row after every five); more until the last.
        RecyclerView recommended = detail.findViewById(R.id.recycler_view);
        await("recommendations", 5000, () -> recommended.getAdapter().getItemCount() == 12);
        List<String> shown = texts(recommended);
        assertTrue(shown.toString(), shown.indexOf("海边日落下的舞蹈") < shown.indexOf("一分钟学会春日通勤穿搭"));
        SmartRefreshLayout refresh = detail.findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        await("more recommendations", 5000, () -> recommended.getAdapter().getItemCount() == 19);
        assertTrue(texts(refresh).contains("没有更多了"));
        assertFalse(refresh.autoLoadMore());
        idle(500);
        assertEquals(19, recommended.getAdapter().getItemCount());

        // Collect, then collect no more.
        detail.findViewById(R.id.collect).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(VideoRepository.isCollected(opened.videoId));
        detail.findViewById(R.id.collect).performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(VideoRepository.isCollected(opened.videoId));

        // The video ends: the next one in the up-next queue plays, and the screen shows it.
        for (int i = 0; i < 2000 && title(detail).equals("海边日落下的舞蹈"); i++) {
            step();
        }
        String second = title(detail);
        assertNotEquals("海边日落下的舞蹈", second);
        awaitPlaying(player);
        // "Next" on the complete view skips to the one after; "replay" on the ad control plays it again.
        detail.findViewById(R.id.player_next).performClick();
        awaitPlaying(player);
        String third = title(detail);
        assertNotEquals(second, third);
        for (int i = 0; i < 200; i++) {
            step();
        }
        long played = player.getCurrentPosition();
        detail.findViewById(R.id.player_ad_replay).performClick();
        awaitPlaying(player);
        assertEquals(third, title(detail));
        assertTrue(player.getCurrentPosition() < played);

        // Back: the player slides back into the row, which now shows and plays the last video.
        detail.onBackPressed();
        idle(600);
        assertTrue(detail.isFinishing());
        screen.pause().stop().destroy();
        controller.restart().resume();
        idle(300);
        assertSame(row.playerContainer, player.getParent());
        awaitPlaying(player);
        assertEquals(third, ((TextView) row.prepareView.findViewById(R.id.player_title)).getText().toString());
    }

    /** The bubble floats up with a video 30 s after the config arrives; a tap shows the ad, then the video plays. */
    @Test
    public void bubbleOpensTheDetailScreen() {
        MainActivity main = launch().get();
        idle(1000);
        int before = bubbles(main).size();
        // The config arrives while the main screen is up; the bubble's video request fails: no bubble.
        ConfigManager.init();
        await("bubble attached", 5000, () -> bubbles(main).size() == before + 1);
        serverDown(() -> {
            idle(31000);
            assertFalse(bubbles(main).get(before).hasOnClickListeners());
        });

        ConfigManager.init();
        await("bubble attached again", 5000, () -> bubbles(main).size() == before + 2);
        View bubble = bubbles(main).get(before + 1);
        idle(31000);
        // Its 20 s flight ends at once here (Robolectric runs animators to their end), so the test looks for
        // the armed bubble rather than a visible one.
        assertTrue(bubble.hasOnClickListeners());
        bubble.performClick();
        assertEquals("看完广告即可观看该视频", ShadowToast.getTextOfLatestToast());
        idle(500);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(texts(ad.getWindow().getDecorView()).contains("广告"));
        idle(3200);
        VideoDetailActivity detail = next(VideoDetailActivity.class).setup().get();
        awaitPlaying((VideoPlayer) ((ViewGroup) detail.findViewById(R.id.player_container)).getChildAt(0));
        assertEquals("三分钟看完一部悬疑片", title(detail));
    }

    /** The daily worker posts the next video as a notification (only while the task tab shows); a tap plays it. */
    @Test
    public void dailyNotificationOpensTheDetailScreen() throws Exception {
        launch();
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's startup provider sets WorkManager up before the app starts (Robolectric starts no
        // provider), then the app schedules the work at the configured hours.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ring.mvshow.video.androidx-startup");
        NotifyManager.getInstance().rescheduleTasks();
        for (String hour : new String[]{"8", "20"}) {
            List<WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosByTag("NotifyTask_" + hour).get();
            assertEquals(WorkInfo.State.ENQUEUED, scheduled.get(0).getState());
        }
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        AppSettings.setShowTaskTab(false);
        assertEquals(ListenableWorker.Result.failure(), runWorker(app));
        idle(1000);
        assertEquals(0, notifications.size());

        AppSettings.setShowTaskTab(true);
        assertEquals(ListenableWorker.Result.success(), runWorker(app));
        await("notification", 5000, () -> notifications.size() == 1);
        assertEquals("猫咪第一次见到黄瓜的反应", text(notifications.getAllNotifications().get(0)));
        assertEquals(ListenableWorker.Result.success(), runWorker(app));
        await("next notification", 5000, () -> text(notifications.getAllNotifications().get(0)).equals("一把吉他弹唱经典老歌"));
        assertEquals(1, notifications.size());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        notifications.getAllNotifications().get(0).contentIntent.send();
        next(MainActivity.class).setup();
        // The main screen asks for its permissions first (the system's request screen), then opens the video.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        VideoDetailActivity detail = next(VideoDetailActivity.class).setup().get();
        awaitPlaying((VideoPlayer) ((ViewGroup) detail.findViewById(R.id.player_container)).getChildAt(0));
        assertEquals("一把吉他弹唱经典老歌", title(detail));
    }

    // ------------------------------------------------------------------ helpers

    private static ListenableWorker.Result runWorker(Context app) {
        return TestListenableWorkerBuilder.from(app, NotifyManager.NotifyWork.class).build().doWork();
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static String title(VideoDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.content).findViewById(R.id.title)).getText().toString();
    }

    /** The bubbles over the main screen, oldest first. */
    private static List<View> bubbles(MainActivity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        List<View> bubbles = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof NativeAdContainer) {
                bubbles.add(decor.getChildAt(i));
            }
        }
        return bubbles;
    }

    private static RecyclerView list(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        ViewPager2 pager = home.getView().findViewById(R.id.view_pager);
        Fragment page = home.getChildFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
        return page.getView().findViewById(R.id.recycler_view);
    }

    private static PlayAdapter.PlayViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(200);
        return (PlayAdapter.PlayViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
