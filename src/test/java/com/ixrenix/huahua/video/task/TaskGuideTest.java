package com.ixrenix.huahua.video.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ring.mvshow.video.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A new user who has not opened the task tab yet is led there once the first video has played 5 s. */
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class TaskGuideTest extends AppHarness {

    @Test
    public void firstVideoBringsTheTaskGuide() throws InterruptedException {
        MainActivity main = launch().get();
        await("the home feed", 10000, () -> texts(main.findViewById(R.id.fragment_container)).contains("猫咪第一次见到黄瓜的反应"));
        main.findViewById(R.id.prepare_view).performClick();   // the first video of the feed
        Dialog guide = null;
        for (int i = 0; i < 3000 && guide == null; i++) {
            skipOpeningAd(main);   // the video may open with an ad once the native ad pool has one
            idle(10);
            Thread.sleep(5);   // real time for the player's own threads
            guide = ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("新人专享")).findFirst().orElse(null);
        }
        assertTrue("the guide after the first video", guide != null);
        assertTrue(texts(guide.getWindow().getDecorView()).contains("观看视频即可领取新人奖励"));
        List<String> buttons = texts(guide.findViewById(R.id.dialog_coin_btn));
        assertEquals("the new-hand video task's coins", List.of("去看视频，领1000金币"), buttons);

        guide.findViewById(R.id.dialog_coin_btn).performClick();
        idle(1000);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("task").isVisible());
        ViewGroup list = main.findViewById(R.id.task_container);
        View video = list.getChildAt(1);
        assertEquals("the watched video is ready to claim", List.of("观看视频", "最高1000金币", "观看任意视频5秒即可领取", "领取"), texts(video));
    }
}
