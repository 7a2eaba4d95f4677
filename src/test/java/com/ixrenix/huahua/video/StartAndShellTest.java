/*
 * Drives the app's cold start, the consent dialogs in SplashActivity, and MainActivity with its
 * bottom tabs against the API server replacement, checking both the screens and the stored
 * settings. The methods run in name order and share one key-value store, so each one depends on
 * the store that earlier ones left behind. a1 resets the consent flag, so it must run first. Most
 * methods start the main screen through the inherited launch helper and end with finish, which
 * takes their controller down to destroyed before the next method runs. Each wait on server data
 * is a bounded await on the text shown on the screen.
 */
package com.ixrenix.huahua.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.tabs.TabLayout;
import com.ixrenix.huahua.video.ad.InstallReceiver;
import com.ixrenix.huahua.video.dialog.NewTaskDialog;
import com.ixrenix.huahua.video.lock.LockBroadcastReceiver;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.net.ConfigManager;
import com.ixrenix.huahua.video.receiver.TimeTickReceiver;
import com.ixrenix.huahua.video.splash.SplashActivity;
import com.ixrenix.huahua.video.splash.SplashAdActivity;
import com.ixrenix.huahua.video.task.BatteryReceiver;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.videoplayer.player.PlayerManager;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.ring.mvshow.video.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's start and its main screen with the bottom tabs, against the API server replacement. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndShellTest extends AppHarness {

    /**
     * Appears in both the full and the youth home list, so its text on screen shows that either
     * list has loaded.
     */
    private static final String CAT = "猫咪第一次见到黄瓜的反应";       // youth-safe, first of the 精选 channel
    /**
     * Appears only in the full list, so its absence after a switch proves that the youth list
     * replaced the full one.
     */
    private static final String DANCE = "海边日落下的舞蹈";          // not youth-safe, second of the 精选 channel

    /** App.onCreate sets everything up, the first-run consent leads to MainActivity and its server-fed home list. */
    @Test
    public void a1_coldStartReachesTheHomeListFromTheServer() {
        // With consent cleared, the splash shows the consent dialogs. Later methods set or keep
        // the flag themselves.
        AppSettings.setPriA(false); // a first run (the methods share the app's key-value store)
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("App.onCreate ran to its end", logged("Mango", "initDuration"));
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(logged("EventReport", "init") && logged("Tracker", "init") && logged("FunAdSdk", "init"));
        List<Class<?>> receivers = new ArrayList<>();
        // Collects the class of every receiver registered on the application, so containsAll
        // checks for the four whatever else is registered and in any order.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(w.broadcastReceiver.getClass());
        }
        assertTrue(receivers.toString(), receivers.containsAll(Arrays.asList(LockBroadcastReceiver.class,
                BatteryReceiver.class, InstallReceiver.class, TimeTickReceiver.class)));
        // The player's progress manager is the task manager singleton itself, which is how plays
        // reach the task counting.
        assertSame(VideoTaskManager.getInstance(), PlayerManager.getConfig().progressManager);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(200);
        Dialog step1 = ShadowDialog.getLatestDialog();
        // Declining the first step opens a second dialog and starts no activity, as the next
        // checks show.
        step1.findViewById(R.id.reject).performClick(); // declining once only brings the second, shorter step
        Dialog step2 = ShadowDialog.getLatestDialog();
        assertNotSame(step1, step2);
        assertTrue(step2.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Accepting stores the consent and starts MainActivity, which next picks up from the
        // started intents.
        step2.findViewById(R.id.accept).performClick();
        assertTrue(AppSettings.isPriA());
        ActivityController<MainActivity> main = next(MainActivity.class).setup();
        // The splash is torn down only after the main screen is set up.
        splash.pause().stop().destroy();

        View screen = main.get().getWindow().getDecorView();
        await("the home list from the server", 10000, () -> texts(screen).contains(CAT));
        // The exact served string, compared here, shows that the remote config was stored.
        assertEquals("8,20", AppSettings.getNtp()); // remote config stored
        // With the full config in place, home and tiny are shown and the task slot takes the place
        // of the mine tab.
        assertTabs(main.get(), View.VISIBLE, View.VISIBLE, true);
        assertTrue(home(main).isVisible());
        assertTrue((main.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        // Expects 1 with the splash already destroyed and the main screen alive.
        assertEquals(1, App.getInstance().getCreatedActivityCount());
        finish(main);
    }

    /** The server's config reaches AppSettings and the shown tabs follow it (CloseEvent, TaskEvent, LoginEvent). */
    @Test
    public void a2_remoteConfigArrivingOnTheMainScreenUpdatesItsTabs() {
        AppSettings.setPriA(true);
        // What an earlier config left: no tiny or task tab, one home channel, no bubble
        AppSettings.setShowTinyTab(false);
        AppSettings.setShowTaskTab(false);
        AppSettings.setShowAllVc(false);
        AppSettings.setVBubbleEnabled(false);
        // create only, so the tabs can be checked in their stored state before any fetched config
        // can change them.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        ActivityController<MainActivity> main = next(MainActivity.class).create();
        MainActivity activity = main.get();
        // Stored state: the tiny tab is gone and there is no task slot, so the mine tab shows.
        assertTabs(activity, View.VISIBLE, View.GONE, false);
        // The main screen reaches visible first, and only then is the splash destroyed.
        main.start().postCreate(null).resume().visible();
        splash.destroy();

        // The tiny tab turning visible is the sign that the fetched config was applied.
        await("the config", 10000, () -> activity.findViewById(R.id.tiny_tab).getVisibility() == View.VISIBLE);
        assertTabs(activity, View.VISIBLE, View.VISIBLE, true);
        assertEquals(6, ((TabLayout) home(main).getView().findViewById(R.id.tab_layout)).getTabCount());
        assertTrue(AppSettings.isVBubbleEnabled() && AppSettings.isShowYouthMode() && AppSettings.getVBi() == 5);
        // hasChild looks only at the decor view's direct children, where the bubble's ad container
        // is expected.
        assertTrue("the bubble started", hasChild((ViewGroup) activity.getWindow().getDecorView(), NativeAdContainer.class));

        // The same config once more changes nothing, so the tab the user is on stays
        activity.findViewById(R.id.tiny_tab).performClick();
        idle(300);
        // Fetches the same config again. If applying it rebuilt the tabs, the selection would jump
        // back to home, which the next two checks rule out.
        ConfigManager.init();
        idle(1500);
        assertTrue(fragment(main, "tiny").isVisible());
        assertFalse(home(main).isVisible());
        finish(main);
    }

    /** Tab switching, a re-tap refreshes the tab, the "tab" extra picks a visible tab, back twice within 2 s exits. */
    @Test
    public void a3_tabsRetapTabExtraAndBackTwice() throws Exception {
        // Index 1 selects the tiny tab, as the first assertion confirms.
        Intent extras = new Intent().putExtra("tab", 1);
        ActivityController<MainActivity> main = launch(extras);
        MainActivity activity = main.get();
        idle(200);
        assertTrue("tab 1 is the tiny tab", fragment(main, "tiny").isVisible());
        View taskSlot = activity.findViewById(R.id.task_tab);
        (taskSlot.getVisibility() == View.VISIBLE ? taskSlot : activity.findViewById(R.id.red_packet_tab)).performClick();
        assertTrue(fragment(main, "task").isVisible());
        assertFalse(fragment(main, "tiny").isVisible());
        main.newIntent(new Intent(activity, MainActivity.class).putExtra("tab", 7)); // no 8th tab: ignored
        idle(200);
        assertTrue(fragment(main, "task").isVisible());
        main.newIntent(new Intent(activity, MainActivity.class).putExtra("tab", 0));
        idle(200);
        assertTrue(home(main).isVisible());
        View screen = activity.getWindow().getDecorView();
        await("the home list", 10000, () -> texts(screen).contains(CAT));

        // Re-tap of the shown home tab: back to the top, and the list is fetched again
        Fragment list = home(main).getChildFragmentManager().getFragments().get(0);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = list.getView().findViewById(R.id.refresh_layout);
        // Moves away from the top so that the re-tap's return to position 0 can be observed.
        rows.scrollToPosition(5);
        idle(200);
        activity.findViewById(R.id.home_tab).performClick();
        // First waits for the refresh to start, because waiting only for None would pass before it
        // began.
        await("a refresh", 3000, () -> refresh.getState() != RefreshState.None);
        await("the refresh to end", 10000, () -> refresh.getState() == RefreshState.None);
        assertEquals(0, ((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(texts(screen).contains(CAT));

        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 2100 ms goes past the 2 s window, so the next press counts as a first press again.
        Thread.sleep(2100); // too late for the second press: only the hint again
        // Clears the recorded toast, so the hint checked next comes from the later press and not
        // from the first one.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        finish(main);
    }

    /** Home pressed, then back to the app: SplashAdActivity shows the splash ad over it once, then closes. */
    @Test
    public void a4_splashAdWhenTheAppReturnsFromTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = launch();
        // Drops the started intents left by launch, so the assertNull further down sees only what
        // the second return starts.
        shadowOf(app).clearNextStartedActivities(); // the permission request
        // This broadcast stands for the Home press that marks the next return to the app as one
        // from the background.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); // Home pressed
        main.pause().stop();
        idle(100);
        main.restart().start().resume();
        // Gives the app time to start SplashAdActivity, which next picks up from the started
        // intents.
        idle(400);
        ActivityController<SplashAdActivity> ad = next(SplashAdActivity.class).setup();
        idle(200);
        assertTrue(texts(ad.get().getWindow().getDecorView()).contains("广告"));
        assertFalse(ad.get().isFinishing());
        // The ad screen has not finished 200 ms after setup but has finished itself 5100 ms later.
        idle(5100);
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();

        // Back from the background again, without Home pressed this time: no splash ad
        main.pause().stop();
        idle(100);
        main.restart().start().resume();
        idle(400);
        // Without the Home broadcast before this return, no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        finish(main);
    }

    /** The startup permission request, then OAID, new-user dialog, charging state and upgrade check. */
    @Test
    public void a5_permissionAnswerRunsThePostPermissionSteps() {
        Application app = RuntimeEnvironment.getApplication();
        // A sticky broadcast, so a receiver registered later during the launch still gets the
        // charging state.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        ActivityController<MainActivity> main = launch();
        MainActivity activity = main.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 100 is the one handed back to onRequestPermissionsResult below.
        assertEquals(100, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)));
        // Before the answer, OAID is not logged and no new-user dialog shows: these steps wait for
        // the permission result.
        assertFalse(logged("AdMatrix", "oaid"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewTaskDialog);
        assertNotNull("task ball", activity.findViewById(R.id.egg_gif));

        // Granting in the shadow too means the next launch finds every permission held and asks
        // for nothing.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(100, request.requestedPermissions, granted);
        idle(3500); // the upgrade check runs 3 s later
        assertTrue(logged("AdMatrix", "oaid"));
        await("new-user dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof NewTaskDialog);
        Dialog newUser = ShadowDialog.getLatestDialog();
        assertTrue(newUser.isShowing());
        // Charging comes from the sticky broadcast sent before the launch.
        assertEquals(Boolean.TRUE, VideoTaskManager.getInstance().getChargingLiveData().getValue());
        assertNotNull("charging ball", activity.findViewById(R.id.float_battery));
        // Cancelling the dialog clears the pending flag, so it is not shown again.
        newUser.findViewById(R.id.dialog_red_packet_cancel).performClick();
        idle(100);
        assertFalse(AppSettings.isFsPending()); // shown once
        finish(main);

        // The next start has every permission: nothing is asked and the steps run at once; unplugged now
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // The sticky broadcast above now reports discharging, so this launch reads false and adds
        // no charging ball.
        ActivityController<MainActivity> again = launch();
        assertNull(shadowOf(again.get()).getLastRequestedPermission());
        assertEquals(Boolean.FALSE, VideoTaskManager.getInstance().getChargingLiveData().getValue());
        assertNull(again.get().findViewById(R.id.float_battery));
        finish(again);
    }

    /** Youth mode on and off from ModeSwitchDialog; the home list is fetched again at that content level. */
    @Test
    public void a6_youthModeSwitchRefetchesTheHomeList() {
        // Youth mode off (0). The wait makes sure the config allows the youth dialog before the
        // screen starts.
        AppSettings.setYouthMode(0);
        await("the config", 10000, AppSettings::isShowYouthMode);
        ActivityController<MainActivity> main = launch();
        View screen = main.get().getWindow().getDecorView();
        // The presence of DANCE proves that the full list is shown before the switch.
        await("the home list", 10000, () -> texts(screen).contains(DANCE));
        Dialog dialog = youthDialog();
        dialog.onBackPressed(); // back cannot close it: one of its buttons must
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.youth_mode_entry).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, AppSettings.getYouthMode());
        // Both conditions are needed: CAT present and DANCE gone mean the youth list replaced the
        // full one.
        await("the youth list", 10000, () -> texts(screen).contains(CAT) && !texts(screen).contains(DANCE));
        finish(main);

        // A fresh main screen shows the youth dialog again. Its cancel button turns the mode back
        // to 0 and brings the full list back.
        main = launch();
        View again = main.get().getWindow().getDecorView();
        youthDialog().findViewById(R.id.youth_mode_cancel).performClick();
        assertEquals(0, AppSettings.getYouthMode());
        await("the full list", 10000, () -> texts(again).contains(DANCE));
        finish(main);
    }

    /** Home and tiny tab as given; the task slot (task or red-packet tab) shown instead of mine, or mine alone. */
    private static void assertTabs(Activity activity, int home, int tiny, boolean taskSlot) {
        assertEquals(home, activity.findViewById(R.id.home_tab).getVisibility());
        assertEquals(tiny, activity.findViewById(R.id.tiny_tab).getVisibility());
        // The slot counts as shown if either of its two tabs is visible.
        boolean task = activity.findViewById(R.id.task_tab).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.red_packet_tab).getVisibility() == View.VISIBLE;
        assertEquals(taskSlot, task);
        // The mine tab shows exactly when the task slot does not.
        assertEquals(!taskSlot, activity.findViewById(R.id.mine_tab).getVisibility() == View.VISIBLE);
    }

    private static Fragment fragment(ActivityController<MainActivity> main, String tag) {
        Fragment f = main.get().getSupportFragmentManager().findFragmentByTag(tag);
        // Fails with the tag's name instead of a later NullPointerException.
        assertNotNull("no fragment " + tag, f);
        return f;
    }

    private static Fragment home(ActivityController<MainActivity> main) {
        return fragment(main, "home");
    }

    private static void finish(ActivityController<? extends Activity> controller) {
        // Takes the activity down to destroyed, then idles so that posted work settles before the
        // next step or method.
        controller.pause().stop().destroy();
        idle(100);
    }

    private static boolean logged(String tag, String text) {
        // A substring match on any log line under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    private static boolean hasChild(ViewGroup group, Class<?> type) {
        // Only direct children are checked; nested views are not searched.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
