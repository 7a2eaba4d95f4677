/*
 * Room entity for one score row; the same class is also filled by Gson inside the score payloads.
 */
package com.ixrenix.huahua.video.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class ScoreInvalid {
    /**
     * An id of 0 marks a new row, and Room, through nullif in the insert SQL, lets SQLite assign
     * the id.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "score")
    public long score;
    @ColumnInfo(name = "invalidTime")
    public String invalidTime;
}
