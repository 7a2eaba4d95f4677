/*
 * Holds the task page payload: new-user and daily task groups, sign-in data, user info and a
 * loosely typed videoDuration map. parseVideoTaskProgress turns that map into a VideoDurationTask
 * with one list of steps for each round found.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskDataInfo {
    @SerializedName("newHand")
    public TaskGroup newHand;
    @SerializedName("daily")
    public TaskGroup daily;
    @SerializedName("signIn")
    public SignInInfo signIn;
    @SerializedName("user")
    public UserInfo user;

    @SerializedName("videoDuration")
    public Map<String, Object> videoDuration;

    /**
     * 视频时长数据的结构如下：
     * round：第几组列表。
     * totalRound： 共有几组列表。
     * `1`: 第一组列表。
     * `2`: 第二组列表。
     * taskCode: 视频时长任务的taskCode。
     * 每组列表中的每一项包含 time、status、number、amount。
     */
    public VideoDurationTask parseVideoTaskProgress() {
        // Returns null when the payload has no videoDuration.
        if (videoDuration == null) {
            return null;
        }
        try {
            VideoDurationTask task = new VideoDurationTask();
            // A missing numeric key or an unexpected type anywhere below throws, and the catch
            // turns that into a null result rather than a partial task.
            String taskCode = (String) videoDuration.get("taskCode");
            // Gson stores JSON numbers inside a Map<String, Object> as Double, so each number is
            // cast to Double and truncated with intValue; for example, 30.0 becomes 30.
            task.currentIndex = ((Double) videoDuration.get("round")).intValue();
            // The loop below reads keys "1" up to totalRound.
            task.totalRound = ((Double) videoDuration.get("totalRound")).intValue();
            List<List<VideoDurationTask.VideoStep>> stepGroups = new ArrayList<>();
            for (int i = 1; i <= task.totalRound; i++) {
                String roundKey = String.valueOf(i);
                // Rounds whose key is absent are skipped, so stepGroups can hold fewer lists than
                // totalRound. With totalRound 3 and only keys "1" and "3", the second list is
                // round 3.
                if (videoDuration.containsKey(roundKey)) {
                    List<VideoDurationTask.VideoStep> realSteps = new ArrayList<>();
                    // Each round value arrives from Gson as a list of maps, one map per step.
                    List<Map<String, Object>> steps = (List<Map<String, Object>>) videoDuration.get(roundKey);
                    for (int k = 0; k < steps.size(); k++) {
                        Map<String, Object> map = steps.get(k);
                        VideoDurationTask.VideoStep videoStep = new VideoDurationTask.VideoStep();
                        videoStep.time = ((Double) map.get("time")).intValue();
                        videoStep.status = ((Double) map.get("status")).intValue();
                        videoStep.number = ((Double) map.get("number")).intValue();
                        videoStep.amount = ((Double) map.get("amount")).intValue();
                        realSteps.add(videoStep);
                    }
                    stepGroups.add(realSteps);
                }
            }
            task.stepGroups = stepGroups;

            return task;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
