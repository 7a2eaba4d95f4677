/*
 * Describes the withdrawal options: a ratio string, today's earning figure, the todayAlready flag,
 * current number and amount, and a list of amount choices. Each AmountListBean pairs an amount and
 * code with daily-number and sign-in-day requirements and with status and completion flags.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WithdrawQueryInfo implements Serializable {
    /**
     * Kept as the raw string from the payload; nothing here parses it.
     */
    @SerializedName("ratio")
    public String ratio;
    @SerializedName("todayEarnNumber")
    public long todayEarnNumber;
    @SerializedName("todayAlready")
    public boolean todayAlready;

    @SerializedName("number")
    public long number;
    @SerializedName("amount")
    public long amount;

    @SerializedName("amountList")
    public List<AmountListBean> amountList;

    public static class AmountListBean implements Serializable {
        @SerializedName("code")
        public String code;
        @SerializedName("type")
        public int type;
        @SerializedName("amount")
        public long amount;
        @SerializedName("needDailyNumbers")
        public long needDailyNumbers;
        @SerializedName("needSignInDays")
        public int needSignInDays;
        @SerializedName("needMaxSignInDays")
        public int needMaxSignInDays;
        @SerializedName("status")
        public int status;
        @SerializedName("taskComplete")
        public boolean taskComplete;

        @SerializedName("asideRemark")
        public String asideRemark;
    }
}
