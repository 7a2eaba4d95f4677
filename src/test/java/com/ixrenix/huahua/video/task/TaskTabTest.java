package com.ixrenix.huahua.video.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.dialog.PushExplainDialog;
import com.ixrenix.huahua.video.view.EmptyView;
import com.ixrenix.huahua.video.view.HighlightMaskView;
import com.ring.mvshow.video.R;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The task tab as the remote config switches it on: its list, header and guide, the daily tasks, the
 * charging ball. Methods run in name order: the guide shows on the first visit only.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TaskTabTest extends AppHarness {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** The server's two groups as rows, the balance in the header, the guide over the new-hand tasks once. */
    @Test
    public void listAndHeaderFromServer() {
        open();
        View guide = find(main.getWindow().getDecorView(), HighlightMaskView.class);
        assertNotNull("the first visit shows the guide", guide);
        List<String> shown = texts(main.findViewById(R.id.task_container));
        assertTrue(shown.containsAll(List.of("新手任务", "观看视频", "观看小视频", "开启锁屏奖励", "首次提现", "签到提醒", "下载安装应用",
                "每日任务", "充电赚金币", "看视频赚金币", "看小视频赚金币", "开启通知栏", "看广告赚金币", "邀请好友", "领取勋章", "幸运转盘",
                "最高3000金币", "每邀请1人得3000金币", "观看完整视频广告即可获得奖励(5/5)")));
        // The day's sign-in (100 coins) is all that is earned so far: 100 coins are 0.01 yuan.
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertTrue(texts(signIn.getWindow().getDecorView()).contains("我的金币：100 ≈ 0.01元"));
        signIn.dismiss();
        assertEquals("100", text(R.id.total_coin));
        assertEquals("≈0.01元", text(R.id.total_money));

        guide.performClick();
        assertNull("a tap takes the guide away", find(main.getWindow().getDecorView(), HighlightMaskView.class));
        main.findViewById(R.id.home_tab).performClick();
        main.findViewById(R.id.task_tab).performClick();
        idle(1000);
        assertNull("only on the first visit", find(main.getWindow().getDecorView(), HighlightMaskView.class));
    }

    /** Error path: with the server down the tab shows the error view; a tap on it loads the list again. */
    @Test
    public void noNetworkThenRetry() {
        serverDown(this::open);
        View page = main.getSupportFragmentManager().findFragmentByTag("task").requireView();
        EmptyView error = find(page, EmptyView.class);
        assertTrue(texts(error).contains("网络异常，请稍后重试"));
        assertFalse(main.findViewById(R.id.task_container).isShown());
        error.performClick();
        idle(1500);
        assertNull(find(page, EmptyView.class));
        assertTrue(texts(main.findViewById(R.id.task_container)).contains("每日任务"));
    }

    /** The system's charger broadcasts (through BatteryReceiver): snackbar, charging ball and points, the task. */
    @Test
    public void powerConnectedBringsTheChargingBall() {
        open();
        assertEquals("去充电", action("充电赚金币").getText().toString());
        battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(500);
        assertTrue(texts(main.getWindow().getDecorView()).contains("已接通电源，充电可赚积分"));
        assertEquals("充电中", action("充电赚金币").getText().toString());
        ImageView battery = main.findViewById(R.id.float_battery);
        assertEquals("45 of 50", 90, battery.getDrawable().getLevel());
        idle(3000);   // a point a second while charging
        int points = Integer.parseInt(text(R.id.float_coin).substring(5));   // "积分 + N"
        assertTrue(points + " points", points >= 3 && points <= 5);
        battery(100, 100, BatteryManager.BATTERY_STATUS_FULL);   // full: a point every other second
        idle(4000);
        assertEquals(100, battery.getDrawable().getLevel());
        int more = Integer.parseInt(text(R.id.float_coin).substring(5)) - points;
        assertTrue(more + " more", more >= 1 && more <= 3);

        ((View) main.findViewById(R.id.float_coin).getParent()).performClick();   // the ball opens the charging screen
        assertEquals(ChargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle(500);
        assertTrue(texts(main.getWindow().getDecorView()).contains("已断开电源"));
        assertNull("the ball is gone", main.findViewById(R.id.float_coin));
        assertEquals("去充电", action("充电赚金币").getText().toString());
    }

    /** The daily tasks open their screens; the ad task pays after its ad, then counts down to the next one. */
    @Test
    public void tasksOfTheDayOpenTheirScreensOrPay() {
        open();
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        tap("充电赚金币", ChargeActivity.class);
        tap("邀请好友", InviteFriendActivity.class);
        tap("领取勋章", MedalActivity.class);
        tap("幸运转盘", SpinActivity.class);
        tap("开启通知栏", null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PushExplainDialog);
        ShadowDialog.getLatestDialog().dismiss();

        long coins = Long.parseLong(text(R.id.total_coin));
        tap("看广告赚金币", null);
        idle(4000);   // the rewarded ad
        assertEquals("领取", action("看广告赚金币").getText().toString());
        tap("看广告赚金币", null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜获得300金币"));
        assertEquals(coins + 300, Long.parseLong(text(R.id.total_coin)));
        List<String> row = texts((View) action("看广告赚金币").getParent());
        assertTrue(row.contains("观看完整视频广告即可获得奖励(4/5)"));
        assertTrue("the next ad after two minutes", row.get(3).matches("00:01:5\\d"));
        tap("看广告赚金币", null);   // while it counts down: nothing
        idle(4000);
        assertEquals(coins + 300, Long.parseLong(text(R.id.total_coin)));

        tap("看小视频赚金币", null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tiny").isVisible());
        main.findViewById(R.id.task_tab).performClick();
        tap("看视频赚金币", null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());
    }

    private void open() {
        controller = launch();
        main = controller.get();
        main.findViewById(R.id.task_tab).performClick();
        idle(1000);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void battery(int level, int scale, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        idle(100);
    }

    /** Taps a task's button; with a screen given, that screen is the one it starts. */
    private void tap(String task, Class<?> screen) {
        action(task).performClick();
        idle(1000);
        if (screen != null) {
            Intent started = shadowOf(main).getNextStartedActivity();
            while (started != null && started.getComponent() == null) {   // the startup permission request
                started = shadowOf(main).getNextStartedActivity();
            }
            assertEquals(task, screen.getName(), started.getComponent().getClassName());
        }
    }

    private TextView action(String task) {
        return taskRow(main, task).findViewById(R.id.task_action);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
