/*
 * Forwards e to the wrapped callback, then starts a new load for the same activity and stored
 * request with a k listener, so the placement is loaded again after each e.
 */
package com.ixrenix.huahua.video.ad;

import com.fun.ad.sdk.e;
import com.fun.ad.sdk.g;
import com.fun.ad.sdk.k;

class ShowAdCallback extends DelegatingAdListener {
    final AdLoadListener adLoadListener;

    ShowAdCallback(AdLoadListener adLoadListener, e callback) {
        super(callback);
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void e(String placementId) {
        super.e(placementId);
        g.b().loadAd(adLoadListener.activity, adLoadListener.request, new k());
    }
}
