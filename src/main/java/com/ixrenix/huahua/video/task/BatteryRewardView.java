/*
 * Shows a floating strip, as wide as the screen and a fifth of its height, with charge points and
 * a battery icon fed from VideoTaskManager LiveData. The observers are registered in onAttached
 * against the hosting activity's lifecycle. They are removed again when the root view detaches.
 * Tapping the strip opens ChargeActivity and the close button dismisses it. Showing, clicking and
 * dismissing are each reported to EventTracker.
 */
package com.ixrenix.huahua.video.task;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.binding.ViewPowerFloatingBinding;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.view.floating.BaseFloatingView;

public class BatteryRewardView extends BaseFloatingView {
    private ViewPowerFloatingBinding binding;

    /**
     * Null values are skipped, so the label keeps its last amount; otherwise it shows the fixed
     * prefix followed by the amount.
     */
    private Observer<Integer> pointsObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer integer) {
            if (integer != null) {
                binding.coinText.setText("积分 + " + integer);
            }
        }
    };

    private Observer<Bundle> batteryObserver = new Observer<Bundle>() {
        @Override
        public void onChanged(Bundle bundle) {
            if (bundle != null) {
                int level = bundle.getInt(BatteryManager.EXTRA_LEVEL, 0);
                int scale = bundle.getInt(BatteryManager.EXTRA_SCALE, 100);
                // Percent of full charge: level 45 with scale 100 gives 45, and level 90 with
                // scale 200 also gives 45. A missing scale defaults to 100, so a bare level
                // already reads as a percent.
                int value = 100 * level / scale;
                binding.batteryIcon.getDrawable().setLevel(value);
            }
        }
    };

    public BatteryRewardView(final Context context) {
        super(context);
        // Inflated against the base class's container but not attached to it; setContentView then
        // hands the root to the floating view.
        binding = ViewPowerFloatingBinding.inflate(LayoutInflater.from(context), container, false);
        setContentView(binding.getRoot());

        binding.getRoot().setOnClickListener(v -> {
            ChargeActivity.start(context);
            EventTracker.reportChargeFloatingWindowClick();
        });

        binding.closeButton.setOnClickListener(v -> this.onCloseClick(v));

        binding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detaching drops both observers so a view taken off the window stops receiving
                // updates from the shared manager.
                VideoTaskManager.getInstance().getChargePointsLiveData().removeObserver(pointsObserver);
                VideoTaskManager.getInstance().getBatteryLiveData().removeObserver(batteryObserver);
            }
        });

    }

    private void onCloseClick(View v) {
        dismiss();
        EventTracker.reportChargeFloatingWindowDismiss();
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected int getHeight() {
        return DensityUtil.getScreenHeight() / 5;
    }

    @Override
    protected void onAttached() {
        super.onAttached();

        // Only an AppCompatActivity can serve as the lifecycle owner; with any other context the
        // observers are never registered and the text and icon keep their layout defaults.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
        // update points and power
        
            VideoTaskManager.getInstance().getChargePointsLiveData().observe(activity, pointsObserver);
            VideoTaskManager.getInstance().getBatteryLiveData().observe(activity, batteryObserver);
        }
    }

    @Override
    public void display() {
        super.display();
        EventTracker.reportChargeFloatingWindowShow();
    }
}
