package com.ixrenix.huahua.video.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.mine.SettingsActivity;
import com.ixrenix.huahua.video.splash.SplashActivity;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ring.mvshow.video.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lock screen. Each lock screen starts from the screen-off broadcast reaching the receiver the app
 * registers; LockLauncher posts a full-screen notification, whose intent the system fires while the screen is off.
 * The lock type is chosen in the settings screen's lock-type sheet.
 */
public class LockScreenTest extends AppHarness {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** Screen off -> LockActivity: date, week, battery and, while charging, the charging ball; none in a call. */
    @Test
    public void screenOffShowsLockScreen() throws Exception {
        launch();
        chooseLockType(R.id.video);
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80)
                .putExtra("scale", 100));

        // a call in progress keeps the lock screen away
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertNull(screenOff());
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));

        ActivityController<LockActivity> lock = screenOff();
        idle(500);
        assertNull("the launch notification is withdrawn", notifications().getNotification(58650));
        View root = lock.get().getWindow().getDecorView();
        List<String> texts = texts(root);
        assertTrue(texts.contains(new SimpleDateFormat("M月d日").format(new Date())));
        assertTrue(texts.contains(WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]));
        assertTrue(texts.contains("80%"));
        assertFalse(texts.contains("充电中"));

        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(100);
        assertTrue(texts(root).contains("充电中"));
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle(100);
        assertFalse(texts(root).contains("充电中"));
    }

    /** Which lock: the setting, and at "random" the server's weights (the app's own default gives web news none). */
    @Test
    public void lockTypeFollowsSettingAndServerWeights() throws Exception {
        launch();
        chooseLockType(R.id.random);
        assertEquals(new HashSet<>(Arrays.asList(LockVideoFragment.class, LockCpuTabFragment.class,
                LockNewsH5Fragment.class, CardLockFragment.class)), lockTypes(80, 4));
        chooseLockType(R.id.news);
        assertEquals(new HashSet<>(Arrays.asList(LockCpuTabFragment.class, LockNewsH5Fragment.class)),
                lockTypes(30, 2));
        chooseLockType(R.id.video);
        assertEquals(new HashSet<>(Arrays.asList(LockVideoFragment.class)), lockTypes(4, 2));

        // the setting "off", and a keyguard with a password, keep it away
        chooseLockType(R.id.off);
        assertNull(screenOff());
        chooseLockType(R.id.random);
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        assertNull(screenOff());
        shadowOf(keyguard).setIsKeyguardSecure(false);
    }

    /** Card lock: time, date, looping wallpaper video, ad card, tabs open the app at that tab, drag unlocks. */
    @Test
    public void cardLock() throws Exception {
        launch();
        chooseLockType(R.id.wallpaper);
        ActivityController<LockActivity> lock = screenOff();
        View root = lock.get().getWindow().getDecorView();
        List<String> texts = texts(root);
        assertTrue(texts.contains(new SimpleDateFormat("HH:mm").format(new Date())));
        assertTrue(texts.contains(WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1] + "、"
                + new SimpleDateFormat("M月d日").format(new Date())));
        assertFalse("the card shows its own time and date", texts.contains("电量"));
        assertEquals(Arrays.asList("广告"), texts(root.findViewById(R.id.ad_container)));
        VideoPlayer<?> player = root.findViewById(R.id.video_player);
        for (int i = 0; i < 500 && player.getCurrentPlayState() != 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(3, player.getCurrentPlayState());
        idle(player.getDuration() + 1000);
        assertTrue("plays on past its end", player.isPlaying());

        // a short drag springs back; a long one unlocks
        View handle = root.findViewById(R.id.fram_UnLockContainer);
        drag(root.findViewById(R.id.unlock_view), handle, 60);
        assertFalse(lock.get().isFinishing());
        drag(root.findViewById(R.id.unlock_view), handle, 260);
        assertTrue(lock.get().isFinishing());
        lock.pause().stop().destroy();

        int[] tabs = {R.id.left_tab, R.id.right_tab};
        ActivityController<SplashActivity> splash = null;
        for (int tab = 0; tab < tabs.length; tab++) {
            lock = screenOff();
            lock.get().findViewById(tabs[tab]).performClick();
            assertTrue(lock.get().isFinishing());
            splash = next(SplashActivity.class);
            assertEquals(tab, splash.getIntent().getIntExtra("tab", -1));
            lock.pause().stop().destroy();
        }
        // the right tab (小视频) opens the app at the short videos
        MainActivity main = openedFrom(splash);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tiny").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());
    }

    /** The video lock lists the videos of the server's lock channel (not the home's featured channel). */
    @Test
    public void videoLock() throws Exception {
        launch();
        chooseLockType(R.id.video);
        ActivityController<LockActivity> lock = screenOff();
        RecyclerView list = lock.get().findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(50);
            titles.add(texts(list.findViewHolderForAdapterPosition(i).itemView).get(0));
        }
        assertEquals(Arrays.asList("猫咪第一次见到黄瓜的反应", "爷爷学用智能手机，全家笑翻", "办公室里的十个尴尬瞬间", "狗狗偷吃被抓现行"),
                titles);

        // a tap on a video's title bar, which opens the detail screen from the home list, opens nothing here
        list.scrollToPosition(0);
        idle(50);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bottom_view).performClick();
        idle(200);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** The news lock: content channels, a retry after a failed load, more, pull to refresh. */
    @Test
    public void newsLock() throws Exception {
        launch();
        chooseLockType(R.id.news);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        View root = lockOf(LockCpuTabFragment.class).get().getWindow().getDecorView();

        // offline, the load and its one automatic retry fail, and the page offers a retry
        assertTrue(texts(root).contains("加载失败，点击重试"));
        shadowOf(cm).setActiveNetworkInfo(online);
        tap(root, "加载失败，点击重试");
        idle(1500);
        assertEquals(Arrays.asList("推荐", "娱乐", "体育", "财经", "汽车", "搞笑"), texts(root.findViewById(R.id.tab_layout)));
        RecyclerView list = root.findViewById(R.id.recycler_view);
        assertEquals(15, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("频道1022 第1页 第1条资讯"));

        SmartRefreshLayout refresh = root.findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        idle(1500);
        assertEquals(30, list.getAdapter().getItemCount());
        refresh.autoRefresh();
        idle(1500);
        assertEquals(15, list.getAdapter().getItemCount());

        ((TabLayout) root.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle(1500);
        assertTrue(texts(root).contains("频道1001 第1页 第1条资讯"));
    }

    /** The web news lock: web channels, a link opens the detail screen, an APK downloaded there asks to install. */
    @Test
    public void webNewsLock() throws Exception {
        launch();
        chooseLockType(R.id.news);
        ActivityController<LockActivity> lock = lockOf(LockNewsH5Fragment.class);
        Fragment news = lock.get().getSupportFragmentManager().findFragmentByTag("LOCK");
        assertEquals(Arrays.asList("推荐", "娱乐", "社会", "体育"), texts(news.getView().findViewById(R.id.tab_layout)));
        List<String> loaded = new ArrayList<>();
        for (Fragment page : news.getChildFragmentManager().getFragments()) {
            loaded.add(shadowOf((WebView) page.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        List<String> channels = new ArrayList<>();
        for (String channel : Arrays.asList("recommend", "entertainment", "society", "sports")) {
            channels.add(server.url() + "news/" + channel);
        }
        assertEquals("the api.base setting points the channel pages at the server", channels, loaded);
        String html;
        try (InputStream in = new URL(loaded.get(0)).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher article = Pattern.compile("href=\"/(news/article/[^\"]+)\"").matcher(html);
        assertTrue(html, article.find() && html.contains("href=\"/media/app.apk\""));

        // while the channel page loads, its redirects stay in it; once loaded, a link opens the detail screen
        WebView web = news.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.web_view);
        String link = server.url() + article.group(1);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertNull(shadowOf(app()).getNextStartedActivity());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        NewsH5DetailActivity detail = next(NewsH5DetailActivity.class).setup().get();
        WebView page = detail.findViewById(R.id.web_view);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());

        // host: the device's free space, which okdownload checks before writing
        ShadowStatFs.registerStats(app().getFilesDir(), 1000, 1000, 1000);
        // a download that is no APK is kept without an install request
        shadowOf(page).getDownloadListener().onDownloadStart(server.url() + "media/clip6.mp4", "", "", "video/mp4", 0);
        long size = new File("stubs/server/media/clip6.mp4").length();
        await("the clip", 10000, () -> sleepy(new File(app().getFilesDir(), "clip6.mp4").length() == size));
        idle(500);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // an APK, while installs from the app are not yet allowed: the app asks, the user allows, the installer opens
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
        shadowOf(page).getDownloadListener().onDownloadStart(server.url() + "media/app.apk", "", "", "", 0);
        Intent[] started = new Intent[1];
        await("the install permission request", 10000,
                () -> sleepy((started[0] = shadowOf(app()).getNextStartedActivity()) != null));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started[0].getAction());
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        detail.onRequestPermissionsResult(100, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/app.apk"));
        assertTrue(new File(app().getFilesDir(), "app.apk").length() > 0);

        // an APK from a channel page that ends after the lock screen is gone still opens the installer
        shadowOf(web).getDownloadListener().onDownloadStart(server.url() + "media/app.apk", "", "", "", 0);
        lock.pause().stop().destroy();
        await("the installer", 10000, () -> sleepy((started[0] = shadowOf(app()).getNextStartedActivity()) != null));
        assertEquals("application/vnd.android.package-archive", started[0].getType());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Gives the download threads real time between looper turns. */
    private static boolean sleepy(boolean done) {
        if (!done) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done;
    }

    /** Picks the lock type in the settings screen's lock-type sheet. */
    private static void chooseLockType(int row) {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(R.id.lock_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        settings.pause().stop().destroy();
    }

    /** Turns the screen off; the lock screen the launcher brings, or null when none comes. */
    private static ActivityController<LockActivity> screenOff() throws Exception {
        idle(400); // the app withdraws an earlier launch notification by then, so one found below is this one's
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // earlier starts are not the lock screen's
        }
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Notification launch = notifications().getNotification(58650);
        if (launch == null) {
            assertNull(shadowOf(app()).getNextStartedActivity());
            return null;
        }
        launch.fullScreenIntent.send();
        ActivityController<LockActivity> lock = next(LockActivity.class).setup();
        idle(200);
        return lock;
    }

    /** Screen-offs until the configured weights pick the given lock type. */
    private static ActivityController<LockActivity> lockOf(Class<? extends Fragment> type) throws Exception {
        for (int i = 0; i < 40; i++) {
            ActivityController<LockActivity> lock = screenOff();
            if (type.isInstance(lock.get().getSupportFragmentManager().findFragmentByTag("LOCK"))) {
                return lock;
            }
            lock.pause().stop().destroy();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The lock types shown over up to the given screen-offs, stopping once as many as expected were seen. */
    private static Set<Class<?>> lockTypes(int screenOffs, int expected) throws Exception {
        Set<Class<?>> seen = new HashSet<>();
        for (int i = 0; i < screenOffs && seen.size() < expected; i++) {
            ActivityController<LockActivity> lock = screenOff();
            seen.add(lock.get().getSupportFragmentManager().findFragmentByTag("LOCK").getClass());
            lock.pause().stop().destroy();
        }
        return seen;
    }

    /** Follows the splash screen a lock screen opened to the main screen. */
    private static MainActivity openedFrom(ActivityController<SplashActivity> splash) {
        splash.setup();
        idle(200);
        MainActivity main = next(MainActivity.class).setup().get();
        idle(500);
        return main;
    }

    /** Presses the unlock handle and drags it up by the given pixels. */
    private static void drag(View target, View handle, int dy) {
        float x = handle.getX() + handle.getWidth() / 2f;
        float y = handle.getY() + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            float at = y - dy * step / 4f;
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, at, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    /** Taps the nearest clickable view around the one showing the text. */
    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
