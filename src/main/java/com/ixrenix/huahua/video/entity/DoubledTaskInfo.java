/*
 * RewardInfo plus a task code and a doubled flag, filled by Gson.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

public class DoubledTaskInfo extends RewardInfo {

    @SerializedName("taskCode")
    public String taskCode;

    @SerializedName("isDoubled")
    public boolean doubled;
}
