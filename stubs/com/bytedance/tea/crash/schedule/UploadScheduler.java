// Stand-in for the ByteDance crash SDK's upload scheduler (com.bytedance.tea.crash): the SDK is not published in any
// registry and its crash server cannot be reached from here. Starting it is logged; nothing is scheduled or sent.
package com.bytedance.tea.crash.schedule;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public final class UploadScheduler {

    private static UploadScheduler instance;

    private UploadScheduler() {
    }

    public static synchronized UploadScheduler getInstance(Handler handler, Context context) {
        if (instance == null) {
            instance = new UploadScheduler();
        }
        return instance;
    }

    public void start() {
        Log.i("TeaCrash", "upload scheduler started");
    }
}
