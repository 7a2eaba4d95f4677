/*
 * Moves work between threads. runOnUiThread, postDelayed and removeCallback share one lazily built
 * main-looper Handler, and runOnWorkerThread hands work to a cached thread pool.
 */
package com.ixrenix.huahua.video.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程与后台线程的任务调度。延时任务都投递到同一个主线程 Handler，所以 removeCallback 能取消它们。
 */
public class ThreadUtil {
    private static Handler mainHandler;
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    /**
     * This is synchronized so that threads calling at the same time all get the same Handler
     * instead of each building one.
     */
    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the runnable runs at once and synchronously, so removeCallback
            // cannot cancel it.
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallback(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        WORKER.execute(runnable);
    }
}
