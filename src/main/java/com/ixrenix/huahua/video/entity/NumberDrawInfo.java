/*
 * Holds the state of a number draw: the selected index, the drawn number, running totals, the
 * candidate numbers and the current and maximum attempt counts.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NumberDrawInfo {

    /**
     * Stays -1 when the JSON has no "index" key, because Gson keeps the field initializer.
     */
    @SerializedName("index")
    public int index = -1;

    @SerializedName("number")
    public int number;

    @SerializedName("totalNumber")
    public long totalNumber;

    @SerializedName("totalAmount")
    public long totalAmount;

    @SerializedName("numbers")
    public ArrayList<Float> numbers;

    @SerializedName("currTimes")
    public int currTimes;

    @SerializedName("maxTimes")
    public int maxTimes;

    public int extra;

}
