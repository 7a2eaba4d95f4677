/*
 * Static checks of system state that decide what the app may show: notification permission, an
 * active connected network, and whether the keyguard is secured.
 */
package com.ixrenix.huahua.video.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.app.NotificationManagerCompat;

/**
 * 系统状态判断：通知权限、网络、系统锁屏。
 */
public class KeyguardUtils {

    /**
     * 用户是否允许本应用发通知。
     */
    public static boolean canNotify(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both mean unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 系统锁屏没有设置密码/图案时才弹出本应用的锁屏页。
     */
    public static boolean isLockScreenAllowed(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // With no KeyguardManager, the app's lock page is allowed.
        return km == null || !km.isKeyguardSecure();
    }
}
