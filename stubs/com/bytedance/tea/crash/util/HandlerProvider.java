// Stand-in for the ByteDance crash SDK's shared worker handler (com.bytedance.tea.crash): the SDK is not published in
// any registry. One background thread with a looper, made on first use.
package com.bytedance.tea.crash.util;

import android.os.Handler;
import android.os.HandlerThread;

public final class HandlerProvider {

    private static Handler handler;

    private HandlerProvider() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("tea-crash");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
