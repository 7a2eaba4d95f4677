/*
 * Holds the user's profile and balances as parsed by Gson, and is Serializable so it can be passed
 * between components. isAccessTokenEmpty reports whether the token is null or an empty string.
 */
package com.ixrenix.huahua.video.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    @SerializedName("userId")
    public long userId;

    /**
     * 昵称
     */
    @SerializedName("name")
    public String name;

    @SerializedName("sex")
    public String sex;

    @SerializedName("avatar")
    public String avatar;

    /**
     * 金币数
     */
    @SerializedName("number")
    public long number;

    /**
     * 积分
     */
    @SerializedName("score")
    public long score;

    @SerializedName("amount")
    public long amount;

    @SerializedName("accessToken")
    public String accessToken;

    @SerializedName("invitationUserId")
    public String invitationUserId;

    @SerializedName("invited")
    public boolean invited;

    /**
     * 30000 remains when the JSON lacks redEnvelopesNumber, since Gson builds the object with the
     * no-argument constructor and keeps field initializers.
     */
    @SerializedName("redEnvelopesNumber")
    public int redEnvelopesNumber = 30000;

    public boolean isAccessTokenEmpty() {
        return TextUtils.isEmpty(accessToken);
    }

    @Override
    public String toString() {
        // The labels differ from the JSON keys: name prints as userName, number as coinNumber and
        // score as integralScore.
        return "UserInfo{" +
                "userId=" + userId +
                ", userName='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", avatar='" + avatar + '\'' +
                ", coinNumber=" + number +
                ", integralScore=" + score +
                ", amount=" + amount +
                ", accessToken='" + accessToken + '\'' +
                ", redEnvelopesNumber='" + redEnvelopesNumber + '\'' +
                '}';
    }
}
