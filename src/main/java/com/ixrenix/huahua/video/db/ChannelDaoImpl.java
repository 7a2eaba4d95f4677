/*
 * Implements the channel DAO by binding ChannelInfo fields to prepared statements and turning
 * cursor rows back into new ChannelInfo objects. Writes run inside a database transaction. The
 * read runs a pooled query and frees its cursor and statement in a finally block.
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

import com.ixrenix.huahua.video.entity.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelDaoImpl implements ChannelDao {
  // The database that owns transactions and statement compilation for every call here.
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ChannelInfo> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public ChannelDaoImpl(RoomDatabase database) {
    this.database = database;
    // Binds fields in the column order of the insert statement, indices 1 to 4. A null id or name
    // binds SQL NULL, but the id column is NOT NULL, so a null id makes the insert fail.
    this.insertionAdapter = new EntityInsertionAdapter<ChannelInfo>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, ChannelInfo entity) {
        if (entity.channelId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.channelId);
        }
        if (entity.channelName == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.channelName);
        }
        statement.bindLong(3, entity.sort);
        final int _tmp;
        // The boolean added is stored as 1 or 0 in the add column.
        _tmp = entity.added ? 1 : 0;
        statement.bindLong(4, _tmp);
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Channel` (`id`,`name`,`sort`,`add`) VALUES (?,?,?,?)";
      }
    };
    new EntityDeletionOrUpdateAdapter<ChannelInfo>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, ChannelInfo entity) {
        if (entity.channelId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.channelId);
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `Channel` WHERE `id` = ?";
      }
    };
    // The shared statement is compiled once and reused across clear calls, so each acquire must be
    // paired with a release.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Channel";
        return _query;
      }
    };
  }

  @Override
  public void insertChannels(ChannelInfo... channels) {
    // Throws if called inside a suspending transaction. The explicit transaction makes a multi-row
    // insert all or nothing, so a failing row leaves the table unchanged.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(channels);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<ChannelInfo> getAllChannels() {
    final String _sql = "SELECT * FROM Channel ORDER BY sort ASC";
    // Acquires a pooled query with zero bind arguments; release in the finally block returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indices are looked up once before the loop. A missing column throws rather than
      // letting the loop read the wrong field.
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "add");
      final List<ChannelInfo> _result = new ArrayList<ChannelInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChannelInfo _item;
        _item = new ChannelInfo();
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.channelId = _tmpChannelId;
        final String _tmpChannelName;
        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.channelName = _tmpChannelName;
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _item.sort = _tmpSort;
        final boolean _tmpAdded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAdded);
        // Any nonzero value maps to true.
        _tmpAdded = _tmp != 0;
        _item.added = _tmpAdded;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after it ends, whether or not
    // the delete succeeded.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }
}
