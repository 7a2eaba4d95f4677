package com.ixrenix.huahua.video;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.fun.ad.sdk.j;
import com.ixrenix.huahua.video.ad.AdLoader;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * EventTracker and StatReporter hand every event to the analytics SDK stand-ins (Umeng's agent, the event-report
 * SDK, the tracker), and the one-shot milestone reports go out once.
 */
public class EventTrackingTest extends AppHarness {

    @Test
    public void eventsReachTheAnalyticsSdksAndMilestonesReportOnce() throws Exception {
        MainActivity main = launch().get();
        for (String event : Arrays.asList("page_splash_show", "page_main_show", "home_page_show")) {
            assertEquals(event, 1, count("MobclickAgent", "event " + event));
            assertEquals(event, 1, count("EventReport", "event " + event));
        }
        String channel = first("EventReport", "event video_landscape_category ");
        JSONObject values = new JSONObject(channel.substring(channel.indexOf('{')));
        assertEquals("精选", values.getString("name"));
        assertEquals("15020", values.getString("id"));
        assertEquals(1, count("MobclickAgent", "event video_landscape_category {name=精选, id=15020}")
                + count("MobclickAgent", "event video_landscape_category {id=15020, name=精选}"));

        // the 3rd ad shown after 3 minutes of running, the 5th after 5: each milestone once
        tick(3);
        showAds(main, 3);
        assertMilestone("u3a3", 1);
        assertMilestone("not_login_staartm", 1);
        assertMilestone("u5a5", 0);
        tick(2);
        showAds(main, 3);
        assertMilestone("u5a5", 1);
        assertMilestone("u3a3", 1);

        // the first finished task, and the first start after it, are reported once
        VideoTaskManager.getInstance().requestTimedTask();
        idle(500);
        VideoTaskManager.getInstance().requestTimedTask();
        idle(500);
        assertMilestone("fftitt", 1);
        assertEquals(1, count("EventReport", "event event_finish_one_task"));
        restart();
        restart();
        assertMilestone("next_ff_staar", 1);
        assertMilestone("next_fftitt", 0);
    }

    /** Values an SDK cannot take are left out of its copy; the event itself still goes to both. */
    @Test
    public void eventsGoOutEvenWithoutUsableValues() {
        EventTracker.reportEventValues("share_click", null);
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("ratio", Double.NaN);
        values.put("page", "mine");
        EventTracker.reportEventValues("share_click", values);

        assertEquals(1, count("MobclickAgent", "event share_click null"));
        assertEquals(1, count("MobclickAgent", "event share_click {ratio=NaN, page=mine}"));
        assertEquals(1, count("EventReport", "event share_click {}"));
        assertEquals(1, count("EventReport", "event share_click {\"page\":\"mine\"}"));
    }

    /** The user leaves the main screen (its youth-mode prompt closed) and starts the app again. */
    private static void restart() {
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt != null && prompt.isShowing()) {
            prompt.dismiss();
        }
        launch();
    }

    private static void assertMilestone(String event, int times) {
        assertEquals(event, times, count("Tracker", "event " + event));
        assertEquals(event, times, count("MobclickAgent", "event " + event));
        assertEquals(event, times, count("EventReport", "event " + event));
    }

    private static void tick(int minutes) {
        for (int i = 0; i < minutes; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            idle(100);
        }
    }

    /** Full-screen ads, one after the other, each closing itself. */
    private static void showAds(MainActivity main, int n) {
        for (int i = 0; i < n; i++) {
            AdLoader.loadAndShowAd(main, AdUnitIds.AD_UNIT_K, new j());
            idle(3200);
        }
    }

    private static int count(String tag, String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.equals(message) ? 1 : 0;
        }
        return n;
    }

    private static String first(String tag, String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                return item.msg;
            }
        }
        throw new AssertionError("no " + prefix + " in " + tag);
    }
}
