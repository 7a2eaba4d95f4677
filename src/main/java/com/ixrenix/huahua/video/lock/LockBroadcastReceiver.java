/*
 * Reacts to screen-off by launching LockActivity, provided no call is in progress, KeyguardUtils
 * allows it and AppSettings.getLst() is not -1. Screen-on posts a ScoreEvent on the default
 * EventBus, and closing system dialogs sets a pending-splash-ad flag on App. Phone-state
 * broadcasts update phoneIdle, which the screen-off check reads.
 */
package com.ixrenix.huahua.video.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.event.ScoreEvent;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.util.KeyguardUtils;
import com.ixrenix.huahua.video.util.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听亮灭屏、系统弹窗关闭及通话状态，灭屏时拉起锁屏页
 */
public class LockBroadcastReceiver extends BroadcastReceiver {

    /**
     * Starts true, and the phone-state branch updates it. The value carries from one broadcast to
     * the next only while the same receiver instance keeps receiving them.
     */
    private boolean phoneIdle = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Logger.info(action);

        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            launchLockIfScreenOff(context);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            EventBus.getDefault().post(new ScoreEvent());
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            App.getInstance().setPendingSplashAd(true);
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            String state = intent.getStringExtra("state");
            Logger.debug("BroadcastReceiver", "TelephonyManager state " + state);
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                phoneIdle = true;
            } else  {
                phoneIdle = false;
            }
        }
    }

    private void launchLockIfScreenOff(Context context) {
        if (  !phoneIdle
                || !KeyguardUtils.isLockScreenAllowed(context)
                || AppSettings.getLst() == -1) {
            return;
        }

        LockLauncher.launch(context, LockActivity.class, false, null);
    }
}
