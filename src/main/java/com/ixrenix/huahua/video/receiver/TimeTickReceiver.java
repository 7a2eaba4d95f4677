/*
 * Counts minute ticks in minutes and acts on each one: reportRunningMinutes sends the event for
 * the matching minute, the three- and five-minute flags are set, and the played-video ids are
 * sent. ACTION_TIME_TICK reaches only receivers registered at run time, so the count lives as long
 * as this instance and starts again from 0 with a new one.
 */
package com.ixrenix.huahua.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrenix.huahua.video.StatReporter;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.util.Logger;

/**
 * 每分钟一次（ACTION_TIME_TICK，App 里动态注册）。按进程运行的分钟数：第 1/2/3/4/5/10/15 分钟各上报一次（只在
 * 安装后第一次到达时上报），满 3、5 分钟记下运行标记（AdLoader 的 u3a3/u5a5 统计要用），并定时上报播放过的视频 id。
 */
public class TimeTickReceiver extends BroadcastReceiver {

    /**
     * 注册以来收到的分钟数。
     */
    private int minutes = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            return;
        }
        minutes++;
        Logger.log("TimeTickReceiver running minutes = " + minutes);
        reportRunningMinutes();
        // This runs on every tick from the third on, not just at minute 3, so the flag is written
        // again each minute.
        if (minutes >= 3) {
            AppSettings.setRunningThreeMin();
        }
        if (minutes >= 5) {
            AppSettings.setRunningFiveMin();
        }
        // reportVideoPlayedIdsPeriodic：两个集合为空时都不发请求，上报成功后清空
        ApiClient.reportVideoPlayedIds();
        VideoTaskManager.getInstance().reportVideoPlayedIds();
    }

    /**
     * Only the branch whose minute equals the count and whose pending flag is still set runs; at
     * minute 7 none matches and nothing is sent.
     */
    private void reportRunningMinutes() {
        if (minutes == 1 && AppSettings.isReport1MinPending()) {
            report(AppSettings::setFReport1Min);
        } else if (minutes == 2 && AppSettings.isReport2MinPending()) {
            report(AppSettings::setFReport2Min);
        } else if (minutes == 3 && AppSettings.isReport3MinPending()) {
            report(AppSettings::setFReport3Min);
        } else if (minutes == 4 && AppSettings.isReport4MinPending()) {
            report(AppSettings::setFReport4Min);
        } else if (minutes == 5 && AppSettings.isReport5MinPending()) {
            report(AppSettings::setFReport5Min);
        } else if (minutes == 10 && AppSettings.isReport10MinPending()) {
            report(AppSettings::setFReport10Min);
        } else if (minutes == 15 && AppSettings.isReport15MinPending()) {
            report(AppSettings::setFReport15Min);
        }
    }

    /**
     * Like StatReporter's one-time events, the flag is stored only after reporting.
     */
    private void report(Runnable markReported) {
        // The event name carries the count, so minute 10 gives report_10_min.
        StatReporter.reportEvent("report_" + minutes + "_min");
        markReported.run();
    }
}
