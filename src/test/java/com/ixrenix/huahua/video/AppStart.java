package com.ixrenix.huahua.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.ixrenix.huahua.video.home.VideoDetailActivity;
import com.ixrenix.huahua.video.lock.LockActivity;
import com.ixrenix.huahua.video.videoplayer.player.PlayerManager;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ring.mvshow.video.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The README's start: the app in Robolectric from its launcher, against the API server replacement; writes
 * target/start.png (the screen) and target/start.txt (its visible texts). `-Dtab=N` opens the N-th visible tab,
 * as the lock screen's tab buttons do; `-Dscreen=detail` opens the first video's detail screen and lets it play;
 * `-Dscreen=lock` turns the screen off and shows the lock screen; `-Dscreen=mine` opens the mine tab (with the task
 * tab turned off in the server's config). Not one of the tests (its name does not end in Test).
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")   // the screenshot's 1080 x 1920
public class AppStart extends AppHarness {

    /** -Dscreen=mine: the server's operator turns the task tab off before the start, so the mine tab shows. */
    @BeforeClass
    public static void mineTabOn() {
        if ("mine".equals(System.getProperty("screen"))) {
            server.config().addProperty("show_task_tab", false);
        }
    }

    @Test
    public void start() throws Exception {
        Intent extras = new Intent();
        String tab = System.getProperty("tab");
        if (tab != null) {
            extras.putExtra("tab", Integer.parseInt(tab));
        }
        Activity main = launch(extras).get();
        idle(4000);
        Activity shown = main;
        if ("detail".equals(System.getProperty("screen"))) {
            main.findViewById(R.id.bottom_view).performClick();
            shown = next(VideoDetailActivity.class).setup().get();
            VideoPlayer<?> player = PlayerManager.getInstance().get("video");
            await("playing", 20000, () -> player.getCurrentPlayState() == VideoPlayer.STATE_PLAYING);
            idle(1000);
        } else if ("lock".equals(System.getProperty("screen"))) {
            shown = lockScreen();
        } else if ("mine".equals(System.getProperty("screen"))) {
            main.findViewById(R.id.mine_tab).performClick();
            idle(2000);
        }

        View root = shown.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The screen over the window's backdrop, opaque black as the player shows before its first frame: the video
        // surface, which the JVM cannot draw, clears its area.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        new Canvas(bitmap).drawBitmap(screen, 0, 0, null);
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter("target/start.txt", "UTF-8")) {
            texts(root).forEach(out::println);
        }
        System.out.println("Screen written to " + new File("target/start.png").getAbsolutePath() + " and start.txt");
    }

    /**
     * -Dscreen=lock: the screen goes off; LockLauncher's full-screen notification, fired as the system does, brings
     * the lock screen.
     */
    private static Activity lockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own starts
        }
        // host: the device's battery state, a sticky broadcast on a phone
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).getNotification(58650).fullScreenIntent.send();
        Activity lock = next(LockActivity.class).setup().get();
        idle(3000);
        return lock;
    }
}
