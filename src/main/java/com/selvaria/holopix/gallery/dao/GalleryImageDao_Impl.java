/*
 * SQLite implementation of GalleryImageDao on a RoomDatabase. The constructor builds one insertion
 * adapter and one shared delete statement that are reused across calls, plus a Converters instance
 * that maps Uri to and from its stored text form. Each write wraps its statement in begin,
 * setTransactionSuccessful and end, so a throw rolls it back. freshInsert opens an outer
 * transaction and calls the abstract class's version, whose delete and insert nest inside it.
 * Reads bind a RoomSQLiteQuery and map cursor rows to GalleryImage through the same five-column
 * mapping.
 */
package com.selvaria.holopix.gallery.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvaria.holopix.gallery.entity.GalleryImage;
import com.selvaria.holopix.local.database.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GalleryImageDao_Impl extends GalleryImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GalleryImage> __insertionAdapterOfGalleryImage;

  private final SharedSQLiteStatement __preparedStmtOfDeletePostsWithBucketId;

  private final Converters __converters = new Converters();

  public GalleryImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The INSERT OR IGNORE text mirrors the IGNORE conflict strategy. Bind positions 1 to 5 must
    // stay in step with the column list in createQuery.
    this.__insertionAdapterOfGalleryImage = new EntityInsertionAdapter<GalleryImage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `gallery_image` (`id`,`uri`,`bucketId`,`dateModified`,`dateAdded`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GalleryImage value) {
        // Nullable text columns go through bindNull, because bindString does not accept a null
        // value. The two long columns are always bound as values.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // The Uri is stored as the text Converters.fromUri returns, and a null result is stored as
        // SQL NULL.
        final String _tmp = __converters.fromUri(value.getUri());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getBucketId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBucketId());
        }
        stmt.bindLong(4, value.getDateModified());
        stmt.bindLong(5, value.getDateAdded());
      }
    };
    this.__preparedStmtOfDeletePostsWithBucketId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM gallery_image WHERE bucketId =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<GalleryImage> galleryImages) {
    // RoomDatabase guard against calling this blocking method inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter executes one insert per element, so either every row of the list lands in this
      // transaction or none does.
      __insertionAdapterOfGalleryImage.insert(galleryImages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(GalleryImage galleryImage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGalleryImage.insert(galleryImage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void freshInsert(List<GalleryImage> galleryImages, String bucketId) {
    // There is no assertNotSuspendingTransaction here, but deletePostsWithBucketId and insert each
    // run that check themselves.
    __db.beginTransaction();
    try {
      // Runs deletePostsWithBucketId and then insert. Their own begin/end pairs nest inside this
      // transaction, so only the outer endTransaction commits, and a throw in either step rolls
      // back the whole replacement.
      super.freshInsert(galleryImages, bucketId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePostsWithBucketId(String bucketId) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement when it is free, or a new one when it is in
    // use, and it must go back through release in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePostsWithBucketId.acquire();
    int _argIndex = 1;
    // A null bucketId binds SQL NULL, and because NULL = NULL is not true in SQL, such a call
    // deletes nothing.
    if (bucketId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bucketId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePostsWithBucketId.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, GalleryImage> getGalleryImagesDataSourceForBucketId(
      String bucketId) {
    // Same text as the @Query annotation, with :bucketId turned into a positional ?.
    final String _sql = "SELECT * FROM gallery_image WHERE bucketId =? ORDER BY dateModified DESC";
    // The query is bound once here and shared by every data source the factory creates, so each
    // paging refresh reruns the same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bucketId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bucketId);
    }
    return new DataSource.Factory<Integer, GalleryImage>() {
      @Override
      public LimitOffsetDataSource<GalleryImage> create() {
        // LimitOffsetDataSource pages by adding LIMIT and OFFSET to this query and invalidates
        // itself when gallery_image changes. The false argument means its count and load are not
        // wrapped in a transaction.
        return new LimitOffsetDataSource<GalleryImage>(__db, _statement, false, "gallery_image") {
          @Override
          protected List<GalleryImage> convertRows(Cursor cursor) {
            // Columns are looked up by name once per page, so a missing column throws instead of
            // reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucketId");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "dateModified");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "dateAdded");
            final List<GalleryImage> _result = new ArrayList<GalleryImage>(cursor.getCount());
            while(cursor.moveToNext()) {
              final GalleryImage _item;
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final Uri _tmpUri;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfUri);
              // The stored text is turned back into a Uri by the same Converters instance used on
              // insert.
              _tmpUri = __converters.toUri(_tmp);
              final String _tmpBucketId;
              _tmpBucketId = cursor.getString(_cursorIndexOfBucketId);
              final long _tmpDateModified;
              _tmpDateModified = cursor.getLong(_cursorIndexOfDateModified);
              final long _tmpDateAdded;
              _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
              _item = new GalleryImage(_tmpId,_tmpUri,_tmpBucketId,_tmpDateModified,_tmpDateAdded);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public LiveData<List<GalleryImage>> getGalleryImageLiveDataForBucketId(String bucketId) {
    final String _sql = "SELECT * FROM gallery_image WHERE bucketId =? ORDER BY dateModified DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bucketId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bucketId);
    }
    // The LiveData reruns call() whenever gallery_image is invalidated, for example after
    // freshInsert, and posts the new list with zero or one element. The false argument means the
    // query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"gallery_image"}, false, new Callable<List<GalleryImage>>() {
      @Override
      public List<GalleryImage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucketId");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final List<GalleryImage> _result = new ArrayList<GalleryImage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GalleryImage _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final Uri _tmpUri;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUri);
            _tmpUri = __converters.toUri(_tmp);
            final String _tmpBucketId;
            _tmpBucketId = _cursor.getString(_cursorIndexOfBucketId);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _item = new GalleryImage(_tmpId,_tmpUri,_tmpBucketId,_tmpDateModified,_tmpDateAdded);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is finalized, because the LiveData
        // may rerun it any number of times until then.
        _statement.release();
      }
    });
  }
}
