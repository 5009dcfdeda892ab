/*
 * Stores BookmarkedPost objects in the bookmarked_posts table and rebuilds them from it. Each post
 * is flattened into one row of 46 columns, including the nested PostDeliveryInfo, the PostInfo
 * with its Author, and the PagingInfo. Writes go through adapters and shared statements built once
 * in the constructor, and each public write runs inside its own database transaction. Three
 * readers share one row-to-object mapping: a single lookup by id, a paged list ordered by recency,
 * and a batch lookup by several ids. On read, a nested object comes back as null only when every
 * one of its columns is NULL. The column order in the INSERT and UPDATE text must match the bind
 * indexes, so a schema change touches the query strings, both bind methods and all three readers.
 */
package com.selvaria.holopix.profile.dao;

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
import com.selvaria.holopix.model.PostDeliveryInfo;
import com.selvaria.holopix.model.PostInfo;
import com.selvaria.holopix.profile.entities.BookmarkedPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete data-access class for bookmarked posts. The abstract parent supplies the bodies of
 * freshInsert and updateFeedPost, and this class only wraps those two calls in transactions. The
 * annotation suppresses deprecation and unchecked warnings for the whole class.
 */
@SuppressWarnings({"deprecation", "unchecked"})
public final class BookmarkedPostsDao_Impl extends BookmarkedPostsDao {
  // The database that every adapter, shared statement and query in this class is bound to. It is
  // also the object that opens, marks and ends every transaction. It is set once in the
  // constructor and never replaced.
  private final RoomDatabase __db;

  // Converter instance used only for the mention list, when it is written as a string and when it
  // is read back. Timestamps go through static Converters methods instead, so this field plays no
  // part in the timestamp or server-time columns.
  private final Converters __converters = new Converters();

  // Prepares the INSERT OR REPLACE statement once and rebinds it for each entity. Both insert
  // overloads share it, so its column list and bind order must stay in step.
  private final EntityInsertionAdapter<BookmarkedPost> __insertionAdapterOfBookmarkedPost;

  // Runs an UPDATE OR ABORT matched on the row's id. Its handle call reports how many rows
  // changed, but updatePost does not use that count.
  private final EntityDeletionOrUpdateAdapter<BookmarkedPost> __updateAdapterOfBookmarkedPost;

  // Reusable compiled DELETE by id. A caller must acquire it before binding and release it
  // afterwards, so that the next caller can reuse the same compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeletePost;

  // Reusable compiled DELETE of every row whose userId equals the bound argument. It follows the
  // same acquire, bind, execute and release cycle as the delete by id.
  private final SharedSQLiteStatement __preparedStmtOfDeletePostsFromUser;

  // Reusable compiled DELETE with no WHERE clause. It takes no arguments, so it is acquired and
  // executed without any bind step.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds every write helper against the given database. Each helper compiles its SQL lazily from
  // its createQuery text, so creating this object runs no SQL by itself.
  public BookmarkedPostsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter that turns one BookmarkedPost into the 46 bound values of the INSERT statement. The
    // bind method below fills slot N with column N of the list in createQuery.
    this.__insertionAdapterOfBookmarkedPost = new EntityInsertionAdapter<BookmarkedPost>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a new row colliding with an existing row on a unique key deletes
        // the old row first. The replacing row carries only what the new object holds, so a value
        // set only on the old row is lost. There are 46 column names and 46 placeholders, and the
        // counts must stay equal.
        return "INSERT OR REPLACE INTO `bookmarked_posts` (`id`,`full_url`,`full_storage_uri`,`full_quad_url`,`full_quad_storage_uri`,`thumb_url`,`thumb_storage_uri`,`thumb_quad_url`,`thumb_quad_storage_uri`,`offline_thumb_quad_url`,`offline_full_quad_url`,`original_url`,`original_storage_uri`,`ldi_full_url`,`censored`,`userId`,`boosted`,`fallback_url`,`fallback_storage_uri`,`timestamp`,`recency`,`viewMode`,`blockedChina`,`blockedGlobal`,`blockedTrending`,`mPostId`,`text`,`mentions`,`postLikesCount`,`isPostLiked`,`postCommentsCount`,`isBookmarked`,`isPostCensorWhitelisted`,`deleted`,`mServerTime`,`isPostOwnerBlocked`,`width`,`height`,`numberOfViews`,`layout`,`full_name`,`profile_picture`,`uid`,`offline_profile_picture`,`nextPageCursor`,`hasNext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookmarkedPost value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFull_url() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFull_url());
        }
        if (value.getFull_storage_uri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFull_storage_uri());
        }
        if (value.getFull_quad_url() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFull_quad_url());
        }
        if (value.getFull_quad_storage_uri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFull_quad_storage_uri());
        }
        if (value.getThumb_url() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumb_url());
        }
        if (value.getThumb_storage_uri() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumb_storage_uri());
        }
        if (value.getThumb_quad_url() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumb_quad_url());
        }
        if (value.getThumb_quad_storage_uri() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumb_quad_storage_uri());
        }
        if (value.getOffline_thumb_quad_url() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOffline_thumb_quad_url());
        }
        if (value.getOffline_full_quad_url() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOffline_full_quad_url());
        }
        if (value.getOriginal_url() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOriginal_url());
        }
        if (value.getOriginal_storage_uri() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOriginal_storage_uri());
        }
        if (value.getLdi_full_url() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLdi_full_url());
        }
        // Booleans have no SQL type, so censored is stored as 1 for true and 0 for false. Being a
        // primitive, it is always bound and its column is never NULL for a row written here.
        final int _tmp;
        _tmp = value.isCensored() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.getUserId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserId());
        }
        // The boosted flag uses the same 1 or 0 encoding as censored and is likewise always bound.
        final int _tmp_1;
        _tmp_1 = value.isBoosted() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        if (value.getFallback_url() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFallback_url());
        }
        if (value.getFallback_storage_uri() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFallback_storage_uri());
        }
        // The timestamp passes through the static converter into a nullable Long. When the
        // converter yields null, the column gets NULL rather than a number. The read side turns
        // the stored Long back with Converters.toTimestamp.
        final Long _tmp_2 = Converters.fromTimestamp(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_2);
        }
        // Recency is a primitive double and is always bound. It is the sort key for the paged
        // query, which orders rows by this column descending.
        stmt.bindDouble(21, value.getRecency());
        if (value.getViewMode() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getViewMode());
        }
        // When PostDeliveryInfo is present, all three of its flags are written as 1 or 0, so none
        // of columns 23 to 25 is NULL. When it is null, all three columns are NULL, which is
        // exactly the case the readers map back to a null PostDeliveryInfo.
        final PostDeliveryInfo _tmpPostDeliveryInfo = value.getPostDeliveryInfo();
        if (_tmpPostDeliveryInfo != null) {
          final int _tmp_3;
          _tmp_3 = _tmpPostDeliveryInfo.blockedChina ? 1 : 0;
          stmt.bindLong(23, _tmp_3);
          final int _tmp_4;
          _tmp_4 = _tmpPostDeliveryInfo.blockedGlobal ? 1 : 0;
          stmt.bindLong(24, _tmp_4);
          final int _tmp_5;
          _tmp_5 = _tmpPostDeliveryInfo.blockedTrending ? 1 : 0;
          stmt.bindLong(25, _tmp_5);
        } else {
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        // PostInfo fills slots 26 to 44, and that range includes the four Author columns. If
        // PostInfo is null, every one of these 19 slots is set to NULL in the else branch further
        // down.
        final PostInfo _tmpPostInfo = value.getPostInfo();
        if (_tmpPostInfo != null) {
          if (_tmpPostInfo.getPostId() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpPostInfo.getPostId());
          }
          if (_tmpPostInfo.getText() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpPostInfo.getText());
          }
          // The mention list is turned into a single String by the instance converter. A null
          // result is stored as NULL.
          final String _tmp_6 = __converters.fromUserMentionList(_tmpPostInfo.getMentions());
          if (_tmp_6 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmp_6);
          }
          // The like and comment counts are primitives and are always bound, even when they are
          // zero. Because of this, a present PostInfo always leaves some non-NULL columns behind,
          // and the readers rebuild it as an object even when its id and text are null.
          stmt.bindLong(29, _tmpPostInfo.getPostLikesCount());
          final int _tmp_7;
          _tmp_7 = _tmpPostInfo.isPostLiked() ? 1 : 0;
          stmt.bindLong(30, _tmp_7);
          stmt.bindLong(31, _tmpPostInfo.getPostCommentsCount());
          final int _tmp_8;
          _tmp_8 = _tmpPostInfo.isBookmarked() ? 1 : 0;
          stmt.bindLong(32, _tmp_8);
          final int _tmp_9;
          _tmp_9 = _tmpPostInfo.isPostCensorWhitelisted() ? 1 : 0;
          stmt.bindLong(33, _tmp_9);
          final int _tmp_10;
          _tmp_10 = _tmpPostInfo.isDeleted() ? 1 : 0;
          stmt.bindLong(34, _tmp_10);
          // The server time goes through the same static timestamp converter as the top-level
          // timestamp and shares its NULL handling.
          final Long _tmp_11 = Converters.fromTimestamp(_tmpPostInfo.getServerTime());
          if (_tmp_11 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindLong(35, _tmp_11);
          }
          final int _tmp_12;
          _tmp_12 = _tmpPostInfo.isPostOwnerBlocked() ? 1 : 0;
          stmt.bindLong(36, _tmp_12);
          // Width and height are bound as doubles and the view count as a long. All three are
          // primitives, so each is always written when PostInfo is present.
          stmt.bindDouble(37, _tmpPostInfo.getWidth());
          stmt.bindDouble(38, _tmpPostInfo.getHeight());
          stmt.bindLong(39, _tmpPostInfo.getNumberOfViews());
          if (_tmpPostInfo.getLayout() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpPostInfo.getLayout());
          }
          // The Author is nested inside PostInfo and fills slots 41 to 44. An Author whose four
          // fields are all null writes four NULLs, which look the same as a missing Author. Such
          // an Author is therefore read back as null, not as an empty object.
          final Author _tmpAuthor = _tmpPostInfo.getAuthor();
          if (_tmpAuthor != null) {
            if (_tmpAuthor.getFull_name() == null) {
              stmt.bindNull(41);
            } else {
              stmt.bindString(41, _tmpAuthor.getFull_name());
            }
            if (_tmpAuthor.getProfile_picture() == null) {
              stmt.bindNull(42);
            } else {
              stmt.bindString(42, _tmpAuthor.getProfile_picture());
            }
            if (_tmpAuthor.getUid() == null) {
              stmt.bindNull(43);
            } else {
              stmt.bindString(43, _tmpAuthor.getUid());
            }
            if (_tmpAuthor.getOffline_profile_picture() == null) {
              stmt.bindNull(44);
            } else {
              stmt.bindString(44, _tmpAuthor.getOffline_profile_picture());
            }
          } else {
            stmt.bindNull(41);
            stmt.bindNull(42);
            stmt.bindNull(43);
            stmt.bindNull(44);
          }
        } else {
          // Clearing all 19 slots, including the Author slots 41 to 44, is what makes the readers'
          // all-NULL test treat PostInfo as absent. If any slot were left unbound, that test would
          // no longer line up with a null PostInfo.
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
        }
        // A present PagingInfo always writes hasNext as 1 or 0, so it comes back as an object even
        // when its cursor is null. A null PagingInfo writes NULL to both slots.
        final PagingInfo _tmpPagingInfo = value.getPagingInfo();
        if (_tmpPagingInfo != null) {
          if (_tmpPagingInfo.getNextPageCursor() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpPagingInfo.getNextPageCursor());
          }
          final int _tmp_13;
          _tmp_13 = _tmpPagingInfo.hasNext() ? 1 : 0;
          stmt.bindLong(46, _tmp_13);
        } else {
          stmt.bindNull(45);
          stmt.bindNull(46);
        }
      }
    };
    // Adapter that rewrites an existing row in place. Its bind method repeats the insert's 46
    // slots and then adds the id again for the WHERE clause.
    this.__updateAdapterOfBookmarkedPost = new EntityDeletionOrUpdateAdapter<BookmarkedPost>(__db) {
      @Override
      public String createQuery() {
        // There are 46 SET assignments followed by WHERE `id` = ?, 47 parameters in total. OR
        // ABORT makes a constraint conflict fail the statement with an exception instead of
        // replacing a row. That exception skips the call that marks the transaction successful, so
        // the update is rolled back.
        return "UPDATE OR ABORT `bookmarked_posts` SET `id` = ?,`full_url` = ?,`full_storage_uri` = ?,`full_quad_url` = ?,`full_quad_storage_uri` = ?,`thumb_url` = ?,`thumb_storage_uri` = ?,`thumb_quad_url` = ?,`thumb_quad_storage_uri` = ?,`offline_thumb_quad_url` = ?,`offline_full_quad_url` = ?,`original_url` = ?,`original_storage_uri` = ?,`ldi_full_url` = ?,`censored` = ?,`userId` = ?,`boosted` = ?,`fallback_url` = ?,`fallback_storage_uri` = ?,`timestamp` = ?,`recency` = ?,`viewMode` = ?,`blockedChina` = ?,`blockedGlobal` = ?,`blockedTrending` = ?,`mPostId` = ?,`text` = ?,`mentions` = ?,`postLikesCount` = ?,`isPostLiked` = ?,`postCommentsCount` = ?,`isBookmarked` = ?,`isPostCensorWhitelisted` = ?,`deleted` = ?,`mServerTime` = ?,`isPostOwnerBlocked` = ?,`width` = ?,`height` = ?,`numberOfViews` = ?,`layout` = ?,`full_name` = ?,`profile_picture` = ?,`uid` = ?,`offline_profile_picture` = ?,`nextPageCursor` = ?,`hasNext` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookmarkedPost value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFull_url() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFull_url());
        }
        if (value.getFull_storage_uri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFull_storage_uri());
        }
        if (value.getFull_quad_url() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFull_quad_url());
        }
        if (value.getFull_quad_storage_uri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFull_quad_storage_uri());
        }
        if (value.getThumb_url() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumb_url());
        }
        if (value.getThumb_storage_uri() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumb_storage_uri());
        }
        if (value.getThumb_quad_url() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumb_quad_url());
        }
        if (value.getThumb_quad_storage_uri() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumb_quad_storage_uri());
        }
        if (value.getOffline_thumb_quad_url() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOffline_thumb_quad_url());
        }
        if (value.getOffline_full_quad_url() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOffline_full_quad_url());
        }
        if (value.getOriginal_url() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOriginal_url());
        }
        if (value.getOriginal_storage_uri() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOriginal_storage_uri());
        }
        if (value.getLdi_full_url() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLdi_full_url());
        }
        final int _tmp;
        _tmp = value.isCensored() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.getUserId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserId());
        }
        final int _tmp_1;
        _tmp_1 = value.isBoosted() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        if (value.getFallback_url() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFallback_url());
        }
        if (value.getFallback_storage_uri() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFallback_storage_uri());
        }
        final Long _tmp_2 = Converters.fromTimestamp(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_2);
        }
        stmt.bindDouble(21, value.getRecency());
        if (value.getViewMode() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getViewMode());
        }
        final PostDeliveryInfo _tmpPostDeliveryInfo = value.getPostDeliveryInfo();
        if (_tmpPostDeliveryInfo != null) {
          final int _tmp_3;
          _tmp_3 = _tmpPostDeliveryInfo.blockedChina ? 1 : 0;
          stmt.bindLong(23, _tmp_3);
          final int _tmp_4;
          _tmp_4 = _tmpPostDeliveryInfo.blockedGlobal ? 1 : 0;
          stmt.bindLong(24, _tmp_4);
          final int _tmp_5;
          _tmp_5 = _tmpPostDeliveryInfo.blockedTrending ? 1 : 0;
          stmt.bindLong(25, _tmp_5);
        } else {
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        final PostInfo _tmpPostInfo = value.getPostInfo();
        if (_tmpPostInfo != null) {
          if (_tmpPostInfo.getPostId() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpPostInfo.getPostId());
          }
          if (_tmpPostInfo.getText() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpPostInfo.getText());
          }
          final String _tmp_6 = __converters.fromUserMentionList(_tmpPostInfo.getMentions());
          if (_tmp_6 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmp_6);
          }
          stmt.bindLong(29, _tmpPostInfo.getPostLikesCount());
          final int _tmp_7;
          _tmp_7 = _tmpPostInfo.isPostLiked() ? 1 : 0;
          stmt.bindLong(30, _tmp_7);
          stmt.bindLong(31, _tmpPostInfo.getPostCommentsCount());
          final int _tmp_8;
          _tmp_8 = _tmpPostInfo.isBookmarked() ? 1 : 0;
          stmt.bindLong(32, _tmp_8);
          final int _tmp_9;
          _tmp_9 = _tmpPostInfo.isPostCensorWhitelisted() ? 1 : 0;
          stmt.bindLong(33, _tmp_9);
          final int _tmp_10;
          _tmp_10 = _tmpPostInfo.isDeleted() ? 1 : 0;
          stmt.bindLong(34, _tmp_10);
          final Long _tmp_11 = Converters.fromTimestamp(_tmpPostInfo.getServerTime());
          if (_tmp_11 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindLong(35, _tmp_11);
          }
          final int _tmp_12;
          _tmp_12 = _tmpPostInfo.isPostOwnerBlocked() ? 1 : 0;
          stmt.bindLong(36, _tmp_12);
          stmt.bindDouble(37, _tmpPostInfo.getWidth());
          stmt.bindDouble(38, _tmpPostInfo.getHeight());
          stmt.bindLong(39, _tmpPostInfo.getNumberOfViews());
          if (_tmpPostInfo.getLayout() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpPostInfo.getLayout());
          }
          final Author _tmpAuthor = _tmpPostInfo.getAuthor();
          if (_tmpAuthor != null) {
            if (_tmpAuthor.getFull_name() == null) {
              stmt.bindNull(41);
            } else {
              stmt.bindString(41, _tmpAuthor.getFull_name());
            }
            if (_tmpAuthor.getProfile_picture() == null) {
              stmt.bindNull(42);
            } else {
              stmt.bindString(42, _tmpAuthor.getProfile_picture());
            }
            if (_tmpAuthor.getUid() == null) {
              stmt.bindNull(43);
            } else {
              stmt.bindString(43, _tmpAuthor.getUid());
            }
            if (_tmpAuthor.getOffline_profile_picture() == null) {
              stmt.bindNull(44);
            } else {
              stmt.bindString(44, _tmpAuthor.getOffline_profile_picture());
            }
          } else {
            stmt.bindNull(41);
            stmt.bindNull(42);
            stmt.bindNull(43);
            stmt.bindNull(44);
          }
        } else {
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
        }
        final PagingInfo _tmpPagingInfo = value.getPagingInfo();
        if (_tmpPagingInfo != null) {
          if (_tmpPagingInfo.getNextPageCursor() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpPagingInfo.getNextPageCursor());
          }
          final int _tmp_13;
          _tmp_13 = _tmpPagingInfo.hasNext() ? 1 : 0;
          stmt.bindLong(46, _tmp_13);
        } else {
          stmt.bindNull(45);
          stmt.bindNull(46);
        }
        // Slot 47 is the WHERE key. It is read from the same getId() as slot 1, so an update
        // matches the row by its current id and cannot move a post to a new id. If no row has that
        // id, nothing changes and no row is inserted. A null id binds NULL, which no equality
        // comparison matches.
        if (value.getId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getId());
        }
      }
    };
    // Delete by primary id. The single placeholder is bound inside deletePost on each call.
    this.__preparedStmtOfDeletePost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bookmarked_posts WHERE id = ?";
        return _query;
      }
    };
    // Delete by owner. All rows that share the given userId go at once, however many there are.
    this.__preparedStmtOfDeletePostsFromUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bookmarked_posts WHERE userId = ?";
        return _query;
      }
    };
    // Deletes every row in the table. deleteAll is the only method that uses it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bookmarked_posts";
        return _query;
      }
    };
  }

  // Inserts or replaces each post in the list. The whole batch runs in one transaction, so a
  // failure on any element rolls back the ones before it too.
  @Override
  public void insert(final List<BookmarkedPost> posts) {
    // Room throws here if the call is made from inside a coroutine-based transaction, where a
    // blocking transaction on this thread could deadlock. The check comes before beginTransaction
    // so that no transaction is left open when it fails.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if every insert returns normally. The finally
      // block then either commits or rolls back.
      __insertionAdapterOfBookmarkedPost.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same flow as the list overload, but for one post: assert, begin, insert, mark successful, end.
  @Override
  public void insert(final BookmarkedPost bookmarkedPost) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookmarkedPost.insert(bookmarkedPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every column of an existing row, matched by its id. Fields that are null on the given
  // post overwrite the stored values with NULL, because the update sets all 46 columns.
  @Override
  public void updatePost(final BookmarkedPost post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the post and runs the UPDATE. An abort from a conflict throws out of the try
      // block before the transaction is marked successful.
      __updateAdapterOfBookmarkedPost.handle(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent class's freshInsert inside one transaction, so all of the database calls it
  // makes commit together or not at all.
  @Override
  public void freshInsert(final List<BookmarkedPost> bookmarkedPosts) {
    __db.beginTransaction();
    try {
      // Calling super here runs the inherited body. If that body calls other methods of this
      // class, they nest inside the transaction opened just above.
      super.freshInsert(bookmarkedPosts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the parent class's updateFeedPost in a transaction so that its steps commit or roll back
  // as a unit.
  @Override
  public void updateFeedPost(final BookmarkedPost post) {
    __db.beginTransaction();
    try {
      super.updateFeedPost(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose id equals the argument. With a null id, the bound NULL never satisfies
  // id = ?, so no row is deleted.
  @Override
  public void deletePost(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It must be paired with release in the
    // finally block below, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePost.acquire();
    int _argIndex = 1;
    // Room binding slots are numbered from 1. A null argument is bound explicitly as NULL because
    // bindString does not take null.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which this method does not use.
      // Deleting an id that does not exist is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction has ended. That way it is not handed
      // to another caller while this delete is still being committed.
      __preparedStmtOfDeletePost.release(_stmt);
    }
  }

  // Removes every bookmarked post stored under the given userId. A null userId matches nothing,
  // because userId = NULL is never true in SQL.
  @Override
  public void deletePostsFromUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePostsFromUser.acquire();
    int _argIndex = 1;
    // The same null-to-NULL binding as deletePost, here on the userId parameter.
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
      __preparedStmtOfDeletePostsFromUser.release(_stmt);
    }
  }

  // Empties the table in one transaction. The statement has no placeholders, so there is no bind
  // step between acquire and execute.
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

  // Returns the post with the given id, or null if no row matches. A null id also returns null,
  // since id = NULL matches no row.
  @Override
  public BookmarkedPost getBookmarkedPost(final String id) {
    final String _sql = "SELECT * FROM bookmarked_posts WHERE id = ?";
    // Takes a query object from Room's pool, sized for one argument. The inner finally block must
    // release it, or it never goes back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // This read is wrapped in a transaction as well. The finally blocks are nested so that the
    // cursor and query are released before endTransaction runs.
    __db.beginTransaction();
    try {
      // The false argument asks DBUtil not to copy the cursor into memory. The null argument means
      // no cancellation signal is passed.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before any row is read.
        // getColumnIndexOrThrow fails at once if the table lacks one of these 46 columns, rather
        // than reading the wrong column.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfFullUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "full_url");
        final int _cursorIndexOfFullStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "full_storage_uri");
        final int _cursorIndexOfFullQuadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "full_quad_url");
        final int _cursorIndexOfFullQuadStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "full_quad_storage_uri");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfThumbStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_storage_uri");
        final int _cursorIndexOfThumbQuadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_quad_url");
        final int _cursorIndexOfThumbQuadStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_quad_storage_uri");
        final int _cursorIndexOfOfflineThumbQuadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_thumb_quad_url");
        final int _cursorIndexOfOfflineFullQuadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_full_quad_url");
        final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "original_url");
        final int _cursorIndexOfOriginalStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "original_storage_uri");
        final int _cursorIndexOfLdiFullUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ldi_full_url");
        final int _cursorIndexOfCensored = CursorUtil.getColumnIndexOrThrow(_cursor, "censored");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfBoosted = CursorUtil.getColumnIndexOrThrow(_cursor, "boosted");
        final int _cursorIndexOfFallbackUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_url");
        final int _cursorIndexOfFallbackStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_storage_uri");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfRecency = CursorUtil.getColumnIndexOrThrow(_cursor, "recency");
        final int _cursorIndexOfViewMode = CursorUtil.getColumnIndexOrThrow(_cursor, "viewMode");
        final int _cursorIndexOfBlockedChina = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedChina");
        final int _cursorIndexOfBlockedGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedGlobal");
        final int _cursorIndexOfBlockedTrending = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedTrending");
        final int _cursorIndexOfMPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "mPostId");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
        final int _cursorIndexOfPostLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postLikesCount");
        final int _cursorIndexOfIsPostLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostLiked");
        final int _cursorIndexOfPostCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCommentsCount");
        final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
        final int _cursorIndexOfIsPostCensorWhitelisted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostCensorWhitelisted");
        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
        final int _cursorIndexOfMServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mServerTime");
        final int _cursorIndexOfIsPostOwnerBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostOwnerBlocked");
        final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
        final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
        final int _cursorIndexOfNumberOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfViews");
        final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
        final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
        final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        final int _cursorIndexOfOfflineProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_profile_picture");
        final int _cursorIndexOfNextPageCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "nextPageCursor");
        final int _cursorIndexOfHasNext = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNext");
        final BookmarkedPost _result;
        // Only the first row is used. Any further rows from the same query are ignored. When the
        // cursor is empty, the result stays null.
        if(_cursor.moveToFirst()) {
          // Each nullable String column is checked with isNull before it is read, so a NULL cell
          // becomes a Java null.
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpFull_url;
          if (_cursor.isNull(_cursorIndexOfFullUrl)) {
            _tmpFull_url = null;
          } else {
            _tmpFull_url = _cursor.getString(_cursorIndexOfFullUrl);
          }
          final String _tmpFull_storage_uri;
          if (_cursor.isNull(_cursorIndexOfFullStorageUri)) {
            _tmpFull_storage_uri = null;
          } else {
            _tmpFull_storage_uri = _cursor.getString(_cursorIndexOfFullStorageUri);
          }
          final String _tmpFull_quad_url;
          if (_cursor.isNull(_cursorIndexOfFullQuadUrl)) {
            _tmpFull_quad_url = null;
          } else {
            _tmpFull_quad_url = _cursor.getString(_cursorIndexOfFullQuadUrl);
          }
          final String _tmpFull_quad_storage_uri;
          if (_cursor.isNull(_cursorIndexOfFullQuadStorageUri)) {
            _tmpFull_quad_storage_uri = null;
          } else {
            _tmpFull_quad_storage_uri = _cursor.getString(_cursorIndexOfFullQuadStorageUri);
          }
          final String _tmpThumb_url;
          if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
            _tmpThumb_url = null;
          } else {
            _tmpThumb_url = _cursor.getString(_cursorIndexOfThumbUrl);
          }
          final String _tmpThumb_storage_uri;
          if (_cursor.isNull(_cursorIndexOfThumbStorageUri)) {
            _tmpThumb_storage_uri = null;
          } else {
            _tmpThumb_storage_uri = _cursor.getString(_cursorIndexOfThumbStorageUri);
          }
          final String _tmpThumb_quad_url;
          if (_cursor.isNull(_cursorIndexOfThumbQuadUrl)) {
            _tmpThumb_quad_url = null;
          } else {
            _tmpThumb_quad_url = _cursor.getString(_cursorIndexOfThumbQuadUrl);
          }
          final String _tmpThumb_quad_storage_uri;
          if (_cursor.isNull(_cursorIndexOfThumbQuadStorageUri)) {
            _tmpThumb_quad_storage_uri = null;
          } else {
            _tmpThumb_quad_storage_uri = _cursor.getString(_cursorIndexOfThumbQuadStorageUri);
          }
          final String _tmpOffline_thumb_quad_url;
          if (_cursor.isNull(_cursorIndexOfOfflineThumbQuadUrl)) {
            _tmpOffline_thumb_quad_url = null;
          } else {
            _tmpOffline_thumb_quad_url = _cursor.getString(_cursorIndexOfOfflineThumbQuadUrl);
          }
          final String _tmpOffline_full_quad_url;
          if (_cursor.isNull(_cursorIndexOfOfflineFullQuadUrl)) {
            _tmpOffline_full_quad_url = null;
          } else {
            _tmpOffline_full_quad_url = _cursor.getString(_cursorIndexOfOfflineFullQuadUrl);
          }
          final String _tmpOriginal_url;
          if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
            _tmpOriginal_url = null;
          } else {
            _tmpOriginal_url = _cursor.getString(_cursorIndexOfOriginalUrl);
          }
          final String _tmpOriginal_storage_uri;
          if (_cursor.isNull(_cursorIndexOfOriginalStorageUri)) {
            _tmpOriginal_storage_uri = null;
          } else {
            _tmpOriginal_storage_uri = _cursor.getString(_cursorIndexOfOriginalStorageUri);
          }
          final String _tmpLdi_full_url;
          if (_cursor.isNull(_cursorIndexOfLdiFullUrl)) {
            _tmpLdi_full_url = null;
          } else {
            _tmpLdi_full_url = _cursor.getString(_cursorIndexOfLdiFullUrl);
          }
          // Booleans are rebuilt as value != 0, so any non-zero stored integer reads as true. For
          // example, 1 gives true and 0 gives false.
          final boolean _tmpCensored;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfCensored);
          _tmpCensored = _tmp != 0;
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          final boolean _tmpBoosted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfBoosted);
          _tmpBoosted = _tmp_1 != 0;
          final String _tmpFallback_url;
          if (_cursor.isNull(_cursorIndexOfFallbackUrl)) {
            _tmpFallback_url = null;
          } else {
            _tmpFallback_url = _cursor.getString(_cursorIndexOfFallbackUrl);
          }
          final String _tmpFallback_storage_uri;
          if (_cursor.isNull(_cursorIndexOfFallbackStorageUri)) {
            _tmpFallback_storage_uri = null;
          } else {
            _tmpFallback_storage_uri = _cursor.getString(_cursorIndexOfFallbackStorageUri);
          }
          // The timestamp is first read as a nullable Long, and a NULL cell stays null. It is
          // converted back with Converters.toTimestamp only when the result object is filled in.
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfTimestamp)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
          }
          // Recency is read straight into a primitive double with no NULL check. That matches the
          // insert side, which always binds it.
          final double _tmpRecency;
          _tmpRecency = _cursor.getDouble(_cursorIndexOfRecency);
          final String _tmpViewMode;
          if (_cursor.isNull(_cursorIndexOfViewMode)) {
            _tmpViewMode = null;
          } else {
            _tmpViewMode = _cursor.getString(_cursorIndexOfViewMode);
          }
          // A PostDeliveryInfo is built whenever at least one of its three columns is non-NULL,
          // and all three are then read with getInt. For example, a row written with blockedChina
          // true and the other two flags false has columns 1, 0 and 0, so this gives a
          // PostDeliveryInfo of (true, false, false).
          final PostDeliveryInfo _tmpPostDeliveryInfo;
          if (! (_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending))) {
            final boolean _tmpBlockedChina;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfBlockedChina);
            _tmpBlockedChina = _tmp_3 != 0;
            final boolean _tmpBlockedGlobal;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfBlockedGlobal);
            _tmpBlockedGlobal = _tmp_4 != 0;
            final boolean _tmpBlockedTrending;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfBlockedTrending);
            _tmpBlockedTrending = _tmp_5 != 0;
            _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
          }  else  {
            _tmpPostDeliveryInfo = null;
          }
          // PostInfo counts as absent only when all 19 of its columns are NULL, Author columns
          // included. That is the state the bind code writes for a null PostInfo.
          final PostInfo _tmpPostInfo;
          if (! (_cursor.isNull(_cursorIndexOfMPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfIsPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfMServerTime) && _cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
            final Author _tmpAuthor;
            // The Author is built first, using only its own four columns. If all four are NULL it
            // is set to null, even inside a present PostInfo.
            if (! (_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
              _tmpAuthor = new Author();
              final String _tmpFull_name;
              if (_cursor.isNull(_cursorIndexOfFullName)) {
                _tmpFull_name = null;
              } else {
                _tmpFull_name = _cursor.getString(_cursorIndexOfFullName);
              }
              _tmpAuthor.setFull_name(_tmpFull_name);
              final String _tmpProfile_picture;
              if (_cursor.isNull(_cursorIndexOfProfilePicture)) {
                _tmpProfile_picture = null;
              } else {
                _tmpProfile_picture = _cursor.getString(_cursorIndexOfProfilePicture);
              }
              _tmpAuthor.setProfile_picture(_tmpProfile_picture);
              final String _tmpUid;
              if (_cursor.isNull(_cursorIndexOfUid)) {
                _tmpUid = null;
              } else {
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
              }
              _tmpAuthor.setUid(_tmpUid);
              final String _tmpOffline_profile_picture;
              if (_cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
                _tmpOffline_profile_picture = null;
              } else {
                _tmpOffline_profile_picture = _cursor.getString(_cursorIndexOfOfflineProfilePicture);
              }
              _tmpAuthor.setOffline_profile_picture(_tmpOffline_profile_picture);
            }  else  {
              _tmpAuthor = null;
            }
            // PostInfo is filled through setters, field by field. The Author built above is
            // attached at the end.
            _tmpPostInfo = new PostInfo();
            final String _tmpMPostId;
            if (_cursor.isNull(_cursorIndexOfMPostId)) {
              _tmpMPostId = null;
            } else {
              _tmpMPostId = _cursor.getString(_cursorIndexOfMPostId);
            }
            _tmpPostInfo.setPostId(_tmpMPostId);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            _tmpPostInfo.setText(_tmpText);
            // The mention string is read without a separate isNull check and handed straight to
            // the instance converter. Its result is set as the mention list.
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfMentions);
            _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_6));
            final int _tmpPostLikesCount;
            _tmpPostLikesCount = _cursor.getInt(_cursorIndexOfPostLikesCount);
            _tmpPostInfo.setPostLikesCount(_tmpPostLikesCount);
            final boolean _tmpIsPostLiked;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsPostLiked);
            _tmpIsPostLiked = _tmp_7 != 0;
            _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
            final int _tmpPostCommentsCount;
            _tmpPostCommentsCount = _cursor.getInt(_cursorIndexOfPostCommentsCount);
            _tmpPostInfo.setPostCommentsCount(_tmpPostCommentsCount);
            final boolean _tmpIsBookmarked;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsBookmarked);
            _tmpIsBookmarked = _tmp_8 != 0;
            _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
            final boolean _tmpIsPostCensorWhitelisted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted);
            _tmpIsPostCensorWhitelisted = _tmp_9 != 0;
            _tmpPostInfo.setPostCensorWhitelisted(_tmpIsPostCensorWhitelisted);
            final boolean _tmpDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_10 != 0;
            _tmpPostInfo.setDeleted(_tmpDeleted);
            // Server time follows the same nullable Long path as the top-level timestamp and is
            // turned back with toTimestamp.
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfMServerTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfMServerTime);
            }
            _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_11));
            final boolean _tmpIsPostOwnerBlocked;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsPostOwnerBlocked);
            _tmpIsPostOwnerBlocked = _tmp_12 != 0;
            _tmpPostInfo.setPostOwnerBlocked(_tmpIsPostOwnerBlocked);
            // Width and height come back as doubles and the view count as an int, matching how
            // they were bound.
            final double _tmpWidth;
            _tmpWidth = _cursor.getDouble(_cursorIndexOfWidth);
            _tmpPostInfo.setWidth(_tmpWidth);
            final double _tmpHeight;
            _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
            _tmpPostInfo.setHeight(_tmpHeight);
            final int _tmpNumberOfViews;
            _tmpNumberOfViews = _cursor.getInt(_cursorIndexOfNumberOfViews);
            _tmpPostInfo.setNumberOfViews(_tmpNumberOfViews);
            final String _tmpLayout;
            if (_cursor.isNull(_cursorIndexOfLayout)) {
              _tmpLayout = null;
            } else {
              _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
            }
            _tmpPostInfo.setLayout(_tmpLayout);
            _tmpPostInfo.setAuthor(_tmpAuthor);
          } else {
            _tmpPostInfo = null;
          }
          // A PagingInfo is built if either of its columns is non-NULL. A NULL nextPageCursor
          // becomes a null cursor inside an otherwise present PagingInfo.
          final PagingInfo _tmpPagingInfo;
          if (! (_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext))) {
            final String _tmpNextPageCursor;
            if (_cursor.isNull(_cursorIndexOfNextPageCursor)) {
              _tmpNextPageCursor = null;
            } else {
              _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
            }
            final boolean _tmpHasNext;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfHasNext);
            _tmpHasNext = _tmp_13 != 0;
            _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
          }  else  {
            _tmpPagingInfo = null;
          }
          // The result is assembled through setters in the same field order used for binding. The
          // three nested objects are attached last, and each may be null.
          _result = new BookmarkedPost();
          _result.setId(_tmpId);
          _result.setFull_url(_tmpFull_url);
          _result.setFull_storage_uri(_tmpFull_storage_uri);
          _result.setFull_quad_url(_tmpFull_quad_url);
          _result.setFull_quad_storage_uri(_tmpFull_quad_storage_uri);
          _result.setThumb_url(_tmpThumb_url);
          _result.setThumb_storage_uri(_tmpThumb_storage_uri);
          _result.setThumb_quad_url(_tmpThumb_quad_url);
          _result.setThumb_quad_storage_uri(_tmpThumb_quad_storage_uri);
          _result.setOffline_thumb_quad_url(_tmpOffline_thumb_quad_url);
          _result.setOffline_full_quad_url(_tmpOffline_full_quad_url);
          _result.setOriginal_url(_tmpOriginal_url);
          _result.setOriginal_storage_uri(_tmpOriginal_storage_uri);
          _result.setLdi_full_url(_tmpLdi_full_url);
          _result.setCensored(_tmpCensored);
          _result.setUserId(_tmpUserId);
          _result.setBoosted(_tmpBoosted);
          _result.setFallback_url(_tmpFallback_url);
          _result.setFallback_storage_uri(_tmpFallback_storage_uri);
          _result.setTimestamp(Converters.toTimestamp(_tmp_2));
          _result.setRecency(_tmpRecency);
          _result.setViewMode(_tmpViewMode);
          _result.setPostDeliveryInfo(_tmpPostDeliveryInfo);
          _result.setPostInfo(_tmpPostInfo);
          _result.setPagingInfo(_tmpPagingInfo);
        } else {
          _result = null;
        }
        // The read is marked successful only once the object has been built. An exception while
        // mapping the row skips this line, so the transaction is rolled back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released on every path, including when an
        // exception is thrown, before the outer finally ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Supplies a paging source over all bookmarked posts, highest recency first. Each call to
  // create() returns a fresh LimitOffsetDataSource, which loads one page at a time.
  @Override
  public DataSource.Factory<Integer, BookmarkedPost> getBookmarkedPostsByRecency() {
    // Rows with equal recency have no tie-break in this ordering, so their relative order between
    // pages is not fixed by the SQL.
    final String _sql = "SELECT * from bookmarked_posts ORDER BY recency DESC";
    // The query object is acquired once, when the factory is made, with no arguments. Every data
    // source this factory creates shares it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, BookmarkedPost>() {
      @Override
      public LimitOffsetDataSource<BookmarkedPost> create() {
        // The table-name array tells the data source which table to observe. A write to
        // bookmarked_posts through this database invalidates the current source, and the paging
        // layer then calls create() again for fresh data.
        return new LimitOffsetDataSource<BookmarkedPost>(__db, _statement, false, new String[]{"bookmarked_posts"}) {
          @Override
          protected List<BookmarkedPost> convertRows(Cursor cursor) {
            // Index lookups are repeated here because each page arrives as a new cursor, and the
            // positions are resolved again against it.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfFullUrl = CursorUtil.getColumnIndexOrThrow(cursor, "full_url");
            final int _cursorIndexOfFullStorageUri = CursorUtil.getColumnIndexOrThrow(cursor, "full_storage_uri");
            final int _cursorIndexOfFullQuadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "full_quad_url");
            final int _cursorIndexOfFullQuadStorageUri = CursorUtil.getColumnIndexOrThrow(cursor, "full_quad_storage_uri");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_url");
            final int _cursorIndexOfThumbStorageUri = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_storage_uri");
            final int _cursorIndexOfThumbQuadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_quad_url");
            final int _cursorIndexOfThumbQuadStorageUri = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_quad_storage_uri");
            final int _cursorIndexOfOfflineThumbQuadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "offline_thumb_quad_url");
            final int _cursorIndexOfOfflineFullQuadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "offline_full_quad_url");
            final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(cursor, "original_url");
            final int _cursorIndexOfOriginalStorageUri = CursorUtil.getColumnIndexOrThrow(cursor, "original_storage_uri");
            final int _cursorIndexOfLdiFullUrl = CursorUtil.getColumnIndexOrThrow(cursor, "ldi_full_url");
            final int _cursorIndexOfCensored = CursorUtil.getColumnIndexOrThrow(cursor, "censored");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfBoosted = CursorUtil.getColumnIndexOrThrow(cursor, "boosted");
            final int _cursorIndexOfFallbackUrl = CursorUtil.getColumnIndexOrThrow(cursor, "fallback_url");
            final int _cursorIndexOfFallbackStorageUri = CursorUtil.getColumnIndexOrThrow(cursor, "fallback_storage_uri");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfRecency = CursorUtil.getColumnIndexOrThrow(cursor, "recency");
            final int _cursorIndexOfViewMode = CursorUtil.getColumnIndexOrThrow(cursor, "viewMode");
            final int _cursorIndexOfBlockedChina = CursorUtil.getColumnIndexOrThrow(cursor, "blockedChina");
            final int _cursorIndexOfBlockedGlobal = CursorUtil.getColumnIndexOrThrow(cursor, "blockedGlobal");
            final int _cursorIndexOfBlockedTrending = CursorUtil.getColumnIndexOrThrow(cursor, "blockedTrending");
            final int _cursorIndexOfMPostId = CursorUtil.getColumnIndexOrThrow(cursor, "mPostId");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(cursor, "mentions");
            final int _cursorIndexOfPostLikesCount = CursorUtil.getColumnIndexOrThrow(cursor, "postLikesCount");
            final int _cursorIndexOfIsPostLiked = CursorUtil.getColumnIndexOrThrow(cursor, "isPostLiked");
            final int _cursorIndexOfPostCommentsCount = CursorUtil.getColumnIndexOrThrow(cursor, "postCommentsCount");
            final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
            final int _cursorIndexOfIsPostCensorWhitelisted = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCensorWhitelisted");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int _cursorIndexOfMServerTime = CursorUtil.getColumnIndexOrThrow(cursor, "mServerTime");
            final int _cursorIndexOfIsPostOwnerBlocked = CursorUtil.getColumnIndexOrThrow(cursor, "isPostOwnerBlocked");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final int _cursorIndexOfNumberOfViews = CursorUtil.getColumnIndexOrThrow(cursor, "numberOfViews");
            final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(cursor, "layout");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(cursor, "full_name");
            final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(cursor, "profile_picture");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            final int _cursorIndexOfOfflineProfilePicture = CursorUtil.getColumnIndexOrThrow(cursor, "offline_profile_picture");
            final int _cursorIndexOfNextPageCursor = CursorUtil.getColumnIndexOrThrow(cursor, "nextPageCursor");
            final int _cursorIndexOfHasNext = CursorUtil.getColumnIndexOrThrow(cursor, "hasNext");
            // The list is sized from the cursor's row count, so adding rows does not force it to
            // grow.
            final List<BookmarkedPost> _result = new ArrayList<BookmarkedPost>(cursor.getCount());
            // moveToNext advances before each read, so the loop starts at the first row of a
            // freshly positioned cursor and stops after the last. An empty page yields an empty
            // list.
            while(cursor.moveToNext()) {
              final BookmarkedPost _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpFull_url;
              if (cursor.isNull(_cursorIndexOfFullUrl)) {
                _tmpFull_url = null;
              } else {
                _tmpFull_url = cursor.getString(_cursorIndexOfFullUrl);
              }
              final String _tmpFull_storage_uri;
              if (cursor.isNull(_cursorIndexOfFullStorageUri)) {
                _tmpFull_storage_uri = null;
              } else {
                _tmpFull_storage_uri = cursor.getString(_cursorIndexOfFullStorageUri);
              }
              final String _tmpFull_quad_url;
              if (cursor.isNull(_cursorIndexOfFullQuadUrl)) {
                _tmpFull_quad_url = null;
              } else {
                _tmpFull_quad_url = cursor.getString(_cursorIndexOfFullQuadUrl);
              }
              final String _tmpFull_quad_storage_uri;
              if (cursor.isNull(_cursorIndexOfFullQuadStorageUri)) {
                _tmpFull_quad_storage_uri = null;
              } else {
                _tmpFull_quad_storage_uri = cursor.getString(_cursorIndexOfFullQuadStorageUri);
              }
              final String _tmpThumb_url;
              if (cursor.isNull(_cursorIndexOfThumbUrl)) {
                _tmpThumb_url = null;
              } else {
                _tmpThumb_url = cursor.getString(_cursorIndexOfThumbUrl);
              }
              final String _tmpThumb_storage_uri;
              if (cursor.isNull(_cursorIndexOfThumbStorageUri)) {
                _tmpThumb_storage_uri = null;
              } else {
                _tmpThumb_storage_uri = cursor.getString(_cursorIndexOfThumbStorageUri);
              }
              final String _tmpThumb_quad_url;
              if (cursor.isNull(_cursorIndexOfThumbQuadUrl)) {
                _tmpThumb_quad_url = null;
              } else {
                _tmpThumb_quad_url = cursor.getString(_cursorIndexOfThumbQuadUrl);
              }
              final String _tmpThumb_quad_storage_uri;
              if (cursor.isNull(_cursorIndexOfThumbQuadStorageUri)) {
                _tmpThumb_quad_storage_uri = null;
              } else {
                _tmpThumb_quad_storage_uri = cursor.getString(_cursorIndexOfThumbQuadStorageUri);
              }
              final String _tmpOffline_thumb_quad_url;
              if (cursor.isNull(_cursorIndexOfOfflineThumbQuadUrl)) {
                _tmpOffline_thumb_quad_url = null;
              } else {
                _tmpOffline_thumb_quad_url = cursor.getString(_cursorIndexOfOfflineThumbQuadUrl);
              }
              final String _tmpOffline_full_quad_url;
              if (cursor.isNull(_cursorIndexOfOfflineFullQuadUrl)) {
                _tmpOffline_full_quad_url = null;
              } else {
                _tmpOffline_full_quad_url = cursor.getString(_cursorIndexOfOfflineFullQuadUrl);
              }
              final String _tmpOriginal_url;
              if (cursor.isNull(_cursorIndexOfOriginalUrl)) {
                _tmpOriginal_url = null;
              } else {
                _tmpOriginal_url = cursor.getString(_cursorIndexOfOriginalUrl);
              }
              final String _tmpOriginal_storage_uri;
              if (cursor.isNull(_cursorIndexOfOriginalStorageUri)) {
                _tmpOriginal_storage_uri = null;
              } else {
                _tmpOriginal_storage_uri = cursor.getString(_cursorIndexOfOriginalStorageUri);
              }
              final String _tmpLdi_full_url;
              if (cursor.isNull(_cursorIndexOfLdiFullUrl)) {
                _tmpLdi_full_url = null;
              } else {
                _tmpLdi_full_url = cursor.getString(_cursorIndexOfLdiFullUrl);
              }
              // The same value != 0 decoding as in getBookmarkedPost. The flags are read without a
              // NULL check.
              final boolean _tmpCensored;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfCensored);
              _tmpCensored = _tmp != 0;
              final String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              final boolean _tmpBoosted;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfBoosted);
              _tmpBoosted = _tmp_1 != 0;
              final String _tmpFallback_url;
              if (cursor.isNull(_cursorIndexOfFallbackUrl)) {
                _tmpFallback_url = null;
              } else {
                _tmpFallback_url = cursor.getString(_cursorIndexOfFallbackUrl);
              }
              final String _tmpFallback_storage_uri;
              if (cursor.isNull(_cursorIndexOfFallbackStorageUri)) {
                _tmpFallback_storage_uri = null;
              } else {
                _tmpFallback_storage_uri = cursor.getString(_cursorIndexOfFallbackStorageUri);
              }
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfTimestamp);
              }
              final double _tmpRecency;
              _tmpRecency = cursor.getDouble(_cursorIndexOfRecency);
              final String _tmpViewMode;
              if (cursor.isNull(_cursorIndexOfViewMode)) {
                _tmpViewMode = null;
              } else {
                _tmpViewMode = cursor.getString(_cursorIndexOfViewMode);
              }
              final PostDeliveryInfo _tmpPostDeliveryInfo;
              // The same all-NULL test as the single lookup decides whether this row has a
              // PostDeliveryInfo.
              if (! (cursor.isNull(_cursorIndexOfBlockedChina) && cursor.isNull(_cursorIndexOfBlockedGlobal) && cursor.isNull(_cursorIndexOfBlockedTrending))) {
                final boolean _tmpBlockedChina;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfBlockedChina);
                _tmpBlockedChina = _tmp_3 != 0;
                final boolean _tmpBlockedGlobal;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfBlockedGlobal);
                _tmpBlockedGlobal = _tmp_4 != 0;
                final boolean _tmpBlockedTrending;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfBlockedTrending);
                _tmpBlockedTrending = _tmp_5 != 0;
                _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
              }  else  {
                _tmpPostDeliveryInfo = null;
              }
              final PostInfo _tmpPostInfo;
              // The 19-column all-NULL test for PostInfo is repeated per row. Each row is judged
              // on its own, so a page can mix posts with and without PostInfo.
              if (! (cursor.isNull(_cursorIndexOfMPostId) && cursor.isNull(_cursorIndexOfText) && cursor.isNull(_cursorIndexOfMentions) && cursor.isNull(_cursorIndexOfPostLikesCount) && cursor.isNull(_cursorIndexOfIsPostLiked) && cursor.isNull(_cursorIndexOfPostCommentsCount) && cursor.isNull(_cursorIndexOfIsBookmarked) && cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && cursor.isNull(_cursorIndexOfDeleted) && cursor.isNull(_cursorIndexOfMServerTime) && cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && cursor.isNull(_cursorIndexOfWidth) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfNumberOfViews) && cursor.isNull(_cursorIndexOfLayout) && cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                final Author _tmpAuthor;
                // As in the single lookup, an Author with all four columns NULL is left null.
                if (! (cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                  _tmpAuthor = new Author();
                  final String _tmpFull_name;
                  if (cursor.isNull(_cursorIndexOfFullName)) {
                    _tmpFull_name = null;
                  } else {
                    _tmpFull_name = cursor.getString(_cursorIndexOfFullName);
                  }
                  _tmpAuthor.setFull_name(_tmpFull_name);
                  final String _tmpProfile_picture;
                  if (cursor.isNull(_cursorIndexOfProfilePicture)) {
                    _tmpProfile_picture = null;
                  } else {
                    _tmpProfile_picture = cursor.getString(_cursorIndexOfProfilePicture);
                  }
                  _tmpAuthor.setProfile_picture(_tmpProfile_picture);
                  final String _tmpUid;
                  if (cursor.isNull(_cursorIndexOfUid)) {
                    _tmpUid = null;
                  } else {
                    _tmpUid = cursor.getString(_cursorIndexOfUid);
                  }
                  _tmpAuthor.setUid(_tmpUid);
                  final String _tmpOffline_profile_picture;
                  if (cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
                    _tmpOffline_profile_picture = null;
                  } else {
                    _tmpOffline_profile_picture = cursor.getString(_cursorIndexOfOfflineProfilePicture);
                  }
                  _tmpAuthor.setOffline_profile_picture(_tmpOffline_profile_picture);
                }  else  {
                  _tmpAuthor = null;
                }
                _tmpPostInfo = new PostInfo();
                final String _tmpMPostId;
                if (cursor.isNull(_cursorIndexOfMPostId)) {
                  _tmpMPostId = null;
                } else {
                  _tmpMPostId = cursor.getString(_cursorIndexOfMPostId);
                }
                _tmpPostInfo.setPostId(_tmpMPostId);
                final String _tmpText;
                if (cursor.isNull(_cursorIndexOfText)) {
                  _tmpText = null;
                } else {
                  _tmpText = cursor.getString(_cursorIndexOfText);
                }
                _tmpPostInfo.setText(_tmpText);
                // The mention column goes through the same instance converter as in the single
                // lookup.
                final String _tmp_6;
                _tmp_6 = cursor.getString(_cursorIndexOfMentions);
                _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_6));
                final int _tmpPostLikesCount;
                _tmpPostLikesCount = cursor.getInt(_cursorIndexOfPostLikesCount);
                _tmpPostInfo.setPostLikesCount(_tmpPostLikesCount);
                final boolean _tmpIsPostLiked;
                final int _tmp_7;
                _tmp_7 = cursor.getInt(_cursorIndexOfIsPostLiked);
                _tmpIsPostLiked = _tmp_7 != 0;
                _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
                final int _tmpPostCommentsCount;
                _tmpPostCommentsCount = cursor.getInt(_cursorIndexOfPostCommentsCount);
                _tmpPostInfo.setPostCommentsCount(_tmpPostCommentsCount);
                final boolean _tmpIsBookmarked;
                final int _tmp_8;
                _tmp_8 = cursor.getInt(_cursorIndexOfIsBookmarked);
                _tmpIsBookmarked = _tmp_8 != 0;
                _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
                final boolean _tmpIsPostCensorWhitelisted;
                final int _tmp_9;
                _tmp_9 = cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted);
                _tmpIsPostCensorWhitelisted = _tmp_9 != 0;
                _tmpPostInfo.setPostCensorWhitelisted(_tmpIsPostCensorWhitelisted);
                final boolean _tmpDeleted;
                final int _tmp_10;
                _tmp_10 = cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_10 != 0;
                _tmpPostInfo.setDeleted(_tmpDeleted);
                final Long _tmp_11;
                if (cursor.isNull(_cursorIndexOfMServerTime)) {
                  _tmp_11 = null;
                } else {
                  _tmp_11 = cursor.getLong(_cursorIndexOfMServerTime);
                }
                _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_11));
                final boolean _tmpIsPostOwnerBlocked;
                final int _tmp_12;
                _tmp_12 = cursor.getInt(_cursorIndexOfIsPostOwnerBlocked);
                _tmpIsPostOwnerBlocked = _tmp_12 != 0;
                _tmpPostInfo.setPostOwnerBlocked(_tmpIsPostOwnerBlocked);
                final double _tmpWidth;
                _tmpWidth = cursor.getDouble(_cursorIndexOfWidth);
                _tmpPostInfo.setWidth(_tmpWidth);
                final double _tmpHeight;
                _tmpHeight = cursor.getDouble(_cursorIndexOfHeight);
                _tmpPostInfo.setHeight(_tmpHeight);
                final int _tmpNumberOfViews;
                _tmpNumberOfViews = cursor.getInt(_cursorIndexOfNumberOfViews);
                _tmpPostInfo.setNumberOfViews(_tmpNumberOfViews);
                final String _tmpLayout;
                if (cursor.isNull(_cursorIndexOfLayout)) {
                  _tmpLayout = null;
                } else {
                  _tmpLayout = cursor.getString(_cursorIndexOfLayout);
                }
                _tmpPostInfo.setLayout(_tmpLayout);
                _tmpPostInfo.setAuthor(_tmpAuthor);
              } else {
                _tmpPostInfo = null;
              }
              final PagingInfo _tmpPagingInfo;
              // PagingInfo is rebuilt per row. A NULL cursor inside a present PagingInfo stays
              // null.
              if (! (cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext))) {
                final String _tmpNextPageCursor;
                if (cursor.isNull(_cursorIndexOfNextPageCursor)) {
                  _tmpNextPageCursor = null;
                } else {
                  _tmpNextPageCursor = cursor.getString(_cursorIndexOfNextPageCursor);
                }
                final boolean _tmpHasNext;
                final int _tmp_13;
                _tmp_13 = cursor.getInt(_cursorIndexOfHasNext);
                _tmpHasNext = _tmp_13 != 0;
                _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
              }  else  {
                _tmpPagingInfo = null;
              }
              // A new BookmarkedPost is built for each row and appended, so the list follows the
              // cursor's order, which is recency descending.
              _item = new BookmarkedPost();
              _item.setId(_tmpId);
              _item.setFull_url(_tmpFull_url);
              _item.setFull_storage_uri(_tmpFull_storage_uri);
              _item.setFull_quad_url(_tmpFull_quad_url);
              _item.setFull_quad_storage_uri(_tmpFull_quad_storage_uri);
              _item.setThumb_url(_tmpThumb_url);
              _item.setThumb_storage_uri(_tmpThumb_storage_uri);
              _item.setThumb_quad_url(_tmpThumb_quad_url);
              _item.setThumb_quad_storage_uri(_tmpThumb_quad_storage_uri);
              _item.setOffline_thumb_quad_url(_tmpOffline_thumb_quad_url);
              _item.setOffline_full_quad_url(_tmpOffline_full_quad_url);
              _item.setOriginal_url(_tmpOriginal_url);
              _item.setOriginal_storage_uri(_tmpOriginal_storage_uri);
              _item.setLdi_full_url(_tmpLdi_full_url);
              _item.setCensored(_tmpCensored);
              _item.setUserId(_tmpUserId);
              _item.setBoosted(_tmpBoosted);
              _item.setFallback_url(_tmpFallback_url);
              _item.setFallback_storage_uri(_tmpFallback_storage_uri);
              _item.setTimestamp(Converters.toTimestamp(_tmp_2));
              _item.setRecency(_tmpRecency);
              _item.setViewMode(_tmpViewMode);
              _item.setPostDeliveryInfo(_tmpPostDeliveryInfo);
              _item.setPostInfo(_tmpPostInfo);
              _item.setPagingInfo(_tmpPagingInfo);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Returns the stored posts whose ids appear in postIds. Ids with no row are skipped, and a
  // duplicate id still yields its row only once. postIds must be non-null, because its length is
  // read before anything else.
  @Override
  public List<BookmarkedPost> getBookmarkedPostsWithIds(final String[] postIds) {
    // The SQL is built per call because the number of placeholders depends on the size of the
    // array.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from bookmarked_posts WHERE id IN(");
    final int _inputSize = postIds.length;
    // appendPlaceholders writes one ? per id, separated by commas. For example, three ids give
    // "... WHERE id IN(?,?,?)" with an argument count of 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The leading 0 is the count of fixed parameters, of which this query has none. So the
    // argument count equals the number of ids.
    final int _argCount = 0 + _inputSize;
    // The pooled query is sized to the exact argument count so that every placeholder gets a slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding starts at slot 1 and advances by one per element, so slot N holds postIds[N-1]. A
    // null element binds NULL, which matches no row inside IN.
    for (String _item : postIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Unlike getBookmarkedPost, this read opens no transaction. It runs the query directly after
    // the suspending-transaction check.
    __db.assertNotSuspendingTransaction();
    // No ORDER BY is given, so the returned order is not tied to the order of postIds.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once for the whole result set before the row loop.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFullUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "full_url");
      final int _cursorIndexOfFullStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "full_storage_uri");
      final int _cursorIndexOfFullQuadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "full_quad_url");
      final int _cursorIndexOfFullQuadStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "full_quad_storage_uri");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
      final int _cursorIndexOfThumbStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_storage_uri");
      final int _cursorIndexOfThumbQuadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_quad_url");
      final int _cursorIndexOfThumbQuadStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_quad_storage_uri");
      final int _cursorIndexOfOfflineThumbQuadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_thumb_quad_url");
      final int _cursorIndexOfOfflineFullQuadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_full_quad_url");
      final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "original_url");
      final int _cursorIndexOfOriginalStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "original_storage_uri");
      final int _cursorIndexOfLdiFullUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ldi_full_url");
      final int _cursorIndexOfCensored = CursorUtil.getColumnIndexOrThrow(_cursor, "censored");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBoosted = CursorUtil.getColumnIndexOrThrow(_cursor, "boosted");
      final int _cursorIndexOfFallbackUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_url");
      final int _cursorIndexOfFallbackStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_storage_uri");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRecency = CursorUtil.getColumnIndexOrThrow(_cursor, "recency");
      final int _cursorIndexOfViewMode = CursorUtil.getColumnIndexOrThrow(_cursor, "viewMode");
      final int _cursorIndexOfBlockedChina = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedChina");
      final int _cursorIndexOfBlockedGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedGlobal");
      final int _cursorIndexOfBlockedTrending = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedTrending");
      final int _cursorIndexOfMPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "mPostId");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
      final int _cursorIndexOfPostLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postLikesCount");
      final int _cursorIndexOfIsPostLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostLiked");
      final int _cursorIndexOfPostCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCommentsCount");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfIsPostCensorWhitelisted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostCensorWhitelisted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mServerTime");
      final int _cursorIndexOfIsPostOwnerBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostOwnerBlocked");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfNumberOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfViews");
      final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOfflineProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_profile_picture");
      final int _cursorIndexOfNextPageCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "nextPageCursor");
      final int _cursorIndexOfHasNext = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNext");
      // The list is pre-sized to the number of matched rows.
      final List<BookmarkedPost> _result = new ArrayList<BookmarkedPost>(_cursor.getCount());
      // Each row is mapped with the same column decoding and nested-object NULL rules as the other
      // two readers.
      while(_cursor.moveToNext()) {
        final BookmarkedPost _item_1;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpFull_url;
        if (_cursor.isNull(_cursorIndexOfFullUrl)) {
          _tmpFull_url = null;
        } else {
          _tmpFull_url = _cursor.getString(_cursorIndexOfFullUrl);
        }
        final String _tmpFull_storage_uri;
        if (_cursor.isNull(_cursorIndexOfFullStorageUri)) {
          _tmpFull_storage_uri = null;
        } else {
          _tmpFull_storage_uri = _cursor.getString(_cursorIndexOfFullStorageUri);
        }
        final String _tmpFull_quad_url;
        if (_cursor.isNull(_cursorIndexOfFullQuadUrl)) {
          _tmpFull_quad_url = null;
        } else {
          _tmpFull_quad_url = _cursor.getString(_cursorIndexOfFullQuadUrl);
        }
        final String _tmpFull_quad_storage_uri;
        if (_cursor.isNull(_cursorIndexOfFullQuadStorageUri)) {
          _tmpFull_quad_storage_uri = null;
        } else {
          _tmpFull_quad_storage_uri = _cursor.getString(_cursorIndexOfFullQuadStorageUri);
        }
        final String _tmpThumb_url;
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _tmpThumb_url = null;
        } else {
          _tmpThumb_url = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        final String _tmpThumb_storage_uri;
        if (_cursor.isNull(_cursorIndexOfThumbStorageUri)) {
          _tmpThumb_storage_uri = null;
        } else {
          _tmpThumb_storage_uri = _cursor.getString(_cursorIndexOfThumbStorageUri);
        }
        final String _tmpThumb_quad_url;
        if (_cursor.isNull(_cursorIndexOfThumbQuadUrl)) {
          _tmpThumb_quad_url = null;
        } else {
          _tmpThumb_quad_url = _cursor.getString(_cursorIndexOfThumbQuadUrl);
        }
        final String _tmpThumb_quad_storage_uri;
        if (_cursor.isNull(_cursorIndexOfThumbQuadStorageUri)) {
          _tmpThumb_quad_storage_uri = null;
        } else {
          _tmpThumb_quad_storage_uri = _cursor.getString(_cursorIndexOfThumbQuadStorageUri);
        }
        final String _tmpOffline_thumb_quad_url;
        if (_cursor.isNull(_cursorIndexOfOfflineThumbQuadUrl)) {
          _tmpOffline_thumb_quad_url = null;
        } else {
          _tmpOffline_thumb_quad_url = _cursor.getString(_cursorIndexOfOfflineThumbQuadUrl);
        }
        final String _tmpOffline_full_quad_url;
        if (_cursor.isNull(_cursorIndexOfOfflineFullQuadUrl)) {
          _tmpOffline_full_quad_url = null;
        } else {
          _tmpOffline_full_quad_url = _cursor.getString(_cursorIndexOfOfflineFullQuadUrl);
        }
        final String _tmpOriginal_url;
        if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
          _tmpOriginal_url = null;
        } else {
          _tmpOriginal_url = _cursor.getString(_cursorIndexOfOriginalUrl);
        }
        final String _tmpOriginal_storage_uri;
        if (_cursor.isNull(_cursorIndexOfOriginalStorageUri)) {
          _tmpOriginal_storage_uri = null;
        } else {
          _tmpOriginal_storage_uri = _cursor.getString(_cursorIndexOfOriginalStorageUri);
        }
        final String _tmpLdi_full_url;
        if (_cursor.isNull(_cursorIndexOfLdiFullUrl)) {
          _tmpLdi_full_url = null;
        } else {
          _tmpLdi_full_url = _cursor.getString(_cursorIndexOfLdiFullUrl);
        }
        // The boolean flags decode as != 0, as everywhere else in this class.
        final boolean _tmpCensored;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCensored);
        _tmpCensored = _tmp != 0;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final boolean _tmpBoosted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBoosted);
        _tmpBoosted = _tmp_1 != 0;
        final String _tmpFallback_url;
        if (_cursor.isNull(_cursorIndexOfFallbackUrl)) {
          _tmpFallback_url = null;
        } else {
          _tmpFallback_url = _cursor.getString(_cursorIndexOfFallbackUrl);
        }
        final String _tmpFallback_storage_uri;
        if (_cursor.isNull(_cursorIndexOfFallbackStorageUri)) {
          _tmpFallback_storage_uri = null;
        } else {
          _tmpFallback_storage_uri = _cursor.getString(_cursorIndexOfFallbackStorageUri);
        }
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final double _tmpRecency;
        _tmpRecency = _cursor.getDouble(_cursorIndexOfRecency);
        final String _tmpViewMode;
        if (_cursor.isNull(_cursorIndexOfViewMode)) {
          _tmpViewMode = null;
        } else {
          _tmpViewMode = _cursor.getString(_cursorIndexOfViewMode);
        }
        final PostDeliveryInfo _tmpPostDeliveryInfo;
        // A PostDeliveryInfo is present unless all three of its flag columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending))) {
          final boolean _tmpBlockedChina;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfBlockedChina);
          _tmpBlockedChina = _tmp_3 != 0;
          final boolean _tmpBlockedGlobal;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfBlockedGlobal);
          _tmpBlockedGlobal = _tmp_4 != 0;
          final boolean _tmpBlockedTrending;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfBlockedTrending);
          _tmpBlockedTrending = _tmp_5 != 0;
          _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
        }  else  {
          _tmpPostDeliveryInfo = null;
        }
        final PostInfo _tmpPostInfo;
        // PostInfo is rebuilt only when at least one of its 19 columns is non-NULL.
        if (! (_cursor.isNull(_cursorIndexOfMPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfIsPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfMServerTime) && _cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
          final Author _tmpAuthor;
          // The Author inside PostInfo is null when its four columns are all NULL.
          if (! (_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
            _tmpAuthor = new Author();
            final String _tmpFull_name;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFull_name = null;
            } else {
              _tmpFull_name = _cursor.getString(_cursorIndexOfFullName);
            }
            _tmpAuthor.setFull_name(_tmpFull_name);
            final String _tmpProfile_picture;
            if (_cursor.isNull(_cursorIndexOfProfilePicture)) {
              _tmpProfile_picture = null;
            } else {
              _tmpProfile_picture = _cursor.getString(_cursorIndexOfProfilePicture);
            }
            _tmpAuthor.setProfile_picture(_tmpProfile_picture);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _tmpAuthor.setUid(_tmpUid);
            final String _tmpOffline_profile_picture;
            if (_cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
              _tmpOffline_profile_picture = null;
            } else {
              _tmpOffline_profile_picture = _cursor.getString(_cursorIndexOfOfflineProfilePicture);
            }
            _tmpAuthor.setOffline_profile_picture(_tmpOffline_profile_picture);
          }  else  {
            _tmpAuthor = null;
          }
          _tmpPostInfo = new PostInfo();
          final String _tmpMPostId;
          if (_cursor.isNull(_cursorIndexOfMPostId)) {
            _tmpMPostId = null;
          } else {
            _tmpMPostId = _cursor.getString(_cursorIndexOfMPostId);
          }
          _tmpPostInfo.setPostId(_tmpMPostId);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _tmpPostInfo.setText(_tmpText);
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfMentions);
          _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_6));
          final int _tmpPostLikesCount;
          _tmpPostLikesCount = _cursor.getInt(_cursorIndexOfPostLikesCount);
          _tmpPostInfo.setPostLikesCount(_tmpPostLikesCount);
          final boolean _tmpIsPostLiked;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsPostLiked);
          _tmpIsPostLiked = _tmp_7 != 0;
          _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
          final int _tmpPostCommentsCount;
          _tmpPostCommentsCount = _cursor.getInt(_cursorIndexOfPostCommentsCount);
          _tmpPostInfo.setPostCommentsCount(_tmpPostCommentsCount);
          final boolean _tmpIsBookmarked;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsBookmarked);
          _tmpIsBookmarked = _tmp_8 != 0;
          _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
          final boolean _tmpIsPostCensorWhitelisted;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted);
          _tmpIsPostCensorWhitelisted = _tmp_9 != 0;
          _tmpPostInfo.setPostCensorWhitelisted(_tmpIsPostCensorWhitelisted);
          final boolean _tmpDeleted;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_10 != 0;
          _tmpPostInfo.setDeleted(_tmpDeleted);
          final Long _tmp_11;
          if (_cursor.isNull(_cursorIndexOfMServerTime)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getLong(_cursorIndexOfMServerTime);
          }
          _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_11));
          final boolean _tmpIsPostOwnerBlocked;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsPostOwnerBlocked);
          _tmpIsPostOwnerBlocked = _tmp_12 != 0;
          _tmpPostInfo.setPostOwnerBlocked(_tmpIsPostOwnerBlocked);
          final double _tmpWidth;
          _tmpWidth = _cursor.getDouble(_cursorIndexOfWidth);
          _tmpPostInfo.setWidth(_tmpWidth);
          final double _tmpHeight;
          _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
          _tmpPostInfo.setHeight(_tmpHeight);
          final int _tmpNumberOfViews;
          _tmpNumberOfViews = _cursor.getInt(_cursorIndexOfNumberOfViews);
          _tmpPostInfo.setNumberOfViews(_tmpNumberOfViews);
          final String _tmpLayout;
          if (_cursor.isNull(_cursorIndexOfLayout)) {
            _tmpLayout = null;
          } else {
            _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
          }
          _tmpPostInfo.setLayout(_tmpLayout);
          _tmpPostInfo.setAuthor(_tmpAuthor);
        } else {
          _tmpPostInfo = null;
        }
        final PagingInfo _tmpPagingInfo;
        // PagingInfo is present if its cursor column or its hasNext column holds a value.
        if (! (_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext))) {
          final String _tmpNextPageCursor;
          if (_cursor.isNull(_cursorIndexOfNextPageCursor)) {
            _tmpNextPageCursor = null;
          } else {
            _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
          }
          final boolean _tmpHasNext;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfHasNext);
          _tmpHasNext = _tmp_13 != 0;
          _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
        }  else  {
          _tmpPagingInfo = null;
        }
        // A new BookmarkedPost is created for each row, filled through setters, and added to the
        // result.
        _item_1 = new BookmarkedPost();
        _item_1.setId(_tmpId);
        _item_1.setFull_url(_tmpFull_url);
        _item_1.setFull_storage_uri(_tmpFull_storage_uri);
        _item_1.setFull_quad_url(_tmpFull_quad_url);
        _item_1.setFull_quad_storage_uri(_tmpFull_quad_storage_uri);
        _item_1.setThumb_url(_tmpThumb_url);
        _item_1.setThumb_storage_uri(_tmpThumb_storage_uri);
        _item_1.setThumb_quad_url(_tmpThumb_quad_url);
        _item_1.setThumb_quad_storage_uri(_tmpThumb_quad_storage_uri);
        _item_1.setOffline_thumb_quad_url(_tmpOffline_thumb_quad_url);
        _item_1.setOffline_full_quad_url(_tmpOffline_full_quad_url);
        _item_1.setOriginal_url(_tmpOriginal_url);
        _item_1.setOriginal_storage_uri(_tmpOriginal_storage_uri);
        _item_1.setLdi_full_url(_tmpLdi_full_url);
        _item_1.setCensored(_tmpCensored);
        _item_1.setUserId(_tmpUserId);
        _item_1.setBoosted(_tmpBoosted);
        _item_1.setFallback_url(_tmpFallback_url);
        _item_1.setFallback_storage_uri(_tmpFallback_storage_uri);
        _item_1.setTimestamp(Converters.toTimestamp(_tmp_2));
        _item_1.setRecency(_tmpRecency);
        _item_1.setViewMode(_tmpViewMode);
        _item_1.setPostDeliveryInfo(_tmpPostDeliveryInfo);
        _item_1.setPostInfo(_tmpPostInfo);
        _item_1.setPagingInfo(_tmpPagingInfo);
        _result.add(_item_1);
      }
      // The list may be empty, for example when no id matched. It is never null.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether mapping succeeds or throws, so
      // the statement always goes back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
