/*
 * Runs one crash upload on a shared handler. Scheduling posts a task only from the process whose
 * name equals the package name. The task uploads the crash directory and then restarts the upload
 * scheduler, so later uploads stay queued after both success and failure.
 */
package com.bytedance.tea.crash.upload;

import android.content.Context;

import com.bytedance.tea.crash.CrashEnv;
import com.bytedance.tea.crash.CrashFiles;
import com.bytedance.tea.crash.CrashLogger;
import com.bytedance.tea.crash.schedule.UploadScheduler;
import com.bytedance.tea.crash.util.CrashUploader;
import com.bytedance.tea.crash.util.HandlerProvider;

public final class UploadTask implements Runnable {

    private Context context;

    private UploadTask(Context context) {
        this.context = context;
    }

    public static void schedule(final Context context) {
        scheduleDelayed(context, 0);
    }

    public static void scheduleDelayed(final Context context, int delayMillis) {
        try {
            // Only the process named after the package schedules uploads
            if (!CrashEnv.getInstance().getProcessName().equals(context.getPackageName())) {
                return;
            }

        } catch (Exception ignored) {
        }
        // A failure while reading or comparing the process name falls through to here, so the task
        // is still posted rather than dropped.
        HandlerProvider.getHandler().postDelayed(
                new UploadTask(context),
                delayMillis
        );
    }

    @Override
    public void run() {
        try {
            // Any Throwable from the upload, including Errors, is logged and kept from reaching
            // the handler's thread.
            new CrashUploader(this.context).upload(CrashFiles.getCrashDir(this.context));
        } catch (Throwable e) {
            CrashLogger.error(e);
        } finally {
            // Sits in finally so the scheduler restarts even when the upload throws.
            UploadScheduler.getInstance(HandlerProvider.getHandler(), this.context).start();
        }
    }
}
