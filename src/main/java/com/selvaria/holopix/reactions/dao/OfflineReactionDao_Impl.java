/*
 * Stores and reads reaction records in the offline_reaction SQLite table through Room. The
 * constructor compiles an insert adapter and three reusable delete statements against one
 * RoomDatabase, and each write method runs one statement inside its own transaction. On write,
 * rows are flattened: the author and the object owner each become four prefixed columns, and
 * PagingInfo becomes nextPageCursor and hasNext. Both read methods undo that mapping with the same
 * column lookups. One returns a pageable factory of Reaction objects, and the other returns an
 * immediate list of OfflineReaction objects.
 */
package com.selvaria.holopix.reactions.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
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
import com.selvaria.holopix.reactions.entity.OfflineReaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete OfflineReactionDao whose methods all work through the single RoomDatabase given to the
 * constructor.
 */
public final class OfflineReactionDao_Impl extends OfflineReactionDao {
  private final RoomDatabase __db;

  /**
   * Builds INSERT OR REPLACE statements, so a row that clashes with an existing key or unique
   * constraint replaces the stored row instead of making the insert fail.
   */
  private final EntityInsertionAdapter<OfflineReaction> __insertionAdapterOfOfflineReaction;

  /**
   * Shared statements are compiled once and handed out through acquire/release, so repeated
   * deletes reuse one compiled statement instead of recompiling the SQL; whatever is acquired must
   * be released.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteReaction;

  private final SharedSQLiteStatement __preparedStmtOfDeleteReactionWithPostId;

  public OfflineReactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineReaction = new EntityInsertionAdapter<OfflineReaction>(__db) {
      @Override
      public String createQuery() {
        // The 19 columns listed here fix the placeholder positions that bind() fills, so adding or
        // reordering a column means changing this list and every index in bind() together.
        return "INSERT OR REPLACE INTO `offline_reaction` (`id`,`type`,`object`,`offlineObject`,`postThumbQuadUrl`,`timestamp`,`seen`,`referenceId`,`count`,`author_full_name`,`author_profile_picture`,`author_uid`,`author_offline_profile_picture`,`objectOwner_full_name`,`objectOwner_profile_picture`,`objectOwner_uid`,`objectOwner_offline_profile_picture`,`nextPageCursor`,`hasNext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineReaction value) {
        // Nullable strings go through bindNull, because bindString does not accept null; null
        // fields are therefore stored as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        // The reaction type is turned into its stored text by Converters, and a null result is
        // written as NULL.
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
        // The timestamp is stored as the Long from Converters.fromTimestamp; a null result is
        // written as NULL, which the readers pass back to Converters.toTimestamp as null.
        _tmp_1 = Converters.fromTimestamp(value.getTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final int _tmp_2;
        // seen is stored as the integer 1 or 0, and the readers treat any non-zero value as true.
        _tmp_2 = value.getSeen() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        if (value.getReferenceId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReferenceId());
        }
        // count is a primitive, so it is always bound and has no NULL case.
        stmt.bindLong(9, value.getCount());
        final Author _tmpAuthor = value.getAuthor();
        // The author fills placeholders 10 to 13 from its four fields, each one NULL when that
        // field is null.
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
          // A null author writes NULL into all four author columns. On read, a row whose four
          // author columns are all NULL comes back with a null author, so an Author whose fields
          // are all null also reads back as null rather than as an empty Author.
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // The object owner is flattened the same way into placeholders 14 to 17, using the
        // objectOwner_ columns.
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
        final PagingInfo _tmpPagingInfo = value.getPagingInfo();
        // When PagingInfo is present, the cursor fills placeholder 18 and hasNext is stored as 1
        // or 0 in placeholder 19.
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
          // With no PagingInfo both columns are NULL, and the readers map that back to a null
          // PagingInfo.
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row of the table. deleteAll uses it.
        final String _query = "DELETE FROM offline_reaction";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteReaction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the rows whose id equals the bound value. If NULL is bound, the = test is never
        // true, so nothing is deleted.
        final String _query = "DELETE FROM offline_reaction WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteReactionWithPostId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every reaction whose object column equals the bound post id.
        final String _query = "DELETE FROM offline_reaction WHERE object=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final OfflineReaction reaction) {
    // Fails fast if the caller is inside a suspending Room transaction, where this blocking call
    // must not run.
    __db.assertNotSuspendingTransaction();
    // The insert is committed only if setTransactionSuccessful is reached. If the adapter throws,
    // endTransaction in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineReaction.insert(reaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<OfflineReaction> reactions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction. Either every row is stored or, if any insert
      // throws, none is.
      __insertionAdapterOfOfflineReaction.insert(reactions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it goes back to the shared slot even when execution throws.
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
  public void deleteReaction(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReaction.acquire();
    // SQLite placeholders are 1-based. A null id is bound as NULL, and id = NULL never matches, so
    // that call deletes nothing.
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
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
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReactionWithPostId.acquire();
    int _argIndex = 1;
    // As with deleteReaction, a null postId binds NULL and matches no row.
    if (postId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteReactionWithPostId.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, Reaction> getLimitedReactionsByDate(final int maxSize) {
    // Returns only rows that have a non-empty author offline picture, newest timestamp first, with
    // at most maxSize rows in total.
    final String _sql = "SELECT * from offline_reaction WHERE author_offline_profile_picture is NOT NULL AND author_offline_profile_picture != '' ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound once, when the factory is built. Every data source the factory creates
    // reuses this same statement and cap, so a different limit needs a new call.
    _statement.bindLong(_argIndex, maxSize);
    // Each create() call yields a fresh LimitOffsetDataSource, which lets the paging library
    // replace a source once it has been invalidated.
    return new DataSource.Factory<Integer, Reaction>() {
      @Override
      public LimitOffsetDataSource<Reaction> create() {
        // Passing the table name makes the source invalidate whenever offline_reaction is written.
        // false means its count and page loads do not run inside a transaction.
        return new LimitOffsetDataSource<Reaction>(__db, _statement, false, "offline_reaction") {
          @Override
          protected List<Reaction> convertRows(Cursor cursor) {
            // Column indexes are looked up once per cursor, before the loop. getColumnIndexOrThrow
            // fails if the SELECT * result lacks any expected column.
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
            // The list is presized to the cursor's row count, so adding the rows never forces it
            // to grow.
            final List<Reaction> _result = new ArrayList<Reaction>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Author _tmpAuthor;
              // An Author is rebuilt as soon as any one of its four columns is non-null. For
              // example, a row with only author_uid set yields an Author with that uid and the
              // other three fields null.
              if (cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
                _tmpAuthor = null;
              } else {
                _tmpAuthor = new Author();
                final String _tmp;
                _tmp = cursor.getString(_cursorIndexOfFullName);
                _tmpAuthor.setFull_name(_tmp);
                final String _tmp_1;
                _tmp_1 = cursor.getString(_cursorIndexOfProfilePicture);
                _tmpAuthor.setProfile_picture(_tmp_1);
                final String _tmp_2;
                _tmp_2 = cursor.getString(_cursorIndexOfUid);
                _tmpAuthor.setUid(_tmp_2);
                final String _tmp_3;
                _tmp_3 = cursor.getString(_cursorIndexOfOfflineProfilePicture);
                _tmpAuthor.setOffline_profile_picture(_tmp_3);
              }
              final Author _tmpObjectOwner;
              // The object owner follows the same all-NULL-means-null rule, using the objectOwner_
              // columns.
              if (cursor.isNull(_cursorIndexOfFullName_1) && cursor.isNull(_cursorIndexOfProfilePicture_1) && cursor.isNull(_cursorIndexOfUid_1) && cursor.isNull(_cursorIndexOfOfflineProfilePicture_1)) {
                _tmpObjectOwner = null;
              } else {
                _tmpObjectOwner = new Author();
                final String _tmp_4;
                _tmp_4 = cursor.getString(_cursorIndexOfFullName_1);
                _tmpObjectOwner.setFull_name(_tmp_4);
                final String _tmp_5;
                _tmp_5 = cursor.getString(_cursorIndexOfProfilePicture_1);
                _tmpObjectOwner.setProfile_picture(_tmp_5);
                final String _tmp_6;
                _tmp_6 = cursor.getString(_cursorIndexOfUid_1);
                _tmpObjectOwner.setUid(_tmp_6);
                final String _tmp_7;
                _tmp_7 = cursor.getString(_cursorIndexOfOfflineProfilePicture_1);
                _tmpObjectOwner.setOffline_profile_picture(_tmp_7);
              }
              final PagingInfo _tmpPagingInfo;
              // PagingInfo is null only when both columns are NULL. A row holding "abc" and 1
              // becomes PagingInfo("abc", true), and the same cursor with 0 becomes
              // PagingInfo("abc", false).
              if (cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext)) {
                _tmpPagingInfo = null;
              } else {
                final String _tmp_8;
                _tmp_8 = cursor.getString(_cursorIndexOfNextPageCursor);
                final boolean _tmp_9;
                final int _tmp_10;
                _tmp_10 = cursor.getInt(_cursorIndexOfHasNext);
                _tmp_9 = _tmp_10 != 0;
                _tmpPagingInfo = new PagingInfo(_tmp_8, _tmp_9);
              }
              final Reaction _item;
              _item = new Reaction();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              // The stored type text is passed through Converters.toReactionType, so what a NULL
              // or unrecognised value becomes is decided there.
              _item.setType(Converters.toReactionType(cursor.getString(_cursorIndexOfType)));
              final String _tmpObject;
              _tmpObject = cursor.getString(_cursorIndexOfObject);
              _item.setObject(_tmpObject);
              final String _tmpOfflineObject;
              _tmpOfflineObject = cursor.getString(_cursorIndexOfOfflineObject);
              _item.setOfflineObject(_tmpOfflineObject);
              final String _tmpPostThumbQuadUrl;
              _tmpPostThumbQuadUrl = cursor.getString(_cursorIndexOfPostThumbQuadUrl);
              _item.setPostThumbQuadUrl(_tmpPostThumbQuadUrl);
              final Long _tmp_11;
              // The timestamp is checked for NULL before getLong, so a missing value reaches
              // toTimestamp as null and is not confused with a stored 0.
              if (cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmp_11 = null;
              } else {
                _tmp_11 = cursor.getLong(_cursorIndexOfTimestamp);
              }
              _item.setTimestamp(Converters.toTimestamp(_tmp_11));
              final boolean _tmpSeen;
              final int _tmp_12;
              // seen is read back as an int, and any non-zero value becomes true.
              _tmp_12 = cursor.getInt(_cursorIndexOfSeen);
              _tmpSeen = _tmp_12 != 0;
              _item.setSeen(_tmpSeen);
              final String _tmpReferenceId;
              _tmpReferenceId = cursor.getString(_cursorIndexOfReferenceId);
              _item.setReferenceId(_tmpReferenceId);
              final int _tmpCount;
              _tmpCount = cursor.getInt(_cursorIndexOfCount);
              _item.setCount(_tmpCount);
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
  public List<OfflineReaction> getOfflineReactionsNotInIds(final String[] ids) {
    // The SQL is built at call time because the number of placeholders depends on ids.length. For
    // example, three ids give "id NOT IN(?,?,?)", bound to positions 1 to 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM offline_reaction WHERE id NOT IN(");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Besides excluding the given ids, this returns only rows whose offlineObject is non-null and
    // non-empty.
    _stringBuilder.append(") AND offlineObject IS NOT NULL AND offlineObject != ''");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in array order. A null entry is bound as NULL, and a NOT IN list that contains
    // NULL is never true for an unmatched id, so such a call returns no rows.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The statement is fully bound before this check and the query, so binding itself needs no
    // database access.
    __db.assertNotSuspendingTransaction();
    // Runs the read directly on the calling thread, outside any transaction. false asks for the
    // cursor as returned, without copying it into memory.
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
      // The rows become OfflineReaction objects, with the same Author and PagingInfo null rules as
      // the paged reader.
      final List<OfflineReaction> _result = new ArrayList<OfflineReaction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Author _tmpAuthor;
        // The author is null only when all four author columns are NULL. Otherwise it is built,
        // with any missing fields left null.
        if (_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = new Author();
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfFullName);
          _tmpAuthor.setFull_name(_tmp);
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfProfilePicture);
          _tmpAuthor.setProfile_picture(_tmp_1);
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfUid);
          _tmpAuthor.setUid(_tmp_2);
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfOfflineProfilePicture);
          _tmpAuthor.setOffline_profile_picture(_tmp_3);
        }
        final Author _tmpObjectOwner;
        if (_cursor.isNull(_cursorIndexOfFullName_1) && _cursor.isNull(_cursorIndexOfProfilePicture_1) && _cursor.isNull(_cursorIndexOfUid_1) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture_1)) {
          _tmpObjectOwner = null;
        } else {
          _tmpObjectOwner = new Author();
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfFullName_1);
          _tmpObjectOwner.setFull_name(_tmp_4);
          final String _tmp_5;
          _tmp_5 = _cursor.getString(_cursorIndexOfProfilePicture_1);
          _tmpObjectOwner.setProfile_picture(_tmp_5);
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfUid_1);
          _tmpObjectOwner.setUid(_tmp_6);
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfOfflineProfilePicture_1);
          _tmpObjectOwner.setOffline_profile_picture(_tmp_7);
        }
        final PagingInfo _tmpPagingInfo;
        // For example, a NULL cursor together with hasNext 1 still yields PagingInfo(null, true),
        // because only two NULLs give null.
        if (_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext)) {
          _tmpPagingInfo = null;
        } else {
          final String _tmp_8;
          _tmp_8 = _cursor.getString(_cursorIndexOfNextPageCursor);
          final boolean _tmp_9;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfHasNext);
          _tmp_9 = _tmp_10 != 0;
          _tmpPagingInfo = new PagingInfo(_tmp_8, _tmp_9);
        }
        final OfflineReaction _item_1;
        _item_1 = new OfflineReaction();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        _item_1.setType(Converters.toReactionType(_cursor.getString(_cursorIndexOfType)));
        final String _tmpObject;
        _tmpObject = _cursor.getString(_cursorIndexOfObject);
        _item_1.setObject(_tmpObject);
        final String _tmpOfflineObject;
        _tmpOfflineObject = _cursor.getString(_cursorIndexOfOfflineObject);
        _item_1.setOfflineObject(_tmpOfflineObject);
        final String _tmpPostThumbQuadUrl;
        _tmpPostThumbQuadUrl = _cursor.getString(_cursorIndexOfPostThumbQuadUrl);
        _item_1.setPostThumbQuadUrl(_tmpPostThumbQuadUrl);
        final Long _tmp_11;
        // A NULL timestamp is passed on as null rather than read as 0.
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item_1.setTimestamp(Converters.toTimestamp(_tmp_11));
        final boolean _tmpSeen;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfSeen);
        _tmpSeen = _tmp_12 != 0;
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
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteReactionsNotInIds(final String[] ids) {
    // Checked before any SQL is built, so a call from inside a suspending transaction fails before
    // any work is done.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from offline_reaction WHERE id NOT IN(");
    // For example, two ids give "id NOT IN(?,?)". Every row except those two ids is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh on each call, not shared, because its SQL text changes with
    // ids.length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // A null id binds NULL, which makes NOT IN never true, so that call deletes nothing.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The delete runs in its own transaction and is committed only if executeUpdateDelete returns
    // normally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
