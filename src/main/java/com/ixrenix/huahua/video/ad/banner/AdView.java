/*
 * Only picks the layout, view_native_ad, that BaseNativeAdView inflates above the ad; showAd and
 * the close button live there.
 */
package com.ixrenix.huahua.video.ad.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ring.mvshow.video.R;

/**
 * 视频列表和资讯列表里轮换的原生广告。
 */
public class AdView extends BaseNativeAdView {
    public AdView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_native_ad;
    }
}
