/*
 * Uses the same view_native_ad layout as the other BaseNativeAdView subclasses shown; all showing
 * and closing behaviour is inherited.
 */
package com.ixrenix.huahua.video.ad.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ring.mvshow.video.R;

/**
 * 播放列表里的信息流广告条目。
 */
public class FeedAdView extends BaseNativeAdView {
    public FeedAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_native_ad;
    }
}
