/*
 * Drives MainActivity's home screen end to end: the channel tabs and where their names come from,
 * each channel's list with refresh, load more and offline cache, inline playback with the unlock
 * ad on locked rows, downloading through a row's popup, and fullscreen playback. Each test
 * launches the activity, lets the main looper run with idle and await, and reads state straight
 * from views. The home fragment is found by the tag "home", its current channel page by the "f"
 * plus position tag in the child fragment manager, and rows by adapter position after scrolling.
 * serverDown runs a block while requests fail, so the cached and bundled fallbacks are exercised.
 */
package com.ixrenix.huahua.video.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.db.AppDatabase;
import com.ixrenix.huahua.video.db.VideoRepository;
import com.ixrenix.huahua.video.entity.ChannelInfo;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.videoplayer.player.PlayerManager;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ixrenix.huahua.video.view.EmptyView;
import com.ring.mvshow.video.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home tab: channel tabs, channel list, inline play, download, fullscreen. */
public class HomeVideosTest extends AppHarness {

    /**
     * Names of the bundled list; the first launch also stores exactly these from the server, so
     * one list serves both checks.
     */
    private static final List<String> CHANNELS = Arrays.asList("精选", "搞笑", "美女", "影视", "音乐", "生活");

    /** Tabs from Room, which keeps the server's list; the bundled list when both are empty or down. */
    @Test
    public void channelTabsComeFromServerThenRoomThenBundledList() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        assertEquals(CHANNELS, tabNames(main));
        List<String> stored = new ArrayList<>();
        for (ChannelInfo channel : AppDatabase.getInstance().channelDao().getAllChannels()) {
            stored.add(channel.channelName);
        }
        assertEquals(CHANNELS, stored);
        // Startup also records the featured and beauty channel ids in settings.
        assertEquals("15020", AppSettings.getFeaturedChannelId());
        assertEquals("15022", AppSettings.getBeautyChannelId());

        // The config switches all channels off and on again: one channel, then the channels Room holds.
        List<ChannelInfo> older = new ArrayList<>();
        older.add(channel("影视", "15023"));
        older.add(channel("音乐", "15024"));
        VideoRepository.saveChannels(older);
        // With showAllVc off the home shows only the featured tab; switched back on, it rebuilds
        // from Room, which now holds the two channels saved above rather than the server's six.
        AppSettings.setShowAllVc(false);
        idle(300);
        assertEquals(Arrays.asList("精选"), tabNames(main));
        AppSettings.setShowAllVc(true);
        idle(300);
        assertEquals(Arrays.asList("影视", "音乐"), tabNames(main));
        assertEquals("经典电影名场面回顾", firstTitle(main));

        // Room emptied and the server down: the bundled list, and nothing stored.
        VideoRepository.saveChannels(new ArrayList<>());
        // recreate rebuilds the activity while requests fail, so the tabs can only come from Room,
        // now empty, or the bundled list; Room staying empty shows the fallback list is not
        // written back.
        serverDown(() -> {
            MainActivity again = controller.recreate().get();
            idle(1000);
            assertEquals(CHANNELS, tabNames(again));
            assertTrue(AppDatabase.getInstance().channelDao().getAllChannels().isEmpty());
        });
    }

    /** First page, pull to refresh, load more; the cached page and the empty view while the server is down, retry. */
    @Test
    public void channelListLoadsRefreshesAndLoadsMore() {
        ActivityController<MainActivity> controller = launch();
        VideoListFragment page = page(controller.get());
        // Six video rows on the first page; videos() leaves ad rows out of the count.
        await("first page", 5000, () -> videos(page).size() == 6);
        assertEquals(Arrays.asList("猫咪第一次见到黄瓜的反应", "海边日落下的舞蹈", "经典电影名场面回顾"),
                videos(page).subList(0, 3));

        // Load more appends the page the server named next (the channel has one page, so page 1 again).
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        await("more", 5000, () -> videos(page).size() == 12);
        // 12 = 6 + 6, and the second half equal to the first shows the new page was appended, not
        // merged or deduplicated.
        assertEquals(videos(page).subList(0, 6), videos(page).subList(6, 12));

        // Pull to refresh: the page replaces the list and the tip tells how many came.
        await("load more done", 5000, () -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoRefresh());
        await("refresh", 5000, () -> videos(page).size() == 6);
        assertEquals("为您推荐了6条新内容", ((TextView) page.getView().findViewById(R.id.refresh_tip)).getText().toString());

        // Snapshot of the refreshed list, to compare with what the rebuilt screen shows offline.
        List<String> cached = videos(page);
        serverDown(() -> {
            // The screen built again: the cached page.
            MainActivity again = controller.recreate().get();
            idle(1000);
            assertEquals(cached, videos(page(again)));
            // A channel never loaded: the retry view, and nothing listed.
            selectTab(again, 5);
            VideoListFragment life = page(again);
            assertEquals(0, list(life).getAdapter().getItemCount());
            assertTrue(texts(emptyView(life)).contains("加载失败，点击重试"));
        });
        // The server answers again: tapping the empty view retries, loads three videos and removes
        // the EmptyView from the fragment's root.
        VideoListFragment life = page(controller.get());
        emptyView(life).performClick();
        await("retried page", 5000, () -> videos(life).size() == 3);
        assertNull(emptyView(life));
        assertEquals("十分钟做一碗番茄鸡蛋面", videos(life).get(0));
    }

    /** Youth mode turned on at the next start; a pull on a channel shown before brings its fewer youth-safe videos. */
    @Test
    public void pullInYouthModeShowsTheFewerVideos() {
        // Youth mode off for the first launch, and the dialog shown at startup is dismissed with
        // cancel.
        AppSettings.setYouthMode(0);
        ActivityController<MainActivity> first = launch();
        youthDialog().findViewById(R.id.youth_mode_cancel).performClick();
        selectTab(first.get(), 2);
        // Opening 美女 here caches its normal three-video page for the next launch.
        await("美女", 5000, () -> videos(page(first.get())).size() == 3);
        // Ends the first activity so the second launch shows the startup dialog again.
        first.pause().stop().destroy();

        MainActivity main = launch().get();
        youthDialog().findViewById(R.id.youth_mode_entry).performClick();
        selectTab(main, 2);
        VideoListFragment beauty = page(main);
        assertEquals(3, videos(beauty).size());   // the cached page
        assertTrue(((SmartRefreshLayout) beauty.getView().findViewById(R.id.refresh_layout)).autoRefresh());
        // The pull asks for youth content, which leaves one video in place of the cached three.
        await("the youth page", 5000, () -> videos(beauty).size() == 1);
        idle(1000);
        assertEquals(Arrays.asList("古风汉服街拍合集"), videos(beauty));
        // As many children as adapter items: the views shrank with the data, with no leftover rows
        // from the longer page.
        assertEquals(list(beauty).getAdapter().getItemCount(), list(beauty).getChildCount());
    }

    /** A row plays inline; a locked row plays only after the unlock ad. */
    @Test
    public void rowPlaysInlineAndLockedRowAfterTheUnlockAd() {
        MainActivity main = launch().get();
        RecyclerView list = list(page(main));
        PlayAdapter.PlayViewHolder first = row(list, 0);
        first.prepareView.performClick();
        // One shared player, keyed "video", moves between rows: each tap reparents it into that
        // row's playerContainer.
        VideoPlayer player = PlayerManager.getInstance().get("video");
        awaitPlaying(player);
        assertSame(first.playerContainer, player.getParent());

        PlayAdapter.PlayViewHolder second = row(list, 1);
        second.prepareView.performClick();
        awaitPlaying(player);
        assertSame(second.playerContainer, player.getParent());
        // -1 means the first row's container no longer holds the player.
        assertEquals(-1, first.playerContainer.indexOfChild(player));

        // 搞笑: its third video (category 40) is locked.
        selectTab(main, 1);
        VideoListFragment funny = page(main);
        await("funny page", 5000, () -> videos(funny).size() == 4);
        // Row 2 of 搞笑 is the locked one: it shows a lock icon, and a tap reveals the unlock button
        // rather than starting playback.
        PlayAdapter.PlayViewHolder locked = row(list(funny), 2);
        assertEquals("办公室里的十个尴尬瞬间", ((TextView) locked.prepareView.findViewById(R.id.player_title)).getText());
        assertEquals(View.VISIBLE, locked.prepareView.findViewById(R.id.player_lock).getVisibility());
        locked.prepareView.performClick();
        View unlock = locked.prepareView.findViewById(R.id.player_unlock);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        // The locked row is not playing: either the player is elsewhere or it is stopped.
        assertFalse(locked.playerContainer == player.getParent() && player.isPlaying());

        unlock.performClick();
        idle(500);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(texts(ad.getWindow().getDecorView()).contains("广告"));
        assertFalse(locked.playerContainer == player.getParent());
        // The ad dialog closes on its own within this wait, and only then does the locked row
        // play.
        idle(3200);
        assertFalse(ad.isShowing());
        awaitPlaying(player);
        assertSame(locked.playerContainer, player.getParent());
    }

    /** The "more" button → download: the server's clip lands in the downloads folder and Room records it. */
    @Test
    public void moreDownloadsTheVideoIntoRoom() {
        MainActivity main = launch().get();
        RecyclerView list = list(page(main));

        // Storage refused: a hint, nothing downloaded.
        row(list, 0).moreView.performClick();
        tapPopup();
        // The popup's action first asks for write storage; denying it through
        // onRequestPermissionsResult must only show a hint.
        String asked = shadowOf(main).getLastRequestedPermission().requestedPermissions[0];
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{asked}, new int[]{PackageManager.PERMISSION_DENIED});
        idle(300);
        assertEquals("请先允许存储权限", ShadowToast.getTextOfLatestToast());
        // v1001 is row 0's video; no stored row, or one without a tag, means nothing was
        // downloaded.
        Video none = AppDatabase.getInstance().videoDao().findByVideoId("v1001");
        assertTrue(none == null || none.tag == null);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives the shadow file system free blocks for "/", so free-space queries made before the
        // download see room.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);  // the device's free space
        for (int i = 0; i < 2; i++) {
            Video video = ((PlayAdapter) list.getAdapter()).getVideo(i);
            row(list, i).moreView.performClick();
            tapPopup();
            idle(300);
            assertEquals("开始下载，请稍候", ShadowToast.getTextOfLatestToast());
            // tag is filled with the saved file's path once the download completes; polled for up
            // to 15 s.
            await("download of " + video.videoId, 15000, () -> {
                Video stored = AppDatabase.getInstance().videoDao().findByVideoId(video.videoId);
                return stored != null && stored.tag != null;
            });
            File file = new File(AppDatabase.getInstance().videoDao().findByVideoId(video.videoId).tag);
            assertTrue(file.getPath(), file.getPath().contains("Download"));
            // The file must hold exactly the byte size the list gave for the video.
            assertEquals(video.size, file.length());
            idle(3200);  // the download ad closes itself
        }
    }

    /** Fullscreen from a playing row and back into the row, twice; then back is the app's again. */
    @Test
    public void fullscreenEntersAndLeaves() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        RecyclerView list = list(page(main));
        VideoPlayer player = PlayerManager.getInstance().get("video");
        for (int i = 0; i < 2; i++) {
            PlayAdapter.PlayViewHolder row = row(list, i);
            row.prepareView.performClick();
            awaitPlaying(player);
            // The fullscreen button belongs to the player, so it moves with the player between the
            // row and the window.
            View button = player.findViewById(R.id.fullscreen);
            button.performClick();
            idle(300);
            assertTrue(player.isFullScreen());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
            // In fullscreen the player hangs under the window's decor view and is no longer inside
            // the row.
            assertTrue(isInside((ViewGroup) main.getWindow().getDecorView(), button));
            assertFalse(isInside(row.playerContainer, button));

            // Back first leaves fullscreen: portrait again, the player back in the same row's
            // container and still playing.
            main.onBackPressed();
            idle(600);
            assertFalse(player.isFullScreen());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
            assertSame(row.playerContainer, player.getParent());
            assertTrue(isInside(row.playerContainer, button));
            awaitPlaying(player);
        }
        // Not in fullscreen, back is not the player's: the app asks for a second press.
        main.onBackPressed();
        assertEquals(main.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast());
        // One press only shows the hint; the activity is not finishing.
        assertFalse(main.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private static ChannelInfo channel(String name, String id) {
        ChannelInfo channel = new ChannelInfo();
        channel.channelName = name;
        channel.channelId = id;
        return channel;
    }

    /**
     * Reads the tab_name text of each tab's custom view, since the tab labels live there.
     */
    private static List<String> tabNames(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_name)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the tab's own view as a user would, then waits 1 s for the page switch and its load.
     */
    private static void selectTab(MainActivity main, int position) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(position).view.performClick();
        idle(1000);
    }

    private static String firstTitle(MainActivity main) {
        VideoListFragment page = page(main);
        await("list", 5000, () -> !videos(page).isEmpty());
        return videos(page).get(0);
    }

    /** The channel page the pager shows. */
    private static VideoListFragment page(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        ViewPager2 pager = home.getView().findViewById(R.id.view_pager);
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, which is the
        // position unless the adapter overrides getItemId.
        return (VideoListFragment) home.getChildFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
    }

    private static RecyclerView list(VideoListFragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** Titles of the video rows (ad rows left out). */
    private static List<String> videos(VideoListFragment page) {
        PlayAdapter adapter = (PlayAdapter) list(page).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Indices are adapter positions, so a title's index here can differ from its row
            // position when ad rows are mixed in.
            if (!adapter.getVideo(i).isPlain()) {
                titles.add(adapter.getVideo(i).title);
            }
        }
        return titles;
    }

    /**
     * Returns null when the page root has no EmptyView child, which the retry check uses to see it
     * removed.
     */
    private static EmptyView emptyView(VideoListFragment page) {
        ViewGroup root = (ViewGroup) page.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof EmptyView) {
                return (EmptyView) root.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Scrolls first so the holder is bound; findViewHolderForAdapterPosition returns null for
     * positions that are not laid out.
     */
    private static PlayAdapter.PlayViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(200);
        return (PlayAdapter.PlayViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Uses the popup the last "more" tap opened; clicking its content view picks its action, and
     * that must also close it.
     */
    private static void tapPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
    }

    private static boolean isInside(ViewGroup parent, View view) {
        // Walks up the parent chain from view itself and stops when a parent is not a View, as at
        // the window's root.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) {
                return true;
            }
        }
        return false;
    }
}
