// Stand-in for the ByteDance crash SDK's uploader (com.bytedance.tea.crash): the SDK is not published in any registry
// and its crash server cannot be reached from here. It logs the crash files it is given and sends nothing.
package com.bytedance.tea.crash.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class CrashUploader {

    public CrashUploader(Context context) {
    }

    public void upload(File crashDir) {
        File[] files = crashDir.listFiles();
        if (files == null || files.length == 0) {
            Log.i("TeaCrash", "no crash files in " + crashDir);
            return;
        }
        for (File file : files) {
            Log.i("TeaCrash", "crash file " + file.getName() + " (" + file.length() + " bytes), not sent");
        }
    }
}
