package com.ixrenix.huahua.video.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.widget.TextView;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ring.mvshow.video.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * A new user's first day: the new-user red packet after the startup permissions, the day's sign-in on the first
 * open of the task tab with its reward, double and week strip, the sign-in reminder in the calendar.
 * Methods run in name order: the red packet before the task tab is opened.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SignInTest extends AppHarness {

    /** The red packet leads on to the withdraw dialog, and that (tapped or after 5 s) to the withdraw screen. */
    @Test
    public void newUserRedPacketLeadsToWithdraw() {
        MainActivity main = launch().get();
        answerPermissions(main, true);
        idle(500);
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(texts(packet.getWindow().getDecorView()).containsAll(List.of("新人专享红包", "登录即可提现到微信", "放弃领取")));
        packet.findViewById(R.id.red_packet_open).performClick();
        assertFalse(packet.isShowing());
        Dialog withdraw = ShadowDialog.getLatestDialog();
        // The visitor's red packet: data.json's newUserCoins, 3000 coins shown as 3000 / 100000 yuan.
        assertTrue(texts(withdraw.getWindow().getDecorView()).containsAll(List.of("恭喜获得", "3000", "≈0.03元", "立即提现", "5秒后自动前往提现")));
        idle(5000);
        assertFalse("gone on by itself", withdraw.isShowing());
        Intent screen = shadowOf(main).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("new_user_red_packet", screen.getStringExtra("type"));

        MainActivity again = launch().get();   // once only
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.getOwnerActivity() == again
                && texts(d.getWindow().getDecorView()).contains("新人专享红包")));
    }

    /** The first open of the day signs in (100, day 1 of the strip); the double after the ad pays 100 more, once. */
    @Test
    public void openingTheTabSignsInThenDoubles() {
        MainActivity main = launch().get();
        main.findViewById(R.id.task_tab).performClick();
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.contains("签到成功"));
        assertTrue(shown.contains("第1天签到，获得100金币"));
        assertTrue(shown.contains("我的金币：100 ≈ 0.01元"));
        assertEquals("已连续签到1天", ((TextView) main.findViewById(R.id.sign_days)).getText().toString());
        assertEquals(List.of("已签", "100"), texts(main.findViewById(R.id.sign_1)));
        assertEquals(List.of("第2天", "200"), texts(main.findViewById(R.id.sign_2)));
        assertEquals(List.of("第7天", "1000"), texts(main.findViewById(R.id.sign_7)));

        click(dialog, "看视频再领100金币");
        idle(4000);   // the rewarded ad closes itself after 3 s
        Dialog doubled = ShadowDialog.getLatestDialog();
        assertTrue(texts(doubled.getWindow().getDecorView()).contains("翻倍成功，再得100金币"));
        assertTrue(texts(doubled.getWindow().getDecorView()).contains("我的金币：200 ≈ 0.02元"));
        assertEquals("200", ((TextView) main.findViewById(R.id.total_coin)).getText().toString());
        assertEquals(List.of("已签", "100", "已翻倍"), texts(main.findViewById(R.id.sign_1)));
        doubled.dismiss();

        // The same day again: no second sign-in, no second reward.
        main.findViewById(R.id.home_tab).performClick();
        main.findViewById(R.id.task_tab).performClick();
        idle(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("200", ((TextView) main.findViewById(R.id.total_coin)).getText().toString());
    }

    /** The sign-in reminder: refused calendar access leaves it off; granted, a daily event with an alarm at once. */
    @Test
    public void reminderNeedsCalendarAccess() {
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        MainActivity main = launch().get();
        main.findViewById(R.id.task_tab).performClick();
        idle(1000);
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        if (shadowOf(main).peekNextStartedActivityForResult() != null) {
            answerPermissions(main, true);   // the startup request (phone, storage, location)
        }
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        for (boolean grant : new boolean[]{false, true}) {
            taskRow(main, "签到提醒").findViewById(R.id.task_action).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.calendar_btn).performClick();
            assertEquals(List.of(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), answerPermissions(main, grant));
            idle(500);
            assertEquals(grant ? 1 : 0, DeviceCalendar.rows.getOrDefault("/events", List.of()).size());
            assertEquals(grant ? "领取" : "去开启", texts(taskRow(main, "签到提醒")).get(3));
        }
        ContentValues event = DeviceCalendar.rows.get("/events").get(0);
        assertEquals("短视频签到提醒", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("FREQ=DAILY", event.getAsString(CalendarContract.Events.RRULE));
        assertEquals(1, DeviceCalendar.rows.get("/reminders").size());
        assertEquals(1, DeviceCalendar.rows.get("/calendars").size());
    }

    /** Answers the system's permission screen the activity opened last, as the user does; returns what it asked. */
    private static List<String> answerPermissions(Activity activity, boolean grant) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return List.of(names);
    }

    private static void click(Dialog dialog, String text) {
        TextView button = dialog.findViewById(R.id.dialog_coin_btn);
        assertEquals(text, button.getText().toString());
        button.performClick();
    }
}
