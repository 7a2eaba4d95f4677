/*
 * Reacts to package add and replace broadcasts. One second later, and only if the app has a
 * created activity, it takes the package name from the intent data. If that name is the package
 * VideoTaskManager is downloading, it sets the download state to 102; otherwise it opens that
 * package's launch activity in a new task. Any exception inside the delayed step is swallowed.
 */
package com.ixrenix.huahua.video.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.util.ThreadUtil;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Logger.log(action);
        // Read now because the delayed lambda runs after onReceive returns and keeps only this
        // string.
        final String data = intent.getDataString();

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {

            ThreadUtil.postDelayed(() -> {
                if (!TextUtils.isEmpty(data)) {
                    // Skipped when no activity of the app has been created, so installs seen while
                    // only the receiver runs change nothing.
                    if (App.getInstance().getCreatedActivityCount() > 0)
                    {
                        try {
                            // data has the form "package:<name>"
                            String[] packages = data.split(":");
                            // Any other split size, such as data without a colon, leaves the task
                            // with nothing to do.
                            if (packages.length == 2) {
                                String successfulPackageName = packages[1];
                                Logger.log("install success " + successfulPackageName);
                                String requestPackageName = VideoTaskManager.getInstance().getDownloadPackageLiveData().getValue();
                                // Sets the download state to 102 only when the installed package
                                // matches the non-empty name in getDownloadPackageLiveData.
                                if (!TextUtils.isEmpty(requestPackageName) && successfulPackageName.equals(requestPackageName))
                                    VideoTaskManager.getInstance().getDownloadStateLiveData().setValue(102);

                                // A package with no launcher entry gives null, and nothing starts.
                                Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(successfulPackageName);
                                // The requested package is never launched here, only its state is
                                // updated; any other added or replaced package with a launcher
                                // entry is opened.
                                if (intent1 != null && !successfulPackageName.equals(requestPackageName)) {
                                    // A context that is not an activity can start an activity only
                                    // with FLAG_ACTIVITY_NEW_TASK.
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent1);
                                }
                            }
                        } catch (Exception ignore) {
                        }
                    }
                }
            }, 1000);


        }
    }
}
