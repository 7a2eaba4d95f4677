// Stand-in for the Fun ad SDK's ad factory (obfuscated name `d`, FunAdFactory, reached through g.b()): the SDK is not
// published in any registry and its ad networks cannot be reached from here. A load succeeds at once (posted to the
// main thread) and leaves one ad ready per sid; a shown ad is a plain box saying "广告". An ad shown into a container
// that sits in no layout (no parent, no layout params) is the SDK's own full-screen page: a full-screen dialog that
// closes itself after FULL_SCREEN_MILLIS (or on back). Callbacks: show, click on tap, then close and reward.
package com.fun.ad.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class d {

    static final long FULL_SCREEN_MILLIS = 3000;
    /** The ad type and network name given to AdCallback: no real network stands behind these ads. */
    private static final String AD_TYPE = "placeholder";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final Set<String> readySids = Collections.synchronizedSet(new HashSet<>());

    d() {
    }

    public boolean isAdReady(String sid) {
        return readySids.contains(sid);
    }

    public void loadAd(Context context, h slot, f listener) {
        final String sid = slot.sid;
        Log.i("FunAdSdk", "loadAd " + sid + " width " + slot.expressWidth);
        AdCallback callback = AdSdk.callback;
        if (callback != null) {
            callback.onAdLoad(sid, sid, AD_TYPE, AD_TYPE);
        }
        HANDLER.post(() -> {
            readySids.add(sid);
            AdCallback cb = AdSdk.callback;
            if (cb != null) {
                cb.onAdLoaded(sid, sid, AD_TYPE, AD_TYPE);
            }
            if (listener != null) {
                listener.a(sid);
            }
        });
    }

    public void showAd(Activity activity, ViewGroup container, String sid, e listener) {
        if (!readySids.remove(sid)) {
            Log.i("FunAdSdk", "showAd " + sid + ": no ad loaded");
            AdCallback callback = AdSdk.callback;
            if (callback != null) {
                callback.onAdShowError(sid, sid, AD_TYPE, AD_TYPE, -1, "no ad loaded");
            }
            if (listener != null) {
                listener.c(sid);
            }
            return;
        }
        if (container.getParent() == null && container.getLayoutParams() == null) {
            showFullScreen(activity, sid, listener);
        } else {
            TextView box = placeholder(activity, 16);
            box.setOnClickListener(v -> clicked(sid, listener));
            container.removeAllViews();
            container.addView(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            shown(sid, listener);
        }
    }

    public FunNativeAd getNativeAd(Context context, String sid) {
        return readySids.remove(sid) ? new FunNativeAd(sid) : null;
    }

    public void destroyAd(String sid) {
        readySids.remove(sid);
    }

    private static void showFullScreen(Activity activity, String sid, e listener) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView box = placeholder(activity, 32);
        box.setOnClickListener(v -> clicked(sid, listener));
        dialog.setContentView(box);
        dialog.setOnDismissListener(di -> {
            AdCallback callback = AdSdk.callback;
            if (callback != null) {
                callback.onAdClose(sid, sid, AD_TYPE, AD_TYPE);
            }
            if (listener != null) {
                listener.b(sid);
            }
            if (callback != null) {
                callback.onAdReward(sid, sid, AD_TYPE, AD_TYPE);
            }
            if (listener != null) {
                listener.e(sid);
            }
        });
        dialog.show();
        shown(sid, listener);
        HANDLER.postDelayed(() -> {
            if (dialog.isShowing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
        }, FULL_SCREEN_MILLIS);
    }

    static void shown(String sid, e listener) {
        AdCallback callback = AdSdk.callback;
        if (callback != null) {
            callback.onAdShow(sid, sid, AD_TYPE, AD_TYPE);
        }
        if (listener != null) {
            listener.d(sid);
        }
    }

    static void clicked(String sid, e listener) {
        AdCallback callback = AdSdk.callback;
        if (callback != null) {
            callback.onAdClicked(sid, sid, AD_TYPE, AD_TYPE);
        }
        if (listener != null) {
            listener.a(sid);
        }
    }

    /** The plain ad: a solid grey box with the word "广告". */
    static TextView placeholder(Context context, float textSizeSp) {
        TextView box = new TextView(context);
        box.setText("广告");
        box.setGravity(Gravity.CENTER);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.LTGRAY);
        box.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        return box;
    }
}
