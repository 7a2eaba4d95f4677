/*
 * Counts charging time as a singleton. While running it ticks once a second, adds 1000 ms to the
 * day's total, saves that total through AppSettings and reports ticks and a progress count to
 * listeners. start loads the saved totals and begins the loop; finish stops it and submits a
 * session record to ChargeRepository. All state changes run in one main-looper Handler, so start,
 * tick and finish messages are handled in the order they were queued.
 */
package com.ixrenix.huahua.video.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrenix.huahua.video.callback.TimerListener;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.task.dailytask.ChargeRepository;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理充电计时
 */

public class TickTimer {

    private static class InstanceHolder {
        private static TickTimer instance = new TickTimer();
    }

    private Handler tickHandler;
    private Runnable tickRunnable;
    private List<TimerListener> listeners;
    /**
     * Flips on each tick while the battery is at 100, so progress then counts only every other
     * second.
     */
    private int sign = 1;

    /**
     * Progress count, loaded from ChargeRepository's total score at start and incremented by
     * ticks.
     */
    public long ticks = 0;

    /**
     * 单位：毫秒
     */
    public long totalMillis = 0;
    public long startTimeMs = 0;
    /**
     * ticks as loaded at start; submitted alongside the final ticks.
     */
    private long lastTicks = 0;
    /**
     * Starts at the wall-clock start time and grows by 1000 ms per tick, giving the end time sent
     * in the record.
     */
    private long lastSavedTime = 0;

    public static TickTimer getInstance() {
        return InstanceHolder.instance;
    }

    private void initHandlers() {

        listeners = new ArrayList<>();

        if (tickHandler == null) {

            tickHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // tick
                        case 0: {
                            totalMillis += 1000;
                            lastSavedTime += 1000;
                            notifyTick(totalMillis);

                            Bundle bundle =
                                    VideoTaskManager.getInstance().getBatteryLiveData().getValue();

                            if (bundle != null) {
                                int level = bundle.getInt("level", 0);
                                // At level 100 with sign starting at 1, the first tick counts and
                                // flips sign to -1, and the next tick skips and flips it back, so
                                // 10 s at full charge add 5. Below 100 every tick adds 1, and a
                                // null bundle adds nothing.
                                if (level == 100) {
                                    if (sign > 0) {
                                        notifyProgress(++ticks);
                                    }
                                    sign = -sign;
                                } else {
                                    notifyProgress(++ticks);
                                }
                            }

                            AppSettings.setTodayChargerTime(totalMillis);
                        }
                        break;
                        // start
                        case 2: {
                            // Handled before the first tick because start queues this message
                            // ahead of posting the runnable.
                            startTimeMs = System.currentTimeMillis();
                            lastSavedTime = startTimeMs;

                            notifyStart();

                            ticks = ChargeRepository.getInstance().getTotalScore().getValue();
                            lastTicks = ticks;
                            totalMillis = AppSettings.getTodayChargerTime();
                            AppSettings.setTimeStamp();
                        }
                        break;
                        // finish
                        case 1: {
                            ChargeRepository.getInstance().submitTaskRecord(startTimeMs,
                                    lastSavedTime, ticks, lastTicks, (boolean) msg.obj);
                        }
                        break;
                    }
                }
            };
        }

        if (tickRunnable == null) {
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    // Sends the tick as a message rather than doing the work here, then
                    // reschedules itself every second until removeCallbacks stops it.
                    tickHandler.sendEmptyMessage(0);
                    tickHandler.postDelayed(this, 1000);
                }
            };
        }
    }

    private void notifyStopped() {
        for (TimerListener listener : listeners) {
            listener.onStop();
        }
    }

    private void notifyTick(long totalMillis) {
        for (TimerListener listener : listeners) {
            listener.onTick(totalMillis);
        }
    }

    private void notifyStart() {
        for (TimerListener listener : listeners) {
            listener.onStart();
        }
    }

    private void notifyProgress(long ticks) {
        for (TimerListener listener : listeners) {
            listener.onProgress(ticks);
        }
    }

    public void addListeners(TimerListener... listener) {
        for (TimerListener item : listener) {
            if (!listeners.contains(item)) {
                listeners.add(item);
            }
        }
    }

    public void removeListener(TimerListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        // Removing first keeps a second start from running two tick loops.
        tickHandler.removeCallbacks(tickRunnable);
        tickHandler.sendEmptyMessage(2);
        tickHandler.post(tickRunnable);
    }

    public void finish(boolean isManualStop) {
        // 当终止充电时，先都移除掉所有的tick的消息
        notifyStopped();

        // Tick messages already queued still run before message 1, so the record includes them.
        tickHandler.removeCallbacks(tickRunnable);

        Message msg = tickHandler.obtainMessage();
        msg.what = 1;
        // The flag travels boxed in obj and is unboxed by the cast in case 1.
        msg.obj = isManualStop;
        tickHandler.sendMessage(msg);
    }

    private TickTimer() {
        initHandlers();
    }
}
