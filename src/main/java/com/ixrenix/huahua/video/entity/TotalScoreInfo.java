/*
 * Holds a total and the ScoreInvalid entries; Gson fills those entries by their field names id,
 * score and invalidTime.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TotalScoreInfo implements Serializable {
    @SerializedName("total")
    public long total;

    @SerializedName("list")
    public List<ScoreInvalid> list;
}
