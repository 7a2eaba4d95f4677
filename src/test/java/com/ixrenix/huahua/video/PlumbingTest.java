package com.ixrenix.huahua.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ring.mvshow.video.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The receivers App registers at start (package installs, the minute tick) and the played-ids report they drive.
 */
public class PlumbingTest extends AppHarness {

    /** A downloaded task app, once installed, turns the download task to "打开"; any other installed app is opened. */
    @Test
    public void installedAppsOpenTheTaskOrAreLaunched() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = launch();
        View screen = main.get().getWindow().getDecorView();
        main.get().findViewById(R.id.task_tab).performClick();
        await("the download task", 5000, () -> texts(screen).contains("下载安装应用"));
        assertTrue(texts(screen).contains("立即赚钱"));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what launch() left behind
        }

        install("com.example.partnerapp");
        install("com.example.otherapp");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "package:com.example.partnerapp");
        idle(1200);
        assertTrue(texts(screen).contains("打开"));
        assertFalse(texts(screen).contains("立即赚钱"));
        assertNull("the task app is opened from its task, not at once", shadowOf(app).getNextStartedActivity());

        broadcast(Intent.ACTION_PACKAGE_REPLACED, "package:com.example.otherapp");
        idle(1200);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.otherapp", started.getComponent().getPackageName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a package name the receiver cannot split is let go
        broadcast(Intent.ACTION_PACKAGE_ADDED, "package:com.example:otherapp");
        idle(1200);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Played ids reach the server as they are recorded; each minute tick then sends what is still pending (nothing,
     * once the server took them) and, on the first run only, reports the minutes the app has run.
     */
    @Test
    public void playedIdsReachTheServerAndMinuteTicksReportOnce() throws Exception {
        Map<String, Long> before = viewsAtServer();
        ActivityController<MainActivity> main = launch();
        List<View> rows = new ArrayList<>();
        find(main.get().getWindow().getDecorView(), R.id.prepare_view, rows);
        rows.get(0).performClick();
        idle(500);
        rows.get(1).performClick();
        idle(500);
        Map<String, Long> played = viewsAtServer();
        assertEquals("the two played videos count one play each", 2, counted(before, played));

        tick(20);
        assertEquals("nothing is sent twice", played, viewsAtServer());
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            if (item.msg.matches("event report_\\d+_min")) {
                reports.add(item.msg.substring(6));
            }
        }
        assertEquals(Arrays.asList("report_1_min", "report_2_min", "report_3_min", "report_4_min", "report_5_min",
                "report_10_min", "report_15_min"), reports);
    }

    /** How many videos gained one play between the two counts; -1 if one gained more. */
    private static int counted(Map<String, Long> before, Map<String, Long> after) {
        int n = 0;
        for (Map.Entry<String, Long> e : after.entrySet()) {
            long gained = e.getValue() - before.get(e.getKey());
            n += gained == 1 ? 1 : gained == 0 ? 0 : -100;
        }
        return Math.max(n, -1);
    }

    private static void tick(int minutes) {
        for (int i = 0; i < minutes; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            idle(300);
        }
    }

    private static void install(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName launcher = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    private static void broadcast(String action, String data) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse(data)));
    }

    /** Each video's play count as the server holds it (a reported id counts one play). */
    private static Map<String, Long> viewsAtServer() throws Exception {
        URL url = new URL(server.url() + "api/v2/video/relation?types=10&pageIndex=1&pageSize=100&contentLevel=0");
        JsonObject body;
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            body = new JsonParser().parse(in).getAsJsonObject();
        }
        Map<String, Long> views = new HashMap<>();
        for (JsonElement e : body.getAsJsonObject("result").getAsJsonArray("materialList")) {
            views.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("views").getAsLong());
        }
        return views;
    }
}
