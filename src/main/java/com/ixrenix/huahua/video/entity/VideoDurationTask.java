/*
 * Tracks rewards earned by watch time. Each group in stepGroups is a list of steps with a minute
 * threshold, and currentIndex picks one group, counting from 1. duration holds the watched
 * milliseconds, which are compared against those thresholds. findPendingStep returns the next
 * claimable step, while isAllDone and hasReachedStep summarize the current group.
 */
package com.ixrenix.huahua.video.entity;

import com.ixrenix.huahua.video.util.Logger;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoDurationTask {

    public List<List<VideoStep>> stepGroups = new ArrayList<>();
    public int currentIndex;
    public long duration;
    public long startTime = -1;
    public int playCount;
    public int totalRound;

    public List<VideoStep> getCurrentSteps() {
        // currentIndex is 1-based; 0, a negative value or one past the end yields a new empty list
        // instead of an error.
        if (currentIndex > 0 && currentIndex <= stepGroups.size()) {
            return stepGroups.get(currentIndex - 1);
        }
        return new ArrayList<>();
    }

    public VideoStep findPendingStep() {
        List<VideoStep> vstep = getCurrentSteps();
        int size = vstep.size();
        Logger.debug("VideoDurationTask","duration:" + duration);
        for (int i = 0; i < size; i++ ) {
            VideoStep videoStep = vstep.get(i);
            Logger.debug("VideoDurationTask","videoStep.time:" + videoStep.time + " status:" + videoStep.status  + " videoStep.getTimeMs()：" + videoStep.getTimeMs());
            // A step is claimable when duration has reached its threshold and its status is not 1,
            // and the first such step in list order is returned. Example: with duration 150000 and
            // steps of 1, 2 and 3 minutes, the first already claimed, this returns the 2-minute
            // step.
            if (duration < videoStep.getTimeMs()) {
                // 没有达到步数
            } else {
                if (duration >= videoStep.getTimeMs()) {
                } else {
                    // 还没到时间
                    continue;
                }
                if (videoStep.status == 1) {
                    // 步数已经领取
                } else {
                    // 返回步数
                    Logger.debug("VideoDurationTask","return videoStep.time:" + videoStep.time + " status:" + videoStep.status  + " videoStep.getTimeMs()：" + videoStep.getTimeMs());
                    return videoStep;
                }
            }
        }
        // null when nothing in the group is claimable, including when the group is empty.
        return null;
    }

    /**
     *
     * @return true if all done, otherwise false
     */
    public boolean isAllDone() {
        List<VideoStep> vstep = getCurrentSteps();
        if (vstep != null && vstep.size() > 0) {
            for (int i = 0; i < vstep.size(); i++) {
                if (vstep.get(i).status != 1) {
                    return false;
                }
            }
        }
        // An empty group counts as all done.
        return true;
    }

    public boolean hasReachedStep() {
        List<VideoStep> vstep = getCurrentSteps();
        if (vstep != null && vstep.size() > 0) {
            for (int i = 0; i < vstep.size(); i++) {
                if (vstep.get(i).status != 1
                    && duration >= vstep.get(i).getTimeMs()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class VideoStep implements Comparable<VideoStep> {
        @SerializedName("time")
        public int time;

        @SerializedName("amount")
        public int amount;

        @SerializedName("number")
        public int number;

        @SerializedName("status")
        public int status;

        public long lastTriggerTime = 0;

        public int order;

        @Override
        public int compareTo(VideoStep step) {
            // Orders steps by ascending time, so sorting a group puts the earliest threshold
            // first.
            return this.time - step.time;
        }

        public long getTimeMs() {
            // Converts minutes to milliseconds: time 2 gives 120000.
            return time * 60 * 1000;
        }
    }
}
