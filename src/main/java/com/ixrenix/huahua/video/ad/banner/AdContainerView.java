/*
 * Gives BaseNativeAdView the view_native_ad layout to inflate over its ad container; display and
 * closing are handled there.
 */
package com.ixrenix.huahua.video.ad.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ring.mvshow.video.R;

/**
 * 金币弹窗底部的原生广告。
 */
public class AdContainerView extends BaseNativeAdView {
    public AdContainerView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_native_ad;
    }
}
