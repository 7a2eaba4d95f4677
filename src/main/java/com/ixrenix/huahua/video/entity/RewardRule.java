/*
 * Describes one reward rule row, with days, friend action and reward value all kept as strings.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

public class RewardRule {
    @SerializedName("days")
    public String days;
    @SerializedName("friendAction")
    public String friendAction;
    @SerializedName("rewardValue")
    public String rewardValue;
}
