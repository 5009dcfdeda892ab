/*
 * Stores, changes and reads Person rows in the SQLite table user_profiles through a Room database.
 * Writes go either through an entity adapter that binds all 19 Person fields, or through a small
 * precompiled statement held in a field that is acquired, bound, run and released on each call,
 * and each write runs inside its own transaction. Reads look up the 19 columns by name and copy
 * each row into a new Person through its setters. The two LiveData queries register on
 * user_profiles, so any write made through the same database makes them run again and deliver
 * fresh results.
 */
package com.selvaria.holopix.profile.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvaria.holopix.model.Person;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract UserProfilesDao methods against one RoomDatabase; all fields are built
 * once in the constructor and shared by every call.
 */
public final class UserProfilesDao_Impl extends UserProfilesDao {
  /**
   * Database that every statement runs against; its transactions wrap each write and each read
   * below.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Person with INSERT OR REPLACE, so inserting a row that conflicts with an
   * existing one replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<Person> __insertionAdapterOfPerson;

  /**
   * Rewrites every column of the row whose id equals the Person's id.
   */
  private final EntityDeletionOrUpdateAdapter<Person> __updateAdapterOfPerson;

  /**
   * Each SharedSQLiteStatement holds one compiled statement that callers borrow with acquire and
   * must hand back with release, so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBlockUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFollowUser;

  /**
   * Statement with no placeholders that empties the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserProfilesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind method fills placeholders 1 to 19 in the same order as the column list in the
    // query; adding or moving a column means changing both together.
    this.__insertionAdapterOfPerson = new EntityInsertionAdapter<Person>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_profiles` (`id`,`firstName`,`lastName`,`displayName`,`profile_url`,`profile_storage_uri`,`cover_photo_storage_uri`,`cover_photo_url`,`cover_photo_quad_url`,`cover_photo_quad_storage_uri`,`bio`,`offline_cover_photo_url`,`offline_profile_picture_url`,`inBeta`,`numFollowers`,`numFollowing`,`numPosts`,`followed`,`blocked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Person value) {
        // A null string is bound as SQL NULL, so a Person with a null getter result stores NULL in
        // that column.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getProfile_url() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProfile_url());
        }
        if (value.getProfile_storage_uri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfile_storage_uri());
        }
        if (value.getCover_photo_storage_uri() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCover_photo_storage_uri());
        }
        if (value.getCover_photo_url() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCover_photo_url());
        }
        if (value.getCover_photo_quad_url() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCover_photo_quad_url());
        }
        if (value.getCover_photo_quad_storage_uri() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCover_photo_quad_storage_uri());
        }
        if (value.getBio() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBio());
        }
        if (value.getOffline_cover_photo_url() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOffline_cover_photo_url());
        }
        if (value.getOffline_profile_picture_url() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOffline_profile_picture_url());
        }
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false; the
        // readers below turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.isInBeta() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        // The counts are bound with bindLong, which takes the getter's value widened to long with
        // no change in value.
        stmt.bindLong(15, value.getNumFollowers());
        stmt.bindLong(16, value.getNumFollowing());
        stmt.bindLong(17, value.getNumPosts());
        final int _tmp_1;
        _tmp_1 = value.isFollowed() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isBlocked() ? 1 : 0;
        stmt.bindLong(19, _tmp_2);
      }
    };
    // Binds 20 placeholders: 1 to 19 are the new column values and 20 is the id used in the WHERE
    // clause.
    this.__updateAdapterOfPerson = new EntityDeletionOrUpdateAdapter<Person>(__db) {
      @Override
      public String createQuery() {
        // The SET list also writes id, but with the same value as the WHERE match, so the key of
        // the row stays the same.
        return "UPDATE OR ABORT `user_profiles` SET `id` = ?,`firstName` = ?,`lastName` = ?,`displayName` = ?,`profile_url` = ?,`profile_storage_uri` = ?,`cover_photo_storage_uri` = ?,`cover_photo_url` = ?,`cover_photo_quad_url` = ?,`cover_photo_quad_storage_uri` = ?,`bio` = ?,`offline_cover_photo_url` = ?,`offline_profile_picture_url` = ?,`inBeta` = ?,`numFollowers` = ?,`numFollowing` = ?,`numPosts` = ?,`followed` = ?,`blocked` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Person value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getProfile_url() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProfile_url());
        }
        if (value.getProfile_storage_uri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfile_storage_uri());
        }
        if (value.getCover_photo_storage_uri() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCover_photo_storage_uri());
        }
        if (value.getCover_photo_url() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCover_photo_url());
        }
        if (value.getCover_photo_quad_url() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCover_photo_quad_url());
        }
        if (value.getCover_photo_quad_storage_uri() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCover_photo_quad_storage_uri());
        }
        if (value.getBio() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBio());
        }
        if (value.getOffline_cover_photo_url() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOffline_cover_photo_url());
        }
        if (value.getOffline_profile_picture_url() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOffline_profile_picture_url());
        }
        final int _tmp;
        _tmp = value.isInBeta() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getNumFollowers());
        stmt.bindLong(16, value.getNumFollowing());
        stmt.bindLong(17, value.getNumPosts());
        final int _tmp_1;
        _tmp_1 = value.isFollowed() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isBlocked() ? 1 : 0;
        stmt.bindLong(19, _tmp_2);
        // The id is bound a second time for the WHERE clause; if it is null, WHERE id = NULL is
        // never true in SQL, so no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getId());
        }
      }
    };
    // Deletes the single row whose id matches placeholder 1.
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_profiles WHERE id = ?";
        return _query;
      }
    };
    // Changes only the blocked flag of one row and leaves all other columns as they are.
    this.__preparedStmtOfUpdateBlockUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_profiles SET blocked = ? WHERE id = ?";
        return _query;
      }
    };
    // Sets followed and numFollowers in one statement, so both values change together in a single
    // write.
    this.__preparedStmtOfUpdateFollowUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_profiles SET followed = ?, numFollowers =? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_profiles";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one profile inside its own transaction.
   */
  @Override
  public void insert(final Person userProfile) {
    // Fails fast if called inside a suspending Room transaction, since this method blocks the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPerson.insert(userProfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has the same id as the given person.
   */
  @Override
  public void updateUser(final Person person) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is not used here; a person whose id
      // matches no row changes nothing and raises no error.
      __updateAdapterOfPerson.handle(person);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the profile with the given id; an id with no row is a no-op.
   */
  @Override
  public void deleteUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and released in the finally block, so it
    // goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
    // A null id binds NULL, and since WHERE id = NULL never matches, no row is deleted.
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userId);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement stays held until the transaction is
      // finished.
      __preparedStmtOfDeleteUser.release(_stmt);
    }
  }

  /**
   * Sets or clears the blocked flag of one profile.
   */
  @Override
  public void updateBlockUser(final String userId, final boolean isBlocked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBlockUser.acquire();
    int _argIndex = 1;
    final int _tmp;
    // Index 1 takes the flag and index 2 the id, following the order of the placeholders in the
    // UPDATE; for example isBlocked true binds 1, so the row's blocked column becomes 1.
    _tmp = isBlocked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBlockUser.release(_stmt);
    }
  }

  /**
   * Stores both the follow state and the follower count that the caller gives; the count is
   * written as passed and is not worked out from the old value.
   */
  @Override
  public void updateFollowUser(final String userId, final boolean followed,
      final int numFollowers) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFollowUser.acquire();
    int _argIndex = 1;
    final int _tmp;
    // For followed true and numFollowers 42 the statement binds 1 and 42, so that row ends with
    // followed 1 and numFollowers 42.
    _tmp = followed ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, numFollowers);
    _argIndex = 3;
    // A null id binds NULL in the WHERE clause, which matches no row, so nothing is updated.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFollowUser.release(_stmt);
    }
  }

  /**
   * Deletes every row in user_profiles in one transaction.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No bindings are needed, since the DELETE has no placeholders.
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

  /**
   * Returns a LiveData that holds the profile with the given id, or null while no such row exists.
   */
  @Override
  public LiveData<Person> getUserProfileLive(final String id) {
    final String _sql = "SELECT * FROM user_profiles WHERE id = ?";
    // The query gets room for one argument and is bound once here; the same bound query is run
    // again on every refresh, so it is not released when this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Watches user_profiles and runs the Callable when the LiveData is observed and again after
    // each change to that table; the true argument asks for the query to run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_profiles"}, true, new Callable<Person>() {
      @Override
      public Person call() throws Exception {
        // Wraps the read in a transaction so the cursor sees one consistent state of the table.
        __db.beginTransaction();
        try {
          // Runs the bound query with no cancellation signal, returning a cursor over the matching
          // rows.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column positions are found by name rather than assumed from SELECT *, so a change in
            // column order does not break mapping; a missing column makes getColumnIndexOrThrow
            // throw.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_url");
            final int _cursorIndexOfProfileStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_storage_uri");
            final int _cursorIndexOfCoverPhotoStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_photo_storage_uri");
            final int _cursorIndexOfCoverPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_photo_url");
            final int _cursorIndexOfCoverPhotoQuadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_photo_quad_url");
            final int _cursorIndexOfCoverPhotoQuadStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_photo_quad_storage_uri");
            final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
            final int _cursorIndexOfOfflineCoverPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_cover_photo_url");
            final int _cursorIndexOfOfflineProfilePictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_profile_picture_url");
            final int _cursorIndexOfInBeta = CursorUtil.getColumnIndexOrThrow(_cursor, "inBeta");
            final int _cursorIndexOfNumFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "numFollowers");
            final int _cursorIndexOfNumFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "numFollowing");
            final int _cursorIndexOfNumPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "numPosts");
            final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "followed");
            final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
            final Person _result;
            // Only the first matching row is mapped; with no match the result is null, and any
            // further rows are ignored.
            if(_cursor.moveToFirst()) {
              _result = new Person();
              // Text columns are copied with getString, so a NULL column becomes a null field.
              _result.setId(_cursor.getString(_cursorIndexOfId));
              _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
              _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
              _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
              _result.setProfile_url(_cursor.getString(_cursorIndexOfProfileUrl));
              _result.setProfile_storage_uri(_cursor.getString(_cursorIndexOfProfileStorageUri));
              _result.setCover_photo_storage_uri(_cursor.getString(_cursorIndexOfCoverPhotoStorageUri));
              _result.setCover_photo_url(_cursor.getString(_cursorIndexOfCoverPhotoUrl));
              _result.setCover_photo_quad_url(_cursor.getString(_cursorIndexOfCoverPhotoQuadUrl));
              _result.setCover_photo_quad_storage_uri(_cursor.getString(_cursorIndexOfCoverPhotoQuadStorageUri));
              _result.setBio(_cursor.getString(_cursorIndexOfBio));
              _result.setOffline_cover_photo_url(_cursor.getString(_cursorIndexOfOfflineCoverPhotoUrl));
              _result.setOffline_profile_picture_url(_cursor.getString(_cursorIndexOfOfflineProfilePictureUrl));
              final boolean _tmpInBeta;
              final int _tmp;
              // The stored integer becomes a boolean by comparing with zero: 1 gives true, 0 gives
              // false.
              _tmp = _cursor.getInt(_cursorIndexOfInBeta);
              _tmpInBeta = _tmp != 0;
              _result.setInBeta(_tmpInBeta);
              // The three counts are read back with getInt as plain ints.
              _result.setNumFollowers(_cursor.getInt(_cursorIndexOfNumFollowers));
              _result.setNumFollowing(_cursor.getInt(_cursorIndexOfNumFollowing));
              _result.setNumPosts(_cursor.getInt(_cursorIndexOfNumPosts));
              final boolean _tmpFollowed;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfFollowed);
              _tmpFollowed = _tmp_1 != 0;
              _result.setFollowed(_tmpFollowed);
              final boolean _tmpBlocked;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfBlocked);
              _tmpBlocked = _tmp_2 != 0;
              _result.setBlocked(_tmpBlocked);
            } else {
              _result = null;
            }
            // Marked successful only after mapping finishes, so an exception while mapping skips
            // this and the transaction ends without it.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed on every path, including when mapping throws.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The query is released when this Callable is reclaimed, since every refresh of the LiveData
      // reuses it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads the profile with the given id once on the calling thread and returns it, or null if no
   * row matches.
   */
  @Override
  public Person getUserProfile(final String uid) {
    final String _sql = "SELECT * FROM user_profiles WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Checked after binding but before any database work begins.
    __db.assertNotSuspendingTransaction();
    // The read runs in its own transaction, like the live query.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
        final int _cursorIndexOfProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_url");
        final int _cursorIndexOfProfileStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_storage_uri");
        final int _cursorIndexOfCoverPhotoStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_photo_storage_uri");
        final int _cursorIndexOfCoverPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_photo_url");
        final int _cursorIndexOfCoverPhotoQuadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_photo_quad_url");
        final int _cursorIndexOfCoverPhotoQuadStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_photo_quad_storage_uri");
        final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
        final int _cursorIndexOfOfflineCoverPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_cover_photo_url");
        final int _cursorIndexOfOfflineProfilePictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_profile_picture_url");
        final int _cursorIndexOfInBeta = CursorUtil.getColumnIndexOrThrow(_cursor, "inBeta");
        final int _cursorIndexOfNumFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "numFollowers");
        final int _cursorIndexOfNumFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "numFollowing");
        final int _cursorIndexOfNumPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "numPosts");
        final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "followed");
        final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
        final Person _result;
        // As in the live query, only the first row is mapped and an empty result gives null.
        if(_cursor.moveToFirst()) {
          _result = new Person();
          _result.setId(_cursor.getString(_cursorIndexOfId));
          _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
          _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
          _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
          _result.setProfile_url(_cursor.getString(_cursorIndexOfProfileUrl));
          _result.setProfile_storage_uri(_cursor.getString(_cursorIndexOfProfileStorageUri));
          _result.setCover_photo_storage_uri(_cursor.getString(_cursorIndexOfCoverPhotoStorageUri));
          _result.setCover_photo_url(_cursor.getString(_cursorIndexOfCoverPhotoUrl));
          _result.setCover_photo_quad_url(_cursor.getString(_cursorIndexOfCoverPhotoQuadUrl));
          _result.setCover_photo_quad_storage_uri(_cursor.getString(_cursorIndexOfCoverPhotoQuadStorageUri));
          _result.setBio(_cursor.getString(_cursorIndexOfBio));
          _result.setOffline_cover_photo_url(_cursor.getString(_cursorIndexOfOfflineCoverPhotoUrl));
          _result.setOffline_profile_picture_url(_cursor.getString(_cursorIndexOfOfflineProfilePictureUrl));
          final boolean _tmpInBeta;
          final int _tmp;
          // Nonzero means true, so 1 gives true and 0 gives false.
          _tmp = _cursor.getInt(_cursorIndexOfInBeta);
          _tmpInBeta = _tmp != 0;
          _result.setInBeta(_tmpInBeta);
          _result.setNumFollowers(_cursor.getInt(_cursorIndexOfNumFollowers));
          _result.setNumFollowing(_cursor.getInt(_cursorIndexOfNumFollowing));
          _result.setNumPosts(_cursor.getInt(_cursorIndexOfNumPosts));
          final boolean _tmpFollowed;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfFollowed);
          _tmpFollowed = _tmp_1 != 0;
          _result.setFollowed(_tmpFollowed);
          final boolean _tmpBlocked;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfBlocked);
          _tmpBlocked = _tmp_2 != 0;
          _result.setBlocked(_tmpBlocked);
        } else {
          _result = null;
        }
        // Marked successful after the Person is fully built, so a mapping failure skips this and
        // the transaction is ended without it.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // This query runs only once, so it is released here right after the cursor is closed,
        // unlike the live query, which is kept for later refreshes.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a LiveData list holding every profile, refreshed after each change to user_profiles;
   * the query has no ORDER BY, so the order of rows is whatever SQLite returns.
   */
  @Override
  public LiveData<List<Person>> getAllUserProfilesLive() {
    final String _sql = "SELECT * FROM user_profiles";
    // Zero arguments, since the query has no placeholders; like the single-profile query, it is
    // reused on every refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_profiles"}, true, new Callable<List<Person>>() {
      @Override
      public List<Person> call() throws Exception {
        // The full table scan runs in a transaction so the list reflects a single state of the
        // table.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_url");
            final int _cursorIndexOfProfileStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_storage_uri");
            final int _cursorIndexOfCoverPhotoStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_photo_storage_uri");
            final int _cursorIndexOfCoverPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_photo_url");
            final int _cursorIndexOfCoverPhotoQuadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_photo_quad_url");
            final int _cursorIndexOfCoverPhotoQuadStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_photo_quad_storage_uri");
            final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
            final int _cursorIndexOfOfflineCoverPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_cover_photo_url");
            final int _cursorIndexOfOfflineProfilePictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_profile_picture_url");
            final int _cursorIndexOfInBeta = CursorUtil.getColumnIndexOrThrow(_cursor, "inBeta");
            final int _cursorIndexOfNumFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "numFollowers");
            final int _cursorIndexOfNumFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "numFollowing");
            final int _cursorIndexOfNumPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "numPosts");
            final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "followed");
            final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
            // The list is sized to the row count up front; an empty table gives an empty list,
            // never null.
            final List<Person> _result = new ArrayList<Person>(_cursor.getCount());
            // A fresh cursor starts before the first row, so moveToNext visits every row once,
            // beginning with the first.
            while(_cursor.moveToNext()) {
              final Person _item;
              // A new Person is built for each row, so no two list entries share an object.
              _item = new Person();
              _item.setId(_cursor.getString(_cursorIndexOfId));
              _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
              _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
              _item.setProfile_url(_cursor.getString(_cursorIndexOfProfileUrl));
              _item.setProfile_storage_uri(_cursor.getString(_cursorIndexOfProfileStorageUri));
              _item.setCover_photo_storage_uri(_cursor.getString(_cursorIndexOfCoverPhotoStorageUri));
              _item.setCover_photo_url(_cursor.getString(_cursorIndexOfCoverPhotoUrl));
              _item.setCover_photo_quad_url(_cursor.getString(_cursorIndexOfCoverPhotoQuadUrl));
              _item.setCover_photo_quad_storage_uri(_cursor.getString(_cursorIndexOfCoverPhotoQuadStorageUri));
              _item.setBio(_cursor.getString(_cursorIndexOfBio));
              _item.setOffline_cover_photo_url(_cursor.getString(_cursorIndexOfOfflineCoverPhotoUrl));
              _item.setOffline_profile_picture_url(_cursor.getString(_cursorIndexOfOfflineProfilePictureUrl));
              final boolean _tmpInBeta;
              final int _tmp;
              // Same rule as the other readers: a stored 0 gives false and any other value gives
              // true.
              _tmp = _cursor.getInt(_cursorIndexOfInBeta);
              _tmpInBeta = _tmp != 0;
              _item.setInBeta(_tmpInBeta);
              _item.setNumFollowers(_cursor.getInt(_cursorIndexOfNumFollowers));
              _item.setNumFollowing(_cursor.getInt(_cursorIndexOfNumFollowing));
              _item.setNumPosts(_cursor.getInt(_cursorIndexOfNumPosts));
              final boolean _tmpFollowed;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfFollowed);
              _tmpFollowed = _tmp_1 != 0;
              _item.setFollowed(_tmpFollowed);
              final boolean _tmpBlocked;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfBlocked);
              _tmpBlocked = _tmp_2 != 0;
              _item.setBlocked(_tmpBlocked);
              // Rows are appended in cursor order.
              _result.add(_item);
            }
            // Reached only after every row is mapped; an exception partway through skips it and
            // ends the transaction without it.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Hands the query back only when this Callable is reclaimed, because each refresh runs the
      // same query again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
