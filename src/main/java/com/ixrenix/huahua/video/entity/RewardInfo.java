/*
 * Holds one reward outcome: the awarded number and amount as ints, running totals as longs, and
 * current and maximum attempt counts.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

public class RewardInfo {
    /**
     * 奖励金币
     */
    @SerializedName("number")
    public int number;

    @SerializedName("amount")
    public int amount;

    @SerializedName("totalNumber")
    public long totalNumber;
    @SerializedName("totalAmount")
    public long totalAmount;

    @SerializedName("maxTimes")
    public int maxTimes;
    @SerializedName("currTimes")
    public int currTimes;
}
