/*
 * Stores, changes, deletes and reads rows of the search_suggestion table through a Room database,
 * mapping each SearchSuggestion to eleven columns and back. Writes go through an insertion
 * adapter, an update adapter or one of three reusable delete statements. Each write runs in its
 * own transaction that commits only if no exception escapes. Reads build a fresh query per call,
 * bind the owner and other keys, and rebuild entities from cursor rows using the shared Converters
 * for the suggestion type and 0/1 for booleans.
 */
package com.selvaria.holopix.search.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvaria.holopix.local.database.Converters;
import com.selvaria.holopix.search.entity.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SearchSuggestionDao: the base's abstract methods get SQL bodies here, while
 * addSuggestion keeps the base logic and only wraps it in a transaction.
 */
public final class SearchSuggestionDao_Impl extends SearchSuggestionDao {
  /**
   * Database whose connection and transactions every method here uses; it is set once in the
   * constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE and is used only by insert.
   */
  private final EntityInsertionAdapter<SearchSuggestion> __insertionAdapterOfSearchSuggestion;

  /**
   * Rewrites every column of the row whose mId equals the entity's id and is used only by update.
   */
  private final EntityDeletionOrUpdateAdapter<SearchSuggestion> __updateAdapterOfSearchSuggestion;

  /**
   * The three delete statements are compiled once and lent out by acquire, so each method must
   * release what it acquired before the statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSuggestion;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSuggestionBySuggestionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * A single converter shared by both binders and both readers, so the type mapping written on
   * insert or update is the one applied when reading back.
   */
  private final Converters __converters = new Converters();

  public SearchSuggestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchSuggestion = new EntityInsertionAdapter<SearchSuggestion>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity whose id is still 0 is written without
        // an explicit mId; any other id is written as given, and OR REPLACE lets a row that
        // clashes on a unique key be replaced instead of failing.
        return "INSERT OR REPLACE INTO `search_suggestion` (`mId`,`mSuggestionId`,`mSuggestionTitle`,`mNumPosts`,`mNumFollowers`,`mDisplayPictureUrl`,`mSuggestionType`,`mHistory`,`mAddedTime`,`mOwner`,`mFollowed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchSuggestion value) {
        // Parameters 1 to 11 follow the column list in the SQL above; reordering one without the
        // other would store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.getSuggestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSuggestionId());
        }
        if (value.getSuggestionTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSuggestionTitle());
        }
        stmt.bindLong(4, value.getNumPosts());
        stmt.bindLong(5, value.getNumFollowers());
        if (value.getDisplayPictureUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayPictureUrl());
        }
        // The suggestion type is stored as the integer the converter produces; the readers turn it
        // back with toSuggestion.
        stmt.bindLong(7, __converters.fromString(value.getSuggestionType()));
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers treat any nonzero value as true.
        _tmp = value.isHistory() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getAddedTime());
        if (value.getOwner() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOwner());
        }
        final int _tmp_1;
        _tmp_1 = value.isFollowed() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
      }
    };
    this.__updateAdapterOfSearchSuggestion = new EntityDeletionOrUpdateAdapter<SearchSuggestion>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure abort the statement with an exception; if no row has
        // the given mId, nothing changes and no error is raised.
        return "UPDATE OR ABORT `search_suggestion` SET `mId` = ?,`mSuggestionId` = ?,`mSuggestionTitle` = ?,`mNumPosts` = ?,`mNumFollowers` = ?,`mDisplayPictureUrl` = ?,`mSuggestionType` = ?,`mHistory` = ?,`mAddedTime` = ?,`mOwner` = ?,`mFollowed` = ? WHERE `mId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchSuggestion value) {
        stmt.bindLong(1, value.getId());
        if (value.getSuggestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSuggestionId());
        }
        if (value.getSuggestionTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSuggestionTitle());
        }
        stmt.bindLong(4, value.getNumPosts());
        stmt.bindLong(5, value.getNumFollowers());
        if (value.getDisplayPictureUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayPictureUrl());
        }
        stmt.bindLong(7, __converters.fromString(value.getSuggestionType()));
        final int _tmp;
        _tmp = value.isHistory() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getAddedTime());
        if (value.getOwner() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOwner());
        }
        final int _tmp_1;
        _tmp_1 = value.isFollowed() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        // Parameter 12 is the WHERE key, so the entity's own id picks the row, and setting mId to
        // that same value leaves the key unchanged.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteSuggestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_suggestion WHERE mId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSuggestionBySuggestionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_suggestion WHERE mSuggestionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_suggestion";
        return _query;
      }
    };
  }

  @Override
  public void insert(SearchSuggestion searchSuggestion) {
    // Room's guard against running this blocking call while a suspending transaction owns the
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfSearchSuggestion.insert(searchSuggestion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SearchSuggestion searchSuggestion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows changed, and that count is dropped here, so updating an
      // absent row passes silently.
      __updateAdapterOfSearchSuggestion.handle(searchSuggestion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addSuggestion(SearchSuggestion searchSuggestion) {
    __db.beginTransaction();
    try {
      // Whatever the base method writes commits or rolls back as one unit; an exception from it
      // skips setTransactionSuccessful and undoes its work.
      super.addSuggestion(searchSuggestion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSuggestion(final int suggestionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSuggestion.acquire();
    int _argIndex = 1;
    // The key is bound before the transaction opens; the finally block still releases the
    // statement if the delete fails.
    _stmt.bindLong(_argIndex, suggestionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the shared statement is returned for reuse whether
      // the delete committed or threw.
      __preparedStmtOfDeleteSuggestion.release(_stmt);
    }
  }

  @Override
  public void deleteSuggestionBySuggestionId(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSuggestionBySuggestionId.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and mSuggestionId = NULL is never true in SQL, so nothing is deleted
    // in that case.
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
      __preparedStmtOfDeleteSuggestionBySuggestionId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments are bound, so every row is removed, whatever its owner.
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
  public SearchSuggestion getSearchSuggestionForSuggestionIdAndOwnerId(final String suggestionId,
      final String ownerId) {
    // With no ORDER BY, when several rows share this suggestion id and owner, only the first row
    // the cursor yields is returned.
    final String _sql = "SELECT * from search_suggestion WHERE mSuggestionId = ? AND mOwner = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (suggestionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suggestionId);
    }
    _argIndex = 2;
    // A null owner, like a null suggestion id, binds NULL and matches no row, so the method
    // returns null.
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before any row is read; a missing column
      // throws instead of yielding wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "mId");
      final int _cursorIndexOfSuggestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mSuggestionId");
      final int _cursorIndexOfSuggestionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mSuggestionTitle");
      final int _cursorIndexOfNumPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "mNumPosts");
      final int _cursorIndexOfNumFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "mNumFollowers");
      final int _cursorIndexOfDisplayPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mDisplayPictureUrl");
      final int _cursorIndexOfSuggestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "mSuggestionType");
      final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "mHistory");
      final int _cursorIndexOfAddedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mAddedTime");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "mOwner");
      final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "mFollowed");
      final SearchSuggestion _result;
      // An empty result makes moveToFirst false, and the method returns null rather than an empty
      // entity.
      if (_cursor.moveToFirst()) {
        _result = new SearchSuggestion();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpSuggestionId;
        _tmpSuggestionId = _cursor.getString(_cursorIndexOfSuggestionId);
        _result.setSuggestionId(_tmpSuggestionId);
        final String _tmpSuggestionTitle;
        _tmpSuggestionTitle = _cursor.getString(_cursorIndexOfSuggestionTitle);
        _result.setSuggestionTitle(_tmpSuggestionTitle);
        final int _tmpNumPosts;
        _tmpNumPosts = _cursor.getInt(_cursorIndexOfNumPosts);
        _result.setNumPosts(_tmpNumPosts);
        final int _tmpNumFollowers;
        _tmpNumFollowers = _cursor.getInt(_cursorIndexOfNumFollowers);
        _result.setNumFollowers(_tmpNumFollowers);
        final String _tmpDisplayPictureUrl;
        _tmpDisplayPictureUrl = _cursor.getString(_cursorIndexOfDisplayPictureUrl);
        _result.setDisplayPictureUrl(_tmpDisplayPictureUrl);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSuggestionType);
        final SearchSuggestion.SuggestionType _tmpSuggestionType;
        _tmpSuggestionType = __converters.toSuggestion(_tmp);
        _result.setSuggestionType(_tmpSuggestionType);
        final boolean _tmpHistory;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHistory);
        // Any nonzero stored value reads as true, for example 2 as well as 1.
        _tmpHistory = _tmp_1 != 0;
        _result.setHistory(_tmpHistory);
        final long _tmpAddedTime;
        _tmpAddedTime = _cursor.getLong(_cursorIndexOfAddedTime);
        _result.setAddedTime(_tmpAddedTime);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _result.setOwner(_tmpOwner);
        final boolean _tmpFollowed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFollowed);
        _tmpFollowed = _tmp_2 != 0;
        _result.setFollowed(_tmpFollowed);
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
  public List<SearchSuggestion> getSearchSuggestionsByAddedTimeDesc(final String ownerId,
      final int limit) {
    // Example: rows for one owner added at times 10, 50, 30, 20 and 40 with limit 3 come back as
    // 50, 40, 30; rows of other owners are never included.
    final String _sql = "SELECT * from search_suggestion WHERE mOwner =? ORDER BY mAddedTime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    _argIndex = 2;
    // In SQLite a limit of 0 yields no rows and a negative limit means no limit, so both cases are
    // handled by the database rather than here.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "mId");
      final int _cursorIndexOfSuggestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mSuggestionId");
      final int _cursorIndexOfSuggestionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mSuggestionTitle");
      final int _cursorIndexOfNumPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "mNumPosts");
      final int _cursorIndexOfNumFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "mNumFollowers");
      final int _cursorIndexOfDisplayPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mDisplayPictureUrl");
      final int _cursorIndexOfSuggestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "mSuggestionType");
      final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "mHistory");
      final int _cursorIndexOfAddedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mAddedTime");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "mOwner");
      final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "mFollowed");
      // The list is sized from the row count up front; with no matching rows it stays empty and is
      // returned as an empty list, never null.
      final List<SearchSuggestion> _result = new ArrayList<SearchSuggestion>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchSuggestion _item;
        _item = new SearchSuggestion();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSuggestionId;
        _tmpSuggestionId = _cursor.getString(_cursorIndexOfSuggestionId);
        _item.setSuggestionId(_tmpSuggestionId);
        final String _tmpSuggestionTitle;
        _tmpSuggestionTitle = _cursor.getString(_cursorIndexOfSuggestionTitle);
        _item.setSuggestionTitle(_tmpSuggestionTitle);
        final int _tmpNumPosts;
        _tmpNumPosts = _cursor.getInt(_cursorIndexOfNumPosts);
        _item.setNumPosts(_tmpNumPosts);
        final int _tmpNumFollowers;
        _tmpNumFollowers = _cursor.getInt(_cursorIndexOfNumFollowers);
        _item.setNumFollowers(_tmpNumFollowers);
        final String _tmpDisplayPictureUrl;
        _tmpDisplayPictureUrl = _cursor.getString(_cursorIndexOfDisplayPictureUrl);
        _item.setDisplayPictureUrl(_tmpDisplayPictureUrl);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSuggestionType);
        final SearchSuggestion.SuggestionType _tmpSuggestionType;
        // Each row's type goes through the same converter used when binding, so a type survives a
        // write and a read unchanged.
        _tmpSuggestionType = __converters.toSuggestion(_tmp);
        _item.setSuggestionType(_tmpSuggestionType);
        final boolean _tmpHistory;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHistory);
        _tmpHistory = _tmp_1 != 0;
        _item.setHistory(_tmpHistory);
        final long _tmpAddedTime;
        _tmpAddedTime = _cursor.getLong(_cursorIndexOfAddedTime);
        _item.setAddedTime(_tmpAddedTime);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _item.setOwner(_tmpOwner);
        final boolean _tmpFollowed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFollowed);
        _tmpFollowed = _tmp_2 != 0;
        _item.setFollowed(_tmpFollowed);
        // Rows are appended in cursor order, which keeps the newest-first ordering from the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, even when mapping a row throws
      // partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }
}
