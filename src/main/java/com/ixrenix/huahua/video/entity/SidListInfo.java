/*
 * Wraps the "sids" array as a list of AdSessionInfo.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SidListInfo {
    @SerializedName("sids")
    public List<AdSessionInfo> sids;
}
