// Stand-in for the ByteDance crash SDK's environment holder (com.bytedance.tea.crash): the SDK is not published in any
// registry and its crash server cannot be reached from here. Only the process name the upload task asks for.
package com.bytedance.tea.crash;

import android.app.Application;

public final class CrashEnv {

    private static final CrashEnv INSTANCE = new CrashEnv();

    private CrashEnv() {
    }

    public static CrashEnv getInstance() {
        return INSTANCE;
    }

    public String getProcessName() {
        return Application.getProcessName();
    }
}
