/*
 * Every show call is routed through ThreadUtil.runOnUiThread, and a short duration is the default.
 */
package com.ixrenix.huahua.video.util;

import android.widget.Toast;

import com.ixrenix.huahua.video.App;

/**
 * 以应用 Context 弹出 Toast；可在任意线程调用，实际显示在主线程。
 */
public class ToastUtil {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        ThreadUtil.runOnUiThread(() -> Toast.makeText(App.getInstance(), msg, duration).show());
    }

    public static void show(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        // The string resource is resolved on the calling thread before the toast is posted.
        show(App.getInstance().getString(resId), duration);
    }
}
