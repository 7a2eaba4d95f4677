/*
 * Holds invitation data parsed by Gson. Several JSON keys map to fields with other names:
 * "alreadFriends" to friendCount, "title2" to title, and "list" of RewardRule to friends.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvitationInfo {
    @SerializedName("amount")
    public long amount;
    @SerializedName("totalIncome")
    public int totalIncome;
    @SerializedName("alreadFriends")
    public int friendCount;
    @SerializedName("invitationCode")
    public String invitationCode;
    @SerializedName("list")
    public List<RewardRule> friends;
    @SerializedName("explain")
    public List<ExplainItem> explain;

    @SerializedName("title2")
    public String title;
    @SerializedName("downloadUrl")
    public String downloadUrl;

    /**
     * Wraps one explanation line from the "explain" array, read from its "item" key.
     */
    public static class ExplainItem {
        @SerializedName("item")
        public String text;
    }

}
