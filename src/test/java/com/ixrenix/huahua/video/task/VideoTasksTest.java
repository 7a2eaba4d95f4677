/*
 * Drives the egg ball and the new-hand tasks end to end, with every test going through start(),
 * which launches MainActivity, waits for the home feed and opens the task tab to read the coin
 * balance. Because the methods run in name order and `main` is static, the ball's round and the
 * claimed tasks carry over from one test to the next, so later tests branch on the label a task
 * still shows. Balances are checked twice: in the reward dialog's "我的金币" line through balance(),
 * and in the task tab's header through openTaskTab().
 */
package com.ixrenix.huahua.video.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ring.mvshow.video.R;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The egg ball and the new-hand tasks. Methods run in name order: the egg first, while the ball is in
 * its first round; the app's state and the server carry over.
 */
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VideoTasksTest extends AppHarness {
    /**
     * Static so that the static helpers (openTaskTab, goWatch, tap, dialogTexts) can reach the
     * activity; start() replaces it in each test.
     */
    private static MainActivity main;
    /**
     * Set by start() in each test and torn down by close(), so start() must run first in every
     * test or close() fails.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** A step of the ball each 5 s of play pays 10; the third brings the egg, claimed (100) and doubled (100). */
    @Test
    public void eggBallFillsWhileVideosPlay() throws InterruptedException {
        // The balance after the first task-tab visit, with the sign-in dialog already dismissed,
        // is the base for the sums below.
        long start = start();
        goWatch("看视频赚金币");
        View egg = main.findViewById(R.id.egg_gif);
        ViewGroup ball = (ViewGroup) egg.getParent();
        Set<String> seen = new LinkedHashSet<>();
        // Up to 3000 rounds of idle(20); the LinkedHashSet keeps each distinct ball text once, in
        // the order it first showed, so the failure message gives the sequence.
        for (int i = 0; i < 3000 && !egg.isShown(); i++) {
            skipOpeningAd(main);
            idle(20);
            seen.add(texts(ball).toString());
        }
        // The three texts are the ball's first step, a paid step with its "+10", and the egg; all
        // must have shown, not only the last.
        assertTrue(seen.toString(), egg.isShown() && seen.containsAll(List.of("[1 / 3]", "[+10, 2 / 3]", "[砸金蛋]")));
        egg.performClick();
        idle(1000);
        // 120 = two paid steps of 10 each plus the egg's 100.
        assertTrue(dialogTexts().contains("恭喜获得100金币") && balance(start + 120));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_coin_btn).performClick();   // "看视频再领100金币"
        idle(4000);   // the rewarded ad closes itself after 3 s
        // 220 = the 120 above plus the doubled 100 from the rewarded ad.
        assertTrue(dialogTexts().contains("翻倍成功，再得100金币") && balance(start + 220));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("the next round has five steps", "1 / 5", ((TextView) ball.findViewById(R.id.text)).getText().toString());
        assertEquals(start + 220, openTaskTab());
    }

    /** The watched video (1000) is claimed and doubled; the lock-screen task (500) is claimed, its double let go. */
    @Test
    public void newHandTasksClaimedAndDoubled() throws InterruptedException {
        start();
        // The egg test ran first and may already have counted this video as watched, so the video
        // is played only while the button still reads "去观看"; the 6 s idle covers the task's 5 s of
        // play.
        if ("去观看".equals(((TextView) taskRow(main, "观看视频").findViewById(R.id.task_action)).getText().toString())) {
            goWatch("观看视频");
            idle(6000);
        }
        long coins = openTaskTab();
        tap("观看视频", "领取");
        assertTrue(dialogTexts().contains("恭喜获得1000金币"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_coin_btn).performClick();   // "看视频再领1000金币"
        idle(4000);
        assertTrue(dialogTexts().contains("翻倍成功，再得1000金币"));
        ShadowDialog.getLatestDialog().dismiss();
        tap("开启锁屏奖励", "领取");
        assertTrue(dialogTexts().contains("看视频再领500金币"));
        ShadowDialog.getLatestDialog().dismiss();
        // 2500 = 1000 for the watched video, 1000 for its double, and 500 for the lock-screen
        // task, whose double was dismissed.
        assertEquals(coins + 2500, openTaskTab());
        List<String> left = texts(main.findViewById(R.id.task_container));
        assertFalse("claimed tasks leave the list", left.contains("观看视频") || left.contains("开启锁屏奖励"));
    }

    /** The tasks not done yet open the withdraw screen, the app download and the short videos. */
    @Test
    public void newHandTasksOpenTheirScreens() {
        start();
        tap("首次提现", "去提现");
        Intent withdraw = shadowOf(main).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("normal", withdraw.getStringExtra("type"));
        TextView download = taskRow(main, "下载安装应用").findViewById(R.id.task_download_progress);
        // A zero width or height would mean the progress view was shown but never given a size of
        // its own.
        assertTrue("sized on its own", download.isShown() && download.getWidth() > 0 && download.getHeight() > 0);
        assertEquals("立即赚钱", download.getText().toString());
        tap("观看小视频", "去观看");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tiny").isVisible());
    }

    /**
     * The partner app downloaded, installed and opened from its task pays the task's 3000 on "领取奖励"; a second
     * tap before the answer pays nothing more, and the task leaves the list.
     */
    @Test
    public void newHandTasksPayTheDownloadedAppOnce() {
        long coins = start();
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue of started activities, so the next poll returns the install request
        // started by the download.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what start() left behind
        }
        // Registers room in the apk directory, where the download is written; the three counts are
        // total, free and available blocks.
        ShadowStatFs.registerStats(main.getExternalFilesDir("apk"), 100000, 100000, 100000);  // the device's free space
        TextView download = taskRow(main, "下载安装应用").findViewById(R.id.task_download_progress);
        download.performClick();
        await("the download", 10000, () -> "安装".equals(download.getText().toString()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package archive is handed to the installer through the app's own FileProvider
        // authority.
        assertEquals(app.getPackageName() + ".fileProvider", install.getData().getAuthority());

        // installed, but gone again before "打开": the task starts over, and its second download installs as well
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.partnerapp")));
        // The broadcast names a package that was never registered with the package manager; after
        // this idle, one tap puts the button back to "立即赚钱" and the next tap downloads again.
        idle(1200);
        download.performClick();
        assertEquals("立即赚钱", download.getText().toString());
        download.performClick();
        await("the second download", 10000, () -> "安装".equals(download.getText().toString()));
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        // This time the package is registered, along with a MAIN/LAUNCHER activity, so a launch
        // intent for it can be resolved and the task's "打开" starts that activity.
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.example.partnerapp";
        partner.firstInstallTime = System.currentTimeMillis();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(partner);
        ComponentName launcher = new ComponentName(partner.packageName, partner.packageName + ".MainActivity");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + partner.packageName)));
        idle(1200);
        assertEquals("打开", download.getText().toString());
        download.performClick();
        assertEquals(partner.packageName, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("领取奖励", download.getText().toString());

        // Two quick taps, only the first before the answer; the single shown dialog and the single
        // +3000 prove the claim is paid once.
        download.performClick();
        download.performClick();
        idle(1000);
        assertTrue(dialogTexts().contains("恭喜获得3000金币") && balance(coins + 3000));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(coins + 3000, openTaskTab());
        assertFalse(texts(main.findViewById(R.id.task_container)).contains("下载安装应用"));
    }

    private long start() {
        controller = launch();
        main = controller.get();
        await("the home feed", 10000, () -> texts(main.findViewById(R.id.fragment_container)).contains("猫咪第一次见到黄瓜的反应"));
        return openTaskTab();
    }

    /**
     * Dismisses every shown dialog (such as the day's sign-in) before reading the header, so the
     * value returned is the header's balance and later getLatestDialog calls see only new dialogs.
     */
    private static long openTaskTab() {
        main.findViewById(R.id.task_tab).performClick();
        idle(1000);
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        return Long.parseLong(((TextView) main.findViewById(R.id.total_coin)).getText().toString());
    }

    /** A task's "去观看": the home feed plays its first video. */
    private static void goWatch(String task) throws InterruptedException {
        tap(task, "去观看");
        awaitPlaying(main);
    }

    /** The reward dialog's "我的金币：N ≈ X元" line. */
    private static boolean balance(long coins) {
        // Matches only the prefix with the coin count, so the yuan part after "≈" is not checked.
        return dialogTexts().stream().anyMatch(t -> t.startsWith("我的金币：" + coins + " ≈ "));
    }

    private static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Checks the button's label before tapping, so a task in an unexpected state fails here with
     * its name rather than later.
     */
    private static void tap(String task, String button) {
        TextView action = taskRow(main, task).findViewById(R.id.task_action);
        assertEquals(task, button, action.getText().toString());
        action.performClick();
        idle(1000);
    }
}

