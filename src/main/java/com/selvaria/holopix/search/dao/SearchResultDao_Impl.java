/*
 * Implements the search_result DAO against a RoomDatabase. The constructor builds one reusable
 * insert adapter, one update adapter and three shared prepared statements, and each write then
 * runs inside its own database transaction. Entity writes flatten a SearchResult into thirteen
 * columns: the suggestion type becomes an integer through Converters, booleans become 1 or 0, and
 * the nested PagingInfo becomes the nextPageCursor and hasNext columns. The paged read rebuilds
 * the same object from those columns. freshInsert wraps the inherited delete-then-insert in an
 * outer transaction so both steps commit together.
 */
package com.selvaria.holopix.search.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvaria.holopix.local.database.Converters;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.search.entity.SearchResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SearchResultDao_Impl extends SearchResultDao {
  /**
   * Database that every method uses for transactions and statement compilation; it is fixed at
   * construction.
   */
  private final RoomDatabase __db;

  /**
   * Shared by both insert overloads; it holds the INSERT OR REPLACE statement and binds one
   * SearchResult to it per row.
   */
  private final EntityInsertionAdapter<SearchResult> __insertionAdapterOfSearchResult;

  private final EntityDeletionOrUpdateAdapter<SearchResult> __updateAdapterOfSearchResult;

  /**
   * One Converters instance serves both writes (fromString) and the paged read (toSuggestion), so
   * the stored integer and its mapping back come from the same pair of methods.
   */
  private final Converters __converters = new Converters();

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands out the same statement through
   * acquire, so every caller must call release after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSearchResult;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  /**
   * The adapters and statements are only defined here; each one gets its SQL from createQuery when
   * it is first acquired against __db.
   */
  public SearchResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchResult = new EntityInsertionAdapter<SearchResult>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, so for an integer primary key SQLite
        // picks a fresh id, while any other id replaces the row that already holds it. The order
        // of the placeholders must match the indexes used in bind.
        return "INSERT OR REPLACE INTO `search_result` (`mId`,`mSuggestionId`,`mSuggestionTitle`,`mNumPosts`,`mNumFollowers`,`mDisplayPictureUrl`,`mSuggestionType`,`mHistory`,`mAddedTime`,`mOwner`,`mFollowed`,`nextPageCursor`,`hasNext`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchResult value) {
        // Indexes 1 to 13 follow the column list above; nullable strings take bindNull because
        // bindString does not accept null.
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
        final Integer _tmp;
        // bindLong unboxes the converter's Integer, so a null result would throw
        // NullPointerException here rather than store NULL.
        _tmp = __converters.fromString(value.getSuggestionType());
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        // Booleans are stored as 1 or 0; the paged read turns any non-zero value back into true.
        _tmp_1 = value.isHistory() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.getAddedTime());
        if (value.getOwner() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOwner());
        }
        final int _tmp_2;
        _tmp_2 = value.isFollowed() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        // PagingInfo is stored flattened. A present object always writes hasNext as 1 or 0, even
        // when its cursor is null, while a null object writes NULL to both columns. The read path
        // relies on this to tell the two cases apart.
        final PagingInfo _tmpPagingInfo = value.getPagingInfo();
        if (_tmpPagingInfo != null) {
          if (_tmpPagingInfo.getNextPageCursor() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpPagingInfo.getNextPageCursor());
          }
          final int _tmp_3;
          _tmp_3 = _tmpPagingInfo.hasNext() ? 1 : 0;
          stmt.bindLong(13, _tmp_3);
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    this.__updateAdapterOfSearchResult = new EntityDeletionOrUpdateAdapter<SearchResult>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT matches by mId only: an entity whose id matches no row changes nothing,
        // and a constraint violation aborts the statement.
        return "UPDATE OR ABORT `search_result` SET `mId` = ?,`mSuggestionId` = ?,`mSuggestionTitle` = ?,`mNumPosts` = ?,`mNumFollowers` = ?,`mDisplayPictureUrl` = ?,`mSuggestionType` = ?,`mHistory` = ?,`mAddedTime` = ?,`mOwner` = ?,`mFollowed` = ?,`nextPageCursor` = ?,`hasNext` = ? WHERE `mId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchResult value) {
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
        final Integer _tmp;
        _tmp = __converters.fromString(value.getSuggestionType());
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHistory() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.getAddedTime());
        if (value.getOwner() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOwner());
        }
        final int _tmp_2;
        _tmp_2 = value.isFollowed() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final PagingInfo _tmpPagingInfo = value.getPagingInfo();
        if (_tmpPagingInfo != null) {
          if (_tmpPagingInfo.getNextPageCursor() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpPagingInfo.getNextPageCursor());
          }
          final int _tmp_3;
          _tmp_3 = _tmpPagingInfo.hasNext() ? 1 : 0;
          stmt.bindLong(13, _tmp_3);
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // Index 14 fills the WHERE clause with the same id that index 1 writes, so the row is
        // found by its key and the key stays unchanged.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfDeleteSearchResult = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_result WHERE mId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_result";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE search_result SET mFollowed = ? WHERE mSuggestionId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<SearchResult> searchResult) {
    // This check rejects a blocking call made from within a coroutine-suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written under one transaction. If any bind or insert throws,
      // endTransaction runs without setTransactionSuccessful and every row of the batch rolls
      // back.
      __insertionAdapterOfSearchResult.insert(searchResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final SearchResult searchResult) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchResult.insert(searchResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SearchResult searchResult) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity; the affected-row count it returns is
      // discarded.
      __updateAdapterOfSearchResult.handle(searchResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void freshInsert(final List<SearchResult> searchResults) {
    // This outer transaction nests the ones that deleteAll and insert open, so the delete and the
    // new rows commit or roll back together.
    __db.beginTransaction();
    try {
      // Runs the abstract class's body, which calls deleteAll and then insert(List) on this
      // instance.
      super.freshInsert(searchResults);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSearchResult(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins and released in finally,
    // so it goes back to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSearchResult.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSearchResult.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; with no WHERE clause there is nothing to bind.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void update(final String id, final boolean followed) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = followed ? 1 : 0;
    // followed is stored as 1 or 0 at index 1, matching the order of the SET clause.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null id binds NULL, and because mSuggestionId = NULL is never true in SQL, nothing is
    // updated. A non-null id updates every row with that suggestion id, not just one.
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
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, SearchResult> getSearchResultByRecency() {
    final String _sql = "SELECT * from search_result ORDER BY mAddedTime ASC";
    // The query takes zero arguments, and every data source the factory creates shares this one
    // RoomSQLiteQuery.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, SearchResult>() {
      @Override
      public LimitOffsetDataSource<SearchResult> create() {
        // Each create() returns a new limit-offset source. false means pages are not loaded inside
        // a transaction, and naming search_result lets the source be invalidated when that table
        // changes, for example after freshInsert.
        return new LimitOffsetDataSource<SearchResult>(__db, _statement, false, "search_result") {
          @Override
          protected List<SearchResult> convertRows(Cursor cursor) {
            // Column indexes are looked up by name once per page, so the conversion does not
            // depend on the column order of SELECT *; a missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "mId");
            final int _cursorIndexOfSuggestionId = CursorUtil.getColumnIndexOrThrow(cursor, "mSuggestionId");
            final int _cursorIndexOfSuggestionTitle = CursorUtil.getColumnIndexOrThrow(cursor, "mSuggestionTitle");
            final int _cursorIndexOfNumPosts = CursorUtil.getColumnIndexOrThrow(cursor, "mNumPosts");
            final int _cursorIndexOfNumFollowers = CursorUtil.getColumnIndexOrThrow(cursor, "mNumFollowers");
            final int _cursorIndexOfDisplayPictureUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mDisplayPictureUrl");
            final int _cursorIndexOfSuggestionType = CursorUtil.getColumnIndexOrThrow(cursor, "mSuggestionType");
            final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(cursor, "mHistory");
            final int _cursorIndexOfAddedTime = CursorUtil.getColumnIndexOrThrow(cursor, "mAddedTime");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(cursor, "mOwner");
            final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(cursor, "mFollowed");
            final int _cursorIndexOfNextPageCursor = CursorUtil.getColumnIndexOrThrow(cursor, "nextPageCursor");
            final int _cursorIndexOfHasNext = CursorUtil.getColumnIndexOrThrow(cursor, "hasNext");
            // Rows arrive in ascending mAddedTime order, so the oldest stored result comes first.
            final List<SearchResult> _result = new ArrayList<SearchResult>(cursor.getCount());
            while(cursor.moveToNext()) {
              final PagingInfo _tmpPagingInfo;
              // An item gets no PagingInfo only when both columns are NULL. A row with
              // nextPageCursor NULL and hasNext 0 becomes PagingInfo(null, false), which mirrors
              // how the insert binding wrote it.
              if (cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext)) {
                _tmpPagingInfo = null;
              } else {
                final String _tmpNextPageCursor;
                _tmpNextPageCursor = cursor.getString(_cursorIndexOfNextPageCursor);
                final boolean _tmpHasNext;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfHasNext);
                _tmpHasNext = _tmp != 0;
                _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
              }
              final SearchResult _item;
              _item = new SearchResult();
              final int _tmpId;
              // mId is read as an int, the same type deleteSearchResult takes.
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpSuggestionId;
              _tmpSuggestionId = cursor.getString(_cursorIndexOfSuggestionId);
              _item.setSuggestionId(_tmpSuggestionId);
              final String _tmpSuggestionTitle;
              _tmpSuggestionTitle = cursor.getString(_cursorIndexOfSuggestionTitle);
              _item.setSuggestionTitle(_tmpSuggestionTitle);
              final int _tmpNumPosts;
              _tmpNumPosts = cursor.getInt(_cursorIndexOfNumPosts);
              _item.setNumPosts(_tmpNumPosts);
              final int _tmpNumFollowers;
              _tmpNumFollowers = cursor.getInt(_cursorIndexOfNumFollowers);
              _item.setNumFollowers(_tmpNumFollowers);
              final String _tmpDisplayPictureUrl;
              _tmpDisplayPictureUrl = cursor.getString(_cursorIndexOfDisplayPictureUrl);
              _item.setDisplayPictureUrl(_tmpDisplayPictureUrl);
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfSuggestionType);
              // The stored integer goes back through toSuggestion, the reverse of the fromString
              // call used on write.
              _item.setSuggestionType(__converters.toSuggestion(_tmp_1));
              final boolean _tmpHistory;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfHistory);
              _tmpHistory = _tmp_2 != 0;
              _item.setHistory(_tmpHistory);
              final long _tmpAddedTime;
              _tmpAddedTime = cursor.getLong(_cursorIndexOfAddedTime);
              _item.setAddedTime(_tmpAddedTime);
              final String _tmpOwner;
              _tmpOwner = cursor.getString(_cursorIndexOfOwner);
              _item.setOwner(_tmpOwner);
              final boolean _tmpIsFollowed;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsFollowed);
              _tmpIsFollowed = _tmp_3 != 0;
              _item.setFollowed(_tmpIsFollowed);
              // PagingInfo is set last and may be null, as decided at the top of the loop.
              _item.setPagingInfo(_tmpPagingInfo);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
