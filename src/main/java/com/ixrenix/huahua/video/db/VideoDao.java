/*
 * Declares access to the Video table: writes that replace on conflict, deletes by primary key,
 * paged reads newest first by vid, and a count used for trimming.
 */
package com.ixrenix.huahua.video.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ixrenix.huahua.video.entity.Video;

import java.util.List;

@Dao
public interface VideoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVideos(Video... videos);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateVideos(Video... videos);

    @Delete
    int deleteVideos(Video... videos);

    /**
     * offset counts skipped rows, not pages: limit 20 with offset 40 returns rows 41 to 60.
     */
    @Query("SELECT * FROM Video ORDER BY vid DESC LIMIT :limit OFFSET :offset")
    List<Video> getVideoPage(int limit, int offset);

    @Query("SELECT COUNT(*) FROM Video")
    int countVideos();

    /**
     * Removes the 300 rows with the lowest vid values, or every row if the table holds fewer.
     */
    @Query("DELETE FROM Video WHERE vid IN (SELECT vid FROM Video ORDER BY vid LIMIT 300);")
    void deleteOldestVideos();

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM Video WHERE videoId = :videoId")
    Video findByVideoId(String videoId);

    @Query("SELECT * FROM Video WHERE collect = '1' ORDER BY vid DESC LIMIT :limit OFFSET :offset")
    List<Video> getCollectedVideos(int limit, int offset);

    @Query("SELECT * FROM Video WHERE path NOT NULL ORDER BY vid DESC LIMIT :limit OFFSET :offset")
    List<Video> getDownloadedVideos(int limit, int offset);
}
