/*
 * Implements LogDao over the log table with Room. The constructor builds the insertion adapter,
 * the update adapter and a shared DELETE statement once, and both adapters fill columns 1 to 5
 * through bindLog. Each suspend method wraps its work in a Callable and passes it to
 * CoroutinesRoom.execute with the caller's Continuation. Writes run inside a transaction, and
 * getAllUnsent maps each cursor row back to a Log.
 */
package com.selvaria.leialoftanalyticslibrary.persist;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvaria.leialoftanalyticslibrary.model.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of LogDao (written as Room's compiler generates it). The suspend methods run
 * their statement on Room's executors through CoroutinesRoom; level is stored by name through
 * Converter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LogDao_Impl implements LogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Log> __insertionAdapterOfLog;

  private final Converter __converter = new Converter();

  private final EntityDeletionOrUpdateAdapter<Log> __updateAdapterOfLog;

  // The DELETE is compiled once and acquired and released per call, so deleteAllSent reuses it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSent;

  public LogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLog = new EntityInsertionAdapter<Log>(__db) {
      @Override
      public String createQuery() {
        // nullif turns the id 0 of a new row into NULL, so SQLite assigns the next key.
        return "INSERT OR IGNORE INTO `log` (`id`,`tags`,`level`,`message`,`sent`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Log value) {
        bindLog(stmt, value);
      }
    };
    this.__updateAdapterOfLog = new EntityDeletionOrUpdateAdapter<Log>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `log` SET `id` = ?,`tags` = ?,`level` = ?,`message` = ?,`sent` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Log value) {
        bindLog(stmt, value);
        // Parameter 6 is the WHERE key, so the row is matched by the entity's id. bindLog has
        // already written that same id into the SET part.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM log WHERE sent = 1";
        return _query;
      }
    };
  }

  // Binds id, tags, level text, message and sent to positions 1 to 5, the column order of both the
  // INSERT and the UPDATE. Null tags, level or message become SQL NULL. Because tags and level are
  // NOT NULL columns, INSERT OR IGNORE skips such a row rather than failing.
  private void bindLog(SupportSQLiteStatement stmt, Log value) {
    stmt.bindLong(1, value.getId());
    if (value.getTags() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTags());
    }
    final String _tmp = __converter.fromLevel(value.getLevel());
    if (_tmp == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, _tmp);
    }
    if (value.getMessage() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getMessage());
    }
    // A true value is stored as 1 and false as 0. getAllUnsent reads any non-zero value back as
    // true.
    final int _tmp_1 = value.getSent() ? 1 : 0;
    stmt.bindLong(5, _tmp_1);
  }

  @Override
  public Object insertAll(final Log[] logData, final Continuation<? super Unit> p1) {
    // The second argument, true, marks the work as a transaction, so Room runs the Callable on its
    // transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Inserts the array elements in order within one transaction. A row that hits a conflict
          // is ignored instead of failing the batch.
          __insertionAdapterOfLog.insert(logData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object insert(final Log logData, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLog.insert(logData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object update(final Log logData, final Continuation<? super Integer> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, 0 when no row has that id. The caller
          // receives that count.
          _total += __updateAdapterOfLog.handle(logData);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteAllSent(final Continuation<? super Unit> p0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in finally after the
        // transaction ends, so it returns to the shared slot even when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSent.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllSent.release(_stmt);
        }
      }
    }, p0);
  }

  @Override
  public Object getAllUnsent(final Continuation<? super List<Log>> p0) {
    final String _sql = "SELECT * FROM log WHERE sent = 0";
    // Acquired with 0 bind arguments because the query has no placeholders. The release in finally
    // returns it to Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument makes this a plain read, not a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Log>>() {
      @Override
      public List<Log> call() throws Exception {
        // With no matching rows the loop never runs and the method returns an empty list, not
        // null.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
          final List<Log> _result = new ArrayList<Log>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final Level _tmpLevel = __converter.toLevel(_cursor.getString(_cursorIndexOfLevel));
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final boolean _tmpSent = _cursor.getInt(_cursorIndexOfSent) != 0;
            _result.add(new Log(_tmpId, _tmpTags, _tmpLevel, _tmpMessage, _tmpSent));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }
}
