/*
 * Gives time values in epoch milliseconds: midnight of today in the default time zone, and the
 * install time of this or any other package.
 */
package com.ixrenix.huahua.video.util;

import android.content.pm.PackageManager;

import com.ixrenix.huahua.video.App;

import java.util.Calendar;

public class TimeUtils {

    /**
     * 本应用首次安装的时间，即首次启动所在的那天。
     */
    public static long getFirstLaunchTime() {
        return getFirstInstallTime(App.getInstance().getPackageName());
    }

    /**
     * 今天 0 点的时间戳（毫秒）。
     */
    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // Zeroes every field below the day, so the result is midnight today in the device's
        // default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 包名对应应用的安装时间（毫秒），未安装时为 0。
     */
    public static long getFirstInstallTime(String packageName) {
        try {
            return App.getInstance().getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not installed or not visible, 0 stands for no time.
            return 0;
        }
    }
}
