/*
 * Stores posts in the offline_bookmarked_post table through Room and reads them back, flattening
 * each OfflineBookmarkedPost into 46 columns. Its nested PostDeliveryInfo, PostInfo (with that
 * object's Author) and PagingInfo are spread into plain columns, and on read each is rebuilt only
 * when at least one of its columns is non-NULL. Writes go through an insert-or-replace adapter, an
 * update adapter keyed by id, three reusable delete statements and one per-call NOT IN delete, and
 * each runs in a database transaction that is marked successful only if the work returns without
 * throwing. Reads bind their arguments to a pooled query, walk the cursor, and close the cursor
 * and release the query in a finally block. Each SELECT except the single-post lookup keeps only
 * rows whose offline_thumb_quad_url and offline_full_quad_url are both non-NULL and non-empty. The
 * column order in the SQL, the positions filled by the binders and the names looked up by the
 * readers must all stay in step.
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
import com.selvaria.holopix.profile.entities.BookmarkedPost;
import com.selvaria.holopix.profile.entities.OfflineBookmarkedPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the abstract DAO over one RoomDatabase; every adapter and shared statement is built
 * once in the constructor and kept for the life of the instance. Methods that the superclass
 * implements itself are only wrapped in a transaction here.
 */
@SuppressWarnings("unchecked")
public final class OfflineBookmarkedPostsDao_Impl extends OfflineBookmarkedPostsDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; it also
   * supplies the begin, mark-successful and end calls that bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole rows with INSERT OR REPLACE, so a row that conflicts on a unique or primary key
   * is replaced instead of making the insert fail.
   */
  private final EntityInsertionAdapter<OfflineBookmarkedPost> __insertionAdapterOfOfflineBookmarkedPost;

  /**
   * Instance used only for the mention list conversion; the timestamp conversions are called
   * statically on Converters and do not need this field.
   */
  private final Converters __converters = new Converters();

  /**
   * Runs UPDATE OR ABORT matched on id; a post with no stored row changes nothing, while a
   * constraint violation aborts the statement and reaches the caller as an exception.
   */
  private final EntityDeletionOrUpdateAdapter<OfflineBookmarkedPost> __updateAdapterOfOfflineBookmarkedPost;

  /**
   * The three shared delete statements below are compiled once and reused through acquire and
   * release; each takes at most one argument, which is bound fresh before every run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeletePost;

  private final SharedSQLiteStatement __preparedStmtOfDeletePostsFromUser;

  /**
   * Only creates the adapter and statement objects; each one's SQL is requested through
   * createQuery when it is first compiled, so building the DAO does not touch the database.
   */
  public OfflineBookmarkedPostsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter whose SQL and binder together define the on-disk layout every reader in
    // this class depends on.
    this.__insertionAdapterOfOfflineBookmarkedPost = new EntityInsertionAdapter<OfflineBookmarkedPost>(__db) {
      @Override
      public String createQuery() {
        // Lists the 46 columns in the exact order the binder fills positions 1 to 46; moving a
        // column here without moving its bind call would write values into the wrong columns.
        return "INSERT OR REPLACE INTO `offline_bookmarked_post` (`id`,`full_url`,`full_storage_uri`,`full_quad_url`,`full_quad_storage_uri`,`thumb_url`,`thumb_storage_uri`,`thumb_quad_url`,`thumb_quad_storage_uri`,`offline_thumb_quad_url`,`offline_full_quad_url`,`original_url`,`original_storage_uri`,`ldi_full_url`,`censored`,`userId`,`boosted`,`fallback_url`,`fallback_storage_uri`,`timestamp`,`recency`,`viewMode`,`blockedChina`,`blockedGlobal`,`blockedTrending`,`mPostId`,`text`,`mentions`,`postLikesCount`,`isPostLiked`,`postCommentsCount`,`isBookmarked`,`isPostCensorWhitelisted`,`deleted`,`mServerTime`,`isPostOwnerBlocked`,`width`,`height`,`numberOfViews`,`layout`,`full_name`,`profile_picture`,`uid`,`offline_profile_picture`,`nextPageCursor`,`hasNext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills every one of the 46 positions on each call: nullable strings become NULL or text,
      // booleans become 1 or 0, and a null nested object turns all of its columns into NULL.
      // Binding every position matters because a list insert reuses the compiled statement row
      // after row, and bindings stay in place until overwritten, so a skipped position would carry
      // the previous post's value.
      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineBookmarkedPost value) {
        // A null string has to go through bindNull rather than bindString, so each text column is
        // tested first; the same pattern repeats for every nullable string below.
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
        // Primitive booleans have no null case, so censored is always stored as an integer, 1 for
        // true and 0 for false, and never as NULL.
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
        // Converters.fromTimestamp yields a Long that may be null; a null result stores NULL,
        // otherwise the Long is bound as an integer.
        final Long _tmp_2 = Converters.fromTimestamp(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_2);
        }
        // recency is a primitive double bound as a real value and is never NULL here; the list
        // queries sort on it in descending order.
        stmt.bindDouble(21, value.getRecency());
        if (value.getViewMode() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getViewMode());
        }
        // PostDeliveryInfo is flattened into columns 23 to 25; its three boolean fields are read
        // directly rather than through getters.
        com.selvaria.holopix.model.PostDeliveryInfo _tmpPostDeliveryInfo = value.getPostDeliveryInfo();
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
          // A missing PostDeliveryInfo stores NULL in all three columns, the exact pattern the
          // readers test to restore it as null; a present one always stores 0 or 1, so it never
          // reads back as absent.
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        // PostInfo covers columns 26 to 44, including the four Author columns 41 to 44 that are
        // nested inside it.
        com.selvaria.holopix.model.PostInfo _tmpPostInfo = value.getPostInfo();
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
          // The mention list is turned into a single string by the converter instance; a null
          // string from it stores NULL.
          String _tmp_6 = __converters.fromUserMentionList(_tmpPostInfo.getMentions());
          if (_tmp_6 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmp_6);
          }
          // Counts, flags and dimensions are primitives and are bound even when zero, so a present
          // PostInfo always has non-NULL values in columns 29 to 34 and 36 to 39, which is what
          // lets the readers recognise it as present even when all its strings are null.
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
          // Server time uses the same nullable Long conversion as the top-level timestamp; only
          // this column among the PostInfo scalars can be NULL while PostInfo exists.
          final Long _tmp_11 = Converters.fromTimestamp(_tmpPostInfo.getServerTime());
          if (_tmp_11 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindLong(35, _tmp_11);
          }
          final int _tmp_12;
          _tmp_12 = _tmpPostInfo.isPostOwnerBlocked() ? 1 : 0;
          stmt.bindLong(36, _tmp_12);
          // Width and height are stored as doubles and numberOfViews as an integer, matching the
          // getDouble and getInt calls the readers use.
          stmt.bindDouble(37, _tmpPostInfo.getWidth());
          stmt.bindDouble(38, _tmpPostInfo.getHeight());
          stmt.bindLong(39, _tmpPostInfo.getNumberOfViews());
          if (_tmpPostInfo.getLayout() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpPostInfo.getLayout());
          }
          // A PostInfo without an Author still stores its own columns and puts NULL only in 41 to
          // 44, so it reads back as a PostInfo whose author is null.
          com.selvaria.holopix.model.Author _tmpAuthor = _tmpPostInfo.getAuthor();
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
          // With no PostInfo at all, every column from 26 to 44 is NULL; the readers require all
          // nineteen to be NULL before returning a null PostInfo, so this block and that check
          // must cover the same columns.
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
        // PagingInfo fills the last two columns, 45 and 46; hasNext is stored as 1 or 0 whenever
        // PagingInfo is present, even when its cursor string is null, so a present PagingInfo
        // always survives the round trip.
        com.selvaria.holopix.model.PagingInfo _tmpPagingInfo = value.getPagingInfo();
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
    // Update adapter; its binder reuses the same 46-position layout and binds the id once more for
    // the WHERE clause.
    this.__updateAdapterOfOfflineBookmarkedPost = new EntityDeletionOrUpdateAdapter<OfflineBookmarkedPost>(__db) {
      @Override
      public String createQuery() {
        // The SET list has to match the insert column list position for position, and the trailing
        // WHERE placeholder is position 47; changing one list without the other makes updates
        // write into the wrong columns.
        return "UPDATE OR ABORT `offline_bookmarked_post` SET `id` = ?,`full_url` = ?,`full_storage_uri` = ?,`full_quad_url` = ?,`full_quad_storage_uri` = ?,`thumb_url` = ?,`thumb_storage_uri` = ?,`thumb_quad_url` = ?,`thumb_quad_storage_uri` = ?,`offline_thumb_quad_url` = ?,`offline_full_quad_url` = ?,`original_url` = ?,`original_storage_uri` = ?,`ldi_full_url` = ?,`censored` = ?,`userId` = ?,`boosted` = ?,`fallback_url` = ?,`fallback_storage_uri` = ?,`timestamp` = ?,`recency` = ?,`viewMode` = ?,`blockedChina` = ?,`blockedGlobal` = ?,`blockedTrending` = ?,`mPostId` = ?,`text` = ?,`mentions` = ?,`postLikesCount` = ?,`isPostLiked` = ?,`postCommentsCount` = ?,`isBookmarked` = ?,`isPostCensorWhitelisted` = ?,`deleted` = ?,`mServerTime` = ?,`isPostOwnerBlocked` = ?,`width` = ?,`height` = ?,`numberOfViews` = ?,`layout` = ?,`full_name` = ?,`profile_picture` = ?,`uid` = ?,`offline_profile_picture` = ?,`nextPageCursor` = ?,`hasNext` = ? WHERE `id` = ?";
      }

      // Positions 1 to 46 are bound exactly as in the insertion binder, so a column added to the
      // entity has to be added to both binders at the same position.
      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineBookmarkedPost value) {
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
        // Timestamp, recency and view mode occupy 20 to 22 here as on insert; keeping identical
        // positions is what lets one column list serve both the SET clause and the insert.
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
        // Nested objects are flattened with the same all-NULL convention as on insert, so an
        // update can also clear a nested object by storing NULL in every one of its columns.
        com.selvaria.holopix.model.PostDeliveryInfo _tmpPostDeliveryInfo = value.getPostDeliveryInfo();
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
        com.selvaria.holopix.model.PostInfo _tmpPostInfo = value.getPostInfo();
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
          String _tmp_6 = __converters.fromUserMentionList(_tmpPostInfo.getMentions());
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
          com.selvaria.holopix.model.Author _tmpAuthor = _tmpPostInfo.getAuthor();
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
        com.selvaria.holopix.model.PagingInfo _tmpPagingInfo = value.getPagingInfo();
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
        // Position 47 is the WHERE id value, taken from the same getter as position 1, so the row
        // keeps its id; a post whose id is null matches no row, since id = NULL is never true in
        // SQL, and the update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getId());
        }
      }
    };
    // Removes every row, whether or not its offline image URLs are filled.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_bookmarked_post";
        return _query;
      }
    };
    // Removes the row whose id column equals the bound value; mPostId inside the post info is a
    // separate column and is not consulted.
    this.__preparedStmtOfDeletePost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_bookmarked_post WHERE id = ?";
        return _query;
      }
    };
    // Matches on the userId column, not on the author uid column that
    // getOfflineBookmarkedPostsWithAuthorId filters by; the two are filled from different fields.
    this.__preparedStmtOfDeletePostsFromUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_bookmarked_post WHERE userId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one post in its own transaction; if the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the change back.
   */
  @Override
  public void insert(OfflineBookmarkedPost offlineBookmarkedPost) {
    // Room's guard against running this blocking call from inside a suspending transaction
    // context; it throws instead of proceeding.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineBookmarkedPost.insert(offlineBookmarkedPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction, so either every post is stored or, if any insert
   * throws, none are; an empty list opens and commits an empty transaction.
   */
  @Override
  public void insert(List<OfflineBookmarkedPost> offlineBookmarkedPosts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its compiled statement once and binds and executes it for each
      // element in list order, so a later duplicate key replaces the row written by an earlier
      // one.
      __insertionAdapterOfOfflineBookmarkedPost.insert(offlineBookmarkedPosts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the stored row whose id equals the post's id; the count of affected rows that handle
   * returns is discarded, so a post with no stored row is left alone without any signal to the
   * caller.
   */
  @Override
  public void update(OfflineBookmarkedPost offlineBookmarkedPost) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOfflineBookmarkedPost.handle(offlineBookmarkedPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's own implementation inside a transaction, so whatever statements it
   * issues commit together, or roll back together if it throws.
   */
  @Override
  public void updatePostAuthorInformation(String authorId, String fullName, String profilePicture) {
    __db.beginTransaction();
    try {
      super.updatePostAuthorInformation(authorId, fullName, profilePicture);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The inherited updateFeedPost logic runs within one transaction here and commits only if it
   * returns normally.
   */
  @Override
  public void updateFeedPost(OfflineBookmarkedPost offlineBookmarkedPost) {
    __db.beginTransaction();
    try {
      super.updateFeedPost(offlineBookmarkedPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Acquires the shared statement before opening the transaction and releases it in finally after
   * ending it, so the compiled statement goes back for reuse even when the delete throws.
   */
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

  /**
   * Binds the id before the transaction opens; a null id binds NULL, and since id = NULL is never
   * true, nothing is deleted in that case.
   */
  @Override
  public void deletePost(String postId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePost.acquire();
    if (postId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, postId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePost.release(_stmt);
    }
  }

  /**
   * Deletes every row whose userId equals the argument; a null argument matches no rows, for the
   * same reason as in deletePost.
   */
  @Override
  public void deletePostsFromUser(String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePostsFromUser.acquire();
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
      __preparedStmtOfDeletePostsFromUser.release(_stmt);
    }
  }

  /**
   * Looks up one post by id and rebuilds it in full, nested objects included, or returns null when
   * no row matches. No offline-URL filter is applied, so posts without downloaded images are
   * returned too.
   */
  @Override
  public OfflineBookmarkedPost getPost(String id) {
    final String _sql = "SELECT * FROM offline_bookmarked_post WHERE id=?";
    // Acquires a pooled query with one argument slot; it must be released, which the finally block
    // does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Checked before the cursor is opened, so a misuse fails without leaving a cursor to close.
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal; the cursor is
    // read in place and closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per call; a missing column throws here, before
      // any row is read, so a table that lacks a column this reader needs fails early.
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
      final OfflineBookmarkedPost _result;
      // Reads only the first row; if the cursor is empty the result stays null rather than an
      // empty object.
      if (_cursor.moveToFirst()) {
        _result = new OfflineBookmarkedPost();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setFull_url(_cursor.getString(_cursorIndexOfFullUrl));
        _result.setFull_storage_uri(_cursor.getString(_cursorIndexOfFullStorageUri));
        _result.setFull_quad_url(_cursor.getString(_cursorIndexOfFullQuadUrl));
        _result.setFull_quad_storage_uri(_cursor.getString(_cursorIndexOfFullQuadStorageUri));
        _result.setThumb_url(_cursor.getString(_cursorIndexOfThumbUrl));
        _result.setThumb_storage_uri(_cursor.getString(_cursorIndexOfThumbStorageUri));
        _result.setThumb_quad_url(_cursor.getString(_cursorIndexOfThumbQuadUrl));
        _result.setThumb_quad_storage_uri(_cursor.getString(_cursorIndexOfThumbQuadStorageUri));
        _result.setOffline_thumb_quad_url(_cursor.getString(_cursorIndexOfOfflineThumbQuadUrl));
        _result.setOffline_full_quad_url(_cursor.getString(_cursorIndexOfOfflineFullQuadUrl));
        _result.setOriginal_url(_cursor.getString(_cursorIndexOfOriginalUrl));
        _result.setOriginal_storage_uri(_cursor.getString(_cursorIndexOfOriginalStorageUri));
        _result.setLdi_full_url(_cursor.getString(_cursorIndexOfLdiFullUrl));
        // Stored integers become booleans by testing != 0, so 1 reads as true, 0 as false and any
        // other non-zero value also as true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCensored);
        _result.setCensored(_tmp != 0);
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBoosted);
        _result.setBoosted(_tmp_1 != 0);
        _result.setFallback_url(_cursor.getString(_cursorIndexOfFallbackUrl));
        _result.setFallback_storage_uri(_cursor.getString(_cursorIndexOfFallbackStorageUri));
        // The timestamp is read as a nullable Long by checking isNull first, because getLong has
        // no null result; the converter then turns the Long, or null, back into the entity's
        // timestamp.
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(Converters.toTimestamp(_tmp_2));
        _result.setRecency(_cursor.getDouble(_cursorIndexOfRecency));
        _result.setViewMode(_cursor.getString(_cursorIndexOfViewMode));
        final com.selvaria.holopix.model.PostDeliveryInfo _tmpPostDeliveryInfo;
        // PostDeliveryInfo is rebuilt only when at least one of its three columns is non-NULL; all
        // three NULL is the pattern the binders write for a missing one, so a null object
        // round-trips to null.
        if (_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending)) {
          _tmpPostDeliveryInfo = null;
        } else {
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
          // The three flags go to the constructor in column order; swapping two arguments would
          // swap the flags without any error.
          _tmpPostDeliveryInfo = new com.selvaria.holopix.model.PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
        }
        _result.setPostDeliveryInfo(_tmpPostDeliveryInfo);
        final com.selvaria.holopix.model.PostInfo _tmpPostInfo;
        // PostInfo counts as absent only when all nineteen of its columns, the Author ones
        // included, are NULL; any single non-NULL value makes the reader build a PostInfo and fill
        // every field, with NULL strings staying null.
        if (_cursor.isNull(_cursorIndexOfMPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfIsPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfMServerTime) && _cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
          _tmpPostInfo = null;
        } else {
          final com.selvaria.holopix.model.Author _tmpAuthor;
          // The Author is checked on its own four columns, so a row with PostInfo values set but
          // all four author columns NULL yields a PostInfo whose author is null.
          if (_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = new com.selvaria.holopix.model.Author();
            _tmpAuthor.setFull_name(_cursor.getString(_cursorIndexOfFullName));
            _tmpAuthor.setProfile_picture(_cursor.getString(_cursorIndexOfProfilePicture));
            _tmpAuthor.setUid(_cursor.getString(_cursorIndexOfUid));
            _tmpAuthor.setOffline_profile_picture(_cursor.getString(_cursorIndexOfOfflineProfilePicture));
          }
          // The Author is built before the PostInfo and attached last, after every other PostInfo
          // field has been set.
          _tmpPostInfo = new com.selvaria.holopix.model.PostInfo();
          _tmpPostInfo.setPostId(_cursor.getString(_cursorIndexOfMPostId));
          _tmpPostInfo.setText(_cursor.getString(_cursorIndexOfText));
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfMentions);
          // The stored mention string goes back through the same converter instance that produced
          // it on write, so the two conversions must stay inverse to each other.
          _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_6));
          _tmpPostInfo.setPostLikesCount(_cursor.getInt(_cursorIndexOfPostLikesCount));
          final boolean _tmpIsPostLiked;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsPostLiked);
          _tmpIsPostLiked = _tmp_7 != 0;
          _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
          _tmpPostInfo.setPostCommentsCount(_cursor.getInt(_cursorIndexOfPostCommentsCount));
          final boolean _tmpBookmarked;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsBookmarked);
          _tmpBookmarked = _tmp_8 != 0;
          _tmpPostInfo.setBookmarked(_tmpBookmarked);
          final boolean _tmpPostCensorWhitelisted;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted);
          _tmpPostCensorWhitelisted = _tmp_9 != 0;
          _tmpPostInfo.setPostCensorWhitelisted(_tmpPostCensorWhitelisted);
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
          // Server time is restored through the same isNull check and static converter as the
          // top-level timestamp.
          _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_11));
          final boolean _tmpPostOwnerBlocked;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsPostOwnerBlocked);
          _tmpPostOwnerBlocked = _tmp_12 != 0;
          _tmpPostInfo.setPostOwnerBlocked(_tmpPostOwnerBlocked);
          _tmpPostInfo.setWidth(_cursor.getDouble(_cursorIndexOfWidth));
          _tmpPostInfo.setHeight(_cursor.getDouble(_cursorIndexOfHeight));
          _tmpPostInfo.setNumberOfViews(_cursor.getInt(_cursorIndexOfNumberOfViews));
          _tmpPostInfo.setLayout(_cursor.getString(_cursorIndexOfLayout));
          _tmpPostInfo.setAuthor(_tmpAuthor);
        }
        _result.setPostInfo(_tmpPostInfo);
        final com.selvaria.holopix.model.PagingInfo _tmpPagingInfo;
        // PagingInfo is rebuilt unless both of its columns are NULL; its constructor receives the
        // cursor string, which may still be null, and the hasNext flag.
        if (_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext)) {
          _tmpPagingInfo = null;
        } else {
          final String _tmpNextPageCursor;
          _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
          final boolean _tmpHasNext;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfHasNext);
          _tmpHasNext = _tmp_13 != 0;
          _tmpPagingInfo = new com.selvaria.holopix.model.PagingInfo(_tmpNextPageCursor,_tmpHasNext);
        }
        _result.setPagingInfo(_tmpPagingInfo);
      } else {
        // No row means no post, so callers must handle a null return.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool, on both the normal and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a paging factory over posts with both offline image URLs filled, highest recency
   * first, capped at limit rows overall; rows come out as BookmarkedPost rather than
   * OfflineBookmarkedPost, read from the same columns.
   */
  @Override
  public DataSource.Factory<Integer, BookmarkedPost> getLimitedOfflineBookmarkedPostsByRecency(int limit) {
    // This LIMIT bounds the whole result; the paging data source wraps this query in its own LIMIT
    // and OFFSET for each page, so pages are cut from at most limit rows. Example: limit 50 with a
    // page size of 20 gives pages of 20, 20 and 10 when at least 50 rows qualify.
    final String _sql = "SELECT * from offline_bookmarked_post WHERE offline_thumb_quad_url is NOT NULL AND offline_thumb_quad_url != '' AND offline_full_quad_url is NOT NULL AND offline_full_quad_url != '' ORDER BY recency DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The limit is bound once, when the factory is built, and every data source the factory
    // creates shares this one statement, so a new limit needs a new factory. A negative limit
    // means no upper bound in SQLite.
    _statement.bindLong(1, limit);
    // Each create call returns a new data source; when the table changes, the current one is
    // invalidated and the pager asks this factory for another.
    return new DataSource.Factory<Integer, BookmarkedPost>() {
      @Override
      public LimitOffsetDataSource<BookmarkedPost> create() {
        // The last argument names the table whose changes invalidate the data source, and false
        // means the page queries are not run inside a transaction.
        return new LimitOffsetDataSource<BookmarkedPost>(__db, _statement, false, "offline_bookmarked_post") {
          // Turns one page of cursor rows into BookmarkedPost objects under the same rules as the
          // other readers; the data source owns this cursor, so it is not closed here.
          @Override
          protected List<BookmarkedPost> convertRows(Cursor cursor) {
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
            // The list is presized from the page cursor's row count, and moveToNext starts before
            // the first row, so every row in the page is visited exactly once.
            final List<BookmarkedPost> _result = new ArrayList<BookmarkedPost>(cursor.getCount());
            while(cursor.moveToNext()) {
              final BookmarkedPost _item;
              _item = new BookmarkedPost();
              _item.setId(cursor.getString(_cursorIndexOfId));
              _item.setFull_url(cursor.getString(_cursorIndexOfFullUrl));
              _item.setFull_storage_uri(cursor.getString(_cursorIndexOfFullStorageUri));
              _item.setFull_quad_url(cursor.getString(_cursorIndexOfFullQuadUrl));
              _item.setFull_quad_storage_uri(cursor.getString(_cursorIndexOfFullQuadStorageUri));
              _item.setThumb_url(cursor.getString(_cursorIndexOfThumbUrl));
              _item.setThumb_storage_uri(cursor.getString(_cursorIndexOfThumbStorageUri));
              _item.setThumb_quad_url(cursor.getString(_cursorIndexOfThumbQuadUrl));
              _item.setThumb_quad_storage_uri(cursor.getString(_cursorIndexOfThumbQuadStorageUri));
              _item.setOffline_thumb_quad_url(cursor.getString(_cursorIndexOfOfflineThumbQuadUrl));
              _item.setOffline_full_quad_url(cursor.getString(_cursorIndexOfOfflineFullQuadUrl));
              _item.setOriginal_url(cursor.getString(_cursorIndexOfOriginalUrl));
              _item.setOriginal_storage_uri(cursor.getString(_cursorIndexOfOriginalStorageUri));
              _item.setLdi_full_url(cursor.getString(_cursorIndexOfLdiFullUrl));
              final boolean _tmpCensored;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfCensored);
              _tmpCensored = _tmp != 0;
              _item.setCensored(_tmpCensored);
              _item.setUserId(cursor.getString(_cursorIndexOfUserId));
              final boolean _tmpBoosted;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfBoosted);
              _tmpBoosted = _tmp_1 != 0;
              _item.setBoosted(_tmpBoosted);
              _item.setFallback_url(cursor.getString(_cursorIndexOfFallbackUrl));
              _item.setFallback_storage_uri(cursor.getString(_cursorIndexOfFallbackStorageUri));
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfTimestamp);
              }
              _item.setTimestamp(Converters.toTimestamp(_tmp_2));
              _item.setRecency(cursor.getDouble(_cursorIndexOfRecency));
              _item.setViewMode(cursor.getString(_cursorIndexOfViewMode));
              final com.selvaria.holopix.model.PostDeliveryInfo _tmpPostDeliveryInfo;
              // Same all-NULL test as in getPost: only a row whose three delivery columns are all
              // NULL gives a null PostDeliveryInfo.
              if (cursor.isNull(_cursorIndexOfBlockedChina) && cursor.isNull(_cursorIndexOfBlockedGlobal) && cursor.isNull(_cursorIndexOfBlockedTrending)) {
                _tmpPostDeliveryInfo = null;
              } else {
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
                _tmpPostDeliveryInfo = new com.selvaria.holopix.model.PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
              }
              _item.setPostDeliveryInfo(_tmpPostDeliveryInfo);
              final com.selvaria.holopix.model.PostInfo _tmpPostInfo;
              // The nineteen-column absence test and the separate four-column Author test match
              // getPost, so a post read through paging and one read by id come out alike.
              if (cursor.isNull(_cursorIndexOfMPostId) && cursor.isNull(_cursorIndexOfText) && cursor.isNull(_cursorIndexOfMentions) && cursor.isNull(_cursorIndexOfPostLikesCount) && cursor.isNull(_cursorIndexOfIsPostLiked) && cursor.isNull(_cursorIndexOfPostCommentsCount) && cursor.isNull(_cursorIndexOfIsBookmarked) && cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && cursor.isNull(_cursorIndexOfDeleted) && cursor.isNull(_cursorIndexOfMServerTime) && cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && cursor.isNull(_cursorIndexOfWidth) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfNumberOfViews) && cursor.isNull(_cursorIndexOfLayout) && cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
                _tmpPostInfo = null;
              } else {
                final com.selvaria.holopix.model.Author _tmpAuthor;
                if (cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
                  _tmpAuthor = null;
                } else {
                  _tmpAuthor = new com.selvaria.holopix.model.Author();
                  _tmpAuthor.setFull_name(cursor.getString(_cursorIndexOfFullName));
                  _tmpAuthor.setProfile_picture(cursor.getString(_cursorIndexOfProfilePicture));
                  _tmpAuthor.setUid(cursor.getString(_cursorIndexOfUid));
                  _tmpAuthor.setOffline_profile_picture(cursor.getString(_cursorIndexOfOfflineProfilePicture));
                }
                _tmpPostInfo = new com.selvaria.holopix.model.PostInfo();
                _tmpPostInfo.setPostId(cursor.getString(_cursorIndexOfMPostId));
                _tmpPostInfo.setText(cursor.getString(_cursorIndexOfText));
                final String _tmp_6;
                _tmp_6 = cursor.getString(_cursorIndexOfMentions);
                _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_6));
                _tmpPostInfo.setPostLikesCount(cursor.getInt(_cursorIndexOfPostLikesCount));
                final boolean _tmpIsPostLiked;
                final int _tmp_7;
                _tmp_7 = cursor.getInt(_cursorIndexOfIsPostLiked);
                _tmpIsPostLiked = _tmp_7 != 0;
                _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
                _tmpPostInfo.setPostCommentsCount(cursor.getInt(_cursorIndexOfPostCommentsCount));
                final boolean _tmpBookmarked;
                final int _tmp_8;
                _tmp_8 = cursor.getInt(_cursorIndexOfIsBookmarked);
                _tmpBookmarked = _tmp_8 != 0;
                _tmpPostInfo.setBookmarked(_tmpBookmarked);
                final boolean _tmpPostCensorWhitelisted;
                final int _tmp_9;
                _tmp_9 = cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted);
                _tmpPostCensorWhitelisted = _tmp_9 != 0;
                _tmpPostInfo.setPostCensorWhitelisted(_tmpPostCensorWhitelisted);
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
                final boolean _tmpPostOwnerBlocked;
                final int _tmp_12;
                _tmp_12 = cursor.getInt(_cursorIndexOfIsPostOwnerBlocked);
                _tmpPostOwnerBlocked = _tmp_12 != 0;
                _tmpPostInfo.setPostOwnerBlocked(_tmpPostOwnerBlocked);
                _tmpPostInfo.setWidth(cursor.getDouble(_cursorIndexOfWidth));
                _tmpPostInfo.setHeight(cursor.getDouble(_cursorIndexOfHeight));
                _tmpPostInfo.setNumberOfViews(cursor.getInt(_cursorIndexOfNumberOfViews));
                _tmpPostInfo.setLayout(cursor.getString(_cursorIndexOfLayout));
                _tmpPostInfo.setAuthor(_tmpAuthor);
              }
              // Nested objects are attached before the item joins the list, so the page never
              // exposes a half-filled post.
              _item.setPostInfo(_tmpPostInfo);
              final com.selvaria.holopix.model.PagingInfo _tmpPagingInfo;
              if (cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext)) {
                _tmpPagingInfo = null;
              } else {
                final String _tmpNextPageCursor;
                _tmpNextPageCursor = cursor.getString(_cursorIndexOfNextPageCursor);
                final boolean _tmpHasNext;
                final int _tmp_13;
                _tmp_13 = cursor.getInt(_cursorIndexOfHasNext);
                _tmpHasNext = _tmp_13 != 0;
                _tmpPagingInfo = new com.selvaria.holopix.model.PagingInfo(_tmpNextPageCursor,_tmpHasNext);
              }
              _item.setPagingInfo(_tmpPagingInfo);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns all qualifying posts by one author, matched on the author's uid column, highest
   * recency first and with no row limit; posts with a missing or empty offline URL are left out.
   */
  @Override
  public List<OfflineBookmarkedPost> getOfflineBookmarkedPostsWithAuthorId(String authorId) {
    final String _sql = "SELECT * from offline_bookmarked_post WHERE offline_thumb_quad_url is NOT NULL AND offline_thumb_quad_url != '' AND offline_full_quad_url is NOT NULL AND offline_full_quad_url != '' AND uid=? ORDER BY recency DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null authorId binds NULL, and uid = NULL matches nothing, so a null argument returns an
    // empty list.
    if (authorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, authorId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // The list is presized from the cursor's row count; an empty result gives an empty list,
      // never null.
      final List<OfflineBookmarkedPost> _result = new ArrayList<OfflineBookmarkedPost>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineBookmarkedPost _item;
        // Each row is rebuilt under the same rules as getPost: booleans from != 0, nullable Longs
        // through isNull, and nested objects only when one of their columns is non-NULL.
        _item = new OfflineBookmarkedPost();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setFull_url(_cursor.getString(_cursorIndexOfFullUrl));
        _item.setFull_storage_uri(_cursor.getString(_cursorIndexOfFullStorageUri));
        _item.setFull_quad_url(_cursor.getString(_cursorIndexOfFullQuadUrl));
        _item.setFull_quad_storage_uri(_cursor.getString(_cursorIndexOfFullQuadStorageUri));
        _item.setThumb_url(_cursor.getString(_cursorIndexOfThumbUrl));
        _item.setThumb_storage_uri(_cursor.getString(_cursorIndexOfThumbStorageUri));
        _item.setThumb_quad_url(_cursor.getString(_cursorIndexOfThumbQuadUrl));
        _item.setThumb_quad_storage_uri(_cursor.getString(_cursorIndexOfThumbQuadStorageUri));
        _item.setOffline_thumb_quad_url(_cursor.getString(_cursorIndexOfOfflineThumbQuadUrl));
        _item.setOffline_full_quad_url(_cursor.getString(_cursorIndexOfOfflineFullQuadUrl));
        _item.setOriginal_url(_cursor.getString(_cursorIndexOfOriginalUrl));
        _item.setOriginal_storage_uri(_cursor.getString(_cursorIndexOfOriginalStorageUri));
        _item.setLdi_full_url(_cursor.getString(_cursorIndexOfLdiFullUrl));
        final boolean _tmpCensored;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCensored);
        _tmpCensored = _tmp != 0;
        _item.setCensored(_tmpCensored);
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        final boolean _tmpBoosted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBoosted);
        _tmpBoosted = _tmp_1 != 0;
        _item.setBoosted(_tmpBoosted);
        _item.setFallback_url(_cursor.getString(_cursorIndexOfFallbackUrl));
        _item.setFallback_storage_uri(_cursor.getString(_cursorIndexOfFallbackStorageUri));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(Converters.toTimestamp(_tmp_2));
        _item.setRecency(_cursor.getDouble(_cursorIndexOfRecency));
        _item.setViewMode(_cursor.getString(_cursorIndexOfViewMode));
        final com.selvaria.holopix.model.PostDeliveryInfo _tmpPostDeliveryInfo;
        if (_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending)) {
          _tmpPostDeliveryInfo = null;
        } else {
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
          _tmpPostDeliveryInfo = new com.selvaria.holopix.model.PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
        }
        _item.setPostDeliveryInfo(_tmpPostDeliveryInfo);
        final com.selvaria.holopix.model.PostInfo _tmpPostInfo;
        if (_cursor.isNull(_cursorIndexOfMPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfIsPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfMServerTime) && _cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
          _tmpPostInfo = null;
        } else {
          final com.selvaria.holopix.model.Author _tmpAuthor;
          if (_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = new com.selvaria.holopix.model.Author();
            _tmpAuthor.setFull_name(_cursor.getString(_cursorIndexOfFullName));
            _tmpAuthor.setProfile_picture(_cursor.getString(_cursorIndexOfProfilePicture));
            _tmpAuthor.setUid(_cursor.getString(_cursorIndexOfUid));
            _tmpAuthor.setOffline_profile_picture(_cursor.getString(_cursorIndexOfOfflineProfilePicture));
          }
          _tmpPostInfo = new com.selvaria.holopix.model.PostInfo();
          _tmpPostInfo.setPostId(_cursor.getString(_cursorIndexOfMPostId));
          _tmpPostInfo.setText(_cursor.getString(_cursorIndexOfText));
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfMentions);
          _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_6));
          _tmpPostInfo.setPostLikesCount(_cursor.getInt(_cursorIndexOfPostLikesCount));
          final boolean _tmpIsPostLiked;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsPostLiked);
          _tmpIsPostLiked = _tmp_7 != 0;
          _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
          _tmpPostInfo.setPostCommentsCount(_cursor.getInt(_cursorIndexOfPostCommentsCount));
          final boolean _tmpBookmarked;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsBookmarked);
          _tmpBookmarked = _tmp_8 != 0;
          _tmpPostInfo.setBookmarked(_tmpBookmarked);
          final boolean _tmpPostCensorWhitelisted;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted);
          _tmpPostCensorWhitelisted = _tmp_9 != 0;
          _tmpPostInfo.setPostCensorWhitelisted(_tmpPostCensorWhitelisted);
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
          final boolean _tmpPostOwnerBlocked;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsPostOwnerBlocked);
          _tmpPostOwnerBlocked = _tmp_12 != 0;
          _tmpPostInfo.setPostOwnerBlocked(_tmpPostOwnerBlocked);
          _tmpPostInfo.setWidth(_cursor.getDouble(_cursorIndexOfWidth));
          _tmpPostInfo.setHeight(_cursor.getDouble(_cursorIndexOfHeight));
          _tmpPostInfo.setNumberOfViews(_cursor.getInt(_cursorIndexOfNumberOfViews));
          _tmpPostInfo.setLayout(_cursor.getString(_cursorIndexOfLayout));
          _tmpPostInfo.setAuthor(_tmpAuthor);
        }
        _item.setPostInfo(_tmpPostInfo);
        final com.selvaria.holopix.model.PagingInfo _tmpPagingInfo;
        // PagingInfo follows the same both-columns-NULL rule, so a stored post without paging data
        // reads back with a null PagingInfo.
        if (_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext)) {
          _tmpPagingInfo = null;
        } else {
          final String _tmpNextPageCursor;
          _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
          final boolean _tmpHasNext;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfHasNext);
          _tmpHasNext = _tmp_13 != 0;
          _tmpPagingInfo = new com.selvaria.holopix.model.PagingInfo(_tmpNextPageCursor,_tmpHasNext);
        }
        _item.setPagingInfo(_tmpPagingInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the posts with both offline URLs filled whose id is not in postIds. The SQL is built
   * on each call because the number of placeholders follows the array length. Example: three ids
   * give id NOT IN(?,?,?), with the ids bound to positions 1 to 3 in array order.
   */
  @Override
  public List<OfflineBookmarkedPost> getOfflineBookmarkedPostsNotInIds(String[] postIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM offline_bookmarked_post WHERE id NOT IN(");
    // A null array throws NullPointerException here, before any query is built. An empty array
    // gives NOT IN(), which SQLite accepts and treats as true, so every qualifying post is
    // returned.
    final int _inputSize = postIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append(" AND offline_thumb_quad_url is NOT NULL AND offline_thumb_quad_url != '' AND offline_full_quad_url is NOT NULL AND offline_full_quad_url != ''");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the placeholder count; the pooled query is acquired with that many
    // slots so that every id can be bound.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null element binds NULL; in SQL a NULL inside NOT IN makes the test NULL for every id not
    // equal to another element, so a call containing a null id returns no rows.
    for (String _item : postIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // The query runs after all ids are bound; the cursor is read in place and closed with the
    // statement released in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // The list is presized from the cursor's row count and filled in cursor order; no ORDER BY
      // is given, so that order is whatever SQLite returns.
      final List<OfflineBookmarkedPost> _result = new ArrayList<OfflineBookmarkedPost>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineBookmarkedPost _item_1;
        _item_1 = new OfflineBookmarkedPost();
        _item_1.setId(_cursor.getString(_cursorIndexOfId));
        _item_1.setFull_url(_cursor.getString(_cursorIndexOfFullUrl));
        _item_1.setFull_storage_uri(_cursor.getString(_cursorIndexOfFullStorageUri));
        _item_1.setFull_quad_url(_cursor.getString(_cursorIndexOfFullQuadUrl));
        _item_1.setFull_quad_storage_uri(_cursor.getString(_cursorIndexOfFullQuadStorageUri));
        _item_1.setThumb_url(_cursor.getString(_cursorIndexOfThumbUrl));
        _item_1.setThumb_storage_uri(_cursor.getString(_cursorIndexOfThumbStorageUri));
        _item_1.setThumb_quad_url(_cursor.getString(_cursorIndexOfThumbQuadUrl));
        _item_1.setThumb_quad_storage_uri(_cursor.getString(_cursorIndexOfThumbQuadStorageUri));
        _item_1.setOffline_thumb_quad_url(_cursor.getString(_cursorIndexOfOfflineThumbQuadUrl));
        _item_1.setOffline_full_quad_url(_cursor.getString(_cursorIndexOfOfflineFullQuadUrl));
        _item_1.setOriginal_url(_cursor.getString(_cursorIndexOfOriginalUrl));
        _item_1.setOriginal_storage_uri(_cursor.getString(_cursorIndexOfOriginalStorageUri));
        _item_1.setLdi_full_url(_cursor.getString(_cursorIndexOfLdiFullUrl));
        final boolean _tmpCensored;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCensored);
        _tmpCensored = _tmp != 0;
        _item_1.setCensored(_tmpCensored);
        _item_1.setUserId(_cursor.getString(_cursorIndexOfUserId));
        final boolean _tmpBoosted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBoosted);
        _tmpBoosted = _tmp_1 != 0;
        _item_1.setBoosted(_tmpBoosted);
        _item_1.setFallback_url(_cursor.getString(_cursorIndexOfFallbackUrl));
        _item_1.setFallback_storage_uri(_cursor.getString(_cursorIndexOfFallbackStorageUri));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item_1.setTimestamp(Converters.toTimestamp(_tmp_2));
        _item_1.setRecency(_cursor.getDouble(_cursorIndexOfRecency));
        _item_1.setViewMode(_cursor.getString(_cursorIndexOfViewMode));
        final com.selvaria.holopix.model.PostDeliveryInfo _tmpPostDeliveryInfo;
        if (_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending)) {
          _tmpPostDeliveryInfo = null;
        } else {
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
          _tmpPostDeliveryInfo = new com.selvaria.holopix.model.PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
        }
        _item_1.setPostDeliveryInfo(_tmpPostDeliveryInfo);
        final com.selvaria.holopix.model.PostInfo _tmpPostInfo;
        // Nested objects are rebuilt under the same all-NULL rules as the other readers, so a post
        // reads back identically whichever query returns it.
        if (_cursor.isNull(_cursorIndexOfMPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfIsPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfMServerTime) && _cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
          _tmpPostInfo = null;
        } else {
          final com.selvaria.holopix.model.Author _tmpAuthor;
          if (_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = new com.selvaria.holopix.model.Author();
            _tmpAuthor.setFull_name(_cursor.getString(_cursorIndexOfFullName));
            _tmpAuthor.setProfile_picture(_cursor.getString(_cursorIndexOfProfilePicture));
            _tmpAuthor.setUid(_cursor.getString(_cursorIndexOfUid));
            _tmpAuthor.setOffline_profile_picture(_cursor.getString(_cursorIndexOfOfflineProfilePicture));
          }
          _tmpPostInfo = new com.selvaria.holopix.model.PostInfo();
          _tmpPostInfo.setPostId(_cursor.getString(_cursorIndexOfMPostId));
          _tmpPostInfo.setText(_cursor.getString(_cursorIndexOfText));
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfMentions);
          _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_6));
          _tmpPostInfo.setPostLikesCount(_cursor.getInt(_cursorIndexOfPostLikesCount));
          final boolean _tmpIsPostLiked;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsPostLiked);
          _tmpIsPostLiked = _tmp_7 != 0;
          _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
          _tmpPostInfo.setPostCommentsCount(_cursor.getInt(_cursorIndexOfPostCommentsCount));
          final boolean _tmpBookmarked;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsBookmarked);
          _tmpBookmarked = _tmp_8 != 0;
          _tmpPostInfo.setBookmarked(_tmpBookmarked);
          final boolean _tmpPostCensorWhitelisted;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted);
          _tmpPostCensorWhitelisted = _tmp_9 != 0;
          _tmpPostInfo.setPostCensorWhitelisted(_tmpPostCensorWhitelisted);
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
          final boolean _tmpPostOwnerBlocked;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsPostOwnerBlocked);
          _tmpPostOwnerBlocked = _tmp_12 != 0;
          _tmpPostInfo.setPostOwnerBlocked(_tmpPostOwnerBlocked);
          _tmpPostInfo.setWidth(_cursor.getDouble(_cursorIndexOfWidth));
          _tmpPostInfo.setHeight(_cursor.getDouble(_cursorIndexOfHeight));
          _tmpPostInfo.setNumberOfViews(_cursor.getInt(_cursorIndexOfNumberOfViews));
          _tmpPostInfo.setLayout(_cursor.getString(_cursorIndexOfLayout));
          _tmpPostInfo.setAuthor(_tmpAuthor);
        }
        _item_1.setPostInfo(_tmpPostInfo);
        final com.selvaria.holopix.model.PagingInfo _tmpPagingInfo;
        if (_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext)) {
          _tmpPagingInfo = null;
        } else {
          final String _tmpNextPageCursor;
          _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
          final boolean _tmpHasNext;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfHasNext);
          _tmpHasNext = _tmp_13 != 0;
          _tmpPagingInfo = new com.selvaria.holopix.model.PagingInfo(_tmpNextPageCursor,_tmpHasNext);
        }
        _item_1.setPagingInfo(_tmpPagingInfo);
        _result.add(_item_1);
      }
      // An empty cursor yields an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every post whose id is not in postIds, without the offline-URL filter that the
   * matching SELECT applies, so rows lacking offline images are removed too. Example: with stored
   * ids a, b and c and postIds holding only a, rows b and c are deleted.
   */
  @Override
  public void deleteBookmarkedPostsNotInIds(String[] postIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from offline_bookmarked_post WHERE id NOT IN(");
    // A null array throws here. An empty array yields NOT IN() and so deletes every row; a null
    // element makes NOT IN yield NULL for unmatched ids, so nothing is deleted in that case.
    final int _inputSize = postIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call rather than taken from a shared statement, since the SQL text
    // changes with the number of ids; the arguments are bound before the transaction opens.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound to positions 1 to n in array order, matching the placeholders appended above.
    for (String _item : postIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The delete runs in a transaction that is marked successful only after executeUpdateDelete
    // returns; if it throws, endTransaction rolls it back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
