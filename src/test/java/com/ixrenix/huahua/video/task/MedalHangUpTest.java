package com.ixrenix.huahua.video.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.net.LocalStorage;
import com.ring.mvshow.video.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** The medal hang-up bar on the main screen, shown when three or more medals wait and their count has risen. */
public class MedalHangUpTest extends AppHarness {

    @Test
    public void risingReceivableMedalsDropTheBarIn() {
        HashMap<String, Long> watched = new HashMap<>();   // today: five videos, half a minute each
        for (int i = 1; i <= 5; i++) {
            watched.put("v" + i, 30_000L);
        }
        LocalStorage.getInstance().putObject("k_daily_medal_video_watch_time", watched);

        ActivityController<MainActivity> first = launch();
        MainActivity main = first.get();   // two daily medals wait (5 videos, 1 minute): not enough
        View bar = main.findViewById(R.id.medal_hang_up);
        assertFalse(bar.isShown());
        main.findViewById(R.id.task_tab).performClick();   // the day's sign-in readies the first-day medal
        idle(1000);
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        first.pause().stop().destroy();

        ActivityController<MainActivity> second = launch();   // the app opened again
        main = second.get();
        bar = main.findViewById(R.id.medal_hang_up);
        assertTrue(bar.isShown());
        assertTrue(texts(bar).contains("3枚勋章待领取，共400金币"));
        ((ViewGroup) bar).getChildAt(1).performClick();   // "领取"
        assertFalse(bar.isShown());
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started.getComponent() == null) {   // the startup permission request
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(MedalActivity.class.getName(), started.getComponent().getClassName());

        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        second.pause().stop().destroy();
        assertFalse("the same count again: no bar", launch().get().findViewById(R.id.medal_hang_up).isShown());
    }
}
