/*
 * Groups medal tasks from the server and works out which of them can be claimed now.
 * refreshReceivableMedals rebuilds receivableMedals from today's play count and duration, both
 * read from VideoTaskManager. sumReceivableNumber totals the number of whatever the last refresh
 * collected, so its result is only current after a refresh.
 */
package com.ixrenix.huahua.video.entity;

import android.content.Context;

import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.google.gson.annotations.SerializedName;
import com.ring.mvshow.video.R;

import java.util.ArrayList;
import java.util.List;

public class MedalTaskInfo {
    @SerializedName("tasks")
    public List<MedalTask> tasks = new ArrayList<>();
    @SerializedName("dailyTasks")
    public List<MedalTask> dailyTasks = new ArrayList<>();
    /**
     * Starts empty, so sumReceivableNumber returns 0 before the first refresh.
     */
    public List<MedalTask> receivableMedals = new ArrayList<>();
    @SerializedName("number")
    public long number;
    @SerializedName("amount")
    public long amount;

    @SerializedName("totalNumber")
    public long totalNumber;
    @SerializedName("totalAmount")
    public long totalAmount;

    @SerializedName("title")
    public String title;
    //领取中的勋章
    public String medalTitle;
    /**
     * This default is kept when the payload omits dailyTitle.
     */
    @SerializedName("dailyTitle")
    public String dailyTitle = "每日勋章";

    public void refreshReceivableMedals(Context context) {
        int todayDuration = VideoTaskManager.getInstance().getTodayMedalDuration();
        int todayViewCount = VideoTaskManager.getInstance().getTodayMedalVideoCount();

        // A non-empty previous list is cleared before it is replaced, so any caller still holding
        // it sees it empty.
        if (receivableMedals != null && !receivableMedals.isEmpty()) {
            receivableMedals.clear();
            receivableMedals = null;
        }

        receivableMedals = new ArrayList<>();

        // Without a Context, a fixed Chinese text is used instead of the string resource.
        if (context == null) {
            medalTitle = "待领取徽章";
        } else {
            medalTitle = context.getString(R.string.medal_title_receivable);
        }

        for (int i = 0; i < dailyTasks.size(); i++) {
            MedalTask medalTask = dailyTasks.get(i);
            // A daily task is claimable when its state is not 2 and today's progress reaches its
            // condition. With a conditionValue of 5, a type 2 task qualifies at 5 or more plays
            // and a type 3 task at a todayDuration of 5 or more.
            if (medalTask.state != 2) {
                if (medalTask.type == 2 && todayViewCount >= medalTask.conditionValue) {
                    receivableMedals.add(medalTask);
                } else if (medalTask.type == 3 && todayDuration >= medalTask.conditionValue) {
                    receivableMedals.add(medalTask);
                }
            }
        }

        // Non-daily tasks rely on the server state alone: only state 1 counts as claimable, and
        // these tasks are appended after the daily ones.
        for (int i = 0; i < tasks.size(); i++) {
            MedalTask medalTask = tasks.get(i);
            if (medalTask.state == 1) {
                receivableMedals.add(medalTask);
            }
        }

    }

    /**
     * Adds the number of each collected medal; a null or empty list gives 0.
     */
    public long sumReceivableNumber() {
        long sum = 0;
        if (receivableMedals != null && receivableMedals.size() > 0) {
            for (int i = 0; i < receivableMedals.size(); i++) {
                sum += receivableMedals.get(i).number;
            }
        }
        return sum;
    }
}
