/*
 * Carries out each BatchNotificationDao method against the batch_notification table of a
 * RoomDatabase. Writes use adapters and a shared statement built once in the constructor, and each
 * write runs inside a transaction. Reads bind their arguments into a pooled RoomSQLiteQuery, walk
 * the cursor and rebuild BatchNotification objects from the ten columns. The column lists in the
 * insert and update statements fix the bind positions, and the three readers rebuild objects the
 * same way, so a schema change must be reflected in all of them.
 */
package com.selvaria.holopix.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvaria.holopix.local.entities.BatchNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method calls assertNotSuspendingTransaction first, so these blocking calls fail
 * when made inside a suspending transaction.
 */
@SuppressWarnings("unchecked")
public final class BatchNotificationDao_Impl implements BatchNotificationDao {
  /**
   * The database that all statements, transactions and queries run against.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert. It supplies the INSERT text and binds each entity into
   * it.
   */
  private final EntityInsertionAdapter<BatchNotification> __insertionAdapterOfBatchNotification;

  /**
   * Deletes by primary key only. All other fields of the passed object are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<BatchNotification> __deletionAdapterOfBatchNotification;

  private final EntityDeletionOrUpdateAdapter<BatchNotification> __updateAdapterOfBatchNotification;

  /**
   * One compiled DELETE shared between calls. Each acquire must be paired with a release so the
   * statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BatchNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBatchNotification = new EntityInsertionAdapter<BatchNotification>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an object that still has id 0 is inserted
        // without a fixed key and the database supplies one. OR IGNORE drops a conflicting row
        // silently.
        return "INSERT OR IGNORE INTO `batch_notification` (`id`,`object_id`,`type`,`top_author_1`,`top_author_2`,`count`,`top_author_picture`,`top_author_uid`,`notification_key`,`seen`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatchNotification value) {
        // Bind positions 1 to 10 follow the column list in createQuery. Reordering the columns
        // there means renumbering the binds here.
        stmt.bindLong(1, value.getId());
        // Nullable strings are bound with bindNull explicitly, because bindString does not accept
        // null.
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getObjectId());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getTopAuthor1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTopAuthor1());
        }
        if (value.getTopAuthor2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTopAuthor2());
        }
        // count is a primitive, so it is always bound as a number and never as NULL.
        stmt.bindLong(6, value.getCount());
        if (value.getTopAuthor1Picture() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTopAuthor1Picture());
        }
        // getTopAuthor1Picture and getTopAuthor1Uid fill the top_author_picture and top_author_uid
        // columns, so the getter names do not match the column names.
        if (value.getTopAuthor1Uid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTopAuthor1Uid());
        }
        if (value.getKey() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKey());
        }
        // seen is stored as an integer, 1 for true and 0 for false. The readers turn any non-zero
        // value back into true.
        final int _tmp = value.isSeen() ? 1 : 0;
        stmt.bindLong(10, _tmp);
      }
    };
    this.__deletionAdapterOfBatchNotification = new EntityDeletionOrUpdateAdapter<BatchNotification>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `batch_notification` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatchNotification value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBatchNotification = new EntityDeletionOrUpdateAdapter<BatchNotification>(__db) {
      @Override
      public String createQuery() {
        // id is both the first SET value and the WHERE parameter, so the row is found by the
        // object's current id. OR ABORT cancels the statement on a constraint violation.
        return "UPDATE OR ABORT `batch_notification` SET `id` = ?,`object_id` = ?,`type` = ?,`top_author_1` = ?,`top_author_2` = ?,`count` = ?,`top_author_picture` = ?,`top_author_uid` = ?,`notification_key` = ?,`seen` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatchNotification value) {
        stmt.bindLong(1, value.getId());
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getObjectId());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getTopAuthor1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTopAuthor1());
        }
        if (value.getTopAuthor2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTopAuthor2());
        }
        stmt.bindLong(6, value.getCount());
        if (value.getTopAuthor1Picture() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTopAuthor1Picture());
        }
        if (value.getTopAuthor1Uid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTopAuthor1Uid());
        }
        if (value.getKey() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKey());
        }
        final int _tmp = value.isSeen() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        // Parameter 11 is the WHERE id. Because parameter 1 holds the same value, the key is
        // rewritten to itself.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM batch_notification";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BatchNotification batchNotification) {
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached. An
    // exception from the adapter therefore rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBatchNotification.insert(batchNotification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BatchNotification batchNotification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is discarded here. Deleting an object
      // whose id has no row does nothing and raises no error.
      __deletionAdapterOfBatchNotification.handle(batchNotification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BatchNotification batchNotification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this id, the update changes nothing and raises no error.
      __updateAdapterOfBatchNotification.handle(batchNotification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction. It goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public BatchNotification getBatchNotification(final String objectId, final String type) {
    final String _sql = "SELECT * FROM batch_notification WHERE object_id = ? AND type = ? LIMIT 1";
    // Takes a pooled query sized for two arguments. The release in the finally block hands it back
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null objectId is bound as NULL. Since object_id = NULL is never true in SQL, the lookup
    // then matches nothing and returns null.
    if (objectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objectId);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. A missing column throws
      // rather than reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTopAuthor1 = CursorUtil.getColumnIndexOrThrow(_cursor, "top_author_1");
      final int _cursorIndexOfTopAuthor2 = CursorUtil.getColumnIndexOrThrow(_cursor, "top_author_2");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfTopAuthor1Picture = CursorUtil.getColumnIndexOrThrow(_cursor, "top_author_picture");
      final int _cursorIndexOfTopAuthor1Uid = CursorUtil.getColumnIndexOrThrow(_cursor, "top_author_uid");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_key");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final BatchNotification _result;
      // moveToFirst is false for an empty result, so the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpTopAuthor1;
        _tmpTopAuthor1 = _cursor.getString(_cursorIndexOfTopAuthor1);
        final String _tmpTopAuthor2;
        _tmpTopAuthor2 = _cursor.getString(_cursorIndexOfTopAuthor2);
        final String _tmpTopAuthor1Picture;
        _tmpTopAuthor1Picture = _cursor.getString(_cursorIndexOfTopAuthor1Picture);
        final String _tmpTopAuthor1Uid;
        _tmpTopAuthor1Uid = _cursor.getString(_cursorIndexOfTopAuthor1Uid);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        // The constructor takes the picture and uid before topAuthor2, which differs from the
        // column order. id, count and seen are not constructor arguments and are set afterwards.
        _result = new BatchNotification(_tmpObjectId,_tmpType,_tmpTopAuthor1,_tmpTopAuthor1Picture,_tmpTopAuthor1Uid,_tmpTopAuthor2,_tmpKey);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setCount(_cursor.getInt(_cursorIndexOfCount));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        _result.setSeen(_tmp != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement here runs on both the return path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BatchNotification getBatchNotificationByUserId(final String userId, final String type) {
    // Same read as getBatchNotification, except the row is matched by top_author_uid instead of
    // object_id.
    final String _sql = "SELECT * FROM batch_notification WHERE top_author_uid = ? AND type = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTopAuthor1 = CursorUtil.getColumnIndexOrThrow(_cursor, "top_author_1");
      final int _cursorIndexOfTopAuthor2 = CursorUtil.getColumnIndexOrThrow(_cursor, "top_author_2");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfTopAuthor1Picture = CursorUtil.getColumnIndexOrThrow(_cursor, "top_author_picture");
      final int _cursorIndexOfTopAuthor1Uid = CursorUtil.getColumnIndexOrThrow(_cursor, "top_author_uid");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_key");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final BatchNotification _result;
      if(_cursor.moveToFirst()) {
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpTopAuthor1;
        _tmpTopAuthor1 = _cursor.getString(_cursorIndexOfTopAuthor1);
        final String _tmpTopAuthor2;
        _tmpTopAuthor2 = _cursor.getString(_cursorIndexOfTopAuthor2);
        final String _tmpTopAuthor1Picture;
        _tmpTopAuthor1Picture = _cursor.getString(_cursorIndexOfTopAuthor1Picture);
        final String _tmpTopAuthor1Uid;
        _tmpTopAuthor1Uid = _cursor.getString(_cursorIndexOfTopAuthor1Uid);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result = new BatchNotification(_tmpObjectId,_tmpType,_tmpTopAuthor1,_tmpTopAuthor1Picture,_tmpTopAuthor1Uid,_tmpTopAuthor2,_tmpKey);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setCount(_cursor.getInt(_cursorIndexOfCount));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        _result.setSeen(_tmp != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BatchNotification> getAllBatchNotification() {
    final String _sql = "SELECT * FROM batch_notification WHERE seen = 0 ORDER BY id ASC";
    // There are no arguments to bind, so the pooled query is acquired with an argument count of
    // zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTopAuthor1 = CursorUtil.getColumnIndexOrThrow(_cursor, "top_author_1");
      final int _cursorIndexOfTopAuthor2 = CursorUtil.getColumnIndexOrThrow(_cursor, "top_author_2");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfTopAuthor1Picture = CursorUtil.getColumnIndexOrThrow(_cursor, "top_author_picture");
      final int _cursorIndexOfTopAuthor1Uid = CursorUtil.getColumnIndexOrThrow(_cursor, "top_author_uid");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_key");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      // Presized to the row count. No matching rows gives an empty list, never null.
      final List<BatchNotification> _result = new ArrayList<BatchNotification>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, including the
      // first.
      while(_cursor.moveToNext()) {
        final BatchNotification _item;
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpTopAuthor1;
        _tmpTopAuthor1 = _cursor.getString(_cursorIndexOfTopAuthor1);
        final String _tmpTopAuthor2;
        _tmpTopAuthor2 = _cursor.getString(_cursorIndexOfTopAuthor2);
        final String _tmpTopAuthor1Picture;
        _tmpTopAuthor1Picture = _cursor.getString(_cursorIndexOfTopAuthor1Picture);
        final String _tmpTopAuthor1Uid;
        _tmpTopAuthor1Uid = _cursor.getString(_cursorIndexOfTopAuthor1Uid);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item = new BatchNotification(_tmpObjectId,_tmpType,_tmpTopAuthor1,_tmpTopAuthor1Picture,_tmpTopAuthor1Uid,_tmpTopAuthor2,_tmpKey);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        _item.setSeen(_tmp != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
