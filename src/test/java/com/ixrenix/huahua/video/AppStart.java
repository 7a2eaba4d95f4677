package com.ixrenix.huahua.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixrenix.huahua.video.home.VideoDetailActivity;
import com.ixrenix.huahua.video.videoplayer.player.PlayerManager;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ring.mvshow.video.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The README's start: the app in Robolectric from its launcher, against the API server replacement; writes
 * target/start.png (the screen) and target/start.txt (its visible texts). `-Dtab=N` opens the N-th visible tab,
 * as the lock screen's tab buttons do; `-Dscreen=detail` opens the first video's detail screen and lets it play.
 * Not one of the tests (its name does not end in Test).
 */
public class AppStart extends AppHarness {

    @Test
    public void start() throws Exception {
        Intent extras = new Intent();
        String tab = System.getProperty("tab");
        if (tab != null) {
            extras.putExtra("tab", Integer.parseInt(tab));
        }
        MainActivity main = launch(extras).get();
        idle(4000);
        Activity shown = main;
        if ("detail".equals(System.getProperty("screen"))) {
            main.findViewById(R.id.bottom_view).performClick();
            shown = next(VideoDetailActivity.class).setup().get();
            VideoPlayer<?> player = PlayerManager.getInstance().get("video");
            await("playing", 20000, () -> player.getCurrentPlayState() == VideoPlayer.STATE_PLAYING);
            idle(1000);
        }

        View root = shown.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter("target/start.txt", "UTF-8")) {
            texts(root).forEach(out::println);
        }
        System.out.println("Screen written to " + new File("target/start.png").getAbsolutePath() + " and start.txt");
    }
}
