package com.ixrenix.huahua.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrenix.huahua.video.dialog.ModeSwitchDialog;
import com.ixrenix.huahua.video.splash.SplashActivity;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ring.mvshow.video.R;
import com.ring.mvshow.video.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Runs the app the way a user meets it, against the API server replacement started in-process on a free port.
 * The host parts of a device are set here, never in main code: Retrofit answers on the main thread as on
 * Android (it looks at java.vm.name), and the app's base URL points at the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            System.setProperty("java.vm.name", "Dalvik");
            server = ApiServer.start(0);
            System.setProperty("api.base", server.url());
        }
    }

    /** Launcher start: SplashActivity, the privacy consent on the first run, then MainActivity with its extras. */
    protected static ActivityController<MainActivity> launch(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        idle(200);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.accept).performClick();
        }
        ActivityController<MainActivity> main = next(MainActivity.class);
        main.setup();
        splash.pause().stop().destroy(); // the finished splash leaves, as on a device
        idle(1000);
        return main;
    }

    protected static ActivityController<MainActivity> launch() {
        return launch(null);
    }

    /** The activity the app started last, created and resumed. */
    protected static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + type.getSimpleName(), intent);
        assertTrue("started " + intent.getComponent() + ", expected " + type.getName(),
                intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent);
    }

    /** WeChat on this device: a package under its name, signed with the certificate the open SDK checks. */
    protected static void installWeChat() throws Exception {
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's side of a login: reads the app's SendAuth request and answers it through the app's WXEntryActivity. */
    protected static void weChatAnswers(int errCode, String code) {
        Application app = RuntimeEnvironment.getApplication();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertNotNull("no request to WeChat", request);
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = req.state;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        next(WXEntryActivity.class).setup();
        idle(300);
    }

    /** The youth mode dialog the start shows. */
    protected static Dialog youthDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ModeSwitchDialog && d.isShowing()) {
                return d;
            }
        }
        throw new AssertionError("no youth mode dialog shown");
    }

    /** Lets time pass on the main looper while the server and the app's worker threads answer. */
    protected static void idle(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(2);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the condition holds, failing after the given main-looper time. */
    protected static void await(String what, long millis, BooleanSupplier condition) {
        for (long t = 0; t <= millis; t += 50) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The texts of the visible TextViews under a view, in drawing order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Plays on the main looper in small steps until the player reports playing (3); skips an opening ad. */
    protected static void awaitPlaying(VideoPlayer<?> player) {
        for (int i = 0; i < 1000 && player.getCurrentPlayState() != VideoPlayer.STATE_PLAYING; i++) {
            View skip = player.findViewById(R.id.player_ad_skip);
            if (player.getCurrentPlayState() == VideoPlayer.STATE_PAUSED && skip != null && skip.isShown()) {
                skip.performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
        assertEquals("play state", VideoPlayer.STATE_PLAYING, player.getCurrentPlayState());
    }

    /** Runs the steps with the API server stopped, then starts it again on the same port. */
    protected static void serverDown(Runnable steps) {
        int port = server.port();
        server.stop();
        try {
            steps.run();
        } finally {
            try {
                server = ApiServer.start(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Every shown view with the id under a view. */
    protected static void find(View view, int id, List<View> out) {
        if (view.getId() == id && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** Waits until a video plays on the activity's screen; a video may open with an ad that waits for "跳过". */
    protected static void awaitPlaying(Activity activity) throws InterruptedException {
        for (int i = 0; i < 1500 && !playing(activity.getWindow().getDecorView()); i++) {
            skipOpeningAd(activity);
            idle(10);
            Thread.sleep(10);   // real time for the player's own threads
        }
        assertTrue("a video plays", playing(activity.getWindow().getDecorView()));
    }

    protected static void skipOpeningAd(Activity activity) {
        View skip = activity.findViewById(R.id.player_ad_skip);
        if (skip != null && skip.isShown()) {
            skip.performClick();
        }
    }

    private static boolean playing(View view) {
        if (view instanceof VideoPlayer) {
            return ((VideoPlayer<?>) view).getCurrentPlayState() == VideoPlayer.STATE_PLAYING;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (playing(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The task tab's row of a task, by its title. */
    protected static View taskRow(Activity main, String title) {
        ViewGroup list = main.findViewById(R.id.task_container);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no task " + title);
    }

    /** The device's calendar provider: keeps what is inserted, numbered per table; finds nothing. */
    public static class DeviceCalendar extends ContentProvider {
        public static final Map<String, List<ContentValues>> rows = new HashMap<>();

        @Override
        public boolean onCreate() {
            rows.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> table = rows.computeIfAbsent(uri.getPath(), k -> new ArrayList<>());
            table.add(values);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), table.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
