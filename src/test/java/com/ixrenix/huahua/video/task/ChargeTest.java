/*
 * Runs the charging-points flow from the task tab to the exchange, driving it only with simulated
 * battery broadcasts from power(). Plugging in switches the charge page to its charging state and
 * makes points grow on the home screen's floating ball. Unplugging hands the session to the
 * server, and the exchange button turns it into the same number of coins. ApiServer.clockOffset
 * then moves the server clock back so that a later session is already two days old. A fresh launch
 * must post exactly one expiry notification, and tapping it must start both the main and the
 * charge screens.
 */
package com.ixrenix.huahua.video.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ring.mvshow.video.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import server.ApiServer;

/**
 * Charging points, from the task tab's charging row and the charging ball. The server keeps the points of each
 * charging session for three days (earned day + 2), a point a coin.
 */
public class ChargeTest extends AppHarness {

    /**
     * Milliseconds in a day, kept as a long; -2 * DAY moves the server clock back 172,800,000 ms.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void chargeForPointsAndExchangeThem() throws Exception {
        ActivityController<MainActivity> main = launch();
        MainActivity home = main.get();
        home.findViewById(R.id.task_tab).performClick();
        idle(3000);
        // The task tab's first open shows a dialog over the rows, and getLatestDialog() must not
        // be null here.
        ShadowDialog.getLatestDialog().dismiss();
        // The balance before charging, so that the exchange is checked as an increase rather than
        // as an absolute figure.
        long coins = Long.parseLong(text(home, R.id.total_coin));

        // Not charging: no points, nothing to exchange.
        taskRow(home, "充电赚金币").findViewById(R.id.task_action).performClick();
        ChargeActivity charge = next(ChargeActivity.class).setup().get();
        idle(1000);
        assertEquals("未充电，接通电源即可赚积分", text(charge, R.id.charge_battery_status_tip));
        assertFalse(charge.findViewById(R.id.exchange_coin_btn).isEnabled());

        // Plugged in: battery level and state, points tick on the charging ball.
        power(true, 40);
        idle(2000);
        assertEquals("40%", text(charge, R.id.charge_battery_level));
        assertEquals("正在充电，积分增长中", text(charge, R.id.charge_battery_status_tip));
        TextView ball = home.findViewById(R.id.float_coin);
        // Two readings 3 s of simulated time apart; both positive and the second larger proves the
        // points tick during charging.
        int early = points(ball);
        idle(3000);
        int session = points(ball);
        assertTrue(early > 0 && session > early);
        assertTrue(charge.findViewById(R.id.exchange_coin_btn).isEnabled());

        // Unplugged: the session's points go to the server; exchanged, they become as many coins.
        power(false, 45);
        // Checked with only power()'s 100 ms idle after unplugging, so the page reacts to the
        // disconnect at once.
        assertEquals("未充电，接通电源即可赚积分", text(charge, R.id.charge_battery_status_tip));
        charge.findViewById(R.id.exchange_coin_btn).performClick();
        idle(1000);
        // session was read with no idle before the unplug, so it holds the whole session, which
        // the toast and the balance must match one for one.
        assertEquals("兑换成功，获得" + session + "金币", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(coins + session), text(home, R.id.total_coin));
        assertFalse(charge.findViewById(R.id.exchange_coin_btn).isEnabled());

        charge.findViewById(R.id.top_bar_more).performClick();
        ChargePointDesActivity explain = next(ChargePointDesActivity.class).setup().get();
        idle(300);
        // Keeps only the lines ending in a full-width question mark, the explanation's headings,
        // and requires exactly these three in order.
        assertEquals(Arrays.asList("如何获得积分？", "积分有什么用？", "积分会失效吗？"),
                texts(explain.findViewById(R.id.recycler_view)).stream().filter(t -> t.endsWith("？")).collect(Collectors.toList()));

        // Points charged two days ago expire today: the next start tells so, and the notice opens the charge page.
        ApiServer.clockOffset = -2 * DAY;
        power(true, 50);
        idle(2000);
        // The ball is looked up again before reading it.
        int expiring = points(ball = home.findViewById(R.id.float_coin));
        power(false, 52);
        // Reset before the relaunch so that the startup check runs against today's date.
        ApiServer.clockOffset = 0;
        main.pause().stop().destroy();
        launch();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notices = shadowOf(manager).getAllNotifications();
        assertEquals(1, notices.size());
        // Inflates the notification's RemoteViews into a real view tree so that texts() can read
        // what it shows.
        View notice = notices.get(0).contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(Arrays.asList("您有" + expiring + "充电积分即将失效，快去兑换金币吧"), texts(notice));
        notices.get(0).contentIntent.send();
        idle(300);
        List<String> started = new ArrayList<>();
        // Drains every activity start queued so far; starts without a component are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                started.add(i.getComponent().getClassName());
            }
        }
        // containsAll tolerates extra starts and any order.
        assertTrue(started.containsAll(Arrays.asList(MainActivity.class.getName(), ChargeActivity.class.getName())));
    }

    private static int points(TextView ball) {
        // Strips the ball's prefix before parsing, e.g. "积分 + 12" gives 12; any other format
        // throws NumberFormatException.
        return Integer.parseInt(ball.getText().toString().replace("积分 + ", ""));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void power(boolean plugged, int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, plugged ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Sticky, so receivers registered later still get the current battery state; with scale
        // 100, level 40 reads as "40%".
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        // The plug event follows the battery state, so code reacting to it sees the level already
        // updated.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(plugged ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
        idle(100);
    }
}
