/*
 * Shows one splash ad over the current page and then closes itself. onCreate gives up at once when
 * the ad slot is disabled; otherwise it asks the ad SDK to load. The first load callback passes
 * the id to showAd and the second finishes the page. Once the ad is shown, handler closes the page
 * after SHOW_MILLIS unless one of the other show callbacks closes it first.
 */
package com.ixrenix.huahua.video.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.fun.ad.sdk.g;
import com.fun.ad.sdk.j;
import com.fun.ad.sdk.k;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.ad.AdLoader;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.net.AppSettings;

/**
 * 开屏广告页：App 从后台回到前台时盖在当前页面上，展示一次开屏广告后关闭，回到原来的页面。
 */
public class SplashAdActivity extends BaseActivity {

    /**
     * 开屏广告展示的时长，到时自动关闭（广告自己先关闭时提前结束）。
     */
    private static final long SHOW_MILLIS = 5000;

    /**
     * Created on the thread that builds the activity, the main thread, and used only to post the
     * delayed finish.
     */
    private final Handler handler = new Handler();
    private FrameLayout container;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SplashAdActivity.class));
        // No transition, so the ad page appears without an animation; finish below does the same
        // on the way out.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);

        if (!AppSettings.isAdEnabled(AdUnitIds.SPLASH)) {
            // 开屏广告位已关闭
            EventTracker.splashAdDisable();
            finish();
            return;
        }
        EventTracker.splashAdLoadAd();
        g.b().loadAd(this, AdLoader.buildRequest(this, AdUnitIds.SPLASH), new k() {
            @Override
            public void a(String sid) {
                showAd(sid);
            }

            @Override
            public void b(String sid) {
                finish();
            }
        });
    }

    private void showAd(String sid) {
        // The load answers asynchronously, so the page may no longer be active by then; in that
        // case nothing is shown.
        if (!isActive()) {
            return;
        }
        g.b().showAd(this, container, sid, new j() {
            @Override
            public void b(String sid) {
                finish();
            }

            @Override
            public void c(String sid) {
                finish();
            }

            @Override
            public void d(String sid) {
                EventTracker.splashAdShow();
                handler.postDelayed(SplashAdActivity.this::finish, SHOW_MILLIS);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed finish so that it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
