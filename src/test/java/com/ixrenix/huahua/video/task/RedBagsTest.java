package com.ixrenix.huahua.video.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ring.mvshow.video.R;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The red-packet tab's countdown and the watch-time red bags of the task tab, 1, 3 and 5 minutes of play in the
 * first round. Methods run in name order: the countdown before the first bag is opened.
 */
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RedBagsTest extends AppHarness {

    @After
    public void close() {
        ShadowDialog.getShownDialogs().forEach(d -> d.dismiss());
        controller.pause().stop().destroy();
    }

    /** Away from the task tab the red-packet tab counts down to the next bag while a video plays, not otherwise. */
    @Test
    public void countdownOnTheRedPacketTab() throws InterruptedException {
        watchFromTheTaskTab();
        assertTrue(main.findViewById(R.id.red_packet_tab).isShown() && !main.findViewById(R.id.task_tab).isShown());
        String first = tab().getText().toString();
        idle(5000);
        String later = tab().getText().toString();
        assertTrue(first + ", " + later, later.matches("00:[0-5]\\d后领红包") && later.compareTo(first) < 0);
        main.findViewById(R.id.task_tab).performClick();
        assertFalse("the plain task tab instead", main.findViewById(R.id.red_packet_tab).isShown());
        idle(3000);
        main.findViewById(R.id.home_tab).performClick();
        assertEquals("no play, no countdown", later, tab().getText().toString());
    }

    /** A minute of play readies the first red bag; it pops up on the task tab, opens after its ad and pays 50. */
    @Test
    public void readyRedBagOpensOnTheTaskTab() throws InterruptedException {
        watchFromTheTaskTab();
        for (int i = 0; i < 6000 && !"领红包".equals(tab().getText().toString()); i++) {
            skipOpeningAd(main);
            idle(20);
        }
        main.findViewById(R.id.red_packet_tab).performClick();
        idle(1000);
        assertTrue("the bag pops up", ShadowDialog.getShownDialogs().stream().anyMatch(d ->
                texts(d.getWindow().getDecorView()).containsAll(List.of("看完视频即可打开红包", "看视频领红包"))));
        idle(8000);   // it opens by itself after 3 s, then its ad runs 3 s
        List<String> reward = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        String coins = ((TextView) main.findViewById(R.id.total_coin)).getText().toString();
        assertTrue(reward.contains("恭喜获得50金币") && reward.stream().anyMatch(t -> t.startsWith("我的金币：" + coins + " ")));
        ViewGroup strip = main.findViewById(R.id.task_time_reward);
        assertEquals(List.of("已领取"), texts(strip.getChildAt(0)));
        strip.getChildAt(1).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("再看[23]分钟视频即可领取"));
    }

    private static ActivityController<MainActivity> controller;
    private static MainActivity main;

    /** From the home feed to the task tab, where a daily task's "去观看" plays the feed's first video. */
    private static void watchFromTheTaskTab() throws InterruptedException {
        controller = launch();
        main = controller.get();
        await("the home feed", 10000, () -> texts(main.findViewById(R.id.fragment_container)).contains("猫咪第一次见到黄瓜的反应"));
        main.findViewById(R.id.task_tab).performClick();
        idle(1000);
        ShadowDialog.getShownDialogs().forEach(d -> d.dismiss());
        taskRow(main, "看视频赚金币").findViewById(R.id.task_action).performClick();
        awaitPlaying(main);
    }

    private static TextView tab() {
        return (TextView) ((ViewGroup) main.findViewById(R.id.red_packet_tab)).getChildAt(1);
    }
}
