/*
 * Holds current and total scores plus a list of ScoreInvalid entries, the same type that the Room
 * ScoreInvalid table stores.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChargeScoreInfo implements Serializable {
    @SerializedName("currentScores")
    public long currentScores;
    @SerializedName("totalScores")
    public long totalScores;
    @SerializedName("list")
    public List<ScoreInvalid> list;
}
