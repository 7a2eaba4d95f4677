/*
 * Puts a daily sign-in reminder into the system calendar and keeps it there. addSignRemind finds
 * or creates the app's local calendar through getCalendarId and deletes any earlier event with the
 * same title. It then inserts a daily event starting at REMIND_HOUR today with an alert at its
 * start, records the setting in AppSettings and resets daily tasks in VideoTaskManager.
 * refreshSignRemind checks that the event still exists and calls addSignRemind when it does not.
 * Both need read and write calendar permission and return quietly without it.
 */
package com.ixrenix.huahua.video.task.calendar;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.util.Logger;
import com.ring.mvshow.video.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 签到提醒：在系统日历里放一个每天重复、到点提醒的签到日程（新手任务 N00005）。日程记在应用自己的本地日历账户下。
 */
public class CalendarReminder {

    /**
     * Serves as both the account name and the owner account of the app's local calendar, and as
     * the key for finding it.
     */
    private static final String ACCOUNT_NAME = "com.ring.mvshow.video";
    /**
     * 每天提醒的时刻：9:00。
     */
    private static final int REMIND_HOUR = 9;

    /**
     * 添加（或重建）签到提醒，并把新手任务 N00005 标为已完成。没有日历权限时什么也不做。
     */
    public static void addSignRemind(Context context) {
        if (!hasPermission(context)) {
            return;
        }
        // -1 means the calendar could be neither found nor created.
        long calendarId = getCalendarId(context);
        if (calendarId < 0) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        String title = getTitle(context);
        // Deleting by calendar and title first keeps repeated calls from leaving duplicate
        // reminders.
        resolver.delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.TITLE + "=?",
                new String[]{String.valueOf(calendarId), title});

        // The start is today at 9:00 local time even when that hour has passed; the daily rule
        // carries it on to later days.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, REMIND_HOUR);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, "每天签到领金币，连续签到奖励更多");
        event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        // A recurring event takes a DURATION instead of an end time; ten minutes here.
        event.put(CalendarContract.Events.DURATION, "PT10M");
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
        // Events must carry a time zone; the device's current one is used.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            Logger.log("CalendarReminder add event failed");
            return;
        }

        ContentValues reminder = new ContentValues();
        // The new event's id is the last path segment of the returned URI.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
        // 0 minutes: the alert fires at the event start.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);

        // Reached only when the event insert returned a URI; the result of the reminder insert is
        // not checked.
        AppSettings.setFCalenderR();
        VideoTaskManager.getInstance().resetDailyTasks();
    }

    /**
     * 签到信息更新时调用：用户设过提醒、日历里却没有了（被删掉），就重新加上。
     */
    public static void refreshSignRemind(Context context) {
        // Skips when AppSettings.isFCalenderRPending() is true or either permission is missing.
        if (AppSettings.isFCalenderRPending() || !hasPermission(context)) {
            return;
        }
        long calendarId = getCalendarId(context);
        if (calendarId < 0) {
            return;
        }
        // Only events not flagged DELETED count, so one that was removed but not yet purged is
        // added again.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.TITLE + "=? AND "
                        + CalendarContract.Events.DELETED + "=0",
                new String[]{String.valueOf(calendarId), getTitle(context)}, null);
        if (cursor == null) {
            return;
        }
        // Only the count is needed, so the cursor is closed at once.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        if (!exists) {
            addSignRemind(context);
        }
    }

    private static boolean hasPermission(Context context) {
        // Both read and write permission are required; a null context gives false.
        return context != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    private static String getTitle(Context context) {
        // Query and delete match on this title, so both depend on the app_name string.
        return context.getString(R.string.app_name) + "签到提醒";
    }

    /**
     * 应用自己的本地日历，没有就建一个。失败返回 -1。
     */
    private static long getCalendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Looks the calendar up by account name and the local account type.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                // The finally closes the cursor on the return path too.
                cursor.close();
            }
        }

        String name = context.getString(R.string.app_name);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFFFF5722);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Creating a calendar goes through the sync-adapter form of the URI, which carries the
        // account name and type as query parameters.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        // The created row's id is the URI's last path segment; a null insert gives -1.
        return created == null ? -1 : Long.parseLong(created.getLastPathSegment());
    }
}
