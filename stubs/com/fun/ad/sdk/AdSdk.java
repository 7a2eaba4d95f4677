// Stand-in for the Fun ad SDK's initialisation: the SDK is not published in any registry and its ad networks cannot be
// reached from here. Init keeps the config and the global callback for the stand-in factory (d) and completes at once.
package com.fun.ad.sdk;

import android.util.Log;

public final class AdSdk {

    static AdConfig config;
    static AdCallback callback;

    private AdSdk() {
    }

    public interface InitListener {
        void onInitComplete();
    }

    public static void init(AdConfig adConfig, AdCallback adCallback, InitListener listener) {
        config = adConfig;
        callback = adCallback;
        Log.i("FunAdSdk", "init " + adConfig);
        if (listener != null) {
            listener.onInitComplete();
        }
    }
}
