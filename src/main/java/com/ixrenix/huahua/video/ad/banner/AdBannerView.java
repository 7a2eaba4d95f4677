/*
 * Shows a native ad in a banner with animation. When the view is hidden, it fills the view and
 * grows it in vertically. When an ad is already showing, it turns the old ad edge-on, swaps in the
 * new one and turns it back flat.
 */
package com.ixrenix.huahua.video.ad.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.e;
import com.ring.mvshow.video.R;

public class AdBannerView extends BaseNativeAdView {
    public AdBannerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void showAd(FunNativeAd ad, e callback) {
        // scaleY is set to 0 before the view is made visible, so the banner never appears at full
        // size before it grows.
        if (getVisibility() == View.GONE) {
            super.showAd(ad, callback);
            setScaleY(0);
            setVisibility(View.VISIBLE);
            animate().scaleY(1).start();
        } else {
            // flip the old ad out, then flip the new one in
            animate().rotationX(90).setDuration(1000)
                    .withEndAction(() -> animateIn(ad, callback))
                    .start();
        }
    }

    /**
     * Runs at the end of the 1000 ms turn to 90 degrees, so the content swap happens while the
     * view is edge-on. Starting at -90 and turning to 0 over another 1000 ms makes a full swap
     * take two seconds.
     */
    private void animateIn(FunNativeAd ad, e callback) {
        super.showAd(ad, callback);
        setRotationX(-90);
        animate().rotationX(0).setDuration(1000).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ad_banner;
    }

    @Override
    protected boolean isAnimationEnabled() {
        return false;
    }
}
