/*
 * Checks Build.MANUFACTURER against fixed vendor names, ignoring case; isHuawei accepts either of
 * two names.
 */
package com.ixrenix.huahua.video.util;

import android.os.Build;

/**
 * 按厂商判断系统 ROM。
 */
public class RomUtil {

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
