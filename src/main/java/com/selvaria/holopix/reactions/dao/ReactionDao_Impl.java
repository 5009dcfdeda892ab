/*
 * Saves and reads Reaction rows in a Room database table named reactions. On write, each
 * Reaction's two Author objects and its PagingInfo are spread across prefixed columns, and on read
 * they are rebuilt from those columns. Writes go through an insert-or-replace adapter and an
 * update adapter keyed on id. Deletes reuse three shared compiled statements, each acquired,
 * bound, run inside a transaction and then released. Reads either page through the table with
 * LimitOffsetDataSource factories, newest first, or run a one-off query and map the cursor. The
 * same column mapping is repeated in the insert binder, the update binder and all four read
 * mappers, so a new column has to be added in every one of them.
 */
package com.selvaria.holopix.reactions.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvaria.holopix.local.database.Converters;
import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.Reaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the abstract ReactionDao against the RoomDatabase passed to the constructor. All SQL
 * and column mapping live here, except freshInsert, whose body belongs to the superclass and is
 * only wrapped in a transaction here.
 */
@SuppressWarnings("unchecked")
public final class ReactionDao_Impl extends ReactionDao {
  /**
   * Database that every adapter, shared statement and query runs against, and whose transactions
   * each write method begins and ends.
   */
  private final RoomDatabase __db;

  /**
   * Shared by both insert overloads. It binds 19 values per Reaction, in the exact column order of
   * its INSERT statement.
   */
  private final EntityInsertionAdapter<Reaction> __insertionAdapterOfReaction;

  /**
   * Used only by updateReaction. Its statement takes 20 parameters: the 19 column values followed
   * by the id for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Reaction> __updateAdapterOfReaction;

  /**
   * Statement holder for deleteAll. It is acquired and released around each call so the compiled
   * statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Statement holder for deleteReaction. It has one parameter, the reaction id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteReaction;

  /**
   * Statement holder for deleteReactionWithPostId. It has one parameter, matched against the
   * object column.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteReactionWithPostId;

  /**
   * Only builds the adapters and statement holders; the SQL each one uses comes from its
   * createQuery, and the constructor itself runs no statement.
   */
  public ReactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter whose bind method must fill placeholders 1 to 19 in the same order the
    // columns are listed in createQuery.
    this.__insertionAdapterOfReaction = new EntityInsertionAdapter<Reaction>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a unique or primary key constraint is deleted and the
        // new row is written in its place, so inserting an existing reaction again overwrites it
        // instead of failing.
        return "INSERT OR REPLACE INTO `reactions` (`id`,`type`,`object`,`offlineObject`,`postThumbQuadUrl`,`timestamp`,`seen`,`referenceId`,`count`,`author_full_name`,`author_profile_picture`,`author_uid`,`author_offline_profile_picture`,`objectOwner_full_name`,`objectOwner_profile_picture`,`objectOwner_uid`,`objectOwner_offline_profile_picture`,`nextPageCursor`,`hasNext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Writes one Reaction into the statement. Every nullable value has its own null branch, and
      // nested objects are spread across several columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, Reaction value) {
        // Index 1 is the id. A null takes the bindNull branch, because Android's bindString
        // rejects a null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        // The reaction type is stored as the String that Converters.fromReactionType returns. A
        // null result is stored as NULL.
        _tmp = Converters.fromReactionType(value.getType());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getObject() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getObject());
        }
        if (value.getOfflineObject() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOfflineObject());
        }
        if (value.getPostThumbQuadUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPostThumbQuadUrl());
        }
        final Long _tmp_1;
        // The timestamp is stored as the Long that Converters.fromTimestamp returns. A null Long
        // becomes NULL instead of being unboxed, which would throw.
        _tmp_1 = Converters.fromTimestamp(value.getTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final int _tmp_2;
        // Seen is stored as 1 or 0, so this column never receives NULL from this path.
        _tmp_2 = value.getSeen() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        if (value.getReferenceId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReferenceId());
        }
        // Count has no null branch; its value is bound directly as a number.
        stmt.bindLong(9, value.getCount());
        // The author is spread across columns 10 to 13 with the author_ prefix. A null author
        // writes NULL to all four, and the read mappers turn that back into a null Author.
        final Author _tmpAuthor = value.getAuthor();
        if (_tmpAuthor != null) {
          if (_tmpAuthor.getFull_name() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpAuthor.getFull_name());
          }
          if (_tmpAuthor.getProfile_picture() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAuthor.getProfile_picture());
          }
          if (_tmpAuthor.getUid() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpAuthor.getUid());
          }
          if (_tmpAuthor.getOffline_profile_picture() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpAuthor.getOffline_profile_picture());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // The object owner fills columns 14 to 17 with the objectOwner_ prefix, following the same
        // rule as the author: a null owner writes four NULLs.
        final Author _tmpObjectOwner = value.getObjectOwner();
        if (_tmpObjectOwner != null) {
          if (_tmpObjectOwner.getFull_name() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpObjectOwner.getFull_name());
          }
          if (_tmpObjectOwner.getProfile_picture() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpObjectOwner.getProfile_picture());
          }
          if (_tmpObjectOwner.getUid() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpObjectOwner.getUid());
          }
          if (_tmpObjectOwner.getOffline_profile_picture() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpObjectOwner.getOffline_profile_picture());
          }
        } else {
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        // Paging info fills columns 18 and 19. For example, PagingInfo(null, false) is stored as
        // (NULL, 0) and reads back as PagingInfo(null, false). Only a null PagingInfo stores
        // (NULL, NULL), which reads back as null.
        final PagingInfo _tmpPagingInfo = value.getPagingInfo();
        if (_tmpPagingInfo != null) {
          if (_tmpPagingInfo.getNextPageCursor() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpPagingInfo.getNextPageCursor());
          }
          final int _tmp_3;
          // hasNext is stored as 1 or 0, the same encoding as seen. The readers treat any non-zero
          // value as true.
          _tmp_3 = _tmpPagingInfo.hasNext() ? 1 : 0;
          stmt.bindLong(19, _tmp_3);
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
      }
    };
    // Update adapter that rewrites every column of the row whose id equals the Reaction's id.
    this.__updateAdapterOfReaction = new EntityDeletionOrUpdateAdapter<Reaction>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint violation cancels this statement's changes and throws. An id
        // that matches no row changes nothing, and no error is raised.
        return "UPDATE OR ABORT `reactions` SET `id` = ?,`type` = ?,`object` = ?,`offlineObject` = ?,`postThumbQuadUrl` = ?,`timestamp` = ?,`seen` = ?,`referenceId` = ?,`count` = ?,`author_full_name` = ?,`author_profile_picture` = ?,`author_uid` = ?,`author_offline_profile_picture` = ?,`objectOwner_full_name` = ?,`objectOwner_profile_picture` = ?,`objectOwner_uid` = ?,`objectOwner_offline_profile_picture` = ?,`nextPageCursor` = ?,`hasNext` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reaction value) {
        // Placeholders 1 to 19 get the same values, in the same order, as the insert binder. Any
        // change to one binder has to be copied to the other.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = Converters.fromReactionType(value.getType());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getObject() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getObject());
        }
        if (value.getOfflineObject() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOfflineObject());
        }
        if (value.getPostThumbQuadUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPostThumbQuadUrl());
        }
        final Long _tmp_1;
        _tmp_1 = Converters.fromTimestamp(value.getTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.getSeen() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        if (value.getReferenceId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReferenceId());
        }
        stmt.bindLong(9, value.getCount());
        // Same spreading of the author into four columns as in the insert, with four NULLs when
        // there is no author.
        final Author _tmpAuthor = value.getAuthor();
        if (_tmpAuthor != null) {
          if (_tmpAuthor.getFull_name() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpAuthor.getFull_name());
          }
          if (_tmpAuthor.getProfile_picture() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAuthor.getProfile_picture());
          }
          if (_tmpAuthor.getUid() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpAuthor.getUid());
          }
          if (_tmpAuthor.getOffline_profile_picture() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpAuthor.getOffline_profile_picture());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // Object owner columns 14 to 17, with the same null rule as in the insert binder.
        final Author _tmpObjectOwner = value.getObjectOwner();
        if (_tmpObjectOwner != null) {
          if (_tmpObjectOwner.getFull_name() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpObjectOwner.getFull_name());
          }
          if (_tmpObjectOwner.getProfile_picture() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpObjectOwner.getProfile_picture());
          }
          if (_tmpObjectOwner.getUid() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpObjectOwner.getUid());
          }
          if (_tmpObjectOwner.getOffline_profile_picture() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpObjectOwner.getOffline_profile_picture());
          }
        } else {
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        // Paging columns 18 and 19, encoded the same way as in the insert binder.
        final PagingInfo _tmpPagingInfo = value.getPagingInfo();
        if (_tmpPagingInfo != null) {
          if (_tmpPagingInfo.getNextPageCursor() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpPagingInfo.getNextPageCursor());
          }
          final int _tmp_3;
          _tmp_3 = _tmpPagingInfo.hasNext() ? 1 : 0;
          stmt.bindLong(19, _tmp_3);
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        // Placeholder 20 is the WHERE id. It gets the same value as placeholder 1, so an update
        // rewrites the row in place and never moves it to another id. A null id matches nothing,
        // because id = NULL is never true in SQL.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getId());
        }
      }
    };
    // No WHERE clause, so running this removes every row in the reactions table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reactions";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteReaction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL bound here matches no row, because comparing with NULL is never true.
        final String _query = "DELETE FROM reactions WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteReactionWithPostId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the object column, so every reaction whose object equals the given value is
        // removed, not just one.
        final String _query = "DELETE FROM reactions WHERE object=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Reaction reaction) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The insert runs inside its own transaction. If the adapter throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      // Binds the Reaction through the insertion adapter and runs the INSERT OR REPLACE.
      __insertionAdapterOfReaction.insert(reaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Reaction> list) {
    // Same guard as the single-item insert, applied before the batch transaction begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element also undoes the
      // elements written before it. If two items in the list share a key, the later one replaces
      // the earlier one.
      __insertionAdapterOfReaction.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateReaction(final Reaction reaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the 20 parameters and runs the UPDATE for this one Reaction.
      __updateAdapterOfReaction.handle(reaction);
      // Marked successful only after the update returns. endTransaction in the finally block then
      // commits, or rolls back if handle threw.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void freshInsert(final List<Reaction> list) {
    // Wraps the superclass's freshInsert in one transaction, so everything it does is committed
    // together, or nothing is if it throws.
    __db.beginTransaction();
    try {
      super.freshInsert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block,
    // so the next call can reuse the compiled statement even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows that executeUpdateDelete returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction has finished, whatever the outcome.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteReaction(final String reactionId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction begins; binding only sets the parameter and
    // touches no table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReaction.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL, which deletes nothing, since id = NULL is never true.
    if (reactionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, reactionId);
    }
    __db.beginTransaction();
    try {
      // Deletes at most the rows with this id; an unknown id leaves the table unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteReaction.release(_stmt);
    }
  }

  @Override
  public void deleteReactionWithPostId(final String postId) {
    __db.assertNotSuspendingTransaction();
    // Acquired from its own holder, so this call never shares a compiled statement with
    // deleteReaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReactionWithPostId.acquire();
    int _argIndex = 1;
    // A null postId binds NULL and removes nothing, for the same reason as in deleteReaction.
    if (postId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postId);
    }
    __db.beginTransaction();
    try {
      // Deletes every row whose object column equals postId.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally block, as in the other delete methods.
      __preparedStmtOfDeleteReactionWithPostId.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, Reaction> getReactionsByDate() {
    // Newest first. Under SQLite's ordering, NULL counts as smaller than any value, so rows with a
    // NULL timestamp come last in DESC order.
    final String _sql = "SELECT * from reactions ORDER BY timestamp DESC";
    // A single query object is built here with no parameters and shared by every data source this
    // factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Reaction>() {
      @Override
      public LimitOffsetDataSource<Reaction> create() {
        // The false flag means pages are not read inside a transaction. A change to the reactions
        // table invalidates this source, and the pager then calls create again to get a fresh one.
        return new LimitOffsetDataSource<Reaction>(__db, _statement, false, "reactions") {
          @Override
          protected List<Reaction> convertRows(Cursor cursor) {
            // Column indexes are looked up once per page instead of once per row.
            // getColumnIndexOrThrow throws if the table is missing any expected column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfObject = CursorUtil.getColumnIndexOrThrow(cursor, "object");
            final int _cursorIndexOfOfflineObject = CursorUtil.getColumnIndexOrThrow(cursor, "offlineObject");
            final int _cursorIndexOfPostThumbQuadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "postThumbQuadUrl");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(cursor, "seen");
            final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "count");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(cursor, "author_full_name");
            final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(cursor, "author_profile_picture");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "author_uid");
            final int _cursorIndexOfOfflineProfilePicture = CursorUtil.getColumnIndexOrThrow(cursor, "author_offline_profile_picture");
            final int _cursorIndexOfFullName_1 = CursorUtil.getColumnIndexOrThrow(cursor, "objectOwner_full_name");
            final int _cursorIndexOfProfilePicture_1 = CursorUtil.getColumnIndexOrThrow(cursor, "objectOwner_profile_picture");
            final int _cursorIndexOfUid_1 = CursorUtil.getColumnIndexOrThrow(cursor, "objectOwner_uid");
            final int _cursorIndexOfOfflineProfilePicture_1 = CursorUtil.getColumnIndexOrThrow(cursor, "objectOwner_offline_profile_picture");
            final int _cursorIndexOfNextPageCursor = CursorUtil.getColumnIndexOrThrow(cursor, "nextPageCursor");
            final int _cursorIndexOfHasNext = CursorUtil.getColumnIndexOrThrow(cursor, "hasNext");
            // Pre-sized to the page's row count, so adding rows does not grow the list.
            final List<Reaction> _result = new ArrayList<Reaction>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Author _tmpAuthor;
              // An Author is built only if at least one of its four columns is non-NULL. For
              // example, a row with only author_uid set gives an Author whose other three fields
              // are null, and four NULLs give a null author.
              if (!(cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                _tmpAuthor = new Author();
                _tmpAuthor.setFull_name(cursor.getString(_cursorIndexOfFullName));
                _tmpAuthor.setProfile_picture(cursor.getString(_cursorIndexOfProfilePicture));
                _tmpAuthor.setUid(cursor.getString(_cursorIndexOfUid));
                _tmpAuthor.setOffline_profile_picture(cursor.getString(_cursorIndexOfOfflineProfilePicture));
              }  else  {
                _tmpAuthor = null;
              }
              final Author _tmpObjectOwner;
              // Same rule for the object owner, using the objectOwner_ columns.
              if (!(cursor.isNull(_cursorIndexOfFullName_1) && cursor.isNull(_cursorIndexOfProfilePicture_1) && cursor.isNull(_cursorIndexOfUid_1) && cursor.isNull(_cursorIndexOfOfflineProfilePicture_1))) {
                _tmpObjectOwner = new Author();
                _tmpObjectOwner.setFull_name(cursor.getString(_cursorIndexOfFullName_1));
                _tmpObjectOwner.setProfile_picture(cursor.getString(_cursorIndexOfProfilePicture_1));
                _tmpObjectOwner.setUid(cursor.getString(_cursorIndexOfUid_1));
                _tmpObjectOwner.setOffline_profile_picture(cursor.getString(_cursorIndexOfOfflineProfilePicture_1));
              }  else  {
                _tmpObjectOwner = null;
              }
              final PagingInfo _tmpPagingInfo;
              // PagingInfo is null only when both columns are NULL. If nextPageCursor is set and
              // hasNext is NULL, getInt returns 0 for the NULL, so hasNext is read as false.
              if (!(cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext))) {
                final String _tmpNextPageCursor;
                _tmpNextPageCursor = cursor.getString(_cursorIndexOfNextPageCursor);
                final boolean _tmpHasNext;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfHasNext);
                _tmpHasNext = _tmp != 0;
                _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
              }  else  {
                _tmpPagingInfo = null;
              }
              final Reaction _item;
              _item = new Reaction();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfType);
              // The stored String goes back through Converters.toReactionType, the inverse of the
              // conversion used when binding.
              _item.setType(Converters.toReactionType(_tmp_1));
              final String _tmpObject;
              _tmpObject = cursor.getString(_cursorIndexOfObject);
              _item.setObject(_tmpObject);
              final String _tmpOfflineObject;
              _tmpOfflineObject = cursor.getString(_cursorIndexOfOfflineObject);
              _item.setOfflineObject(_tmpOfflineObject);
              final String _tmpPostThumbQuadUrl;
              _tmpPostThumbQuadUrl = cursor.getString(_cursorIndexOfPostThumbQuadUrl);
              _item.setPostThumbQuadUrl(_tmpPostThumbQuadUrl);
              final Long _tmp_2;
              // Checked first because getLong returns 0 for NULL. Without this check, a missing
              // timestamp would reach the converter as zero instead of null.
              if (cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfTimestamp);
              }
              _item.setTimestamp(Converters.toTimestamp(_tmp_2));
              final boolean _tmpSeen;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfSeen);
              // Any non-zero value reads as true. Rows written by this class hold only 1 or 0.
              _tmpSeen = _tmp_3 != 0;
              _item.setSeen(_tmpSeen);
              final String _tmpReferenceId;
              _tmpReferenceId = cursor.getString(_cursorIndexOfReferenceId);
              _item.setReferenceId(_tmpReferenceId);
              final int _tmpCount;
              _tmpCount = cursor.getInt(_cursorIndexOfCount);
              _item.setCount(_tmpCount);
              // The nested objects built at the top of the loop are attached last, once the scalar
              // fields are set.
              _item.setAuthor(_tmpAuthor);
              _item.setObjectOwner(_tmpObjectOwner);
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
  public DataSource.Factory<Integer, Reaction> getLimitedReactionsByDate(final int limit) {
    // The IS NOT NULL test and the != '' test together drop rows with no usable offline picture.
    // The inner LIMIT caps the whole set the pages are drawn from; for example, a limit of 5 gives
    // at most five reactions in total.
    final String _sql = "SELECT * from reactions WHERE author_offline_profile_picture is NOT NULL AND author_offline_profile_picture != '' ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound once, when the factory is built. Every data source made by create reuses
    // this value; a new limit needs a new factory.
    _statement.bindLong(_argIndex, limit);
    return new DataSource.Factory<Integer, Reaction>() {
      @Override
      public LimitOffsetDataSource<Reaction> create() {
        // Watches the reactions table just like the unfiltered factory, so any write to it reloads
        // these pages.
        return new LimitOffsetDataSource<Reaction>(__db, _statement, false, "reactions") {
          @Override
          protected List<Reaction> convertRows(Cursor cursor) {
            // Column lookup is the same as in getReactionsByDate. SELECT * returns all columns
            // even though the query filters on one of them.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfObject = CursorUtil.getColumnIndexOrThrow(cursor, "object");
            final int _cursorIndexOfOfflineObject = CursorUtil.getColumnIndexOrThrow(cursor, "offlineObject");
            final int _cursorIndexOfPostThumbQuadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "postThumbQuadUrl");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(cursor, "seen");
            final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "count");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(cursor, "author_full_name");
            final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(cursor, "author_profile_picture");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "author_uid");
            final int _cursorIndexOfOfflineProfilePicture = CursorUtil.getColumnIndexOrThrow(cursor, "author_offline_profile_picture");
            final int _cursorIndexOfFullName_1 = CursorUtil.getColumnIndexOrThrow(cursor, "objectOwner_full_name");
            final int _cursorIndexOfProfilePicture_1 = CursorUtil.getColumnIndexOrThrow(cursor, "objectOwner_profile_picture");
            final int _cursorIndexOfUid_1 = CursorUtil.getColumnIndexOrThrow(cursor, "objectOwner_uid");
            final int _cursorIndexOfOfflineProfilePicture_1 = CursorUtil.getColumnIndexOrThrow(cursor, "objectOwner_offline_profile_picture");
            final int _cursorIndexOfNextPageCursor = CursorUtil.getColumnIndexOrThrow(cursor, "nextPageCursor");
            final int _cursorIndexOfHasNext = CursorUtil.getColumnIndexOrThrow(cursor, "hasNext");
            final List<Reaction> _result = new ArrayList<Reaction>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Author _tmpAuthor;
              // A row that passes the filter always has a non-NULL author_offline_profile_picture,
              // so the author built here is never null.
              if (!(cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                _tmpAuthor = new Author();
                _tmpAuthor.setFull_name(cursor.getString(_cursorIndexOfFullName));
                _tmpAuthor.setProfile_picture(cursor.getString(_cursorIndexOfProfilePicture));
                _tmpAuthor.setUid(cursor.getString(_cursorIndexOfUid));
                _tmpAuthor.setOffline_profile_picture(cursor.getString(_cursorIndexOfOfflineProfilePicture));
              }  else  {
                _tmpAuthor = null;
              }
              final Author _tmpObjectOwner;
              if (!(cursor.isNull(_cursorIndexOfFullName_1) && cursor.isNull(_cursorIndexOfProfilePicture_1) && cursor.isNull(_cursorIndexOfUid_1) && cursor.isNull(_cursorIndexOfOfflineProfilePicture_1))) {
                _tmpObjectOwner = new Author();
                _tmpObjectOwner.setFull_name(cursor.getString(_cursorIndexOfFullName_1));
                _tmpObjectOwner.setProfile_picture(cursor.getString(_cursorIndexOfProfilePicture_1));
                _tmpObjectOwner.setUid(cursor.getString(_cursorIndexOfUid_1));
                _tmpObjectOwner.setOffline_profile_picture(cursor.getString(_cursorIndexOfOfflineProfilePicture_1));
              }  else  {
                _tmpObjectOwner = null;
              }
              final PagingInfo _tmpPagingInfo;
              // Paging info follows the same rule: null only when both columns are NULL.
              if (!(cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext))) {
                final String _tmpNextPageCursor;
                _tmpNextPageCursor = cursor.getString(_cursorIndexOfNextPageCursor);
                final boolean _tmpHasNext;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfHasNext);
                _tmpHasNext = _tmp != 0;
                _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
              }  else  {
                _tmpPagingInfo = null;
              }
              final Reaction _item;
              _item = new Reaction();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfType);
              _item.setType(Converters.toReactionType(_tmp_1));
              final String _tmpObject;
              _tmpObject = cursor.getString(_cursorIndexOfObject);
              _item.setObject(_tmpObject);
              final String _tmpOfflineObject;
              _tmpOfflineObject = cursor.getString(_cursorIndexOfOfflineObject);
              _item.setOfflineObject(_tmpOfflineObject);
              final String _tmpPostThumbQuadUrl;
              _tmpPostThumbQuadUrl = cursor.getString(_cursorIndexOfPostThumbQuadUrl);
              _item.setPostThumbQuadUrl(_tmpPostThumbQuadUrl);
              final Long _tmp_2;
              // Same NULL check before getLong, so a missing timestamp stays null.
              if (cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfTimestamp);
              }
              _item.setTimestamp(Converters.toTimestamp(_tmp_2));
              final boolean _tmpSeen;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfSeen);
              _tmpSeen = _tmp_3 != 0;
              _item.setSeen(_tmpSeen);
              final String _tmpReferenceId;
              _tmpReferenceId = cursor.getString(_cursorIndexOfReferenceId);
              _item.setReferenceId(_tmpReferenceId);
              final int _tmpCount;
              _tmpCount = cursor.getInt(_cursorIndexOfCount);
              _item.setCount(_tmpCount);
              // Assembled in the same order as the unpaged mapper.
              _item.setAuthor(_tmpAuthor);
              _item.setObjectOwner(_tmpObjectOwner);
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
  public List<Reaction> getReactionsWithIds(final String[] reactionIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from reactions WHERE id IN(");
    // reactionIds must not be null, since its length is read directly. An empty array produces
    // IN(), which SQLite treats as false, so the result is an empty list.
    final int _inputSize = reactionIds.length;
    // Adds one placeholder per id. For example, three ids give IN(?,?,?) with three arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The query has no fixed parameters, so the argument count is just the number of ids.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound to placeholders 1 to n in array order. A null entry binds NULL, which can
    // match no row.
    for (String _item : reactionIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Same blocking-call check as the write methods. This read opens no transaction of its own.
    __db.assertNotSuspendingTransaction();
    // The null argument means the query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfObject = CursorUtil.getColumnIndexOrThrow(_cursor, "object");
      final int _cursorIndexOfOfflineObject = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineObject");
      final int _cursorIndexOfPostThumbQuadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "postThumbQuadUrl");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_full_name");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "author_profile_picture");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uid");
      final int _cursorIndexOfOfflineProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "author_offline_profile_picture");
      final int _cursorIndexOfFullName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "objectOwner_full_name");
      final int _cursorIndexOfProfilePicture_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "objectOwner_profile_picture");
      final int _cursorIndexOfUid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "objectOwner_uid");
      final int _cursorIndexOfOfflineProfilePicture_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "objectOwner_offline_profile_picture");
      final int _cursorIndexOfNextPageCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "nextPageCursor");
      final int _cursorIndexOfHasNext = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNext");
      // Rows come back in whatever order SQLite produces, not in the order of reactionIds. An id
      // that appears twice in the array still matches its row only once.
      final List<Reaction> _result = new ArrayList<Reaction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Author _tmpAuthor;
        // Author is built only when some author column is non-NULL, the same rule the paged
        // mappers use.
        if (!(_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
          _tmpAuthor = new Author();
          _tmpAuthor.setFull_name(_cursor.getString(_cursorIndexOfFullName));
          _tmpAuthor.setProfile_picture(_cursor.getString(_cursorIndexOfProfilePicture));
          _tmpAuthor.setUid(_cursor.getString(_cursorIndexOfUid));
          _tmpAuthor.setOffline_profile_picture(_cursor.getString(_cursorIndexOfOfflineProfilePicture));
        }  else  {
          _tmpAuthor = null;
        }
        final Author _tmpObjectOwner;
        if (!(_cursor.isNull(_cursorIndexOfFullName_1) && _cursor.isNull(_cursorIndexOfProfilePicture_1) && _cursor.isNull(_cursorIndexOfUid_1) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture_1))) {
          _tmpObjectOwner = new Author();
          _tmpObjectOwner.setFull_name(_cursor.getString(_cursorIndexOfFullName_1));
          _tmpObjectOwner.setProfile_picture(_cursor.getString(_cursorIndexOfProfilePicture_1));
          _tmpObjectOwner.setUid(_cursor.getString(_cursorIndexOfUid_1));
          _tmpObjectOwner.setOffline_profile_picture(_cursor.getString(_cursorIndexOfOfflineProfilePicture_1));
        }  else  {
          _tmpObjectOwner = null;
        }
        final PagingInfo _tmpPagingInfo;
        // PagingInfo is null only when both paging columns are NULL.
        if (!(_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext))) {
          final String _tmpNextPageCursor;
          _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
          final boolean _tmpHasNext;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfHasNext);
          _tmpHasNext = _tmp != 0;
          _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
        }  else  {
          _tmpPagingInfo = null;
        }
        final Reaction _item_1;
        _item_1 = new Reaction();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfType);
        _item_1.setType(Converters.toReactionType(_tmp_1));
        final String _tmpObject;
        _tmpObject = _cursor.getString(_cursorIndexOfObject);
        _item_1.setObject(_tmpObject);
        final String _tmpOfflineObject;
        _tmpOfflineObject = _cursor.getString(_cursorIndexOfOfflineObject);
        _item_1.setOfflineObject(_tmpOfflineObject);
        final String _tmpPostThumbQuadUrl;
        _tmpPostThumbQuadUrl = _cursor.getString(_cursorIndexOfPostThumbQuadUrl);
        _item_1.setPostThumbQuadUrl(_tmpPostThumbQuadUrl);
        final Long _tmp_2;
        // A NULL timestamp stays null instead of being read as 0 by getLong.
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item_1.setTimestamp(Converters.toTimestamp(_tmp_2));
        final boolean _tmpSeen;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSeen);
        _tmpSeen = _tmp_3 != 0;
        _item_1.setSeen(_tmpSeen);
        final String _tmpReferenceId;
        _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        _item_1.setReferenceId(_tmpReferenceId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item_1.setCount(_tmpCount);
        _item_1.setAuthor(_tmpAuthor);
        _item_1.setObjectOwner(_tmpObjectOwner);
        _item_1.setPagingInfo(_tmpPagingInfo);
        _result.add(_item_1);
      }
      // Returned from inside the try block, so the finally block still closes the cursor and
      // returns the query to Room's pool.
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen even if the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Reaction getReaction(final String reactionId) {
    final String _sql = "SELECT * FROM reactions WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null reactionId binds NULL, so the query finds nothing and the method returns null.
    if (reactionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reactionId);
    }
    __db.assertNotSuspendingTransaction();
    // Unlike getReactionsWithIds, this read runs inside a transaction, which is ended in the outer
    // finally block.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfObject = CursorUtil.getColumnIndexOrThrow(_cursor, "object");
        final int _cursorIndexOfOfflineObject = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineObject");
        final int _cursorIndexOfPostThumbQuadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "postThumbQuadUrl");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
        final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
        final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_full_name");
        final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "author_profile_picture");
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uid");
        final int _cursorIndexOfOfflineProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "author_offline_profile_picture");
        final int _cursorIndexOfFullName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "objectOwner_full_name");
        final int _cursorIndexOfProfilePicture_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "objectOwner_profile_picture");
        final int _cursorIndexOfUid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "objectOwner_uid");
        final int _cursorIndexOfOfflineProfilePicture_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "objectOwner_offline_profile_picture");
        final int _cursorIndexOfNextPageCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "nextPageCursor");
        final int _cursorIndexOfHasNext = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNext");
        final Reaction _result;
        // Only the first row is read. If the cursor is empty, the result is null instead of an
        // exception.
        if(_cursor.moveToFirst()) {
          final Author _tmpAuthor;
          // Author is null only when all four author columns are NULL.
          if (!(_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
            _tmpAuthor = new Author();
            _tmpAuthor.setFull_name(_cursor.getString(_cursorIndexOfFullName));
            _tmpAuthor.setProfile_picture(_cursor.getString(_cursorIndexOfProfilePicture));
            _tmpAuthor.setUid(_cursor.getString(_cursorIndexOfUid));
            _tmpAuthor.setOffline_profile_picture(_cursor.getString(_cursorIndexOfOfflineProfilePicture));
          }  else  {
            _tmpAuthor = null;
          }
          final Author _tmpObjectOwner;
          if (!(_cursor.isNull(_cursorIndexOfFullName_1) && _cursor.isNull(_cursorIndexOfProfilePicture_1) && _cursor.isNull(_cursorIndexOfUid_1) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture_1))) {
            _tmpObjectOwner = new Author();
            _tmpObjectOwner.setFull_name(_cursor.getString(_cursorIndexOfFullName_1));
            _tmpObjectOwner.setProfile_picture(_cursor.getString(_cursorIndexOfProfilePicture_1));
            _tmpObjectOwner.setUid(_cursor.getString(_cursorIndexOfUid_1));
            _tmpObjectOwner.setOffline_profile_picture(_cursor.getString(_cursorIndexOfOfflineProfilePicture_1));
          }  else  {
            _tmpObjectOwner = null;
          }
          final PagingInfo _tmpPagingInfo;
          // PagingInfo is rebuilt under the same both-NULL rule as the other mappers.
          if (!(_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext))) {
            final String _tmpNextPageCursor;
            _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
            final boolean _tmpHasNext;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasNext);
            _tmpHasNext = _tmp != 0;
            _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
          }  else  {
            _tmpPagingInfo = null;
          }
          _result = new Reaction();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _result.setId(_tmpId);
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfType);
          _result.setType(Converters.toReactionType(_tmp_1));
          final String _tmpObject;
          _tmpObject = _cursor.getString(_cursorIndexOfObject);
          _result.setObject(_tmpObject);
          final String _tmpOfflineObject;
          _tmpOfflineObject = _cursor.getString(_cursorIndexOfOfflineObject);
          _result.setOfflineObject(_tmpOfflineObject);
          final String _tmpPostThumbQuadUrl;
          _tmpPostThumbQuadUrl = _cursor.getString(_cursorIndexOfPostThumbQuadUrl);
          _result.setPostThumbQuadUrl(_tmpPostThumbQuadUrl);
          final Long _tmp_2;
          // A NULL timestamp stays null before it reaches Converters.toTimestamp.
          if (_cursor.isNull(_cursorIndexOfTimestamp)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
          }
          _result.setTimestamp(Converters.toTimestamp(_tmp_2));
          final boolean _tmpSeen;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfSeen);
          _tmpSeen = _tmp_3 != 0;
          _result.setSeen(_tmpSeen);
          final String _tmpReferenceId;
          _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
          _result.setReferenceId(_tmpReferenceId);
          final int _tmpCount;
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
          _result.setCount(_tmpCount);
          _result.setAuthor(_tmpAuthor);
          _result.setObjectOwner(_tmpObjectOwner);
          _result.setPagingInfo(_tmpPagingInfo);
        } else {
          _result = null;
        }
        // Marked successful whether or not a row was found, so the transaction always commits when
        // nothing has thrown.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The inner finally block closes the cursor and releases the query before the outer one
        // ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction after the cursor is closed. If anything threw before
      // setTransactionSuccessful, this rolls the transaction back.
      __db.endTransaction();
    }
  }
}
