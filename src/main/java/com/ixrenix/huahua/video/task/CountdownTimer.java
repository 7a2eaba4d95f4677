/*
 * Counts down by calling onTick at a fixed interval and onFinish once time runs out, driven by a
 * Handler that posts one message type to itself. start arms the timer in a paused state holding
 * the full duration. resume turns that into an absolute end time on the elapsed-realtime clock,
 * and pause stores the remaining time back. A positive pausedMillis is what marks the timer as
 * paused, and getTimeLeft reads either that value or the distance to endTime.
 */
package com.ixrenix.huahua.video.task;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer {
    private final long countDownInterval;

    private long millisInFuture;
    private long endTime;
    private long pausedMillis;
    private boolean autoStart;

    public CountdownTimer(long millisInFuture, long countDownInterval, boolean autoStart) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.autoStart = autoStart;
    }

    public final void cancel() {
        handler.removeMessages(MSG);
    }

    // handles counting down
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountdownTimer.this) {
                final long millisLeft = getTimeLeft();

                if (millisLeft <= 0) {
                    cancel();
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // Ticks only when at least one full interval remains; a shorter remainder is
                    // handled above by a single delayed message straight to the finish.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to complete, skip to next interval
                    while (delay < 0) delay += countDownInterval;

                    // onTick may call pause, which sets pausedMillis; this check keeps the next
                    // message from being queued then. Delay example: interval 1000 and an onTick
                    // that took 2300 ms gives -1300, raised to -300 and then 700, so the next tick
                    // stays on the interval grid.
                    if (isRunning()) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };

    /**
     * Start the countdown.
     */
    public synchronized final CountdownTimer start() {
        // A zero or negative duration finishes at once and leaves pausedMillis untouched; on a
        // fresh timer that is 0, so a following autoStart resume does nothing.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            // Storing the full duration here puts the timer in the paused state; without autoStart
            // it waits for an explicit resume.
            pausedMillis = millisInFuture;
        }
        if (autoStart) {
            resume();
        }
        return this;
    }

    public boolean isPaused() {
        return pausedMillis > 0;
    }

    public boolean isRunning() {
        return !isPaused();
    }

    public void pause() {
        if (isRunning()) {
            // Captures the remaining time before removing the pending message, so a later resume
            // continues from this point.
            pausedMillis = getTimeLeft();
            cancel();
        }
    }

    public void resume() {
        if (isPaused()) {
            millisInFuture = pausedMillis;
            endTime = SystemClock.elapsedRealtime() + millisInFuture;
            // Any pending message is cleared before the immediate one is sent, so only one chain
            // of ticks runs and the first tick fires at once.
            handler.removeCallbacksAndMessages(null);
            handler.sendMessage(handler.obtainMessage(MSG));
            // Cleared last: isRunning and getTimeLeft switch to the endTime path only after
            // endTime has been set.
            pausedMillis = 0;
        }
    }

    public long getTimeLeft() {
        long remainingMS;

        if (isPaused()) {
            remainingMS = pausedMillis;
        } else {
            remainingMS = endTime - SystemClock.elapsedRealtime();

            // Clamped so an overdue timer reports 0 rather than a negative value.
            if (remainingMS < 0) {
                remainingMS = 0;
            }
        }

        return remainingMS;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * Message what.
     */
    private static final int MSG = 1;
}
