/*
 * Only names view_native_ad as the overlay layout; the base class builds the ad container and
 * wires ad_close to hide the slot.
 */
package com.ixrenix.huahua.video.ad.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ring.mvshow.video.R;

/**
 * 小视频页面上浮在视频底部的原生广告卡片。
 */
public class NativeAdView extends BaseNativeAdView {
    public NativeAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_native_ad;
    }
}
