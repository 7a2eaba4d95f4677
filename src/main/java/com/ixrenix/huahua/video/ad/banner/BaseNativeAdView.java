package com.ixrenix.huahua.video.ad.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.e;
import com.ring.mvshow.video.R;

/**
 * 原生广告位：广告 SDK 把广告画进最底层的容器，子类布局（getLayoutId，含关闭按钮 ad_close）叠在上面。
 * 点关闭收起整个广告位；曝光、点击由 SDK 回调给 showAd 传入的监听。
 */
public abstract class BaseNativeAdView extends FrameLayout {

    private FrameLayout creativeContainer;

    public BaseNativeAdView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Builds the ad container and the layout over it, replacing whatever was there.
     */
    public void initView() {
        removeAllViews();
        creativeContainer = new FrameLayout(getContext());
        addView(creativeContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        View close = findViewById(R.id.ad_close);
        if (close != null) {
            close.setOnClickListener(v -> setVisibility(View.GONE));
        }
    }

    /**
     * Replaces the shown ad with this one. A null ad (none was ready) leaves the slot as it is.
     */
    public void showAd(FunNativeAd ad, e callback) {
        if (ad == null) {
            return;
        }
        creativeContainer.removeAllViews();
        ad.show(getContext(), creativeContainer, null, null, callback);
        if (isAnimationEnabled()) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }

    protected abstract int getLayoutId();

    /**
     * Whether showAd fades the ad in.
     */
    protected boolean isAnimationEnabled() {
        return true;
    }
}
