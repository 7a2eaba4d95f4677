/*
 * Schedules daily picture notifications through WorkManager. rescheduleTasks cancels all work,
 * reads a comma-separated list of hours from AppSettings and enqueues one uniquely named periodic
 * job per hour, each first run delayed to the next occurrence of that hour. Each run of NotifyWork
 * fetches one page of videos, saves the next page index, decodes the first video's cover with
 * Fresco and posts a high-priority notification that opens MainActivity carrying that video.
 * fetchConfig separately stores the IP location returned by the API.
 */
package com.ixrenix.huahua.video.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.facebook.common.executors.CallerThreadExecutor;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.util.KeyguardUtils;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.entity.IpInfo;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.entity.VideoPage;
import com.ixrenix.huahua.video.net.ApiCallback;
import com.ixrenix.huahua.video.net.ApiCallbacks;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.ApiResponse;
import com.ixrenix.huahua.video.net.AppSettings;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ring.mvshow.video.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class NotifyManager {
    /**
     * WorkManager runs doWork on a background thread, which is why the blocking call.execute is
     * allowed here.
     */
    public static class NotifyWork extends Worker {

        public NotifyWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public Result doWork() {
            Logger.log("NotifyWork doWork");
            // Stays failure unless a non-empty page arrives, so disallowed notifications, hidden
            // tabs, HTTP errors, empty pages and exceptions all report failure; success does not
            // wait for the cover image or the notification.
            Result result = Result.failure();
            if (!KeyguardUtils.canNotify(App.getInstance())) {
                return result;
            }
            boolean isShowHomeTab = AppSettings.isShowHomeTab();
            boolean isShowTaskTab = AppSettings.isShowTaskTab();
            // Both the home and task tabs must be shown for any fetch to happen.
            if (!isShowHomeTab || !isShowTaskTab) {
                return result;
            }
            int pageIndex = AppSettings.getCvpiNo();
            Call<ApiResponse<VideoPage>> call = ApiClient.getApiService().getVideos(AppSettings.getYouthMode(), pageIndex);
            try {
                Response<ApiResponse<VideoPage>> response = call.execute();
                if (response.isSuccessful() && response.body() != null) {
                    VideoPage videoPage = response.body().data;
                    if (videoPage != null && videoPage.videos != null && !videoPage.videos.isEmpty()) {
                        // Saved before the image loads, so the next run moves on to the following
                        // page even if this notification is never posted.
                        AppSettings.setCvpiNo(videoPage.nextPageIndex);
                        final Video video = videoPage.videos.get(0);
                        result = Result.success();
                        // With CallerThreadExecutor the callbacks run on whatever thread delivers
                        // the decoded image, possibly after doWork has returned; the empty failure
                        // callback means a cover that fails to load shows nothing.
                        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(video.coverUrl), null)
                                .subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                            @Override
                            protected void onNewResultImpl(Bitmap bitmap) {
                                Intent homeIntent = new Intent(App.getInstance(), MainActivity.class);
                                homeIntent.putExtra("video", video);
                                // The fixed id 12288 is both the notification id and the
                                // pending-intent request code, so each new notification replaces
                                // the last one and FLAG_UPDATE_CURRENT swaps in the new video
                                // extra.
                                showPictureNotification(12288, new Intent[]{homeIntent}, bitmap, video.title);
                                EventTracker.notificationShow();
                            }

                            @Override
                            protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {

                            }

                        }, CallerThreadExecutor.getInstance());
                        Logger.log("NotifyWork doWork success");
                    }
                }
            } catch (Exception e) {
                Logger.log("NotifyWork doWork failure");
            }
            return result;
        }

    }

    /**
     * Milliseconds keep the current value.
     */
    private void scheduleDaily(String workTag, int hour, int minute) {
        // Delay is the gap from now to today's hour:minute:00; if that time has passed, one day is
        // added. Example: called at 14:30 with hour 9, today's 09:00 is 5.5 hours back, giving
        // -19,800,000 ms, and adding 86,400,000 ms yields 18.5 hours. The tag is also the unique
        // work name, so REPLACE swaps out an earlier job of that name; the job repeats daily and
        // needs a network connection.
        Logger.log("new task time " + hour + " : " + minute);
        Calendar updatedAlarmTime = Calendar.getInstance();
        updatedAlarmTime.set(Calendar.HOUR_OF_DAY, hour);
        updatedAlarmTime.set(Calendar.MINUTE, minute);
        updatedAlarmTime.set(Calendar.SECOND, 00);

        long delay = updatedAlarmTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

        // No future date found, assume for tomorrow
        if (delay < 0) {
            delay += 24 * 3600 * 1000;
        }

        // Create a new work request for the next execution
        PeriodicWorkRequest dailyTask =
                new PeriodicWorkRequest.Builder(NotifyWork.class, 1, TimeUnit.DAYS)
                        .addTag(workTag)
                        .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .build();

        // Submit the daily notification work
        WorkManager.getInstance(App.getInstance())
                .enqueueUniquePeriodicWork(workTag, ExistingPeriodicWorkPolicy.REPLACE, dailyTask);

    }

    public static NotifyManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static NotifyManager INSTANCE = new NotifyManager();
    }

    /**
     * Asynchronous: on success with data the IP location is saved in AppSettings; failures go to
     * the shared ApiCallbacks handler and errors are ignored.
     */
    public static void fetchConfig() {
        ApiClient.enqueueCall(ApiClient.getApiService().getIpInfo(), new ApiCallback<IpInfo>() {
            @Override
            public void onSuccess(@Nullable IpInfo data) {
                if (data != null) {
                    AppSettings.setIpLoc(data);
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                ApiCallbacks.handleResponse(this, response);
            }

            @Override
            public void onError(@Nullable Throwable e, boolean handled) {
            }

        });
    }

    /**
     * Builds a big-picture notification on channel mango_notification, titled with the app name
     * and showing message as text and summary. On API 26 and up the channel is created with high
     * importance before every notify, so it exists on first use. Any exception while posting is
     * swallowed.
     */
    public static void showPictureNotification(int notifyId, @NonNull Intent[] intents, Bitmap bitmap, String message) {
        PendingIntent resultPendingIntent = PendingIntent.getActivities(App.getInstance(), notifyId, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setBigContentTitle(App.getInstance().getString(R.string.app_name));
        style.setSummaryText(message);
        style.bigPicture(bitmap);
        // setDefaults(-1) is DEFAULT_ALL, meaning default sound, vibration and lights; auto-cancel
        // dismisses the notification on tap.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getInstance(), "mango_notification")
                .setContentIntent(resultPendingIntent)
                .setContentTitle(App.getInstance().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSmallIcon(com.ring.mvshow.video.R.drawable.ic_notify_small)
                .setStyle(style)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDefaults(-1);
        try {
            final NotificationManager mNotifyManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotifyManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel("mango_notification", "短视频", importance);
                    mNotifyManager.createNotificationChannel(mChannel);
                }
                mNotifyManager.notify(notifyId, mBuilder.build());
            }
        } catch (Exception e) {
        }
    }

    private NotifyManager() {

    }

    /**
     * Example: an ntp setting of "9,20" schedules NotifyTask_9 at 09:00 and NotifyTask_20 at
     * 20:00. Entries must be plain integers; " 20" or "abc" throws NumberFormatException, which
     * the catch swallows, leaving earlier hours scheduled and later ones not.
     */
    public void rescheduleTasks() {
        try {
            fetchConfig();
            // Cancels every WorkManager job of the app, not only notification jobs, before reading
            // the setting, so an empty setting leaves no notification scheduled.
            WorkManager.getInstance(App.getInstance()).cancelAllWork();
            String ntp = AppSettings.getNtp();
            if (TextUtils.isEmpty(ntp)) {
                return;
            }
            String[] times = ntp.split(",");

            int hour;
            for (String time : times) {
                hour = Integer.parseInt(time);
                String workTag = "NotifyTask_" + time;
                scheduleDaily(workTag, hour, 0);
            }
        } catch (Exception ex) {
        }
    }

    public void refresh() {

    }

}
