/*
 * Tests the short-video tab's vertical feed and the single short-video screen against the stub
 * server, starting from the launcher with the task tab switched off so that the mine tab and its
 * collected list are reachable. The feed is a RecyclerView that shows one page at a time; swipeTo
 * waits for it to settle, page() and player() read the laid-out page, and likes and collects are
 * checked both on screen and in the Room row found by video id. Downloads and the live wallpaper
 * go through helpers that play the system's part: answerPermissions answers the runtime permission
 * request, awaitChooser picks the live-wallpaper chooser out of the started activities, and
 * applyWallpaper applies the wallpaper and returns a result. DeviceWallpaper replaces
 * WallpaperManager for the whole class and keeps the applied component in a static field that is
 * reset after each test.
 */
package com.ixrenix.huahua.video.tiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.db.AppDatabase;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.mine.CollectActivity;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.player.custom.ui.TinyVideoView;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ixrenix.huahua.video.wallpaper.VideoWallpaper;
import com.ring.mvshow.video.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The short-video tab and the single short-video screen, from the app's start against the server.
 * The beauty channel lists 8 short videos; the draw-video ad unit puts an ad page after the 1st and the 6th.
 */
@Config(shadows = TinyVideosTest.DeviceWallpaper.class)
public class TinyVideosTest extends AppHarness {

    /** The server's operator turns the task tab off before the app's first start, so the mine tab (我的收藏) shows. */
    @BeforeClass
    public static void taskTabOff() {
        // Runs once before any test in the class, so every launch here reads the config with the
        // task tab off.
        server.config().addProperty("show_task_tab", false);
    }

    /**
     * Expected ARGB pixels at the centre of the like icon: RED when liked, WHITE when not.
     */
    private static final int RED = 0xFFFF455A;
    private static final int WHITE = 0xFFFFFFFF;

    /** The vertical feed loads, plays the selected page, pauses and releases the others, refreshes, loads more. */
    @Test
    public void feedPlaysTheSelectedPage() {
        ActivityController<MainActivity> main = start();
        RecyclerView feed = openTinyTab(main.get());
        // 10 = the channel's 8 short videos plus the two draw-ad pages, one after the 1st video
        // and one after the 6th.
        assertEquals(10, feed.getAdapter().getItemCount());
        assertTrue(texts(page(feed, 0)).contains("早餐三明治快手做法"));
        TinyVideoView first = player(feed, 0);

        swipeTo(feed, 1);
        assertTrue("a draw-ad page", texts(page(feed, 1)).contains("广告"));
        // State 4 is taken as paused and state 0 as released, as the assertion messages say.
        assertEquals("the page that left is paused", 4, first.getCurrentPlayState());

        swipeTo(feed, 2);
        awaitPlaying(player(feed, 2));
        assertTrue(texts(page(feed, 2)).contains("小猫追光点"));
        swipeTo(feed, 3);
        awaitPlaying(player(feed, 3));
        // Page 3 is three positions from page 0, far enough for the first player to be released
        // rather than only paused.
        assertEquals("three pages away: released", 0, first.getCurrentPlayState());

        SmartRefreshLayout refresh = tinyFragment(main.get()).requireView().findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        // One load-more appends a second page of 10 items.
        await("the next page appended", 5000, () -> feed.getAdapter().getItemCount() == 20);

        // Tapping the tab again refreshes: page 1 anew, from the top, playing.
        await("the footer closed", 3000, () -> refresh.getState() == RefreshState.None);
        main.get().findViewById(R.id.tiny_tab).performClick();
        await("the refreshed feed", 5000, () -> feed.getAdapter().getItemCount() == 10 && feed.getChildCount() == 1
                && feed.getChildAdapterPosition(feed.getChildAt(0)) == 0);
        // After the refresh, the feed is back at position 0 with a single child, and that first
        // page must play again.
        awaitPlaying(player(feed, 0));
        main.pause().stop().destroy();
    }

    /** Error paths: with nothing loaded an empty answer offers retry; later an empty answer keeps the list. */
    @Test
    public void emptyFeedOffersRetryOrKeepsTheList() {
        ActivityController<MainActivity> main = start();
        String beauty = AppSettings.getBeautyChannelId();
        AppSettings.setBeautyChannelId("15021");   // a channel without short videos
        main.get().findViewById(R.id.tiny_tab).performClick();
        idle(3000);
        View root = tinyFragment(main.get()).requireView();
        assertTrue(texts(root).contains("加载失败，点击重试"));

        AppSettings.setBeautyChannelId(beauty);
        ((View) findText(root, "加载失败，点击重试").getParent()).performClick();
        RecyclerView feed = root.findViewById(R.id.recycler_view);
        await("the feed after retry", 5000, () -> feed.getChildCount() > 0);
        awaitPlaying(player(feed, 0));
        assertFalse(texts(root).contains("加载失败，点击重试"));

        AppSettings.setBeautyChannelId("15021");
        main.get().findViewById(R.id.tiny_tab).performClick();
        idle(3000);
        // With items already loaded, the empty answer keeps the 10 items and shows no error text.
        assertEquals(10, feed.getAdapter().getItemCount());
        assertFalse(texts(root).contains("加载失败，点击重试"));
        AppSettings.setBeautyChannelId(beauty);
        main.pause().stop().destroy();
    }

    /** Like by button and by double tap (heart animation), collect; both kept in Room. */
    @Test
    public void likeAndCollectAreKept() {
        ActivityController<MainActivity> main = start();
        RecyclerView feed = openTinyTab(main.get());
        TextView like = page(feed, 0).findViewById(R.id.like);
        like.performClick();
        assertEquals(RED, iconColor(like));
        // In the Room row, a like sets `recommended` and a collect sets `hidden`; "s2001" is the
        // video id of the first page.
        assertTrue(stored("s2001").recommended);
        page(feed, 0).findViewById(R.id.collect).performClick();
        assertTrue(stored("s2001").hidden);

        swipeTo(feed, 2);
        awaitPlaying(player(feed, 2));
        ViewGroup decor = (ViewGroup) main.get().getWindow().getDecorView();
        // The heart is added to the decor view as an extra child, so counting children before and
        // after shows when it appears and when it is removed.
        int before = decor.getChildCount();
        doubleTap(player(feed, 2));
        assertTrue("the heart rises", decor.getChildAt(decor.getChildCount() - 1) instanceof ImageView
                && decor.getChildCount() == before + 1);
        assertEquals(RED, iconColor(page(feed, 2).findViewById(R.id.like)));
        idle(1500);
        assertEquals("the heart is gone", before, decor.getChildCount());
        doubleTap(player(feed, 2));
        // A second double tap on a liked video leaves it liked, unlike the like button below,
        // which toggles.
        assertTrue("a double tap never unlikes", stored("s2002").recommended);
        page(feed, 2).findViewById(R.id.collect).performClick();
        assertTrue(stored("s2002").hidden);

        // The button toggles: a second tap takes the like back.
        page(feed, 2).findViewById(R.id.like).performClick();
        assertFalse(stored("s2002").recommended);
        assertEquals(WHITE, iconColor(page(feed, 2).findViewById(R.id.like)));
        main.pause().stop().destroy();
    }

    /** Download a short video ("更多"), and download another one to set it as the live wallpaper. */
    @Test
    public void downloadsAndSetsTheLiveWallpaper() {
        ActivityController<MainActivity> main = start();
        RecyclerView feed = openTinyTab(main.get());
        page(feed, 0).findViewById(R.id.more).performClick();
        // The first "更多" asks for storage permission; denying it shows the toast and downloads
        // nothing.
        answerPermissions(main.get(), false);
        assertEquals("请先允许存储权限", ShadowToast.getTextOfLatestToast());

        page(feed, 0).findViewById(R.id.more).performClick();
        answerPermissions(main.get(), true);
        await("the download", 10000, () -> "下载完成，已保存到下载目录".equals(ShadowToast.getTextOfLatestToast()));
        // The stored row's `tag` holds the path of the downloaded file.
        assertDownloaded(stored("s2001").tag, "clip6.mp4");

        swipeTo(feed, 2);
        awaitPlaying(player(feed, 2));
        page(feed, 2).findViewById(R.id.wallpaper_img).performClick();
        ShadowActivity.IntentForResult chooser = awaitChooser(main.get());
        // The wallpaper's video is already downloaded when the chooser opens, before any result
        // comes back.
        assertDownloaded(VideoWallpaper.getVideoPath(), "clip10.mp4");
        applyWallpaper(main.get(), chooser, Activity.RESULT_OK);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // Leaving the chooser without applying forgets the pending video.
        page(feed, 2).findViewById(R.id.wallpaper_img).performClick();
        applyWallpaper(main.get(), awaitChooser(main.get()), Activity.RESULT_CANCELED);
        // A RESULT_CANCELED answer clears the pending path.
        assertNull(VideoWallpaper.getVideoPath());
        main.pause().stop().destroy();
    }

    /** A collected short video opens in its own screen from 我的收藏, loops, and has like, collect, download, wallpaper. */
    @Test
    public void singleScreenFromTheCollectedList() {
        ActivityController<MainActivity> main = start();
        RecyclerView feed = openTinyTab(main.get());
        swipeTo(feed, 3);
        awaitPlaying(player(feed, 3));
        page(feed, 3).findViewById(R.id.collect).performClick();

        main.get().findViewById(R.id.mine_tab).performClick();
        idle(500);
        main.get().findViewById(R.id.mine_collect).performClick();
        CollectActivity collected = next(CollectActivity.class).setup().get();
        idle(500);
        View row = findText(collected.findViewById(R.id.recycler_view), "一秒换装挑战");
        // Climbs from the matched TextView up to the row that is a direct child of the
        // RecyclerView, since the row carries the click handler.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        ActivityController<TinyPlayerActivity> screen = next(TinyPlayerActivity.class).setup();
        TinyPlayerActivity player = screen.get();
        View root = player.findViewById(R.id.player_container);
        VideoPlayer<?> video = (VideoPlayer<?>) ((ViewGroup) root).getChildAt(0);
        awaitPlaying(video);
        assertTrue(texts(root).contains("一秒换装挑战"));
        // 8 s is longer than the 6 s clip, so the player must have looped to still be playing.
        idle(8000);
        assertTrue("loops past the 6 s clip", video.isPlaying());

        TextView praise = player.findViewById(R.id.praise);
        praise.performClick();
        assertTrue(stored("s2003").recommended);
        praise.performClick();
        assertFalse(stored("s2003").recommended);
        doubleTap(video);
        assertTrue(stored("s2003").recommended);
        assertEquals(RED, iconColor(praise));
        player.findViewById(R.id.collect).performClick();
        assertFalse("collect toggles off", stored("s2003").hidden);
        player.findViewById(R.id.collect).performClick();
        assertTrue(stored("s2003").hidden);

        // Granted beforehand, so the download below does not wait on a permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.findViewById(R.id.download).performClick();
        await("the download", 10000, () -> "下载完成，已保存到下载目录".equals(ShadowToast.getTextOfLatestToast()));
        assertDownloaded(stored("s2003").tag, "clip6.mp4");
        player.findViewById(R.id.wallpaper).performClick();
        applyWallpaper(player, awaitChooser(player), Activity.RESULT_OK);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(stored("s2003").tag, VideoWallpaper.getVideoPath());

        // Started without a video, the screen closes at once.
        assertTrue(Robolectric.buildActivity(TinyPlayerActivity.class,
                new Intent(player, TinyPlayerActivity.class)).setup().get().isFinishing());
        screen.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    // ------------------------------------------------------------------ helpers

    /** The app from its launcher; the user turns down the permissions it asks for at startup. */
    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> main = launch();
        // Denies the startup permission request only if one was made, so that a later
        // getLastRequestedPermission returns the request made by the test's own tap.
        if (shadowOf(main.get()).getLastRequestedPermission() != null) {
            answerPermissions(main.get(), false);
        }
        freeStorage();
        return main;
    }

    /** The device's storage has room for downloads. */
    private static void freeStorage() {
        // Block counts are total, free and available: 100000 blocks with 50000 free and available
        // in the public Downloads directory.
        ShadowStatFs.registerStats(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), 100000, 50000, 50000);
    }

    private static Fragment tinyFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("tiny");
    }

    private static RecyclerView openTinyTab(MainActivity main) {
        main.findViewById(R.id.tiny_tab).performClick();
        RecyclerView feed = tinyFragment(main).requireView().findViewById(R.id.recycler_view);
        await("the first page", 10000, () -> feed.getChildCount() > 0);
        awaitPlaying(player(feed, 0));
        return feed;
    }

    private static View page(RecyclerView feed, int position) {
        RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(position);
        // Only laid-out positions have a holder; asserting here gives a clear message when swipeTo
        // has not settled the feed on that page.
        assertNotNull("page " + position + " is laid out", holder);
        return holder.itemView;
    }

    private static TinyVideoView player(RecyclerView feed, int position) {
        return page(feed, position).findViewById(R.id.video_view);
    }

    /** A fling that settles on the given page, as the pager snaps it. */
    private static void swipeTo(RecyclerView feed, int position) {
        // The feed shows one page at a time, so the wait requires an idle scroll state and exactly
        // one child at the requested position.
        feed.smoothScrollToPosition(position);
        await("page " + position, 5000, () -> feed.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && feed.getChildCount() == 1 && feed.getChildAdapterPosition(feed.getChildAt(0)) == position);
        idle(100);
    }

    private static void doubleTap(View view) {
        // All four events share the same down time t, with event times offset from it, as
        // MotionEvent.obtain expects for one gesture sequence.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        // The second DOWN comes 150 ms after the first and 100 ms after the first UP, inside
        // Android's default 300 ms double-tap timeout.
        long[] times = {0, 50, 150, 200};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + times[i], actions[i], x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The colour in the middle of the icon above the text (the like and collect icons are one-colour shapes). */
    private static int iconColor(TextView view) {
        // Index 1 of getCompoundDrawables() is the drawable above the text.
        Drawable icon = view.getCompoundDrawables()[1];
        // The bitmap takes the size of the icon's bounds; the centre pixel lies inside the
        // one-colour shape, so it gives the icon's tint.
        Bitmap bitmap = Bitmap.createBitmap(icon.getBounds().width(), icon.getBounds().height(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static Video stored(String videoId) {
        return AppDatabase.getInstance().videoDao().findByVideoId(videoId);
    }

    private static void assertDownloaded(String path, String clip) {
        File file = new File(path);
        assertTrue(file.getPath(), file.exists());
        // The saved file must have the same length as the stub server's media clip it was served
        // from.
        assertEquals(new File("stubs/server/media", clip).length(), file.length());
    }

    /** The system's permission dialog: grants or denies what the activity asked for last, and answers. */
    private static void answerPermissions(Activity activity, boolean grant) {
        // Answers only the latest request, so the caller must answer right after the tap that
        // asked for permission.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // The grant is recorded in the application's shadow first, so permission checks made
            // while handling the result already see it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent("android.content.pm.action.REQUEST_PERMISSIONS")
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        try {
            // Calls Activity's private dispatchRequestPermissionsResult with the framework's
            // permission-result extras, so the activity receives onRequestPermissionsResult as if
            // the system dialog had answered.
            Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
            dispatch.setAccessible(true);
            dispatch.invoke(activity, request.requestCode, answer);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle(200);
    }

    /** The live-wallpaper chooser the activity started (other started screens are passed over). */
    private static ShadowActivity.IntentForResult awaitChooser(Activity activity) {
        // A one-slot array lets the polling lambda hand the matched request back to this method.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        await("the live-wallpaper chooser", 10000, () -> {
            // Each poll removes one started activity from the queue, so any non-chooser activity
            // started earlier is passed over and lost.
            started[0] = shadowOf(activity).getNextStartedActivityForResult();
            return started[0] != null && WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(started[0].intent.getAction());
        });
        // The activity is expected to start the chooser with request code 0x1000.
        assertEquals(0x1000, started[0].requestCode);
        return started[0];
    }

    /** The system chooser: applies the app's live wallpaper on OK, then answers the request. */
    private static void applyWallpaper(Activity activity, ShadowActivity.IntentForResult chooser, int result) {
        if (result == Activity.RESULT_OK) {
            // The chooser intent names the app's wallpaper service component, which is what the
            // system would apply.
            ComponentName service = chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
            try {
                // Looked up by reflection and invoked on the WallpaperManager instance; with this
                // class's shadow config, the call lands in DeviceWallpaper.setWallpaperComponent.
                WallpaperManager.class.getMethod("setWallpaperComponent", ComponentName.class)
                        .invoke(WallpaperManager.getInstance(activity), service);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Delivers the result to the activity's onActivityResult for the chooser's intent, whether
        // the wallpaper was applied or not.
        shadowOf(activity).receiveResult(chooser.intent, result, null);
        idle(200);
    }

    private static View findText(View root, String text) {
        // contentEquals compares against the CharSequence, so styled text matches by its
        // characters alone.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The device's wallpaper service (Robolectric's own shadow cannot load on SDK 35): the chooser applies a live
     * wallpaper by its component, and the current one is read back from the service's manifest entry.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        private static ComponentName applied;

        @Implementation
        protected boolean isWallpaperSupported() {
            return true;
        }

        @Implementation
        protected boolean setWallpaperComponent(ComponentName component) {
            applied = component;
            return true;
        }

        @Implementation
        protected WallpaperInfo getWallpaperInfo() throws Exception {
            if (applied == null) {
                // Returns null while nothing has been applied, as for a device with no live
                // wallpaper.
                return null;
            }
            // Resolves the applied component as a wallpaper service with its meta-data, so that
            // WallpaperInfo can read the service's manifest entry; the WallpaperInfo constructor
            // can throw, hence the throws clause.
            ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(
                    new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(applied), PackageManager.GET_META_DATA);
            return new WallpaperInfo(RuntimeEnvironment.getApplication(), service);
        }

        @Resetter
        public static void reset() {
            applied = null;
        }
    }
}
