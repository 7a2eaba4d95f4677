// Stand-in for the ByteDance crash SDK's file locations (com.bytedance.tea.crash): the SDK is not published in any
// registry. Crash files live in one folder of the app's files.
package com.bytedance.tea.crash;

import android.content.Context;

import java.io.File;

public final class CrashFiles {

    private CrashFiles() {
    }

    public static File getCrashDir(Context context) {
        return new File(context.getFilesDir(), "tea_crash");
    }
}
