/*
 * Listener that NativeAdController calls with its sid after adding an ad to its pool.
 */
package com.ixrenix.huahua.video.ad;

public interface AdCallback {
    void onAdLoaded(String placementId);

}
