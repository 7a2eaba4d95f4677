/*
 * Holds sign-in progress: the group name, days already counted, the task code, totals and one
 * SignInDay per listed day.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignInInfo {

    @SerializedName("groupName")
    public String groupName;
    @SerializedName("alreadyDays")
    public int alreadyDays;
    @SerializedName("taskCode")
    public String taskCode;
    @SerializedName("totalAmount")
    public long totalAmount;
    @SerializedName("totalNumber")
    public long totalNumber;
    @SerializedName("tasks")
    public List<SignInDay> tasks;

    /**
     * One day of the sign-in schedule with its reward number, amount, status and day index.
     */
    public static class SignInDay {
        @SerializedName("number")
        public int number;
        @SerializedName("amount")
        public int amount;
        @SerializedName("status")
        public int status;
        @SerializedName("day")
        public int day;
    }
}
