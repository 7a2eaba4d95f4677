package com.ixrenix.huahua.video.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.j;
import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.ad.banner.AdBannerView;
import com.ixrenix.huahua.video.ad.banner.AdContainerView;
import com.ixrenix.huahua.video.ad.banner.AdView;
import com.ixrenix.huahua.video.ad.banner.BaseNativeAdView;
import com.ixrenix.huahua.video.ad.banner.FeedAdView;
import com.ixrenix.huahua.video.ad.banner.NativeAdView;
import com.ixrenix.huahua.video.entity.AdSessionInfo;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.util.JsonUtils;
import com.ring.mvshow.video.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Ads through the ad SDK stand-in: full-screen ads with their reward, the native ad pool per unit and the views
 * that show its ads, the ad events reported, units switched by the stored ad config.
 */
public class AdsTest extends AppHarness {

    /** A full-screen ad is loaded, shown over the screen, closes itself and only then pays; each unit on its own. */
    @Test
    public void fullScreenAdIsShownThenPaysTheReward() {
        MainActivity activity = launch().get();
        List<String> calls = new ArrayList<>();
        for (String sid : Arrays.asList(AdUnitIds.TASK_DOUBLE, AdUnitIds.SIGN_IN_DOUBLE)) {
            AdLoader.loadAndShowAd(activity, sid, recorder(calls));
            idle(100);
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            assertEquals(Collections.singletonList("广告"), texts(ad.getWindow().getDecorView()));
            assertEquals(Collections.singletonList("show " + sid), calls);

            idle(3100);
            assertFalse(ad.isShowing());
            assertEquals(Arrays.asList("show " + sid, "close " + sid, "reward " + sid), calls);
            assertEquals("loaded again for the next time", 2, loads(sid));
            assertEquals(Collections.singletonList(sid), reported("ad_shown", sid));
            calls.clear();
        }

        // the screen is gone by the time the ad is ready: no ad, and no reward either
        AdLoader.loadAndShowAd(activity, AdUnitIds.RED_BAG, recorder(calls));
        activity.finish();
        idle(3500);
        assertEquals(Collections.emptyList(), calls);
    }

    /** MainActivity fills a pool of three ads per native unit; the ad views show them; the pool goes with the screen. */
    @Test
    public void nativeAdPoolFeedsTheAdViews() {
        String sid = AdUnitIds.AD_UNIT_B;
        NativeAdController.release(sid); // as a main screen of an earlier test would have on leaving
        ActivityController<MainActivity> main = launch();
        MainActivity activity = main.get();
        assertEquals(3, loads(sid));
        NativeAdController pool = NativeAdController.getInstance(sid);

        FrameLayout slots = new FrameLayout(activity);
        activity.setContentView(slots);
        List<BaseNativeAdView> views = Arrays.asList(new AdBannerView(activity), new FeedAdView(activity),
                new NativeAdView(activity), new AdView(activity), new AdContainerView(activity));
        views.get(0).setVisibility(View.GONE); // a row's banner waits hidden for its first ad
        for (BaseNativeAdView view : views) {
            slots.addView(view);
            FunNativeAd ad = pool.getNativeAd(activity);
            assertNotNull(ad);
            view.showAd(ad, null);
            idle(50);
            assertTrue(view.isShown());
            assertTrue(texts(view).contains("广告"));
        }
        assertEquals(5, reported("ad_shown", sid).size());
        assertTrue("the pool refills as it runs low", loads(sid) > 3);

        // a tap on the ad is a click; the banner's close button takes the slot away
        click(views.get(0));
        assertEquals(1, reported("ad_clicked", sid).size());
        views.get(0).findViewById(R.id.ad_close).performClick();
        assertFalse(views.get(0).isShown());

        // no ad ready: the slot keeps the ad it shows
        views.get(1).showAd(null, null);
        assertTrue(texts(views.get(1)).contains("广告"));

        main.pause().stop().destroy();
        assertNull("the released unit keeps no ad", NativeAdController.getInstance(sid).getNativeAd(activity));
    }

    /** The stored ad config switches a unit off (no load, the reward comes without an ad) and on again. */
    @Test
    public void storedAdConfigSwitchesUnitsOffAndOn() {
        MainActivity activity = launch().get();
        List<String> calls = new ArrayList<>();
        List<String> units = Arrays.asList(AdUnitIds.REWARD_AD_TASK, AdUnitIds.VIDEO_NATIVE_AD);
        for (String sid : units) {
            AppSettings.setAdConfig(sid, session(sid, "0"));
        }
        AdLoader.loadAndShowAd(activity, units.get(0), recorder(calls));
        NativeAdController.getInstance(units.get(1)).preload(activity);
        idle(200);
        assertEquals(Collections.singletonList("reward " + units.get(0)), calls);
        assertEquals(0, loads(units.get(0)));
        assertEquals(0, loads(units.get(1)));

        for (String sid : units) {
            AppSettings.setAdConfig(sid, session(sid, "1"));
        }
        calls.clear();
        AdLoader.loadAndShowAd(activity, units.get(0), recorder(calls));
        NativeAdController.getInstance(units.get(1)).preload(activity);
        idle(200);
        assertEquals(Collections.singletonList("show " + units.get(0)), calls);
        assertEquals(3, loads(units.get(1)));
    }

    private static AdSessionInfo session(String sid, String status) {
        return JsonUtils.fromJson("{\"sid\":\"" + sid + "\",\"status\":\"" + status + "\"}", AdSessionInfo.class);
    }

    private static void click(View view) {
        if (view instanceof TextView && "广告".contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static j recorder(List<String> calls) {
        return new j() {
            @Override
            public void d(String sid) {
                calls.add("show " + sid);
            }

            @Override
            public void b(String sid) {
                calls.add("close " + sid);
            }

            @Override
            public void e(String sid) {
                calls.add("reward " + sid);
            }
        };
    }

    /** How many loads the ad SDK was asked for on this unit. */
    private static int loads(String sid) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FunAdSdk")) {
            n += item.msg.startsWith("loadAd " + sid + " ") ? 1 : 0;
        }
        return n;
    }

    /** The units of the given ad event as both reporting SDKs received it (the two must agree). */
    private static List<String> reported(String event, String sid) {
        List<String> umeng = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("event " + event + " ") && item.msg.contains("ad_sid=" + sid + ",")) {
                umeng.add(sid);
            }
        }
        List<String> own = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventReport")) {
            if (item.msg.startsWith("event " + event + " ")) {
                try {
                    String unit = new JSONObject(item.msg.substring(7 + event.length())).getString("ad_sid");
                    if (unit.equals(sid)) {
                        own.add(unit);
                    }
                } catch (Exception e) {
                    throw new AssertionError(item.msg, e);
                }
            }
        }
        assertEquals(umeng, own);
        return own;
    }
}
