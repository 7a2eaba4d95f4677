/*
 * Handles a notification tap: only the invalid_score_notice action does anything, and any other
 * action is ignored.
 */
package com.ixrenix.huahua.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.task.ChargeActivity;

/**
 * 通知栏点击。"invalid_score_notice"：积分即将失效的通知，打开充电赚积分页（其下垫着主页），让用户把积分兑换成金币。
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("invalid_score_notice".equals(intent.getAction())) {
            Intent main = new Intent(context, MainActivity.class);
            // The receiver's context is not an activity, so the first intent needs NEW_TASK;
            // startActivities then stacks ChargeActivity on top of MainActivity.
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivities(new Intent[]{main, new Intent(context, ChargeActivity.class)});
        }
    }
}
