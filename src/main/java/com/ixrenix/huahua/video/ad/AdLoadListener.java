/*
 * Receives the f listener calls for a load started by AdLoader.loadAndShowAd. a() shows the ad in
 * a new FrameLayout through g.b().showAd and wraps the caller's callback in a ShowAdCallback. b()
 * forwards to the callback's c. The activity and request are kept so that ShowAdCallback can load
 * again with them.
 */
package com.ixrenix.huahua.video.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fun.ad.sdk.e;
import com.fun.ad.sdk.f;
import com.fun.ad.sdk.g;
import com.fun.ad.sdk.h;

final class AdLoadListener implements f {
    final Activity activity;
    final String placementId;
    final e callback;
    final h request;

    AdLoadListener(Activity activity, String placementId, e callback, h request) {
        this.activity = activity;
        this.placementId = placementId;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void a(String placementId) {
        // The activity may have finished during the load; the show is then skipped and the
        // callback gets no call at all.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // Uses the stored placementId, not the argument passed to a().
        g.b().showAd(activity, new FrameLayout(activity), this.placementId, new ShowAdCallback(this, callback));
    }

    @Override
    public void b(String placementId) {
        if (callback != null)
            callback.c(placementId);
    }

}
