/*
 * Wraps android.util.Log. The aliases log, logWithTag, d and debug write at debug level, info and
 * print write at info level, and verbose writes at verbose level; each passes its message through
 * String.valueOf first.
 */
package com.ixrenix.huahua.video.util;

import android.util.Log;

/**
 * 日志输出（android.util.Log）。没有 tag 的方法使用默认 tag，null 消息按 "null" 输出。
 */
public class Logger {
    /**
     * This tag is used by log(msg), debug(msg), info(msg), print and verbose.
     */
    private static final String TAG = "Video";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        info(msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
