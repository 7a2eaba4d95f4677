/*
 * Wraps the JSON "list" array of FriendIncome entries as friends.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendListInfo {

    @SerializedName("list")
    public List<FriendIncome> friends;
}
