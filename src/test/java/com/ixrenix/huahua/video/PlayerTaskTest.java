package com.ixrenix.huahua.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.home.PlayAdapter;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.videoplayer.player.PlayerManager;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ring.mvshow.video.R;

import org.junit.Test;

import java.time.Duration;

/**
 * A clip served by the API server replacement plays in the app's VideoPlayer (engine and listener set by
 * App.initPlayer through PlayerManager), and VideoTaskManager counts the play: the egg circle fills while it plays.
 */
public class PlayerTaskTest extends AppHarness {

    @Test
    public void servedClipPlaysAndTheTaskManagerCountsIt() throws Exception {
        MainActivity main = launch().get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        Fragment list = home.getChildFragmentManager().getFragments().get(0);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        await("the rows", 10000, () -> rows.findViewHolderForAdapterPosition(1) instanceof PlayAdapter.PlayViewHolder);
        // A row without the opening ad (a random share of the list gets one, which pauses the clip)
        int row = ((PlayAdapter) rows.getAdapter()).getVideo(0).isKindThree() ? 1 : 0;
        float before = circle();

        ((PlayAdapter.PlayViewHolder) rows.findViewHolderForAdapterPosition(row)).prepareView.performClick();
        VideoPlayer<?> player = PlayerManager.getInstance().get("video");
        for (int i = 0; i < 1500 && player.getCurrentPlayState() != VideoPlayer.STATE_PLAYING; i++) {
            play(10);
        }
        assertEquals(VideoPlayer.STATE_PLAYING, player.getCurrentPlayState());
        play(1000);
        float playing = circle();
        assertTrue(before + " -> " + playing, playing > before + 0.1f);

        // Paused: the circle stops
        player.pause();
        play(50);
        float paused = circle();
        play(1000);
        assertEquals(paused, circle(), 0.001f);
    }

    private static float circle() {
        return VideoTaskManager.getInstance().getVideoCircleLiveData().getValue().progress;
    }

    /** Looper time and real time together, so ExoPlayer's playback thread keeps up. */
    private static void play(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
