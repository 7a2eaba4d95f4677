/*
 * Decides whether the calling process is the app's main process by comparing its name to the
 * package name.
 */
package com.ixrenix.huahua.video.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ProcessChecker {

    /**
     * processName 为 null 时取当前进程名；进程名等于包名即主进程，取不到进程名时按主进程处理。
     */
    public static boolean isMainProcess(Context context, String processName) {
        // Application.getProcessName exists only from API 28 (P), so older devices fall through to
        // the running-process scan below.
        if (processName == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (processName == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    // Matches the entry for this process's own pid; if none matches, processName
                    // stays null.
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        }
        return processName == null || processName.equals(context.getPackageName());
    }
}
