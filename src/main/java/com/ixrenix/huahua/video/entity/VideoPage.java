/*
 * One page of videos from "materialList" plus the index of the next page.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoPage {

    @SerializedName("materialList")
    public List<Video> videos;

    @SerializedName("nextPageIndex")
    public int nextPageIndex;
}
