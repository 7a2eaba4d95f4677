/*
 * Declares the Channel table operations: inserts that replace on a clash of id, a read ordered by
 * ascending sort, and a delete of every row.
 */
package com.ixrenix.huahua.video.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixrenix.huahua.video.entity.ChannelInfo;

import java.util.List;

@Dao
public interface ChannelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannels(ChannelInfo... channels);

    @Query("SELECT * FROM Channel ORDER BY sort ASC")
    List<ChannelInfo> getAllChannels();

    @Query("DELETE FROM Channel")
    void clear();
}
