/*
 * Keeps a pool of up to three native ads per sid, with one controller per sid in a static map.
 * preload starts a load when the pool has room and no load is running. doLoad moves ready ads into
 * the pool, chains further loads until three are held, and notifies waiting AdCallback listeners.
 * getNativeAd hands out the oldest pooled ad and tops the pool up when one or none is left.
 * release empties a controller and removes it from the map.
 */
package com.ixrenix.huahua.video.ad;

import android.content.Context;

import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.util.Logger;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.f;
import com.fun.ad.sdk.g;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeAdController {

    /**
     * Keyed by sid; only getInstance and release write to it.
     */
    private final static Map<String, NativeAdController> CONTROLLERS = new HashMap<>();

    /**
     * Weak references, so a listener that nothing else holds can be collected and is then skipped.
     */
    private final List<WeakReference<AdCallback>> listeners = new ArrayList<>();
    private final List<FunNativeAd> adPool = new ArrayList<>();

    private String sid;
    /**
     * Set by preload and cleared only when the pool reaches three or b() is called; while it is
     * true, preload returns early.
     */
    private boolean loading = false;

    private NativeAdController(String sid) {
        this.sid = sid;
    }

    private void destroy() {
        this.adPool.clear();
        g.b().destroyAd(sid);
    }

    /**
     * An unknown placement ID is ignored. After release, getInstance builds a new, empty
     * controller for the same sid.
     */
    public static void release(String placementId) {
        if (CONTROLLERS.containsKey(placementId)) {
            CONTROLLERS.get(placementId).destroy();
            CONTROLLERS.remove(placementId);
        }
    }

    private void doLoad(Context context) {
        Logger.log("FunAdSdk NativeAdController doLoad ");
        g.b().loadAd(context, AdLoader.buildRequest(context, sid), new f() {

            @Override
            public void a(String placementId) {
                // Repeats while g.b().isAdReady(sid) is true, so one a() call can move several
                // ready ads into the pool.
                do {
                    FunNativeAd newAd = g.b().getNativeAd(context, sid);
                    Logger.log("FunAdSdk NativeAdController onAdLoaded newAd = " + newAd);
                    if (newAd != null) {
                        adPool.add(newAd);
                        int size = adPool.size();
                        // Example: the pool holds 1 after the add, so doLoad runs again with
                        // loading still true. At 3, loading is cleared so that a later preload may
                        // start again.
                        if (size < 3) {
                            Logger.log("FunAdSdk NativeAdController onAdLoaded not full , pool size = " + size);
                            doLoad(context);
                        } else {
                            Logger.log("FunAdSdk NativeAdController onAdLoaded full , pool size = " + size);
                            loading = false;
                        }

                        if (size > 0)
                            notifyListeners(sid);
                    }
                } while (g.b().isAdReady(sid));
            }

            @Override
            public void b(String placementId) {
                Logger.log("FunAdSdk NativeAdController onError " + placementId);
                // Clearing the flag lets the next preload, including one from getNativeAd, try
                // again; the pool keeps what it already holds.
                loading = false;
            }
        });
    }

    /**
     * Creates the controller on the first use of a sid and returns the same one after that, until
     * release.
     */
    public static NativeAdController getInstance(String sid) {
        NativeAdController controller = CONTROLLERS.get(sid);
        if (controller == null) {
            controller = new NativeAdController(sid);
            CONTROLLERS.put(sid, controller);
        }
        return controller;
    }

    // Notifies each listener once, then drops it
    private void notifyListeners(String sid) {
        Iterator<WeakReference<AdCallback>> iterator = listeners.iterator();
        // Every entry is removed, cleared references included, so a listener must call addListener
        // again to hear about later loads.
        while (iterator.hasNext()) {
            WeakReference<AdCallback> weakReference = iterator.next();
            if (weakReference.get() != null)
                weakReference.get().onAdLoaded(sid);
            iterator.remove();
        }
    }

    public void addListener(AdCallback adLoadListener) {
        listeners.add(new WeakReference<>(adLoadListener));
    }

    public FunNativeAd getNativeAd(Context context) {
        FunNativeAd nativeAd = null;
        // Index 0 is the oldest ad, so ads leave in the order they were pooled. With an empty
        // pool, the ad comes straight from g.b().getNativeAd for this sid.
        if (!adPool.isEmpty())
            nativeAd = adPool.remove(0);
        else
            nativeAd = g.b().getNativeAd(context, sid);
        // Example: a pool of 2 drops to 1 after the take, so preload runs. A pool of 3 drops to 2,
        // and nothing is started.
        if (adPool.size() <= 1) {
            preload(context);
        }
        Logger.log("FunAdSdk NativeAdController getNativeAd , pool size = " + adPool.size());
        return nativeAd;
    }

    public void preload(Context context) {

        // Preloading runs only when isAdEnabled(sid) returns true.
        if (!AppSettings.isAdEnabled(sid))
            return;

        // 3 is the pool cap, the same value at which doLoad stops chaining loads.
        if (adPool.size() >= 3) {
            Logger.log("FunAdSdk NativeAdController preload return because full , sid = " + sid);
            return;
        }

        if (loading) {
            Logger.log("FunAdSdk NativeAdController preload return because isLoading , sid = " + sid);
            return;
        }
        // Set before doLoad so that a second preload during the load stops at the check above.
        loading = true;
        doLoad(context);
    }
}
