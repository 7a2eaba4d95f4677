/*
 * Reward dialog whose texts are collected by chained setters and applied to the views in onStart,
 * so they must be set before show. Each start restarts a pulsing scale animation on the main
 * button. It also reveals the close button after two seconds and tries to place a native ad after
 * three seconds. The main button reports "signDouble" to the callback and closes the dialog, and
 * onStop cancels the pulse. The ad step shows the ad at once when its unit reports ready and
 * otherwise loads it first, checking each time that the dialog is still showing.
 */
package com.ixrenix.huahua.video.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.util.ThreadUtil;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.ad.AdLoader;
import com.ixrenix.huahua.video.ad.banner.AdContainerView;
import com.ixrenix.huahua.video.base.BaseDialog;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.binding.DialogGoldCoinBinding;
import com.ixrenix.huahua.video.callback.Callback;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.g;
import com.fun.ad.sdk.k;
import com.ring.mvshow.video.R;

public class SignRewardDialog extends BaseDialog {
    private DialogGoldCoinBinding binding;

    private String titleText;
    private String footerText;
    private String buttonText;
    private String contentText;
    private Spanned contentSpanned;
    private String tipText;
    /**
     * Kept so the ad container and the ad request can be built long after construction.
     */
    private Context context;
    /**
     * Created in startPulseAnimation during construction, so onStart and onStop can use it without
     * a null check.
     */
    private AnimatorSet pulseAnimatorSet;

    public SignRewardDialog(Context context, Callback<String> callback) {
        super(context);
        this.context = context;
        binding = DialogGoldCoinBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        applyWindowLayout(context);
        // The pulse starts at construction and repeats until the dialog stops.
        startPulseAnimation(binding.zoomBtn);
        binding.dialogCoinBtn.setOnClickListener(view -> onSignDoubleClick(callback, view));
        // Hidden at first; showCloseButton reveals it two seconds after onStart.
        binding.closeDialog.setVisibility(View.INVISIBLE);
        binding.closeDialog.setOnClickListener(this::onCloseClick);
        // Back press can close the dialog, but touches outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void onSignDoubleClick(Callback callback, View view) {
        // A null callback is tolerated; the dialog still dismisses.
        if (callback != null) {
            callback.onResult("signDouble");
        }
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void showCloseButton() {
        // The delayed post may land after dismissal, so the button is revealed only while the
        // dialog is showing.
        if (isShowing()) {
            binding.closeDialog.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs on the three-second delay posted from onStart and goes straight to loadAndShowAd.
     */
    private void scheduleAd() {
            loadAndShowAd();
    }

    private void showNativeAd() {
        // A fresh container is built on each call, and removeAllViews clears adRoot first, so
        // repeated calls leave only one ad view.
        AdContainerView adContainer = new AdContainerView(context);
        adContainer.initView();
        binding.adRoot.removeAllViews();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the ad is full width, with height following
        // the ad.
        binding.adRoot.addView(adContainer, -1, -2);
        binding.adRoot.setVisibility(View.VISIBLE);

        FunNativeAd ad = g.b()
                .getNativeAd(context, AdUnitIds.GOLD_COIN_NATIVE);
        // When no ad is returned, the empty container stays in adRoot and adRoot stays visible.
        if (ad == null) {
            return;
        }
        adContainer.showAd(ad, null);

    }


    private void loadAndShowAd() {
        // Stops here when the dialog was dismissed during the three-second delay.
        if (!isShowing()) {
            return;
        }
        String adUnitId = AdUnitIds.GOLD_COIN_NATIVE;
        // The unit must be enabled in AppSettings. Otherwise no request is made and adRoot keeps
        // the visibility set by its layout.
        if (!AppSettings.isAdEnabled(adUnitId)) {
            return;
        }
        Runnable showNativeAdTask = this::showNativeAd;
        if (g.b().isAdReady(adUnitId)) {
            showNativeAdTask.run();
        } else {
            // Show the ad once loading finishes, if the dialog is still visible
            g.b().loadAd(context, AdLoader.buildRequest(context, adUnitId), new k() {
                @Override
                public void a(String adId) {
                    // isShowing is checked again because the dialog may have closed while the ad
                    // was loading.
                    if (isShowing()) {
                        showNativeAdTask.run();
                    }
                }
            });
        }
    }

    private void startPulseAnimation(View view) {
        // The keyframes go 1, 1.1, 1, 1.04, 1: a strong beat, then a softer one, ending back at
        // normal size each cycle.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f,1.04f,1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f,1.04f,1f);

        // The repeat is set on each child because AnimatorSet has no repeat count of its own. The
        // children repeat until the set is cancelled.
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        pulseAnimatorSet = new AnimatorSet();
        // The 1500 ms duration applies to each child, so one two-beat cycle lasts 1.5 s.
        pulseAnimatorSet.setDuration(1500);
        pulseAnimatorSet.setInterpolator(new AccelerateInterpolator());
        pulseAnimatorSet.play(scaleX).with(scaleY);
        pulseAnimatorSet.start();

    }

    public SignRewardDialog setButtonText(String buttonText) {
        // Null or empty input keeps the previous value. If no button text is ever set, onStart
        // hides zoomBtn.
        if (!TextUtils.isEmpty(buttonText)) {
            this.buttonText = buttonText;
        }
        return this;
    }

    public SignRewardDialog setContentText(String contentText) {
        // Null or empty input is ignored, which leaves any earlier text in place.
        if (!TextUtils.isEmpty(contentText)) {
            this.contentText = contentText;
        }
        return this;
    }

    /**
     * Unlike the other setters this accepts an empty string. An empty title still hides the title
     * in onStart.
     */
    public SignRewardDialog setTitleText(String titleText) {
        if (null != titleText) {
            this.titleText = titleText;
        }
        return this;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops the infinite repeats; onStart restarts the set if it is not running.
        pulseAnimatorSet.cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After a cancel, isStarted is false, so a second show restarts the pulse. On the first
        // show the set is already running from construction.
        if (!pulseAnimatorSet.isStarted()) pulseAnimatorSet.start();

        // These branches only hide views and never make them visible again, so a view hidden on
        // one start stays hidden on later starts.
        if (TextUtils.isEmpty(titleText)) {
            binding.dialogCoinTitle.setVisibility(View.GONE);
        } else {
            binding.dialogCoinTitle.setText(titleText);
        }


        // contentText takes priority over contentSpanned. With neither set, the layout's own text
        // remains.
        if (!TextUtils.isEmpty(contentText)) {
            binding.dialogCoinTip.setText(contentText);
        } else {
            if (null != contentSpanned) {
                binding.dialogCoinTip.setText(contentSpanned);
            }
        }

        if (TextUtils.isEmpty(buttonText)) {
            // Without button text the whole zoomBtn wrapper is hidden, not just dialogCoinBtn.
            binding.zoomBtn.setVisibility(View.GONE);
        } else {
            binding.dialogCoinBtn.setText(buttonText);
        }

        // Without setTipAmounts the subtitle keeps its layout text.
        if (!TextUtils.isEmpty(tipText)) {
            binding.dialogCoinSubtitle.setText(tipText);
        }

        if (TextUtils.isEmpty(footerText)) {
            binding.dialogCoinBtnTag.setVisibility(View.GONE);
        } else {
            binding.dialogCoinBtnTag.setText(footerText);
        }

        // Both delays count from each onStart. The posts are not removed in onStop, so the
        // isShowing checks in their targets handle late runs.
        ThreadUtil.postDelayed(this::showCloseButton, 2000);

        ThreadUtil.postDelayed(this::scheduleAd, 3000);
    }

    public SignRewardDialog setTipAmounts(long gold, long cash) {
        // The resource string takes gold as a long and then the cash string from formatAmount, in
        // that order. For example, gold 100 and cash 50 fill the two slots with 100 and
        // formatAmount(50).
        this.tipText = String.format(context.getString(R.string.coin_dialog_tip), gold, DisplayUtils.formatAmount(cash));
        return this;
    }

    public void applyWindowLayout(Context context) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = DisplayUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 80.0f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
        }
    }
}
