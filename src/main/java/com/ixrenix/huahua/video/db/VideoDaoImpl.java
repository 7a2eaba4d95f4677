/*
 * Implements VideoDao on Room. The constructor builds one adapter each for insert, update and
 * delete, plus a shared pruning statement. The write methods run these inside a transaction, so a
 * whole batch commits or rolls back together. Reads build a RoomSQLiteQuery, bind its arguments
 * and hand it to queryVideos, which maps every row into a new Video and releases the query.
 * bindVideo serves both the INSERT and the UPDATE, so its slot numbers are tied to both column
 * lists.
 */
package com.ixrenix.huahua.video.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixrenix.huahua.video.entity.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style implementation of VideoDao. The Video table's column names differ from the entity's
 * field names (cover = coverUrl, collect = hidden, path = tag, channelId = playUrl, ...), so every
 * statement binds and reads them by this one mapping.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDaoImpl implements VideoDao {
    // Every method calls assertNotSuspendingTransaction on this database before using it.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

    private final EntityDeletionOrUpdateAdapter<Video> __deletionAdapterOfVideo;

    private final EntityDeletionOrUpdateAdapter<Video> __updateAdapterOfVideo;

    private final SharedSQLiteStatement __preparedStmtOfDeleteOldestVideos;

    public VideoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
            // OR REPLACE deletes any existing row that the new one clashes with on a uniqueness
            // constraint before inserting, instead of failing.
            @Override
            public String createQuery() {
                // nullif turns a localId of 0 into NULL, so SQLite assigns a new vid.
                return "INSERT OR REPLACE INTO `Video` (`vid`,`sourceId`,`videoId`,`title`,`cover`,`duration`,`playNum`,`likeNum`,`fileSize`,`publishTime`,`author`,`avatar`,`playUrl`,`channelId`,`orientation`,`collect`,`like`,`path`,`function`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Video value) {
                bindVideo(stmt, value);
            }
        };
        this.__deletionAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Video` WHERE `vid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Video value) {
                // Only localId is bound; the other fields of the Video play no part in which row
                // is deleted.
                stmt.bindLong(1, value.localId);
            }
        };
        this.__updateAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
            @Override
            public String createQuery() {
                // There are twenty placeholders: 1 to 19 set the columns in bindVideo's order, and
                // 20 is the vid to match, so vid is rewritten with its own value.
                return "UPDATE OR REPLACE `Video` SET `vid` = ?,`sourceId` = ?,`videoId` = ?,`title` = ?,`cover` = ?,`duration` = ?,`playNum` = ?,`likeNum` = ?,`fileSize` = ?,`publishTime` = ?,`author` = ?,`avatar` = ?,`playUrl` = ?,`channelId` = ?,`orientation` = ?,`collect` = ?,`like` = ?,`path` = ?,`function` = ? WHERE `vid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Video value) {
                bindVideo(stmt, value);
                // This is bound after bindVideo so that the WHERE slot is filled last. A Video
                // with no matching vid updates nothing and adds 0 to the count.
                stmt.bindLong(20, value.localId);
            }
        };
        this.__preparedStmtOfDeleteOldestVideos = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the 300 rows with the smallest vid values. With 1000 rows numbered 1 to
                // 1000 it leaves 301 to 1000, and with fewer than 300 rows it empties the table.
                final String _query = "DELETE FROM Video WHERE vid IN (SELECT vid FROM Video ORDER BY vid LIMIT 300);";
                return _query;
            }
        };
    }

    /**
     * Binds the 19 columns in table order, 1 to 19. Null strings are bound as NULL.
     */
    private static void bindVideo(SupportSQLiteStatement stmt, Video value) {
        // Slot 1 is localId; the INSERT passes it through nullif, while the UPDATE sets it
        // directly.
        stmt.bindLong(1, value.localId);
        bindString(stmt, 2, value.serverId);
        bindString(stmt, 3, value.videoId);
        bindString(stmt, 4, value.title);
        bindString(stmt, 5, value.coverUrl);
        stmt.bindLong(6, value.duration);
        stmt.bindLong(7, value.views);
        stmt.bindLong(8, value.praiseNum);
        stmt.bindLong(9, value.size);
        bindString(stmt, 10, value.createTime);
        bindString(stmt, 11, value.author);
        bindString(stmt, 12, value.authorHeadUrl);
        bindString(stmt, 13, value.fileUrl);
        bindString(stmt, 14, value.playUrl);
        stmt.bindLong(15, value.sortIndex);
        // Booleans are stored as 1 or 0, and queryVideos turns any nonzero value back into true.
        stmt.bindLong(16, value.hidden ? 1 : 0);
        stmt.bindLong(17, value.recommended ? 1 : 0);
        bindString(stmt, 18, value.tag);
        stmt.bindLong(19, value.position);
    }

    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insertVideos(Video... videos) {
        __db.assertNotSuspendingTransaction();
        // If the adapter throws partway through, setTransactionSuccessful is skipped and
        // endTransaction rolls back the videos already inserted. An empty array commits an empty
        // transaction.
        __db.beginTransaction();
        try {
            __insertionAdapterOfVideo.insert(videos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateVideos(Video... videos) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple returns the number of rows changed across all videos; for example, it
            // returns 2 when updating three videos of which one has no stored row. The return
            // inside try still commits through finally.
            _total += __updateAdapterOfVideo.handleMultiple(videos);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteVideos(Video... videos) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // Counts like updateVideos: a video whose vid is not stored deletes nothing and adds
            // 0.
            _total += __deletionAdapterOfVideo.handleMultiple(videos);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Video> getVideoPage(int limit, int offset) {
        // Returns newest first by vid; limit 20 with offset 40 returns the third page of 20.
        final String _sql = "SELECT * FROM Video ORDER BY vid DESC LIMIT ? OFFSET ?";
        // The 2 is the number of arguments bound below; queryVideos releases the query back to
        // Room's pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, limit);
        _statement.bindLong(2, offset);
        return queryVideos(_statement);
    }

    @Override
    public int countVideos() {
        final String _sql = "SELECT COUNT(*) FROM Video";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // COUNT(*) always yields one row; the 0 fallback covers only a cursor with no rows.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteOldestVideos() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is handed back in finally, after the transaction ends, so the next
        // call can reuse it even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldestVideos.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteOldestVideos.release(_stmt);
        }
    }

    @Override
    public Video findByVideoId(String videoId) {
        final String _sql = "SELECT * FROM Video WHERE videoId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds NULL, and videoId = NULL is never true in SQL, so the query returns no
        // rows and the method returns null.
        if (videoId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, videoId);
        }
        final List<Video> _result = queryVideos(_statement);
        // When several rows share a videoId, whichever one SQLite returns first is used, because
        // the query has no ORDER BY.
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public List<Video> getCollectedVideos(int limit, int offset) {
        // Filters on the collect column, which bindVideo fills from Video.hidden as 1 or 0, and
        // pages with the newest vid first.
        final String _sql = "SELECT * FROM Video WHERE collect = '1' ORDER BY vid DESC LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, limit);
        _statement.bindLong(2, offset);
        return queryVideos(_statement);
    }

    @Override
    public List<Video> getDownloadedVideos(int limit, int offset) {
        // path is the column bindVideo fills from Video.tag, so this pages through rows with a
        // non-null tag, newest vid first.
        final String _sql = "SELECT * FROM Video WHERE path NOT NULL ORDER BY vid DESC LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, limit);
        _statement.bindLong(2, offset);
        return queryVideos(_statement);
    }

    /**
     * Runs a SELECT * on Video and reads every row by column name; releases the query afterwards.
     */
    private List<Video> queryVideos(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop; a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "playNum");
            final int _cursorIndexOfPraiseNum = CursorUtil.getColumnIndexOrThrow(_cursor, "likeNum");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfAuthorHeadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playUrl");
            final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
            final int _cursorIndexOfRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "like");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
            // The list is sized from getCount so it holds every row without regrowing.
            final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
            // moveToNext starts before the first row, so an empty result skips the loop and
            // returns an empty list, never null.
            while (_cursor.moveToNext()) {
                final Video _item = new Video();
                _item.localId = _cursor.getInt(_cursorIndexOfLocalId);
                _item.serverId = _cursor.getString(_cursorIndexOfServerId);
                _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                _item.duration = _cursor.getLong(_cursorIndexOfDuration);
                _item.views = _cursor.getInt(_cursorIndexOfViews);
                _item.praiseNum = _cursor.getInt(_cursorIndexOfPraiseNum);
                _item.size = _cursor.getLong(_cursorIndexOfSize);
                _item.createTime = _cursor.getString(_cursorIndexOfCreateTime);
                _item.author = _cursor.getString(_cursorIndexOfAuthor);
                _item.authorHeadUrl = _cursor.getString(_cursorIndexOfAuthorHeadUrl);
                _item.fileUrl = _cursor.getString(_cursorIndexOfFileUrl);
                _item.playUrl = _cursor.getString(_cursorIndexOfPlayUrl);
                _item.sortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.hidden = _cursor.getInt(_cursorIndexOfHidden) != 0;
                _item.recommended = _cursor.getInt(_cursorIndexOfRecommended) != 0;
                _item.tag = _cursor.getString(_cursorIndexOfTag);
                _item.position = _cursor.getInt(_cursorIndexOfPosition);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The finally runs both on success and on exceptions, so callers must not release the
            // statement themselves or use it afterwards.
            _cursor.close();
            _statement.release();
        }
    }
}
