/*
 * Implements OfflineUserDao against the offline_user table through a RoomDatabase. The constructor
 * builds three reusable pieces: an INSERT OR REPLACE adapter, an UPDATE OR ABORT adapter keyed on
 * id, and a shared DELETE statement. Each write method runs one of them inside its own
 * transaction. getUser builds a one-argument query on each call and maps the first matching row,
 * column by column, into a new OfflineUser. Both binders write the nineteen columns in the same
 * order, and the update binder adds the id again for its WHERE clause, so the column lists and
 * bind indexes must change together.
 */
package com.selvaria.holopix.profile.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvaria.holopix.profile.entities.OfflineUser;

public final class OfflineUserDao_Impl extends OfflineUserDao {
  /**
   * Database that supplies the connection and the transactions every method opens and closes.
   */
  private final RoomDatabase __db;

  /**
   * Writes one entity per call with the insert SQL below; a row with the same id is replaced.
   */
  private final EntityInsertionAdapter<OfflineUser> __insertionAdapterOfOfflineUser;

  /**
   * Runs the UPDATE below for one entity. If no row has that id, nothing changes and nothing is
   * inserted.
   */
  private final EntityDeletionOrUpdateAdapter<OfflineUser> __updateAdapterOfOfflineUser;

  /**
   * Holds one compiled DELETE statement that delete acquires and must release after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public OfflineUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineUser = new EntityInsertionAdapter<OfflineUser>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1 through 19 follow this column order, which bind must match
        // exactly.
        return "INSERT OR REPLACE INTO `offline_user` (`id`,`firstName`,`lastName`,`displayName`,`profile_url`,`profile_storage_uri`,`cover_photo_storage_uri`,`cover_photo_url`,`cover_photo_quad_url`,`cover_photo_quad_storage_uri`,`bio`,`offline_cover_photo_url`,`offline_profile_picture_url`,`inBeta`,`numFollowers`,`numFollowing`,`numPosts`,`followed`,`blocked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineUser value) {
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
        // Booleans are stored as integers, 1 for true and 0 for false. getUser reads any nonzero
        // value back as true.
        final int _tmp;
        _tmp = value.isInBeta() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        // Counts are bound as long, and the int values widen without loss.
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
    this.__updateAdapterOfOfflineUser = new EntityDeletionOrUpdateAdapter<OfflineUser>(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites every column including id, and the twentieth placeholder matches
        // the row by its current id. ABORT makes a constraint violation fail the statement instead
        // of resolving it.
        return "UPDATE OR ABORT `offline_user` SET `id` = ?,`firstName` = ?,`lastName` = ?,`displayName` = ?,`profile_url` = ?,`profile_storage_uri` = ?,`cover_photo_storage_uri` = ?,`cover_photo_url` = ?,`cover_photo_quad_url` = ?,`cover_photo_quad_storage_uri` = ?,`bio` = ?,`offline_cover_photo_url` = ?,`offline_profile_picture_url` = ?,`inBeta` = ?,`numFollowers` = ?,`numFollowing` = ?,`numPosts` = ?,`followed` = ?,`blocked` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineUser value) {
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
        // Index 20 is the WHERE id value. With a null id, WHERE id = NULL matches no row, so the
        // update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed.
        final String _query = "DELETE FROM offline_user";
        return _query;
      }
    };
  }

  @Override
  public void insert(OfflineUser model) {
    // Rejects this blocking call when it is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert returns normally, so if the adapter
      // throws, endTransaction rolls the insert back.
      __insertionAdapterOfOfflineUser.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(OfflineUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and executes the UPDATE in one step.
      __updateAdapterOfOfflineUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally even if the delete
    // throws, so it is always returned for the next caller.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows that this call returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public OfflineUser getUser(String id) {
    final String _sql = "SELECT * FROM offline_user WHERE id=?";
    // The query object comes from a pool and is sized for one bind argument; it is released in
    // finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL matches no row in SQL, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading; getColumnIndexOrThrow throws
      // if a column is absent from the result.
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
      final OfflineUser _result;
      // Only the first row is read, and any further rows are ignored. If no row matches, null is
      // returned rather than an empty user.
      if(_cursor.moveToFirst()) {
        _result = new OfflineUser();
        final String _tmpId;
        // getString returns null for a NULL column, so nullable fields come back as null.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _result.setLastName(_tmpLastName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpProfile_url;
        _tmpProfile_url = _cursor.getString(_cursorIndexOfProfileUrl);
        _result.setProfile_url(_tmpProfile_url);
        final String _tmpProfile_storage_uri;
        _tmpProfile_storage_uri = _cursor.getString(_cursorIndexOfProfileStorageUri);
        _result.setProfile_storage_uri(_tmpProfile_storage_uri);
        final String _tmpCover_photo_storage_uri;
        _tmpCover_photo_storage_uri = _cursor.getString(_cursorIndexOfCoverPhotoStorageUri);
        _result.setCover_photo_storage_uri(_tmpCover_photo_storage_uri);
        final String _tmpCover_photo_url;
        _tmpCover_photo_url = _cursor.getString(_cursorIndexOfCoverPhotoUrl);
        _result.setCover_photo_url(_tmpCover_photo_url);
        final String _tmpCover_photo_quad_url;
        _tmpCover_photo_quad_url = _cursor.getString(_cursorIndexOfCoverPhotoQuadUrl);
        _result.setCover_photo_quad_url(_tmpCover_photo_quad_url);
        final String _tmpCover_photo_quad_storage_uri;
        _tmpCover_photo_quad_storage_uri = _cursor.getString(_cursorIndexOfCoverPhotoQuadStorageUri);
        _result.setCover_photo_quad_storage_uri(_tmpCover_photo_quad_storage_uri);
        final String _tmpBio;
        _tmpBio = _cursor.getString(_cursorIndexOfBio);
        _result.setBio(_tmpBio);
        final String _tmpOffline_cover_photo_url;
        _tmpOffline_cover_photo_url = _cursor.getString(_cursorIndexOfOfflineCoverPhotoUrl);
        _result.setOffline_cover_photo_url(_tmpOffline_cover_photo_url);
        final String _tmpOffline_profile_picture_url;
        _tmpOffline_profile_picture_url = _cursor.getString(_cursorIndexOfOfflineProfilePictureUrl);
        _result.setOffline_profile_picture_url(_tmpOffline_profile_picture_url);
        final boolean _tmpInBeta;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInBeta);
        // Reverses the 1/0 encoding used by both binders.
        _tmpInBeta = _tmp != 0;
        _result.setInBeta(_tmpInBeta);
        final int _tmpNumFollowers;
        _tmpNumFollowers = _cursor.getInt(_cursorIndexOfNumFollowers);
        _result.setNumFollowers(_tmpNumFollowers);
        final int _tmpNumFollowing;
        _tmpNumFollowing = _cursor.getInt(_cursorIndexOfNumFollowing);
        _result.setNumFollowing(_tmpNumFollowing);
        final int _tmpNumPosts;
        _tmpNumPosts = _cursor.getInt(_cursorIndexOfNumPosts);
        _result.setNumPosts(_tmpNumPosts);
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
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to its pool, and both steps run
      // even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
