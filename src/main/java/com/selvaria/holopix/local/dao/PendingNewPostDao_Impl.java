/*
 * Stores queued new posts in the pending_new_post table through a Room database. Each
 * PendingNewPost is flattened into ten columns on write and rebuilt from a cursor on read. Its
 * Uri, Date, mention list and nullable stereo flag are each converted to a storable value and back
 * again. Every write (insert, update, the three deletes and the two status updates handed to the
 * superclass) wraps its work in beginTransaction/endTransaction on the shared database handle.
 * Reads return a list or a single row directly, or a paging factory whose sources load the table
 * in date order.
 */
package com.selvaria.holopix.local.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvaria.holopix.local.database.Converters;
import com.selvaria.holopix.local.entities.PendingNewPost;
import com.selvaria.holopix.model.UserMention;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PendingNewPostDao_Impl extends PendingNewPostDao {
  /**
   * Database handle used by every adapter, statement and query here; all transactions in this
   * class open and close on it.
   */
  private final RoomDatabase __db;

  /**
   * Its statement uses INSERT OR REPLACE, so inserting a post whose uid already has a row replaces
   * that row instead of failing.
   */
  private final EntityInsertionAdapter<PendingNewPost> __insertionAdapterOfPendingNewPost;

  /**
   * Updates are keyed by uid; a uid with no row changes nothing, and a constraint violation aborts
   * the statement.
   */
  private final EntityDeletionOrUpdateAdapter<PendingNewPost> __updateAdapterOfPendingNewPost;

  /**
   * The three delete statements are acquired and released within one call each, so none is held
   * between calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeletePostWithStatus;

  /**
   * Instance converters for the Uri and the mention list; dates go through static Converters
   * methods instead.
   */
  private final Converters __converters = new Converters();

  public PendingNewPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPendingNewPost = new EntityInsertionAdapter<PendingNewPost>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions 1 to 10 in bind below; reordering one
        // without the other stores values in the wrong columns.
        return "INSERT OR REPLACE INTO `pending_new_post` (`uid`,`imageUri`,`imageCaption`,`progress`,`status`,`authorId`,`date`,`postId`,`isStereo`,`mentions`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingNewPost value) {
        stmt.bindLong(1, value.getUid());
        // A null string from the Uri converter is stored as SQL NULL rather than passed to
        // bindString.
        final String _tmp = __converters.fromUri(value.getImageUri());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getImageCaption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageCaption());
        }
        // Progress and status are bound with no null check, unlike the text columns around them.
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getStatus());
        if (value.getAuthorId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAuthorId());
        }
        // Date is stored as the Long from the static converter, with a null result kept as NULL.
        final Long _tmp_1 = Converters.fromDate(value.getDate());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getPostId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPostId());
        }
        // Three states are kept: null becomes NULL, true becomes 1, false becomes 0. The row
        // readers reverse exactly this mapping.
        final Integer _tmp_2 = value.getStereo() == null ? null : (value.getStereo() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        // The whole mention list is stored as one string column.
        final String _tmp_3 = __converters.fromUserMentionList(value.getMentions());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
      }
    };
    this.__updateAdapterOfPendingNewPost = new EntityDeletionOrUpdateAdapter<PendingNewPost>(__db) {
      @Override
      public String createQuery() {
        // There are eleven placeholders because uid is both written in SET and used as the WHERE
        // key.
        return "UPDATE OR ABORT `pending_new_post` SET `uid` = ?,`imageUri` = ?,`imageCaption` = ?,`progress` = ?,`status` = ?,`authorId` = ?,`date` = ?,`postId` = ?,`isStereo` = ?,`mentions` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingNewPost value) {
        // Positions 1 to 10 repeat the insert binding so both statements write the same columns in
        // the same way.
        stmt.bindLong(1, value.getUid());
        final String _tmp = __converters.fromUri(value.getImageUri());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getImageCaption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageCaption());
        }
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getStatus());
        if (value.getAuthorId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAuthorId());
        }
        final Long _tmp_1 = Converters.fromDate(value.getDate());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getPostId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPostId());
        }
        final Integer _tmp_2 = value.getStereo() == null ? null : (value.getStereo() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        final String _tmp_3 = __converters.fromUserMentionList(value.getMentions());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        // Binds the WHERE key; if it were left unbound, `uid = NULL` would match no row.
        stmt.bindLong(11, value.getUid());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pending_new_post WHERE uid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this clears every pending post whatever its status or
        // author.
        final String _query = "DELETE FROM pending_new_post";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePostWithStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pending_new_post WHERE status =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PendingNewPost post) {
    // Fails fast if a suspending transaction is active on this thread, keeping this blocking call
    // out of it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPendingNewPost.insert(post);
      // Only this mark makes endTransaction commit; an exception from the adapter skips it, so the
      // insert is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PendingNewPost post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE for this single entity; a uid with no row updates zero rows and raises
      // nothing.
      __updateAdapterOfPendingNewPost.handle(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatusAndProgress(final int uid, final int status, final int progress) {
    __db.beginTransaction();
    try {
      // Runs the superclass body inside this transaction, so all of its writes commit together, or
      // none do if it throws.
      super.updateStatusAndProgress(uid, status, progress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatusByUid(final int uid, final int status) {
    __db.beginTransaction();
    try {
      // As above, the superclass body runs inside one transaction that commits only if it returns
      // normally.
      super.updateStatusByUid(uid, status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int uid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is returned in the finally block, so it goes back to the pool even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction opens; only the execution needs to run inside it.
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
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
  public void deletePostWithStatus(final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePostWithStatus.acquire();
    int _argIndex = 1;
    // Status is compared as an integer code, so every row holding that exact code is removed.
    _stmt.bindLong(_argIndex, status);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePostWithStatus.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, PendingNewPost> getAllPendingPostsDataSource() {
    // Ascending date puts the oldest queued post first; in SQLite, rows with a NULL date sort
    // before all others.
    final String _sql = "SELECT * FROM pending_new_post ORDER BY date ASC";
    // The query is acquired once and shared by every data source this factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, PendingNewPost>() {
      @Override
      public LimitOffsetDataSource<PendingNewPost> create() {
        // Naming the table lets each source be invalidated when pending_new_post changes, so the
        // pager builds a fresh one. Passing false means the count and load queries are not wrapped
        // in a transaction.
        return new LimitOffsetDataSource<PendingNewPost>(__db, _statement, false, "pending_new_post") {
          @Override
          protected List<PendingNewPost> convertRows(Cursor cursor) {
            // Columns are looked up by name so the SELECT * order doesn't matter; a missing column
            // throws here before any row is read.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(cursor, "imageUri");
            final int _cursorIndexOfImageCaption = CursorUtil.getColumnIndexOrThrow(cursor, "imageCaption");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(cursor, "authorId");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            final int _cursorIndexOfStereo = CursorUtil.getColumnIndexOrThrow(cursor, "isStereo");
            final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(cursor, "mentions");
            // Sized to the cursor's row count, since the loop below adds exactly one item per row.
            final List<PendingNewPost> _result = new ArrayList<PendingNewPost>(cursor.getCount());
            while(cursor.moveToNext()) {
              final PendingNewPost _item;
              final int _tmpUid;
              _tmpUid = cursor.getInt(_cursorIndexOfUid);
              final Uri _tmpImageUri;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfImageUri);
              _tmpImageUri = __converters.toUri(_tmp);
              final String _tmpImageCaption;
              _tmpImageCaption = cursor.getString(_cursorIndexOfImageCaption);
              final String _tmpAuthorId;
              _tmpAuthorId = cursor.getString(_cursorIndexOfAuthorId);
              final Boolean _tmpIsStereo;
              final Integer _tmp_1;
              // The isNull check keeps NULL as null instead of getInt's number. For example,
              // stored 1 reads as true, 0 as false and NULL as null, which matches the binding.
              if (cursor.isNull(_cursorIndexOfStereo)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getInt(_cursorIndexOfStereo);
              }
              _tmpIsStereo = _tmp_1 == null ? null : _tmp_1 != 0;
              final List<UserMention> _tmpMentions;
              final String _tmp_2;
              _tmp_2 = cursor.getString(_cursorIndexOfMentions);
              _tmpMentions = __converters.toUserMentionList(_tmp_2);
              // The constructor takes only six fields; progress, status, date and postId are
              // filled in through setters afterwards.
              _item = new PendingNewPost(_tmpUid,_tmpAuthorId,_tmpImageUri,_tmpImageCaption,_tmpMentions,_tmpIsStereo);
              _item.setProgress(cursor.getInt(_cursorIndexOfProgress));
              _item.setStatus(cursor.getInt(_cursorIndexOfStatus));
              final Date _tmpDate;
              final Long _tmp_3;
              // A NULL date stays null rather than being read with getLong.
              if (cursor.isNull(_cursorIndexOfDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getLong(_cursorIndexOfDate);
              }
              _tmpDate = Converters.toDate(_tmp_3);
              _item.setDate(_tmpDate);
              _item.setPostId(cursor.getString(_cursorIndexOfPostId));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public List<PendingNewPost> getNewPendingPostsInQueuedOrderWithAuthorIdAndStatusId(String authorId,
      int status) {
    // When authorId is bound as NULL, `authorId=?` is never true in SQL, so a null author yields
    // an empty list, not the posts that have no author.
    final String _sql = "SELECT * FROM pending_new_post WHERE authorId=? AND status=? ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (authorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, authorId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    // Passing false uses the cursor as returned rather than copying it; null means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
      final int _cursorIndexOfImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "imageCaption");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfStereo = CursorUtil.getColumnIndexOrThrow(_cursor, "isStereo");
      final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
      final List<PendingNewPost> _result = new ArrayList<PendingNewPost>(_cursor.getCount());
      // Rows arrive oldest first, and the list keeps that order for the caller.
      while(_cursor.moveToNext()) {
        final PendingNewPost _item;
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final Uri _tmpImageUri;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImageUri);
        _tmpImageUri = __converters.toUri(_tmp);
        final String _tmpImageCaption;
        _tmpImageCaption = _cursor.getString(_cursorIndexOfImageCaption);
        final String _tmpAuthorId;
        _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
        final Boolean _tmpIsStereo;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStereo)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfStereo);
        }
        // Same three-state read as the paging path: NULL stays null and any non-zero value means
        // true.
        _tmpIsStereo = _tmp_1 == null ? null : _tmp_1 != 0;
        final List<UserMention> _tmpMentions;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMentions);
        _tmpMentions = __converters.toUserMentionList(_tmp_2);
        _item = new PendingNewPost(_tmpUid,_tmpAuthorId,_tmpImageUri,_tmpImageCaption,_tmpMentions,_tmpIsStereo);
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final Date _tmpDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDate);
        }
        // A NULL date column reaches toDate as null.
        _tmpDate = Converters.toDate(_tmp_3);
        _item.setDate(_tmpDate);
        _item.setPostId(_cursor.getString(_cursorIndexOfPostId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including a failure
      // while converting a row.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PendingNewPost getPendingPostForId(int uid) {
    // The lookup is on the uid key, which is also the key the update and delete statements use.
    final String _sql = "SELECT * FROM pending_new_post WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
      final int _cursorIndexOfImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "imageCaption");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfStereo = CursorUtil.getColumnIndexOrThrow(_cursor, "isStereo");
      final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
      final PendingNewPost _result;
      // Only the first row is read; if nothing matches, null is returned, so callers must handle a
      // missing post.
      if(_cursor.moveToFirst()) {
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final Uri _tmpImageUri;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImageUri);
        _tmpImageUri = __converters.toUri(_tmp);
        final String _tmpImageCaption;
        _tmpImageCaption = _cursor.getString(_cursorIndexOfImageCaption);
        final String _tmpAuthorId;
        _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
        final Boolean _tmpIsStereo;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStereo)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfStereo);
        }
        _tmpIsStereo = _tmp_1 == null ? null : _tmp_1 != 0;
        final List<UserMention> _tmpMentions;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMentions);
        _tmpMentions = __converters.toUserMentionList(_tmp_2);
        // Built the same way as the list readers, so a single post and a listed post carry
        // identical field values.
        _result = new PendingNewPost(_tmpUid,_tmpAuthorId,_tmpImageUri,_tmpImageCaption,_tmpMentions,_tmpIsStereo);
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final Date _tmpDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = Converters.toDate(_tmp_3);
        _result.setDate(_tmpDate);
        _result.setPostId(_cursor.getString(_cursorIndexOfPostId));
      } else {
        // An unknown uid gives null rather than throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
