/*
 * Describes one friend's income with value-based equality over friend, alreadyIncome and
 * estimateIncome. hashCode hashes the same three fields, so instances work as keys in hash-based
 * collections.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class FriendIncome {

    @SerializedName("friend")
    public String friend;

    /**
     * 已获取
     */
    @SerializedName("alreadyIncome")
    public long alreadyIncome;
    /**
     * 预计获取
     */
    @SerializedName("estimateIncome")
    public long estimateIncome;

    @Override
    public boolean equals(Object obj) {
        // Equality uses instanceof, so a subclass instance can equal a FriendIncome. friend may be
        // null on either side, because Objects.equals handles null.
        if (this == obj) return true;
        if (!(obj instanceof FriendIncome)) return false;
        FriendIncome that = (FriendIncome) obj;
        return alreadyIncome == that.alreadyIncome &&
                estimateIncome == that.estimateIncome &&
                java.util.Objects.equals(friend, that.friend);
    }

    @Override
    public int hashCode() {
        return Objects.hash(friend, alreadyIncome, estimateIncome);
    }
}
