/*
 * Entry points for ad requests. buildRequest packs a placement ID and the screen width into an h
 * request. loadAd starts a load with a plain k listener. loadAndShowAd loads through an
 * AdLoadListener, which shows the ad when a() is called. Both loaders first check
 * AppSettings.isAdEnabled, and loadAndShowAd also needs isDebugShowAd. onLaunch counts calls in
 * AppSettings and sends stat reports at set counts.
 */
package com.ixrenix.huahua.video.ad;

import android.app.Activity;
import android.content.Context;

import com.ixrenix.huahua.video.StatReporter;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ixrenix.huahua.video.net.AppSettings;
import com.fun.ad.sdk.e;
import com.fun.ad.sdk.g;
import com.fun.ad.sdk.h;
import com.fun.ad.sdk.k;

public class AdLoader {

    public static void onLaunch() {
        // Once both isPrefixSth checks pass, the counter stops growing and no more reports are
        // sent from here.
        if (AppSettings.isPrefixSth("u5a5") && AppSettings.isPrefixSth("u3a3")) {
            return;
        }

        AppSettings.setShowAdCount(AppSettings.getShowAdCount() + 1);

        // Both checks use ==, so a report can fire only on the call that brings the count to
        // exactly 3 or 5. For example, at count 4 neither report is considered, and past 5 neither
        // is ever considered again.
        if (AppSettings.getShowAdCount() == 3 && AppSettings.isRunningThreeMin()) {
            StatReporter.reportLoginStaartm();
            StatReporter.reportU3a3(); // 3次广告请求并且开启加载广告的时间在3min内上报
        }
        if (AppSettings.getShowAdCount() == 5 && AppSettings.isRunningFiveMin())
            StatReporter.reportU5a5(); // 5次广告请求并且开启加载广告的时间在5min内上报
    }

    /**
     * Builds a new request on each call; NativeAdController also uses it for its pool loads.
     */
    public static h buildRequest(Context context, String placementId) {
        h.a_2 builder = new h.a_2();
        builder.c(placementId);
        builder.b(DensityUtil.getScreenWidth(context));
        return builder.a();
    }

    public static void loadAd(Context context, String placementId) {

        // Loading continues only when isAdEnabled(placementId) returns true; otherwise it returns
        // silently.
        if (!AppSettings.isAdEnabled(placementId))
            return;

        h request = buildRequest(context, placementId);
        g.b().loadAd(context, request, new k());
    }

    public static void loadAndShowAd(Activity activity, final String placementId, final e callback) {
        // When either gate fails, callback.e runs with no load, the same call made after a shown
        // ad.
        if (!AppSettings.isAdEnabled(placementId)) {
            if (callback != null)
                callback.e(placementId);
            return;
        }

        // This gate adds a "skip ad" toast before the same e call that a disabled placement gets.
        if (!AppSettings.isDebugShowAd()) {
            ToastUtil.show("skip ad");
            if (callback != null)
                callback.e(placementId);
            return;
        }

        h request = buildRequest(activity, placementId);

        // The listener keeps activity and request so that a later ShowAdCallback.e can load the
        // same placement again.
        g.b().loadAd(activity, request, new AdLoadListener(activity, placementId, callback, request));
    }
}
