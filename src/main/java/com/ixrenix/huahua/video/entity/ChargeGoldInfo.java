/*
 * Carries the result of a gold charge. Per-operation values are ints and running totals are longs,
 * each filled by Gson from the key of the same name.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChargeGoldInfo implements Serializable {
    /**
     * 获取金币
     */
    @SerializedName("number")
    public int number;
    @SerializedName("amount")
    public int amount;
    @SerializedName("score")
    public int score;
    @SerializedName("totalNumber")
    public long totalNumber;
    @SerializedName("totalAmount")
    public long totalAmount;
    @SerializedName("totalScore")
    public long totalScore;
}
