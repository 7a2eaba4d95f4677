/*
 * Keeps one process-wide count of activities that are started but not yet stopped: onStarted adds
 * one, onStopped subtracts one, and hasActiveActivities reports whether the count is above zero.
 * onDestroyed separately drops every held context that is the given activity.
 */
package com.ixrenix.huahua.video.base;

import android.app.Activity;

import com.ixrenix.huahua.video.base.ref.ContextHolder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts started-but-not-stopped activities. Each onStarted must be paired with one
 * onStopped.
 */
public class ActivityTracker {

    /**
     * Unmatched onStopped calls push this below zero, which hasActiveActivities reads as no active
     * activities.
     */
    private AtomicInteger activityCount = new AtomicInteger(0);
    private LinkedList<ContextHolder> activities = new LinkedList<>();

    public boolean hasActiveActivities() {
        return activityCount.intValue() > 0;
    }

    public void onDestroyed(Activity activity) {
        Iterator<ContextHolder> iterator = activities.iterator();
        while (iterator.hasNext()) {
            ContextHolder holder = iterator.next();
            // Matches by reference identity; a holder whose context was already collected returns
            // null and stays in the list.
            if (holder.getContext() == activity) {
                iterator.remove();
            }
        }
    }

    public void onStarted(Activity activity) {
        /**
         * 统计前台已经显示的界面数目
         */
        activityCount.incrementAndGet();
    }

    public void onStopped() {
        activityCount.decrementAndGet();
    }

    public static ActivityTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ActivityTracker() {

    }

    private static class SingletonHolder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();
    }
}
