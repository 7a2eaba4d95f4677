/*
 * Describes one withdrawal record. Equality covers all five fields and matches hashCode, so
 * records can be compared and deduplicated in hash-based collections.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class WithdrawRecordInfo implements Serializable {
    @SerializedName("method")
    public String method;

    @SerializedName("time")
    public String time;

    /**
     * 提现金额
     */
    @SerializedName("amount")
    public long amount;

    @SerializedName("id")
    public long id;

    @SerializedName("status")
    public String status;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclass instances compare equal. The primitive amount and id are
        // compared before the string fields, so a mismatch there ends the check early.
        if (!(o instanceof WithdrawRecordInfo)) return false;
        WithdrawRecordInfo that = (WithdrawRecordInfo) o;
        return amount == that.amount &&
                id == that.id &&
                method.equals(that.method) &&
                time.equals(that.time) &&
                status.equals(that.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(method, time, amount, id, status);
    }
}
