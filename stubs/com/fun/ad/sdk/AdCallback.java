// Stand-in for the Fun ad SDK's global ad event callback: the SDK is not published in any registry and its ad networks
// cannot be reached from here. The stand-in factory (d) calls it for every load, show, click, close and reward.
package com.fun.ad.sdk;

public interface AdCallback {

    void onAdLoad(String scene, String slotId, String adLocation, String adType);

    void onAdLoaded(String scene, String slotId, String adLocation, String adType);

    void onAdLoadError(String scene, String slotId, String adLocation, String adType, int error, String failMsg);

    void onAdShow(String scene, String slotId, String adLocation, String adType);

    void onAdShowError(String scene, String slotId, String adLocation, String adType, int error, String failMsg);

    void onAdClicked(String scene, String slotId, String adLocation, String adType);

    void onAdClose(String scene, String slotId, String adLocation, String adType);

    void onAdReward(String scene, String slotId, String adLocation, String adType);
}
