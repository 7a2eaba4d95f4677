/*
 * Shared two-minute countdown that passes each one-second tick, and the final finish, to every
 * registered listener. start does nothing while a countdown is running. Once onFinish clears the
 * timer, the next start begins a fresh two minutes.
 */
package com.ixrenix.huahua.video.helper;

import android.os.CountDownTimer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CountdownHelper {

    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and class
         * initialization makes that thread-safe.
         */
        private static CountdownHelper instance = new CountdownHelper();
    }

    private Set<CountdownListener> listeners = new HashSet<>();
    private CountDownTimer countDownTimer;

    public static CountdownHelper getInstance() {
        return InstanceHolder.instance;
    }

    private void notifyTick(long millis) {
        for (CountdownListener listener : listeners) {
            listener.onCountdownTick(millis);
        }
    }

    private void notifyFinish() {
        for (CountdownListener listener : listeners) {
            listener.onCountdownFinish();
        }
    }

    public void addListeners(CountdownListener... listeners) {
        // The HashSet keeps each listener only once however often it is added, and calls listeners
        // in no fixed order.
        this.listeners.addAll(Arrays.asList(listeners));
    }

    public void start() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(120000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    notifyTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Cleared before notifying, so a listener that calls start from
                    // onCountdownFinish gets a new timer.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }

                    notifyFinish();
                }
            }.start();
        }
    }

    private CountdownHelper() {
    }

    public interface CountdownListener {
        void onCountdownTick(long millisUntilFinished);

        void onCountdownFinish();
    }
}
