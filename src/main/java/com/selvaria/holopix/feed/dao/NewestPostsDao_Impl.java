/*
 * Stores and reads feed posts in the SQLite table newest_posts through Room. Each NewestPost is
 * flattened into 46 columns: its own fields, then its PostDeliveryInfo, its PostInfo with the
 * nested Author, and its PagingInfo. Booleans are stored as 1 or 0, and dates and mention lists
 * become a Long and a String through Converters. Writes use statement helpers built in the
 * constructor and run inside a database transaction; freshInsert and updateFeedPost wrap the base
 * class's own logic in one transaction. Reads rebuild the object graph by column name and leave an
 * embedded object null when all of its columns are NULL.
 */
package com.selvaria.holopix.feed.dao;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvaria.holopix.feed.entity.NewestPost;
import com.selvaria.holopix.local.database.Converters;
import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.PostDeliveryInfo;
import com.selvaria.holopix.model.PostInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the abstract NewestPostsDao against a single RoomDatabase. Instances keep no row data
 * of their own, only statement helpers and a Converters instance, so all table state lives in the
 * database and one instance can serve every caller.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewestPostsDao_Impl extends NewestPostsDao {
  // Database that every statement, query and transaction in this class runs on; it is set once in
  // the constructor and never replaced.
  private final RoomDatabase __db;

  // Turns a NewestPost into one INSERT OR REPLACE row with 46 placeholders; both insert overloads
  // share it.
  private final EntityInsertionAdapter<NewestPost> __insertionAdapterOfNewestPost;

  // Turns a NewestPost into an UPDATE whose 47th placeholder is the WHERE id; only updatePost uses
  // it.
  private final EntityDeletionOrUpdateAdapter<NewestPost> __updateAdapterOfNewestPost;

  // Reusable DELETE-by-id statement; every use must acquire it and then release it so the next
  // caller can take it.
  private final SharedSQLiteStatement __preparedStmtOfDeletePost;

  // Reusable DELETE-by-userId statement with the same acquire and release discipline as the one
  // above.
  private final SharedSQLiteStatement __preparedStmtOfDeletePostsFromUser;

  // Reusable statement that removes every row of newest_posts; it has no placeholders.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Used for the mention list conversions, which are called on this instance; the timestamp
  // conversions are called statically on the Converters class instead.
  private final Converters __converters = new Converters();

  // Only wires the adapters and statement holders to the database and runs no SQL. Each helper's
  // query string is handed to the library, which compiles it when the statement is first acquired.
  public NewestPostsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Its column list and bind order define the 46-column layout that every read in this class
    // depends on, so a column added here must also be added to the update adapter and to both row
    // mappers.
    this.__insertionAdapterOfNewestPost = new EntityInsertionAdapter<NewestPost>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a new row which clashes with an existing one on a unique
        // constraint deletes the old row and stores the new one. Re-inserting a post therefore
        // overwrites it instead of failing. The order of the column list fixes the placeholder
        // numbers: id is 1, censored is 15, recency is 21, mPostId is 26 and hasNext is 46.
        return "INSERT OR REPLACE INTO `newest_posts` (`id`,`full_url`,`full_storage_uri`,`full_quad_url`,`full_quad_storage_uri`,`thumb_url`,`thumb_storage_uri`,`thumb_quad_url`,`thumb_quad_storage_uri`,`offline_thumb_quad_url`,`offline_full_quad_url`,`original_url`,`original_storage_uri`,`ldi_full_url`,`censored`,`userId`,`boosted`,`fallback_url`,`fallback_storage_uri`,`timestamp`,`recency`,`viewMode`,`blockedChina`,`blockedGlobal`,`blockedTrending`,`mPostId`,`text`,`mentions`,`postLikesCount`,`isPostLiked`,`postCommentsCount`,`isBookmarked`,`isPostCensorWhitelisted`,`deleted`,`mServerTime`,`isPostOwnerBlocked`,`width`,`height`,`numberOfViews`,`layout`,`full_name`,`profile_picture`,`uid`,`offline_profile_picture`,`nextPageCursor`,`hasNext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 46 in column-list order. Every index is bound on every call,
      // including the NULL branches, because insert(List) reuses one statement for all rows, and a
      // skipped index would keep the previous post's value.
      @Override
      public void bind(SupportSQLiteStatement stmt, NewestPost value) {
        // Nullable Strings go to bindNull when null rather than to bindString, so a post with no
        // id writes SQL NULL into column 1.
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
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false. censored
        // is a primitive, so column 15 is never NULL when written from here.
        final int _tmp;
        _tmp = value.isCensored() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        // userId in column 16 is the value that deletePostsFromUser later matches on.
        if (value.getUserId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserId());
        }
        final int _tmp_1;
        // boosted is stored the same way as censored: 1 or 0, and never NULL.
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
        // The timestamp passes through Converters.fromTimestamp, which returns a boxed Long. A
        // null result becomes SQL NULL in column 20; any other result is stored as an integer.
        final Long _tmp_2 = Converters.fromTimestamp(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_2);
        }
        // recency is a primitive double and is always bound. This is the column that
        // getNewestPostsByRecency sorts on.
        stmt.bindDouble(21, value.getRecency());
        if (value.getViewMode() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getViewMode());
        }
        // PostDeliveryInfo is flattened into columns 23 to 25. When the object is null, all three
        // columns are NULL, and the readers turn that back into a null PostDeliveryInfo.
        final PostDeliveryInfo _tmpPostDeliveryInfo = value.getPostDeliveryInfo();
        if (_tmpPostDeliveryInfo != null) {
          final int _tmp_3;
          // The three flags are read as public fields of PostDeliveryInfo, not through getters,
          // and each is stored as 1 or 0.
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
        // PostInfo spans columns 26 to 44, and its Author takes the last four of them (41 to 44).
        // When PostInfo is null, the else branch has to null all 19 columns, Author's included,
        // for the reuse reason noted on bind.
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
          // The mention list is serialised to a single String by the Converters instance. A null
          // result from the converter stores NULL in column 28.
          final String _tmp_6 = __converters.fromUserMentionList(_tmpPostInfo.getMentions());
          if (_tmp_6 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmp_6);
          }
          // Likes, comments and views, along with the boolean flags, are primitives and are always
          // written when a PostInfo exists. As a result, a post saved with any PostInfo reads back
          // with a non-null one, even if all of its Strings were null.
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
          // serverTime uses the same static timestamp conversion as the top-level timestamp; a
          // null Long becomes NULL in column 35.
          final Long _tmp_11 = Converters.fromTimestamp(_tmpPostInfo.getServerTime());
          if (_tmp_11 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindLong(35, _tmp_11);
          }
          final int _tmp_12;
          _tmp_12 = _tmpPostInfo.isPostOwnerBlocked() ? 1 : 0;
          stmt.bindLong(36, _tmp_12);
          // Width and height are stored as REAL through bindDouble and are read back with
          // getDouble.
          stmt.bindDouble(37, _tmpPostInfo.getWidth());
          stmt.bindDouble(38, _tmpPostInfo.getHeight());
          stmt.bindLong(39, _tmpPostInfo.getNumberOfViews());
          if (_tmpPostInfo.getLayout() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpPostInfo.getLayout());
          }
          // A null Author inside a present PostInfo nulls only columns 41 to 44. The other
          // PostInfo columns keep their values, so on read PostInfo comes back while its Author is
          // null.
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
        // PagingInfo occupies the last two columns: the next-page cursor String in 45 and the
        // hasNext flag in 46, stored as 1 or 0. A null PagingInfo nulls both.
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
    // Binds exactly the same 46 values, in the same order, as the insertion adapter, and then
    // binds id once more for the WHERE clause.
    this.__updateAdapterOfNewestPost = new EntityDeletionOrUpdateAdapter<NewestPost>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its changes. The SET
        // list also writes id, using the same value the WHERE matches on, so the key stays as it
        // is. A post whose id matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `newest_posts` SET `id` = ?,`full_url` = ?,`full_storage_uri` = ?,`full_quad_url` = ?,`full_quad_storage_uri` = ?,`thumb_url` = ?,`thumb_storage_uri` = ?,`thumb_quad_url` = ?,`thumb_quad_storage_uri` = ?,`offline_thumb_quad_url` = ?,`offline_full_quad_url` = ?,`original_url` = ?,`original_storage_uri` = ?,`ldi_full_url` = ?,`censored` = ?,`userId` = ?,`boosted` = ?,`fallback_url` = ?,`fallback_storage_uri` = ?,`timestamp` = ?,`recency` = ?,`viewMode` = ?,`blockedChina` = ?,`blockedGlobal` = ?,`blockedTrending` = ?,`mPostId` = ?,`text` = ?,`mentions` = ?,`postLikesCount` = ?,`isPostLiked` = ?,`postCommentsCount` = ?,`isBookmarked` = ?,`isPostCensorWhitelisted` = ?,`deleted` = ?,`mServerTime` = ?,`isPostOwnerBlocked` = ?,`width` = ?,`height` = ?,`numberOfViews` = ?,`layout` = ?,`full_name` = ?,`profile_picture` = ?,`uid` = ?,`offline_profile_picture` = ?,`nextPageCursor` = ?,`hasNext` = ? WHERE `id` = ?";
      }

      // Any change to the mapping for placeholders 1 to 46 must be made here and in the insertion
      // adapter together, or updates and inserts will store the same post differently.
      @Override
      public void bind(SupportSQLiteStatement stmt, NewestPost value) {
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
        // Same 1 or 0 flag encoding as the insert, so rows written by either path read back
        // identically.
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
        // Same null-aware timestamp conversion as the insert, bound to column 20.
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
        // The same null rule applies to the embedded delivery flags: a null object clears columns
        // 23 to 25 on update.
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
        // Updating a post whose PostInfo is null clears all 19 PostInfo and Author columns in the
        // stored row, not just the PostInfo ones.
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
        // Updating with a null PagingInfo clears the stored next-page cursor and hasNext.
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
        // Placeholder 47 is the WHERE id. If id is null, no row is updated, because id = NULL is
        // never true in SQL.
        if (value.getId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getId());
        }
      }
    };
    // Removes the row whose id column equals the bound value.
    this.__preparedStmtOfDeletePost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM newest_posts WHERE id = ?";
        return _query;
      }
    };
    // Removes every row whose userId equals the bound value, which may be any number of rows,
    // including zero.
    this.__preparedStmtOfDeletePostsFromUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM newest_posts WHERE userId = ?";
        return _query;
      }
    };
    // No WHERE clause, so every row of newest_posts is removed.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM newest_posts";
        return _query;
      }
    };
  }

  // Writes the whole list in one transaction, so either every row is stored or, if one insert
  // throws, none are. An empty list opens and commits a transaction that writes nothing.
  @Override
  public void insert(final List<NewestPost> posts) {
    // Room's guard that throws if this blocking call is made from inside a suspending transaction
    // on the same database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewestPost.insert(posts);
      // Marking success before endTransaction is what commits. If an exception skips this line,
      // endTransaction in the finally block rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-row variant of the insert above, with the same replace-on-conflict behaviour and its
  // own transaction.
  @Override
  public void insert(final NewestPost post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewestPost.insert(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the row matching post's id. handle returns the number of rows changed, but that count
  // is dropped here, so a missing row is silent to the caller.
  @Override
  public void updatePost(final NewestPost post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNewestPost.handle(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base class's freshInsert inside one transaction, so whatever statements it issues
  // commit together or not at all. Unlike the methods above, it does not call the
  // suspending-transaction check first. Nested transactions started by the calls inside it join
  // this one.
  @Override
  public void freshInsert(final List<NewestPost> posts) {
    __db.beginTransaction();
    try {
      super.freshInsert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same wrapping as freshInsert: the base class's updateFeedPost body runs inside a single
  // transaction that commits only if it returns normally.
  @Override
  public void updateFeedPost(final NewestPost post) {
    __db.beginTransaction();
    try {
      super.updateFeedPost(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes one post by id inside a transaction; a null or unknown id deletes nothing.
  @Override
  public void deletePost(final String postId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must be released in the finally block below, even
    // when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePost.acquire();
    int _argIndex = 1;
    // A null postId is bound as NULL, and id = NULL matches no row, so the call is a no-op rather
    // than an error.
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
      // The statement is released after endTransaction and in the same finally block, so it goes
      // back to the holder on both success and failure.
      __preparedStmtOfDeletePost.release(_stmt);
    }
  }

  // Deletes every post by one user within a single transaction. With a null userId, nothing
  // matches.
  @Override
  public void deletePostsFromUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePostsFromUser.acquire();
    int _argIndex = 1;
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

  // Clears the table in one statement; there are no arguments to bind.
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

  // Looks up one row by id and rebuilds a NewestPost with its embedded objects, or returns null
  // when no row matches.
  @Override
  public NewestPost getNewestPost(final String id) {
    final String _sql = "SELECT * FROM newest_posts WHERE id = ?";
    // The second argument is the placeholder count, 1 here. The query object comes from a shared
    // pool and goes back to it through release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction that is marked successful even though nothing is written,
    // so it sees a consistent state of the table.
    __db.beginTransaction();
    try {
      // The trailing arguments ask for no copied cursor and no cancellation signal, so the cursor
      // reads directly from the database.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are found by name because SELECT * fixes no order in the code.
        // getColumnIndexOrThrow fails here if the table lacks any expected column, instead of
        // returning -1 later.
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
        // PostInfo's postId lives in column mPostId, separate from the row's own id key in column
        // 1.
        final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "mPostId");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
        final int _cursorIndexOfPostLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postLikesCount");
        final int _cursorIndexOfPostLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostLiked");
        final int _cursorIndexOfPostCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCommentsCount");
        final int _cursorIndexOfBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
        final int _cursorIndexOfPostCensorWhitelisted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostCensorWhitelisted");
        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
        final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mServerTime");
        final int _cursorIndexOfPostOwnerBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostOwnerBlocked");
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
        final NewestPost _result;
        // Only the first row is read; if the cursor is empty, the result is null.
        if(_cursor.moveToFirst()) {
          final PostDeliveryInfo _tmpPostDeliveryInfo;
          // The delivery object is rebuilt only when at least one of its three columns is not
          // NULL. For example, a post saved with a null PostDeliveryInfo has NULL in columns 23 to
          // 25 and comes back with a null one.
          if (_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending)) {
            _tmpPostDeliveryInfo = null;
          } else {
            final boolean _tmpBlockedChina;
            final int _tmp;
            // Stored integers become booleans by testing against zero, so 1 reads as true and 0 as
            // false.
            _tmp = _cursor.getInt(_cursorIndexOfBlockedChina);
            _tmpBlockedChina = _tmp != 0;
            final boolean _tmpBlockedGlobal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBlockedGlobal);
            _tmpBlockedGlobal = _tmp_1 != 0;
            final boolean _tmpBlockedTrending;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfBlockedTrending);
            _tmpBlockedTrending = _tmp_2 != 0;
            _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
          }
          final PostInfo _tmpPostInfo;
          // PostInfo is null only when all 19 of its columns, Author's four included, are NULL.
          // Rows written with a PostInfo always have its primitive columns set, so for those rows
          // this test fails and a PostInfo is built.
          if (_cursor.isNull(_cursorIndexOfPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfBookmarked) && _cursor.isNull(_cursorIndexOfPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfServerTime) && _cursor.isNull(_cursorIndexOfPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
            _tmpPostInfo = null;
          } else {
            final Author _tmpAuthor;
            // Author is built when any of its four columns is non-NULL. For example, a stored uid
            // with the other three NULL gives an Author whose name and pictures are null.
            if (_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
              _tmpAuthor = null;
            } else {
              // Author and PostInfo are filled through no-argument constructors and setters, while
              // PostDeliveryInfo and PagingInfo are built through their constructors.
              _tmpAuthor = new Author();
              _tmpAuthor.setFull_name(_cursor.getString(_cursorIndexOfFullName));
              _tmpAuthor.setProfile_picture(_cursor.getString(_cursorIndexOfProfilePicture));
              _tmpAuthor.setUid(_cursor.getString(_cursorIndexOfUid));
              _tmpAuthor.setOffline_profile_picture(_cursor.getString(_cursorIndexOfOfflineProfilePicture));
            }
            _tmpPostInfo = new PostInfo();
            _tmpPostInfo.setPostId(_cursor.getString(_cursorIndexOfPostId));
            _tmpPostInfo.setText(_cursor.getString(_cursorIndexOfText));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMentions);
            // The stored mention String, which may be null, is handed to the Converters instance
            // to rebuild the list.
            _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_3));
            _tmpPostInfo.setPostLikesCount(_cursor.getInt(_cursorIndexOfPostLikesCount));
            final boolean _tmpIsPostLiked;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfPostLiked);
            _tmpIsPostLiked = _tmp_4 != 0;
            _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
            _tmpPostInfo.setPostCommentsCount(_cursor.getInt(_cursorIndexOfPostCommentsCount));
            final boolean _tmpIsBookmarked;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfBookmarked);
            _tmpIsBookmarked = _tmp_5 != 0;
            _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
            final boolean _tmpIsPostCensorWhitelisted;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfPostCensorWhitelisted);
            _tmpIsPostCensorWhitelisted = _tmp_6 != 0;
            _tmpPostInfo.setPostCensorWhitelisted(_tmpIsPostCensorWhitelisted);
            final boolean _tmpDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_7 != 0;
            _tmpPostInfo.setDeleted(_tmpDeleted);
            final Long _tmp_8;
            // NULL is checked before getLong, so a missing server time reaches
            // Converters.toTimestamp as null rather than as a number.
            if (_cursor.isNull(_cursorIndexOfServerTime)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfServerTime);
            }
            _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_8));
            final boolean _tmpIsPostOwnerBlocked;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfPostOwnerBlocked);
            _tmpIsPostOwnerBlocked = _tmp_9 != 0;
            _tmpPostInfo.setPostOwnerBlocked(_tmpIsPostOwnerBlocked);
            _tmpPostInfo.setWidth(_cursor.getDouble(_cursorIndexOfWidth));
            _tmpPostInfo.setHeight(_cursor.getDouble(_cursorIndexOfHeight));
            _tmpPostInfo.setNumberOfViews(_cursor.getInt(_cursorIndexOfNumberOfViews));
            _tmpPostInfo.setLayout(_cursor.getString(_cursorIndexOfLayout));
            _tmpPostInfo.setAuthor(_tmpAuthor);
          }
          final PagingInfo _tmpPagingInfo;
          // PagingInfo is null only if both columns are NULL. A row with hasNext 0 and a NULL
          // cursor still yields a PagingInfo with a null cursor and hasNext false.
          if (_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext)) {
            _tmpPagingInfo = null;
          } else {
            final String _tmpNextPageCursor;
            _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
            final boolean _tmpHasNext;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasNext);
            _tmpHasNext = _tmp_10 != 0;
            _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
          }
          // The top-level fields are copied column by column into a new NewestPost; the three
          // embedded objects built above are attached at the end.
          _result = new NewestPost();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _result.setId(_tmpId);
          final String _tmpFull_url;
          _tmpFull_url = _cursor.getString(_cursorIndexOfFullUrl);
          _result.setFull_url(_tmpFull_url);
          final String _tmpFull_storage_uri;
          _tmpFull_storage_uri = _cursor.getString(_cursorIndexOfFullStorageUri);
          _result.setFull_storage_uri(_tmpFull_storage_uri);
          final String _tmpFull_quad_url;
          _tmpFull_quad_url = _cursor.getString(_cursorIndexOfFullQuadUrl);
          _result.setFull_quad_url(_tmpFull_quad_url);
          final String _tmpFull_quad_storage_uri;
          _tmpFull_quad_storage_uri = _cursor.getString(_cursorIndexOfFullQuadStorageUri);
          _result.setFull_quad_storage_uri(_tmpFull_quad_storage_uri);
          final String _tmpThumb_url;
          _tmpThumb_url = _cursor.getString(_cursorIndexOfThumbUrl);
          _result.setThumb_url(_tmpThumb_url);
          final String _tmpThumb_storage_uri;
          _tmpThumb_storage_uri = _cursor.getString(_cursorIndexOfThumbStorageUri);
          _result.setThumb_storage_uri(_tmpThumb_storage_uri);
          final String _tmpThumb_quad_url;
          _tmpThumb_quad_url = _cursor.getString(_cursorIndexOfThumbQuadUrl);
          _result.setThumb_quad_url(_tmpThumb_quad_url);
          final String _tmpThumb_quad_storage_uri;
          _tmpThumb_quad_storage_uri = _cursor.getString(_cursorIndexOfThumbQuadStorageUri);
          _result.setThumb_quad_storage_uri(_tmpThumb_quad_storage_uri);
          final String _tmpOffline_thumb_quad_url;
          _tmpOffline_thumb_quad_url = _cursor.getString(_cursorIndexOfOfflineThumbQuadUrl);
          _result.setOffline_thumb_quad_url(_tmpOffline_thumb_quad_url);
          final String _tmpOffline_full_quad_url;
          _tmpOffline_full_quad_url = _cursor.getString(_cursorIndexOfOfflineFullQuadUrl);
          _result.setOffline_full_quad_url(_tmpOffline_full_quad_url);
          final String _tmpOriginal_url;
          _tmpOriginal_url = _cursor.getString(_cursorIndexOfOriginalUrl);
          _result.setOriginal_url(_tmpOriginal_url);
          final String _tmpOriginal_storage_uri;
          _tmpOriginal_storage_uri = _cursor.getString(_cursorIndexOfOriginalStorageUri);
          _result.setOriginal_storage_uri(_tmpOriginal_storage_uri);
          final String _tmpLdi_full_url;
          _tmpLdi_full_url = _cursor.getString(_cursorIndexOfLdiFullUrl);
          _result.setLdi_full_url(_tmpLdi_full_url);
          final boolean _tmpCensored;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfCensored);
          _tmpCensored = _tmp_11 != 0;
          _result.setCensored(_tmpCensored);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          _result.setUserId(_tmpUserId);
          final boolean _tmpBoosted;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfBoosted);
          _tmpBoosted = _tmp_12 != 0;
          _result.setBoosted(_tmpBoosted);
          final String _tmpFallback_url;
          _tmpFallback_url = _cursor.getString(_cursorIndexOfFallbackUrl);
          _result.setFallback_url(_tmpFallback_url);
          final String _tmpFallback_storage_uri;
          _tmpFallback_storage_uri = _cursor.getString(_cursorIndexOfFallbackStorageUri);
          _result.setFallback_storage_uri(_tmpFallback_storage_uri);
          final Long _tmp_13;
          // Same NULL-before-getLong check as for server time, so a missing timestamp stays null
          // through the converter.
          if (_cursor.isNull(_cursorIndexOfTimestamp)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getLong(_cursorIndexOfTimestamp);
          }
          _result.setTimestamp(Converters.toTimestamp(_tmp_13));
          final double _tmpRecency;
          _tmpRecency = _cursor.getDouble(_cursorIndexOfRecency);
          _result.setRecency(_tmpRecency);
          final String _tmpViewMode;
          _tmpViewMode = _cursor.getString(_cursorIndexOfViewMode);
          _result.setViewMode(_tmpViewMode);
          _result.setPostDeliveryInfo(_tmpPostDeliveryInfo);
          _result.setPostInfo(_tmpPostInfo);
          _result.setPagingInfo(_tmpPagingInfo);
        } else {
          // With no match, the method returns null, and the transaction is still committed by the
          // line below.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released before the outer finally ends the
        // transaction, on both the return path and the exception path.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a factory rather than rows. Each DataSource it creates pages through newest_posts in
  // ascending recency order, and rows with equal recency have no defined order among themselves.
  @Override
  public DataSource.Factory<Integer, NewestPost> getNewestPostsByRecency() {
    final String _sql = "SELECT * from newest_posts ORDER BY recency ASC";
    // Acquired once with no arguments and captured by every DataSource this factory creates, so
    // the same query object serves every page and every invalidation cycle.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, NewestPost>() {
      @Override
      public LimitOffsetDataSource<NewestPost> create() {
        // LimitOffsetDataSource adds LIMIT and OFFSET to the query for each page, runs it outside
        // a transaction (the false argument), and invalidates itself when newest_posts changes.
        // The paging library then calls create() again for a fresh source.
        return new LimitOffsetDataSource<NewestPost>(__db, _statement, false, "newest_posts") {
          @Override
          protected List<NewestPost> convertRows(Cursor cursor) {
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
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "mPostId");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(cursor, "mentions");
            final int _cursorIndexOfPostLikesCount = CursorUtil.getColumnIndexOrThrow(cursor, "postLikesCount");
            final int _cursorIndexOfPostLiked = CursorUtil.getColumnIndexOrThrow(cursor, "isPostLiked");
            final int _cursorIndexOfPostCommentsCount = CursorUtil.getColumnIndexOrThrow(cursor, "postCommentsCount");
            final int _cursorIndexOfBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
            final int _cursorIndexOfPostCensorWhitelisted = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCensorWhitelisted");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(cursor, "mServerTime");
            final int _cursorIndexOfPostOwnerBlocked = CursorUtil.getColumnIndexOrThrow(cursor, "isPostOwnerBlocked");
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
            // The list is sized from the page cursor's row count. moveToNext starting from before
            // the first row visits each row exactly once, so an empty page returns an empty list.
            final List<NewestPost> _result = new ArrayList<NewestPost>(cursor.getCount());
            while(cursor.moveToNext()) {
              final NewestPost _item;
              final PostDeliveryInfo _tmpPostDeliveryInfo;
              // Same all-NULL rule as the single-row read: three NULL delivery columns give a null
              // PostDeliveryInfo.
              if (cursor.isNull(_cursorIndexOfBlockedChina) && cursor.isNull(_cursorIndexOfBlockedGlobal) && cursor.isNull(_cursorIndexOfBlockedTrending)) {
                _tmpPostDeliveryInfo = null;
              } else {
                final boolean _tmpBlockedChina;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfBlockedChina);
                _tmpBlockedChina = _tmp != 0;
                final boolean _tmpBlockedGlobal;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfBlockedGlobal);
                _tmpBlockedGlobal = _tmp_1 != 0;
                final boolean _tmpBlockedTrending;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfBlockedTrending);
                _tmpBlockedTrending = _tmp_2 != 0;
                _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
              }
              final PostInfo _tmpPostInfo;
              // Same 19-column test as getNewestPost; a row written without a PostInfo gets a null
              // one here.
              if (cursor.isNull(_cursorIndexOfPostId) && cursor.isNull(_cursorIndexOfText) && cursor.isNull(_cursorIndexOfMentions) && cursor.isNull(_cursorIndexOfPostLikesCount) && cursor.isNull(_cursorIndexOfPostLiked) && cursor.isNull(_cursorIndexOfPostCommentsCount) && cursor.isNull(_cursorIndexOfBookmarked) && cursor.isNull(_cursorIndexOfPostCensorWhitelisted) && cursor.isNull(_cursorIndexOfDeleted) && cursor.isNull(_cursorIndexOfServerTime) && cursor.isNull(_cursorIndexOfPostOwnerBlocked) && cursor.isNull(_cursorIndexOfWidth) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfNumberOfViews) && cursor.isNull(_cursorIndexOfLayout) && cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
                _tmpPostInfo = null;
              } else {
                final Author _tmpAuthor;
                if (cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
                  _tmpAuthor = null;
                } else {
                  _tmpAuthor = new Author();
                  _tmpAuthor.setFull_name(cursor.getString(_cursorIndexOfFullName));
                  _tmpAuthor.setProfile_picture(cursor.getString(_cursorIndexOfProfilePicture));
                  _tmpAuthor.setUid(cursor.getString(_cursorIndexOfUid));
                  _tmpAuthor.setOffline_profile_picture(cursor.getString(_cursorIndexOfOfflineProfilePicture));
                }
                _tmpPostInfo = new PostInfo();
                _tmpPostInfo.setPostId(cursor.getString(_cursorIndexOfPostId));
                _tmpPostInfo.setText(cursor.getString(_cursorIndexOfText));
                final String _tmp_3;
                _tmp_3 = cursor.getString(_cursorIndexOfMentions);
                _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_3));
                _tmpPostInfo.setPostLikesCount(cursor.getInt(_cursorIndexOfPostLikesCount));
                final boolean _tmpIsPostLiked;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfPostLiked);
                _tmpIsPostLiked = _tmp_4 != 0;
                _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
                _tmpPostInfo.setPostCommentsCount(cursor.getInt(_cursorIndexOfPostCommentsCount));
                final boolean _tmpIsBookmarked;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfBookmarked);
                _tmpIsBookmarked = _tmp_5 != 0;
                _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
                final boolean _tmpIsPostCensorWhitelisted;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfPostCensorWhitelisted);
                _tmpIsPostCensorWhitelisted = _tmp_6 != 0;
                _tmpPostInfo.setPostCensorWhitelisted(_tmpIsPostCensorWhitelisted);
                final boolean _tmpDeleted;
                final int _tmp_7;
                _tmp_7 = cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_7 != 0;
                _tmpPostInfo.setDeleted(_tmpDeleted);
                final Long _tmp_8;
                if (cursor.isNull(_cursorIndexOfServerTime)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = cursor.getLong(_cursorIndexOfServerTime);
                }
                _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_8));
                final boolean _tmpIsPostOwnerBlocked;
                final int _tmp_9;
                _tmp_9 = cursor.getInt(_cursorIndexOfPostOwnerBlocked);
                _tmpIsPostOwnerBlocked = _tmp_9 != 0;
                _tmpPostInfo.setPostOwnerBlocked(_tmpIsPostOwnerBlocked);
                _tmpPostInfo.setWidth(cursor.getDouble(_cursorIndexOfWidth));
                _tmpPostInfo.setHeight(cursor.getDouble(_cursorIndexOfHeight));
                _tmpPostInfo.setNumberOfViews(cursor.getInt(_cursorIndexOfNumberOfViews));
                _tmpPostInfo.setLayout(cursor.getString(_cursorIndexOfLayout));
                _tmpPostInfo.setAuthor(_tmpAuthor);
              }
              final PagingInfo _tmpPagingInfo;
              // Same as the single-row read: PagingInfo is null only when both the cursor column
              // and hasNext are NULL.
              if (cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext)) {
                _tmpPagingInfo = null;
              } else {
                final String _tmpNextPageCursor;
                _tmpNextPageCursor = cursor.getString(_cursorIndexOfNextPageCursor);
                final boolean _tmpHasNext;
                final int _tmp_10;
                _tmp_10 = cursor.getInt(_cursorIndexOfHasNext);
                _tmpHasNext = _tmp_10 != 0;
                _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
              }
              // Each row gets a fresh NewestPost, so items in the returned list share no mutable
              // objects with one another.
              _item = new NewestPost();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpFull_url;
              _tmpFull_url = cursor.getString(_cursorIndexOfFullUrl);
              _item.setFull_url(_tmpFull_url);
              final String _tmpFull_storage_uri;
              _tmpFull_storage_uri = cursor.getString(_cursorIndexOfFullStorageUri);
              _item.setFull_storage_uri(_tmpFull_storage_uri);
              final String _tmpFull_quad_url;
              _tmpFull_quad_url = cursor.getString(_cursorIndexOfFullQuadUrl);
              _item.setFull_quad_url(_tmpFull_quad_url);
              final String _tmpFull_quad_storage_uri;
              _tmpFull_quad_storage_uri = cursor.getString(_cursorIndexOfFullQuadStorageUri);
              _item.setFull_quad_storage_uri(_tmpFull_quad_storage_uri);
              final String _tmpThumb_url;
              _tmpThumb_url = cursor.getString(_cursorIndexOfThumbUrl);
              _item.setThumb_url(_tmpThumb_url);
              final String _tmpThumb_storage_uri;
              _tmpThumb_storage_uri = cursor.getString(_cursorIndexOfThumbStorageUri);
              _item.setThumb_storage_uri(_tmpThumb_storage_uri);
              final String _tmpThumb_quad_url;
              _tmpThumb_quad_url = cursor.getString(_cursorIndexOfThumbQuadUrl);
              _item.setThumb_quad_url(_tmpThumb_quad_url);
              final String _tmpThumb_quad_storage_uri;
              _tmpThumb_quad_storage_uri = cursor.getString(_cursorIndexOfThumbQuadStorageUri);
              _item.setThumb_quad_storage_uri(_tmpThumb_quad_storage_uri);
              final String _tmpOffline_thumb_quad_url;
              _tmpOffline_thumb_quad_url = cursor.getString(_cursorIndexOfOfflineThumbQuadUrl);
              _item.setOffline_thumb_quad_url(_tmpOffline_thumb_quad_url);
              final String _tmpOffline_full_quad_url;
              _tmpOffline_full_quad_url = cursor.getString(_cursorIndexOfOfflineFullQuadUrl);
              _item.setOffline_full_quad_url(_tmpOffline_full_quad_url);
              final String _tmpOriginal_url;
              _tmpOriginal_url = cursor.getString(_cursorIndexOfOriginalUrl);
              _item.setOriginal_url(_tmpOriginal_url);
              final String _tmpOriginal_storage_uri;
              _tmpOriginal_storage_uri = cursor.getString(_cursorIndexOfOriginalStorageUri);
              _item.setOriginal_storage_uri(_tmpOriginal_storage_uri);
              final String _tmpLdi_full_url;
              _tmpLdi_full_url = cursor.getString(_cursorIndexOfLdiFullUrl);
              _item.setLdi_full_url(_tmpLdi_full_url);
              final boolean _tmpCensored;
              final int _tmp_11;
              _tmp_11 = cursor.getInt(_cursorIndexOfCensored);
              _tmpCensored = _tmp_11 != 0;
              _item.setCensored(_tmpCensored);
              final String _tmpUserId;
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              _item.setUserId(_tmpUserId);
              final boolean _tmpBoosted;
              final int _tmp_12;
              _tmp_12 = cursor.getInt(_cursorIndexOfBoosted);
              _tmpBoosted = _tmp_12 != 0;
              _item.setBoosted(_tmpBoosted);
              final String _tmpFallback_url;
              _tmpFallback_url = cursor.getString(_cursorIndexOfFallbackUrl);
              _item.setFallback_url(_tmpFallback_url);
              final String _tmpFallback_storage_uri;
              _tmpFallback_storage_uri = cursor.getString(_cursorIndexOfFallbackStorageUri);
              _item.setFallback_storage_uri(_tmpFallback_storage_uri);
              final Long _tmp_13;
              if (cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = cursor.getLong(_cursorIndexOfTimestamp);
              }
              _item.setTimestamp(Converters.toTimestamp(_tmp_13));
              final double _tmpRecency;
              _tmpRecency = cursor.getDouble(_cursorIndexOfRecency);
              _item.setRecency(_tmpRecency);
              final String _tmpViewMode;
              _tmpViewMode = cursor.getString(_cursorIndexOfViewMode);
              _item.setViewMode(_tmpViewMode);
              _item.setPostDeliveryInfo(_tmpPostDeliveryInfo);
              _item.setPostInfo(_tmpPostInfo);
              _item.setPagingInfo(_tmpPagingInfo);
              // Rows are appended in cursor order, which keeps the ascending recency order of the
              // query within each page.
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
