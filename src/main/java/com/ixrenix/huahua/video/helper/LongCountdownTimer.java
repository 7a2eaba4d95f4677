/*
 * Shared one-hour timer that ticks every 100 ms and starts itself again when the hour ends, so
 * registered callbacks keep getting ticks. start builds or resumes the timer, pause suspends it,
 * and cancel drops both the timer and all callbacks.
 */
package com.ixrenix.huahua.video.helper;

import com.ixrenix.huahua.video.task.CountdownTimer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LongCountdownTimer {

    public interface TickCallback {
        void onTimerTick(long millisUntilFinished);
    }

    private static class InstanceHolder {
        private static LongCountdownTimer instance = new LongCountdownTimer();
    }

    private Set<TickCallback> callbacks = new HashSet<>();
    private CountdownTimer timer;

    public static LongCountdownTimer getInstance() {
        return InstanceHolder.instance;
    }

    private void notifyTick() {
        for (TickCallback callback : callbacks) {
            // Passes 100, the tick interval, rather than the time left.
            callback.onTimerTick(100);
        }
    }

    public void addCallbacks(TickCallback... callbacks) {
        this.callbacks.addAll(Arrays.asList(callbacks));
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Callbacks are cleared too, so they must be added again after cancel.
        callbacks.clear();
    }

    public void start() {
        if (timer == null) {
            timer = new CountdownTimer(60 * 60 * 1000, 100, false) {
                @Override
                public void onTick(long millisUntilFinished) {
                    notifyTick();
                }

                @Override
                public void onFinish() {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    // The field is cleared first so this call builds a new timer instead of
                    // resuming the finished one.
                    LongCountdownTimer.this.start();
                }
            };
            timer.start();
        }

        // resume runs whether the timer was just built or already existed, so start is also the
        // call that follows pause.
        timer.resume();
    }

    public void pause() {
        if (timer != null) {
            timer.pause();
        }
    }

    private LongCountdownTimer() {
    }
}
