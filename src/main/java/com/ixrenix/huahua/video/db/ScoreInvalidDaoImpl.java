/*
 * Implements ScoreInvalidDao on a RoomDatabase by writing the SQL out and binding each
 * ScoreInvalid field to statement parameters. The constructor prepares an insertion adapter and a
 * shared DELETE statement, and the write methods reuse both. Each write runs inside a database
 * transaction, while the read builds ScoreInvalid objects straight from a cursor. Every method
 * first asserts it is not called from a suspending transaction. Each method acquires its statement
 * or cursor and releases it in a finally block, so pooled resources come back even when the SQL
 * fails.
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

import com.ixrenix.huahua.video.entity.ScoreInvalid;

import java.util.ArrayList;
import java.util.List;

public final class ScoreInvalidDaoImpl implements ScoreInvalidDao {
    private final RoomDatabase __db;

    /**
     * Holds the prepared INSERT used by insert; it is created once per DAO and reused for every
     * row.
     */
    private final EntityInsertionAdapter<ScoreInvalid> __insertionAdapterOfScoreInvalid;

    /**
     * Pooled DELETE statement; every acquire must be paired with a release so later calls can
     * reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ScoreInvalidDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfScoreInvalid = new EntityInsertionAdapter<ScoreInvalid>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid. A new
                // ScoreInvalid with id 0 gets a generated id, an id of 7 is stored as 7, and an
                // existing row with id 7 makes OR ABORT fail the statement.
                return "INSERT OR ABORT INTO `ScoreInvalid` (`id`,`score`,`invalidTime`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ScoreInvalid value) {
                // Parameter indexes follow the column list id, score, invalidTime; reordering one
                // without the other stores values in the wrong columns.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.score);
                // A null invalidTime is stored as SQL NULL, and such rows are never returned by
                // getByInvalidTime because = NULL never matches in SQL.
                if (value.invalidTime == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.invalidTime);
                }
            }
        };
        // Delete and update adapters are built but not kept.
        new EntityDeletionOrUpdateAdapter<ScoreInvalid>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ScoreInvalid` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ScoreInvalid value) {
                stmt.bindLong(1, value.id);
            }
        };
        new EntityDeletionOrUpdateAdapter<ScoreInvalid>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `ScoreInvalid` SET `id` = ?,`score` = ?,`invalidTime` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ScoreInvalid value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.score);
                if (value.invalidTime == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.invalidTime);
                }
                stmt.bindLong(4, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ScoreInvalid";
                return _query;
            }
        };
    }

    @Override
    public void insert(ScoreInvalid... scoreInvalids) {
        __db.assertNotSuspendingTransaction();
        // All given rows go in one transaction. If any row fails, the exception skips
        // setTransactionSuccessful and endTransaction rolls back the whole batch. Called with no
        // arguments, it still opens and commits an empty transaction.
        __db.beginTransaction();
        try {
            __insertionAdapterOfScoreInvalid.insert(scoreInvalids);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction begins and released last in the
        // finally block, after endTransaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row regardless of id or invalidTime.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<ScoreInvalid> getByInvalidTime(final String invalidTime) {
        final String _sql = "SELECT * FROM ScoreInvalid WHERE invalidTime = ?";
        // Acquires a pooled query with one bind argument; it must be released in the finally block
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument binds NULL, and since invalidTime = NULL is never true in SQL, the
        // result is then an empty list.
        if (invalidTime == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, invalidTime);
        }
        __db.assertNotSuspendingTransaction();
        // Unlike the write methods, the read runs without an explicit transaction.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are located by name once, before the loop; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfInvalidTime = CursorUtil.getColumnIndexOrThrow(_cursor, "invalidTime");
            // Sized from the cursor count so the list does not grow while rows are copied; when no
            // row matches, the result is an empty list, never null.
            final List<ScoreInvalid> _result = new ArrayList<ScoreInvalid>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ScoreInvalid _item;
                _item = new ScoreInvalid();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.score = _cursor.getLong(_cursorIndexOfScore);
                _item.invalidTime = _cursor.getString(_cursorIndexOfInvalidTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
