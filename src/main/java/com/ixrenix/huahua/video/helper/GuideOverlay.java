/*
 * Lays a full-window guide over the activity: a tap hint near the right edge just below the
 * anchor's top, and a mask that highlights the anchor. Tapping the mask calls the callback with
 * null and removes the overlay. The overlay is also returned so the caller can remove it earlier.
 */
package com.ixrenix.huahua.video.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.view.HighlightMaskView;
import com.ixrenix.huahua.video.view.TapHintView;

public class GuideOverlay {

    public static FrameLayout showGuide(View anchor, Runnable action, int radius, Callback callback) {
        // The anchor's context must be an Activity and its decor view a FrameLayout, or these
        // casts throw.
        FrameLayout decorView = (FrameLayout) ((Activity) anchor.getContext()).getWindow().getDecorView();
        FrameLayout overlay = new FrameLayout(anchor.getContext());

        int[] anchorLocations = new int[2];
        anchor.getLocationInWindow(anchorLocations);
        // Window y of the anchor's top plus 10 dp: an anchor at y 400 with 10 dp at 30 px puts the
        // hint at 430.
        int marginTop = anchorLocations[1] + DensityUtil.dp2px(10);

        TapHintView hintView = new TapHintView(anchor.getContext());
        FrameLayout.LayoutParams hintLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(150), DensityUtil.dp2px(150));
        hintLayoutParams.gravity = Gravity.END;
        hintLayoutParams.topMargin = marginTop;
        hintLayoutParams.rightMargin = 0;
        overlay.addView(hintView, hintLayoutParams);

        HighlightMaskView maskView = new HighlightMaskView(anchor.getContext());
        maskView.addHighlight(anchor, action, radius);
        maskView.setOnClickListener(v -> {
            callback.onResult(null);
            decorView.removeView(overlay);
        });

        overlay.addView(maskView);

        decorView.addView(overlay, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        return overlay;
    }
}
