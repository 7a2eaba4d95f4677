// Stand-in for the ByteDance crash SDK's logger (com.bytedance.tea.crash): the SDK is not published in any registry.
// It writes to the Android log.
package com.bytedance.tea.crash;

import android.util.Log;

public final class CrashLogger {

    private CrashLogger() {
    }

    public static void error(Throwable throwable) {
        Log.e("TeaCrash", "crash upload failed", throwable);
    }
}
