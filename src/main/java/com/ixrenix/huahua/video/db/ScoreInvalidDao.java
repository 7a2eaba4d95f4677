/*
 * Declares the Room data-access contract for the ScoreInvalid table: a batch insert, a lookup of
 * every row whose invalidTime equals a given string, and removal of all rows.
 */
package com.ixrenix.huahua.video.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ixrenix.huahua.video.entity.ScoreInvalid;

import java.util.List;

@Dao
public interface ScoreInvalidDao {
    @Insert
    public void insert(ScoreInvalid... scoreInvalids);

    @Query("SELECT * FROM ScoreInvalid WHERE invalidTime = :invalidTime")
    public List<ScoreInvalid> getByInvalidTime(String invalidTime);

    @Query("DELETE FROM ScoreInvalid")
    public void deleteAll();
}
