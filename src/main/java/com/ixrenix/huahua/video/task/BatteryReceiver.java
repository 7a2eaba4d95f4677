/*
 * Routes three battery broadcasts. A battery change passes its whole extras Bundle to the battery
 * LiveData, and plugging in or out goes through onPowerChanged. Other actions are ignored.
 */
package com.ixrenix.huahua.video.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrenix.huahua.video.event.VisibilityEvent;
import com.ixrenix.huahua.video.task.dailytask.ChargeRepository;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 充电状态（App 里动态注册）：插拔电源更新 VideoTaskManager 的充电状态并通知主页（VisibilityEvent），电量变化把
 * 电池信息（EXTRA_LEVEL/EXTRA_SCALE 等）交给充电悬浮条、充电页和计时器；拔掉电源时停止计时并上报本次充电积分。
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // setValue must run on the main thread, which is where onReceive runs unless the
            // receiver was registered with another Handler.
            VideoTaskManager.getInstance().getBatteryLiveData().setValue(intent.getExtras());
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            onPowerChanged(true);
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            onPowerChanged(false);
        }
    }

    private void onPowerChanged(boolean charging) {
        VideoTaskManager.getInstance().getChargingLiveData().setValue(charging);
        EventBus.getDefault().post(new VisibilityEvent(charging));
        // Only unplugging stops tracking; plugging in starts nothing here.
        if (!charging) {
            ChargeRepository.getInstance().stopTracking();
        }
    }
}
