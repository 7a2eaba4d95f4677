/*
 * Describes a channel both as a Gson payload and as a Room row keyed by the non-null channelId.
 * sort and added have no @SerializedName, so Gson matches them by field name, and added starts
 * true on new instances.
 */
package com.ixrenix.huahua.video.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity
public class ChannelInfo {
    @SerializedName("channelName")
    public String channelName;

    @NonNull
    @SerializedName("channelId")
    @PrimaryKey
    public String channelId;

    public int sort;

    public boolean added = true;

    @Override
    public String toString() {
        return "Channel{" +
                "id='" + channelId + '\'' +
                ", name='" + channelName + '\'' +
                ", sort=" + sort +
                ", add=" + added +
                '}';
    }
}
