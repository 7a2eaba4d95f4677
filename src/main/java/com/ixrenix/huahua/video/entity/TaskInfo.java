/*
 * Task description filled by Gson from JSON, plus a local status and progress total; isDone checks
 * the status.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskInfo {

    /**
     * Without SerializedName these keep 0 and 100 unless the JSON has keys with these field names
     * or the setters change them.
     */
    public int status = 0;
    public int totalProgress = 100;

    @SerializedName("taskCode")
    public String taskCode;

    @SerializedName("name")
    public String taskName;

    @SerializedName("remark")
    public String remark;

    @SerializedName("maxGoldCoin")
    public int maxGoldCoin;

    @SerializedName("buttonTextBefore")
    public String buttonTextBefore;
    @SerializedName("buttonTextAfter")
    public String buttonTextAfter;

    @SerializedName("durations")
    public List<Integer> durations;

    @SerializedName("ratio")
    public int ratio;
    @SerializedName("maxTimes")
    public int maxTimes;
    @SerializedName("currTimes")
    public int currTimes;

    @SerializedName("asideRemark")
    public String asideRemark;
    @SerializedName("downloadUrl")
    public String downloadUrl;
    @SerializedName("downloadPkg")
    public String downloadPkg;

    public boolean isDone() {
        // Only status 1 counts as done; any other value, including the default 0, does not.
        return status == 1;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
