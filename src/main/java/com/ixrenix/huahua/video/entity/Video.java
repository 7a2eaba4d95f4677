package com.ixrenix.huahua.video.entity;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.net.AppSettings;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@Entity
public class Video implements Serializable {
    /**
     * Kinds are compared by value, so KIND_LEGACY equals KIND_ONE and KIND_TWO_ALT equals
     * KIND_TWO; a kind of 1, set through either name, counts as plain.
     */
    public static int KIND_ZERO = 0;
    public static int KIND_ONE = 1;
    public static int KIND_TWO = 2;

    public static int KIND_TWO_ALT = 2;

    public static int KIND_THREE = 3;
    public static int KIND_FOUR = 4;
    public static int KIND_LEGACY = 1;
    /**
     * Room assigns this on insert while it is 0.
     */
    @PrimaryKey(autoGenerate = true)
    public int localId;

    @SerializedName("duration")
    public long duration;

    /**
     * 视频ID
     */
    @SerializedName("videoId")
    public String videoId;

    @SerializedName("id")
    public String serverId;

    @SerializedName("coverUrl")
    public String coverUrl;

    @SerializedName("size")
    public long size;

    @SerializedName("createTime")
    public String createTime;

    @SerializedName("views")
    public int views;

    @SerializedName("praiseNum")
    public int praiseNum;
    @SerializedName("title")
    public String title;

    @SerializedName("author")
    public String author;

    @SerializedName("authorHeadUrl")
    public String authorHeadUrl;

    @SerializedName("fileUrl")
    public String fileUrl;

    /**
     * 视频所在的分类，用逗号分隔
     */
    @SerializedName("categoryIds")
    @Ignore
    public String categoryIds;

    public String tag;
    public String playUrl;
    public int sortIndex;

    public boolean hidden;
    public int position;
    public boolean recommended;

    @Ignore
    private int kind = KIND_ZERO;

    /**
     * Marks the new instance KIND_LEGACY, so isPlain is true and isAdEligible is false.
     */
    public static Video createPlain() {
        final Video video = new Video();
        video.kind = KIND_LEGACY;
        return video;
    }

    public boolean isPlain() {
        return kind == KIND_LEGACY;
    }

    /**
     * Returns true only when AppSettings.isAdEnabled(AD_UNIT_L) is true, category 40 is listed, and
     * kind is still KIND_ZERO.
     */
    public boolean isAdEligible() {
        if (!AppSettings.isAdEnabled(AdUnitIds.AD_UNIT_L)) {
            return false;
        }
        return hasCategoryForty() && (kind == KIND_ZERO);
    }

    public boolean hasCategoryForty() {
        // Splits on commas and matches whole items only: "12,40" gives true, while "140" or "12,
        // 40" with a space give false.
        if (!TextUtils.isEmpty(categoryIds)) {
            final List<String> category = Arrays.asList(categoryIds.split(","));
            return category.contains("40");
        }
        return false;
    }

    public boolean isKindThree() {
        return kind == KIND_THREE;
    }

    public boolean isKindFour() {
        return kind == KIND_FOUR;
    }

    public void setPlayUrl(String url) {
        playUrl = url;
    }

    public void setTag(String path) {
        tag = path;
    }

    public void setFileUrl(String url) {
        fileUrl = url;
    }

    /**
     * Accepts any int. Values outside the constants match none of the is-checks, and any value
     * other than KIND_ZERO makes isAdEligible false.
     */
    public void setKind(int value) {
        kind = value;
    }

    /**
     * Moves the video out of KIND_ZERO, which stops isAdEligible from returning true.
     */
    public void markKindTwo() {
        kind = KIND_TWO;
    }
}
