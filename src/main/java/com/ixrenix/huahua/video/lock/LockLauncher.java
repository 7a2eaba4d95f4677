package com.ixrenix.huahua.video.lock;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.util.RomUtil;
import com.ixrenix.huahua.video.util.ThreadUtil;
import com.ring.mvshow.video.R;

import java.lang.reflect.Method;

public class LockLauncher {
    private static void launchActivity(Context app, Class activityClass, boolean isFirst, @Nullable Bundle extra) {
        Logger.logWithTag("Lock", "canBackgroundStart");
        Intent intent = new Intent(app, activityClass);
        intent.setPackage(app.getPackageName());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        if (isFirst) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }


        if (extra != null) {
            intent.putExtras(extra);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {

        }
    }

    private static void launchWithNotification(Context app, Class activityClass, boolean isFirst, Bundle extra) {
        try {
            Logger.logWithTag("Lock", "not can  BackgroundStart");

            Intent intent = new Intent(app.getApplicationContext(), activityClass);
            if (isFirst) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            if (extra != null) {
                intent.putExtras(extra);
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (notificationManager.getNotificationChannel("notify") == null) {
                    NotificationChannel channel = new NotificationChannel("notify", App.getInstance().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                    channel.setDescription(App.getInstance().getString(com.ring.mvshow.video.R.string.app_slogan));
                    channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                    channel.enableLights(false);
                    channel.enableVibration(false);
                    channel.setShowBadge(false);
                    channel.setSound(null, null);
                    channel.setBypassDnd(true);

                    notificationManager.createNotificationChannel(channel);
                }
            }
            notificationManager.cancel(58650);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(app, "notify");
            builder.setSmallIcon(com.ring.mvshow.video.R.drawable.ic_notify_small);
            builder.setFullScreenIntent(pendingIntent, true);

            notificationManager.notify(58650, builder.build());

            ThreadUtil.postDelayed(() -> {
                notificationManager.cancel(58650);
            }, 400);
        } catch (Exception e) {

        }
    }

    private static boolean canBackgroundStart(Context app) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow is reached through reflection, asking for op 10021
            Method checkOp = appOpsManager.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int result = (int) checkOp.invoke(appOpsManager, 10021, Process.myUid(), app.getPackageName());
            Logger.logWithTag("Lock", "result can background start = " + (result == AppOpsManager.MODE_ALLOWED));
            return RomUtil.isMiui() && (result == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            Logger.logWithTag("Lock", "not support");

            return false;
        }
    }

    @SuppressLint("WrongConstant")
    public static void launch(Context app, Class activityClass, boolean isFirst, @Nullable Bundle extra) {
        Logger.logWithTag("Lock", "isMIUI = " + RomUtil.isMiui());
        Logger.logWithTag("Lock", "isHuawei = " + RomUtil.isHuawei());


        if (RomUtil.isMiui() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (canBackgroundStart(app)) {
                launchActivity(app, activityClass, isFirst, extra);

            } else {
                if (RomUtil.isHuawei()) {
                    Logger.logWithTag("Lock", "android 10 huawei - common start");
                    launchActivity(app, activityClass, isFirst, extra);
                } else {
                    launchWithNotification(app, activityClass, isFirst, extra);
                }
            }
        } else {
            launchActivity(app, activityClass, isFirst, extra);
        }
    }
}
