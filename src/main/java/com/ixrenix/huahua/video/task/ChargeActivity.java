/*
 * Shows charge points, today's charge time, the charging state and the battery level, and lets the
 * user exchange points for coins. onCreate first fills the views with stored or zero values, then
 * observes the ViewModel and VideoTaskManager's LiveData. Points and time from the running timer
 * are shown only while getTaskRunning is true, and the server total is requested only when not
 * charging.
 */
package com.ixrenix.huahua.video.task;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.binding.ActivityChargeBinding;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.task.dailytask.ChargeRepository;
import com.ixrenix.huahua.video.task.dailytask.ChargeViewModel;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ring.mvshow.video.R;

import java.util.Locale;

/**
 * 充电赚积分页面。Points grow while the charger is in (TickTimer through ChargeRepository) and
 * are exchanged for coins here.
 */
public class ChargeActivity extends BaseActivity {

    private ActivityChargeBinding binding;
    private ChargeViewModel viewModel;
    private long points;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChargeActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChargeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.titleBar.setMoreIcon(R.drawable.ic_more);
        binding.titleBar.setMoreListener(v -> openExplain());
        // The lambda reads viewModel when tapped, so assigning the field after this line is fine.
        binding.exchangeCoinButton.setOnClickListener(v -> {
            EventTracker.exchangeGoldClick();
            viewModel.exchangeGold();
        });

        int ratio = AppSettings.getScPoRatio();
        // With no positive ratio, the tip keeps the layout's own text.
        if (ratio > 0) {
            binding.exchangeCoinTip.setText(getString(R.string.charge_exchange_ratio, ratio));
        }
        showChargeTime(AppSettings.getTodayChargerTime());
        // Starts at 0, so the exchange button is disabled until a total arrives.
        showPoints(0L);

        viewModel = new ViewModelProvider(this).get(ChargeViewModel.class);
        // getTotalScore is the server's point total, getGoldBalance the one the timer counts up from it.
        viewModel.getTotalScore().observe(this, this::showPoints);
        viewModel.getGoldBalance().observe(this, value -> {
            // Timer updates are ignored unless the task is running, so a stopped timer's value
            // does not replace the server total shown by the observer above.
            if (Boolean.TRUE.equals(viewModel.getTaskRunning().getValue())) {
                showPoints(value);
            }
        });
        viewModel.getChargeTime().observe(this, value -> {
            if (Boolean.TRUE.equals(viewModel.getTaskRunning().getValue())) {
                showChargeTime(value);
            }
        });
        VideoTaskManager.getInstance().getChargingLiveData().observe(this, this::showCharging);
        VideoTaskManager.getInstance().getBatteryLiveData().observe(this, this::showBattery);

        // While charging the timer already holds the total; otherwise ask the server for it.
        if (!VideoTaskManager.getInstance().isCharging()) {
            ChargeRepository.getInstance().refreshTotalScore();
        }
        EventTracker.chargePageShow(VideoTaskManager.getInstance().isCharging() ? "charging" : "not_charging");
    }

    private void openExplain() {
        EventTracker.chargeExplainClick();
        ChargePointDesActivity.start(this);
    }

    private void showPoints(Long value) {
        // A null value counts as 0; points above 0 enable the exchange button, and 0 or null
        // disables it.
        points = value != null ? value : 0;
        binding.numberFlip.setNumber(points);
        binding.exchangeCoinButton.setEnabled(points > 0);
    }

    private void showChargeTime(Long ms) {
        // Hours are not wrapped: 3725000 ms is 3725 s and shows as 01:02:05, while 90000 s shows
        // as 25:00:00.
        long seconds = (ms != null ? ms : 0) / 1000;
        binding.chargeTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    private void showCharging(Boolean charging) {
        // Anything but TRUE, null included, shows the not-charging text and hides the three
        // charging visuals.
        boolean on = Boolean.TRUE.equals(charging);
        binding.chargeBatteryStatusTip.setText(on ? R.string.charge_status_charging : R.string.charge_status_not_charging);
        binding.batteryFlash.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        binding.chargeCircle.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        binding.chargeView.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
    }

    private void showBattery(Bundle bundle) {
        // Without battery extras the views keep what they already show.
        if (bundle == null) {
            return;
        }
        int level = bundle.getInt(BatteryManager.EXTRA_LEVEL, 0);
        int scale = bundle.getInt(BatteryManager.EXTRA_SCALE, 100);
        // Level as a percentage of scale, using integer division: level 90 of scale 200 gives 45,
        // and 1 of 3 gives 33.
        int value = 100 * level / scale;
        binding.chargeBatteryLevel.setText(getString(R.string.charge_battery_level, value));
        binding.batteryIcon.setPower(value);
    }
}
