/*
 * Backs each BlockedUserDao operation with SQLite through Room. It holds one insertion adapter for
 * replace-inserts and two shared delete statements, all bound to the single RoomDatabase passed
 * in. Every write runs between beginTransaction and endTransaction and only commits when it
 * reaches setTransactionSuccessful. The paged read returns a factory whose data sources map cursor
 * rows back into BlockedUser objects, including the nested PagingInfo. The count query reads a
 * single integer and treats an empty cursor as zero.
 */
package com.selvaria.holopix.blocking.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvaria.holopix.blocking.entity.BlockedUser;
import com.selvaria.holopix.model.PagingInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BlockedUserDao_Impl extends BlockedUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlockedUser> __insertionAdapterOfBlockedUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBlockedUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BlockedUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds one BlockedUser to the six placeholders in column order; the nested PagingInfo is
    // flattened into the last two columns.
    this.__insertionAdapterOfBlockedUser = new EntityInsertionAdapter<BlockedUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `blocked_users` (`id`,`displayName`,`profileUrl`,`recency`,`nextPageCursor`,`hasNext`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockedUser value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getProfileUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProfileUrl());
        }
        stmt.bindDouble(4, value.getRecency());
        // A missing PagingInfo is stored as NULL in both nextPageCursor and hasNext; convertRows
        // relies on that pair of NULLs to rebuild a null PagingInfo.
        final PagingInfo _tmpPagingInfo = value.getPagingInfo();
        if (_tmpPagingInfo != null) {
          if (_tmpPagingInfo.getNextPageCursor() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpPagingInfo.getNextPageCursor());
          }
          final int _tmp;
          // The boolean is stored as an integer, 1 for true and 0 for false, and read back as
          // nonzero meaning true.
          _tmp = _tmpPagingInfo.hasNext() ? 1 : 0;
          stmt.bindLong(6, _tmp);
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
        }
      }
    };
    this.__preparedStmtOfDeleteBlockedUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blocked_users WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blocked_users";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<BlockedUser> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockedUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(BlockedUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockedUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void freshInsert(List<BlockedUser> users) {
    // super.freshInsert calls deleteAll and insert, which each open their own transaction; those
    // nest inside this outer one, so nothing is committed until the outer endTransaction.
    __db.beginTransaction();
    try {
      BlockedUserDao_Impl.super.freshInsert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBlockedUser(String userId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired for reuse and must be released in the finally block;
    // otherwise later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBlockedUser.acquire();
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBlockedUser.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
  public DataSource.Factory<Integer, BlockedUser> getBlockedUsersByRecency() {
    final String _sql = "SELECT * FROM blocked_users ORDER BY recency DESC";
    // The query has zero bind arguments; the same statement object is reused by every data source
    // this factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, BlockedUser>() {
      @Override
      public LimitOffsetDataSource<BlockedUser> create() {
        // The data source pages the query with limit and offset and is invalidated when the
        // blocked_users table changes, so the paged list is rebuilt after inserts or deletes.
        return new LimitOffsetDataSource<BlockedUser>(__db, _statement, false, "blocked_users") {
          @Override
          protected List<BlockedUser> convertRows(Cursor cursor) {
            // Column indices are resolved once per page and then reused for every row; a missing
            // column throws rather than returning bad data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
            final int _cursorIndexOfProfileUrl = CursorUtil.getColumnIndexOrThrow(cursor, "profileUrl");
            final int _cursorIndexOfRecency = CursorUtil.getColumnIndexOrThrow(cursor, "recency");
            final int _cursorIndexOfNextPageCursor = CursorUtil.getColumnIndexOrThrow(cursor, "nextPageCursor");
            final int _cursorIndexOfHasNext = CursorUtil.getColumnIndexOrThrow(cursor, "hasNext");
            final List<BlockedUser> _result = new ArrayList<BlockedUser>(cursor.getCount());
            while(cursor.moveToNext()) {
              final BlockedUser _item;
              final PagingInfo _tmpPagingInfo;
              // A PagingInfo is built unless both columns are NULL. For example, cursor NULL with
              // hasNext 0 gives PagingInfo(null, false), while NULL in both gives a null
              // PagingInfo.
              if (! (cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext))) {
                final String _tmpNextPageCursor;
                _tmpNextPageCursor = cursor.getString(_cursorIndexOfNextPageCursor);
                final boolean _tmpMHasNext;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfHasNext);
                _tmpMHasNext = _tmp != 0;
                _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpMHasNext);
              }  else  {
                _tmpPagingInfo = null;
              }
              _item = new BlockedUser();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpDisplayName;
              _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
              _item.setDisplayName(_tmpDisplayName);
              final String _tmpProfileUrl;
              _tmpProfileUrl = cursor.getString(_cursorIndexOfProfileUrl);
              _item.setProfileUrl(_tmpProfileUrl);
              final float _tmpRecency;
              _tmpRecency = cursor.getFloat(_cursorIndexOfRecency);
              _item.setRecency(_tmpRecency);
              _item.setPagingInfo(_tmpPagingInfo);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public int getCountOfUsersWithId(String userId) {
    final String _sql = "SELECT COUNT(id) FROM blocked_users WHERE id = ?";
    // One bind argument, for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without a cancellation signal, and the cursor is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT returns one row, so moveToFirst normally succeeds; if the cursor is empty the result
      // falls back to 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
