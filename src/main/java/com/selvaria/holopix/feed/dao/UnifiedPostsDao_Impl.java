/*
 * Stores and loads UnifiedPost objects in the flat unified_post table, spreading the nested
 * PostDeliveryInfo, PostInfo (with its own nested Author) and PagingInfo across 46 columns. On the
 * write side, an INSERT OR REPLACE adapter and an UPDATE OR ABORT adapter bind the same columns in
 * the same order, and the update adapter adds a trailing id for its WHERE clause. Three shared
 * prepared DELETE statements are acquired and released on every call. On the read side,
 * getUnifiedPost and the paged getUnifiedPostsByRecency rebuild objects from a cursor, and an
 * embedded group comes back null only when all of its columns are NULL. Every method except the
 * paged query runs its work inside a transaction that it opens and ends itself.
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

import com.selvaria.holopix.feed.entity.UnifiedPost;
import com.selvaria.holopix.local.database.Converters;
import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.PostDeliveryInfo;
import com.selvaria.holopix.model.PostInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnifiedPostsDao_Impl extends UnifiedPostsDao {
  // Database that every adapter and statement is bound to. It also owns the transactions that each
  // method begins and ends around its work.
  private final RoomDatabase __db;

  // Writes whole UnifiedPost rows. Because the SQL uses INSERT OR REPLACE, a row that conflicts
  // with an existing one replaces it instead of failing the insert. Both insert overloads share
  // this one adapter.
  private final EntityInsertionAdapter<UnifiedPost> __insertionAdapterOfUnifiedPost;

  // Instance converter for the mentions list, used on both write and read. Timestamps go through
  // static Converters methods instead, so only the mentions conversion depends on this object.
  private final Converters __converters = new Converters();

  // Rewrites every column of an existing row, matched by id. Only update() uses it.
  private final EntityDeletionOrUpdateAdapter<UnifiedPost> __updateAdapterOfUnifiedPost;

  // Reusable DELETE-by-id statement. deletePost takes it from the pool and must release it after
  // each use.
  private final SharedSQLiteStatement __preparedStmtOfDeletePost;

  // Reusable DELETE-by-userId statement, which can remove many rows in one call.
  private final SharedSQLiteStatement __preparedStmtOfDeletePostsFromUser;

  // Reusable unconditional DELETE that empties the table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the adapters and shared statements around the given database; it runs no SQL. Each
  // adapter's bind indexes are tied to the column order in its query string, so all of them must
  // change together when the table changes.
  public UnifiedPostsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnifiedPost = new EntityInsertionAdapter<UnifiedPost>(__db) {
      @Override
      public String createQuery() {
        // Columns run 1–46 here: the top-level fields come first, then the three delivery flags
        // (23–25), the PostInfo fields with Author last (26–44), and paging (45–46). The bind
        // method below uses exactly these positions. Adding a column means changing this list, the
        // placeholder count, the update adapter and both cursor readers.
        return "INSERT OR REPLACE INTO `unified_post` (`id`,`full_url`,`full_storage_uri`,`full_quad_url`,`full_quad_storage_uri`,`thumb_url`,`thumb_storage_uri`,`thumb_quad_url`,`thumb_quad_storage_uri`,`offline_thumb_quad_url`,`offline_full_quad_url`,`original_url`,`original_storage_uri`,`ldi_full_url`,`censored`,`userId`,`boosted`,`fallback_url`,`fallback_storage_uri`,`timestamp`,`recency`,`viewMode`,`blockedChina`,`blockedGlobal`,`blockedTrending`,`mPostId`,`text`,`mentions`,`postLikesCount`,`isPostLiked`,`postCommentsCount`,`isBookmarked`,`isPostCensorWhitelisted`,`deleted`,`mServerTime`,`isPostOwnerBlocked`,`width`,`height`,`numberOfViews`,`layout`,`full_name`,`profile_picture`,`uid`,`offline_profile_picture`,`nextPageCursor`,`hasNext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnifiedPost value) {
        // Position 1 is id, the key that update and getUnifiedPost match on. A null id is still
        // bound, as NULL, so this adapter never skips the column.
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
        // Primitive booleans can never be null, so this column always holds 0 or 1 and never NULL.
        final int _tmp;
        _tmp = value.isCensored() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        // userId goes to position 16. deletePostsFromUser deletes by this same column.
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
        final Long _tmp_2;
        // The static converter turns the timestamp into a nullable Long. A null result is stored
        // as NULL, and the readers pass that NULL back through toTimestamp.
        _tmp_2 = Converters.fromTimestamp(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_2);
        }
        // recency is a primitive double, so it is always bound as a number.
        // getUnifiedPostsByRecency sorts on this column.
        stmt.bindDouble(21, value.getRecency());
        if (value.getViewMode() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getViewMode());
        }
        // If the delivery group is absent, all three flag columns are written as NULL, and the
        // readers turn that back into a null group. If it is present, each flag is stored as 0 or
        // 1, so a present group with all flags false still comes back as an object.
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
        // PostInfo fills positions 26–44. Author sits inside PostInfo, so its four columns (41–44)
        // are written from here too.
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
          final String _tmp_6;
          // The mention list is turned into one string by the instance converter. A null string
          // from the converter is stored as NULL.
          _tmp_6 = __converters.fromUserMentionList(_tmpPostInfo.getMentions());
          if (_tmp_6 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmp_6);
          }
          // Like and comment counts are bound as integers, so they are never NULL while PostInfo
          // is present.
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
          final Long _tmp_11;
          // Server time uses the same static timestamp conversion as the top-level timestamp at
          // position 20.
          _tmp_11 = Converters.fromTimestamp(_tmpPostInfo.getServerTime());
          if (_tmp_11 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindLong(35, _tmp_11);
          }
          final int _tmp_12;
          _tmp_12 = _tmpPostInfo.isPostOwnerBlocked() ? 1 : 0;
          stmt.bindLong(36, _tmp_12);
          // Width and height are stored as REAL values and read back with getDouble.
          stmt.bindDouble(37, _tmpPostInfo.getWidth());
          stmt.bindDouble(38, _tmpPostInfo.getHeight());
          stmt.bindLong(39, _tmpPostInfo.getNumberOfViews());
          if (_tmpPostInfo.getLayout() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpPostInfo.getLayout());
          }
          // A missing Author makes all four of its columns NULL. That is the exact condition the
          // readers test to restore a null author.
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
          // Without PostInfo, all 19 of its columns, including the Author ones, are written as
          // NULL. The readers rebuild null PostInfo only when every one of these 19 is NULL.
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
        // Paging data fills the last two positions, 45–46. A null PagingInfo writes both as NULL.
        final PagingInfo _tmpPagingInfo = value.getPagingInfo();
        if (_tmpPagingInfo != null) {
          if (_tmpPagingInfo.getNextPageCursor() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpPagingInfo.getNextPageCursor());
          }
          final int _tmp_13;
          // hasNext is a primitive flag. With PagingInfo present it is always 0 or 1, so only a
          // null PagingInfo leaves position 46 NULL.
          _tmp_13 = _tmpPagingInfo.hasNext() ? 1 : 0;
          stmt.bindLong(46, _tmp_13);
        } else {
          stmt.bindNull(45);
          stmt.bindNull(46);
        }
      }
    };
    // Binds the same 46 values in the same order as the insertion adapter, then binds id again at
    // position 47 for the WHERE clause. Any change to the insert binding has to be copied here.
    this.__updateAdapterOfUnifiedPost = new EntityDeletionOrUpdateAdapter<UnifiedPost>(__db) {
      @Override
      public String createQuery() {
        // Both the SET id and the WHERE id come from the same getId call, so this update can never
        // move a row to a new id. Under OR ABORT, a constraint failure throws, and update() then
        // rolls back.
        return "UPDATE OR ABORT `unified_post` SET `id` = ?,`full_url` = ?,`full_storage_uri` = ?,`full_quad_url` = ?,`full_quad_storage_uri` = ?,`thumb_url` = ?,`thumb_storage_uri` = ?,`thumb_quad_url` = ?,`thumb_quad_storage_uri` = ?,`offline_thumb_quad_url` = ?,`offline_full_quad_url` = ?,`original_url` = ?,`original_storage_uri` = ?,`ldi_full_url` = ?,`censored` = ?,`userId` = ?,`boosted` = ?,`fallback_url` = ?,`fallback_storage_uri` = ?,`timestamp` = ?,`recency` = ?,`viewMode` = ?,`blockedChina` = ?,`blockedGlobal` = ?,`blockedTrending` = ?,`mPostId` = ?,`text` = ?,`mentions` = ?,`postLikesCount` = ?,`isPostLiked` = ?,`postCommentsCount` = ?,`isBookmarked` = ?,`isPostCensorWhitelisted` = ?,`deleted` = ?,`mServerTime` = ?,`isPostOwnerBlocked` = ?,`width` = ?,`height` = ?,`numberOfViews` = ?,`layout` = ?,`full_name` = ?,`profile_picture` = ?,`uid` = ?,`offline_profile_picture` = ?,`nextPageCursor` = ?,`hasNext` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnifiedPost value) {
        // Positions 1–46 below mirror the insertion adapter one for one. The only difference is
        // the extra key binding at the end.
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
        final Long _tmp_2;
        _tmp_2 = Converters.fromTimestamp(value.getTimestamp());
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
        // Delivery flags: NULL when the group is absent, 0 or 1 when present, exactly as on
        // insert.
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
        // The PostInfo and Author layout is the same as on insert. A null PostInfo nulls all of
        // positions 26–44.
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
          final String _tmp_6;
          _tmp_6 = __converters.fromUserMentionList(_tmpPostInfo.getMentions());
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
          final Long _tmp_11;
          _tmp_11 = Converters.fromTimestamp(_tmpPostInfo.getServerTime());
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
        // The paging pair is bound as on insert. A null PagingInfo nulls positions 45 and 46.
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
        // Position 47 is the WHERE key. A null id binds NULL, and `id = NULL` is never true in
        // SQL, so such an update touches no row.
        if (value.getId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getId());
        }
      }
    };
    // Removes at most the rows whose id equals the bound value. A null argument matches nothing.
    this.__preparedStmtOfDeletePost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM unified_post WHERE id = ?";
        return _query;
      }
    };
    // Removes every row whose userId equals the bound value, so a single call can delete any
    // number of posts.
    this.__preparedStmtOfDeletePostsFromUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM unified_post WHERE userId = ?";
        return _query;
      }
    };
    // Has no parameters: each run empties unified_post completely.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM unified_post";
        return _query;
      }
    };
  }

  // The whole list goes in within one transaction. If one row fails, the exception skips
  // setTransactionSuccessful, endTransaction rolls back, and no row from the list is kept.
  @Override
  public void insert(List<UnifiedPost> posts) {
    // Room's guard against running this blocking call inside a suspending transaction. It is
    // checked before the transaction begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnifiedPost.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-row form of insert. It follows the same rule: the row is replaced on conflict, and the
  // change commits only if the adapter does not throw.
  @Override
  public void insert(UnifiedPost post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnifiedPost.insert(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Issues the id-keyed UPDATE. The affected-row count that handle returns is dropped, so a post
  // whose id matches no row causes no change and no error.
  @Override
  public void update(UnifiedPost post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUnifiedPost.handle(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the inherited freshInsert in a single transaction, so all of the superclass's database
  // calls commit together or roll back together. Unlike the other writers, it makes no
  // suspending-transaction check.
  @Override
  public void freshInsert(List<UnifiedPost> posts) {
    __db.beginTransaction();
    try {
      super.freshInsert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the inherited updateFeedPost inside one transaction, so its steps commit or roll back as
  // a unit. Like freshInsert, it makes no suspending-transaction check.
  @Override
  public void updateFeedPost(UnifiedPost unifiedPost) {
    __db.beginTransaction();
    try {
      super.updateFeedPost(unifiedPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the id before the transaction starts, then executes the DELETE. The finally block ends
  // the transaction first and only then returns the statement to its pool, so the statement is
  // released even when the delete throws.
  @Override
  public void deletePost(String postId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePost.acquire();
    int _argIndex = 1;
    // A null postId binds NULL. Because `id = NULL` is never true, nothing is deleted.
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
      __preparedStmtOfDeletePost.release(_stmt);
    }
  }

  // Same acquire, bind, execute and release order as deletePost, but keyed on userId, so every
  // post by that user is removed in one statement.
  @Override
  public void deletePostsFromUser(String userId) {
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

  // Needs no binding. It acquires the shared statement, deletes all rows inside a transaction, and
  // releases the statement in finally.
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

  // Looks up one post by id and returns it, or null when no row matches. The query object comes
  // from Room's pool sized for one argument. The read runs inside a transaction, and
  // setTransactionSuccessful is called only after the object has been fully built.
  @Override
  public UnifiedPost getUnifiedPost(String postId) {
    final String _sql = "SELECT * FROM unified_post WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null postId binds NULL, so the query matches no row and the method returns null.
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The last two arguments mean the cursor is not copied and the query has no cancellation
      // signal. The cursor is closed in the inner finally.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before any row is read.
        // getColumnIndexOrThrow fails at once if the table has lost a column this code expects.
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
        final int _cursorIndexOfIsCensored = CursorUtil.getColumnIndexOrThrow(_cursor, "censored");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfIsBoosted = CursorUtil.getColumnIndexOrThrow(_cursor, "boosted");
        final int _cursorIndexOfFallbackUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_url");
        final int _cursorIndexOfFallbackStorageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_storage_uri");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfRecency = CursorUtil.getColumnIndexOrThrow(_cursor, "recency");
        final int _cursorIndexOfViewMode = CursorUtil.getColumnIndexOrThrow(_cursor, "viewMode");
        final int _cursorIndexOfBlockedChina = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedChina");
        final int _cursorIndexOfBlockedGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedGlobal");
        final int _cursorIndexOfBlockedTrending = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedTrending");
        final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "mPostId");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
        final int _cursorIndexOfPostLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postLikesCount");
        final int _cursorIndexOfIsPostLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostLiked");
        final int _cursorIndexOfPostCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCommentsCount");
        final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
        final int _cursorIndexOfIsPostCensorWhitelisted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostCensorWhitelisted");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
        final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mServerTime");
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
        final UnifiedPost _result;
        // Only the first row is read. When the cursor is empty, the method returns null rather
        // than an empty object.
        if(_cursor.moveToFirst()) {
          final PostDeliveryInfo _tmpPostDeliveryInfo;
          // The delivery group is treated as absent only when all three flag columns are NULL,
          // which matches how the adapters write a null group. If even one flag column is
          // non-NULL, a PostDeliveryInfo is built.
          if ((_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending))) {
            _tmpPostDeliveryInfo = null;
          } else {
            final boolean _tmpBlockedChina;
            _tmpBlockedChina = _cursor.getInt(_cursorIndexOfBlockedChina) != 0;
            final boolean _tmpBlockedGlobal;
            _tmpBlockedGlobal = _cursor.getInt(_cursorIndexOfBlockedGlobal) != 0;
            final boolean _tmpBlockedTrending;
            _tmpBlockedTrending = _cursor.getInt(_cursorIndexOfBlockedTrending) != 0;
            _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
          }
          final PostInfo _tmpPostInfo;
          // PostInfo is null only when all 19 of its columns are NULL, including the four Author
          // ones. A row that has only author data set still produces a PostInfo, with that author
          // and default values elsewhere.
          if ((_cursor.isNull(_cursorIndexOfPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfIsPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfIsDeleted) && _cursor.isNull(_cursorIndexOfServerTime) && _cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
            _tmpPostInfo = null;
          } else {
            final Author _tmpAuthor;
            // The Author is rebuilt only if at least one of its four columns is non-NULL.
            // Otherwise the PostInfo gets a null author.
            if ((_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = new Author();
              final String _tmpFull_name;
              _tmpFull_name = _cursor.getString(_cursorIndexOfFullName);
              _tmpAuthor.setFull_name(_tmpFull_name);
              final String _tmpProfile_picture;
              _tmpProfile_picture = _cursor.getString(_cursorIndexOfProfilePicture);
              _tmpAuthor.setProfile_picture(_tmpProfile_picture);
              final String _tmpUid;
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
              _tmpAuthor.setUid(_tmpUid);
              final String _tmpOffline_profile_picture;
              _tmpOffline_profile_picture = _cursor.getString(_cursorIndexOfOfflineProfilePicture);
              _tmpAuthor.setOffline_profile_picture(_tmpOffline_profile_picture);
            }
            _tmpPostInfo = new PostInfo();
            final String _tmpPostId;
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            _tmpPostInfo.setPostId(_tmpPostId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _tmpPostInfo.setText(_tmpText);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMentions);
            // The stored mention string is turned back into a list by the same converter instance
            // that serialised it.
            _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp));
            final int _tmpPostLikesCount;
            _tmpPostLikesCount = _cursor.getInt(_cursorIndexOfPostLikesCount);
            _tmpPostInfo.setPostLikesCount(_tmpPostLikesCount);
            final boolean _tmpIsPostLiked;
            _tmpIsPostLiked = _cursor.getInt(_cursorIndexOfIsPostLiked) != 0;
            _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
            final int _tmpPostCommentsCount;
            _tmpPostCommentsCount = _cursor.getInt(_cursorIndexOfPostCommentsCount);
            _tmpPostInfo.setPostCommentsCount(_tmpPostCommentsCount);
            final boolean _tmpIsBookmarked;
            _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
            _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
            final boolean _tmpIsPostCensorWhitelisted;
            _tmpIsPostCensorWhitelisted = _cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted) != 0;
            _tmpPostInfo.setPostCensorWhitelisted(_tmpIsPostCensorWhitelisted);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _tmpPostInfo.setDeleted(_tmpIsDeleted);
            // Server time is read as a nullable Long so that a NULL column reaches toTimestamp as
            // null instead of being read as a number.
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfServerTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfServerTime);
            }
            _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_1));
            final boolean _tmpIsPostOwnerBlocked;
            _tmpIsPostOwnerBlocked = _cursor.getInt(_cursorIndexOfIsPostOwnerBlocked) != 0;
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
            _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
            _tmpPostInfo.setLayout(_tmpLayout);
            // The author, built earlier in this branch, is attached after all scalar fields are
            // set.
            _tmpPostInfo.setAuthor(_tmpAuthor);
          }
          final PagingInfo _tmpPagingInfo;
          // PagingInfo is rebuilt unless both the cursor and hasNext columns are NULL, which is
          // exactly what the adapters write for a null PagingInfo.
          if ((_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext))) {
            _tmpPagingInfo = null;
          } else {
            final String _tmpNextPageCursor;
            _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
            final boolean _tmpHasNext;
            _tmpHasNext = _cursor.getInt(_cursorIndexOfHasNext) != 0;
            _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
          }
          // The top-level object is always created once a row exists. The three embedded groups
          // built above are attached at the end.
          _result = new UnifiedPost();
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
          _tmpCensored = _cursor.getInt(_cursorIndexOfIsCensored) != 0;
          _result.setCensored(_tmpCensored);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          _result.setUserId(_tmpUserId);
          final boolean _tmpBoosted;
          _tmpBoosted = _cursor.getInt(_cursorIndexOfIsBoosted) != 0;
          _result.setBoosted(_tmpBoosted);
          final String _tmpFallback_url;
          _tmpFallback_url = _cursor.getString(_cursorIndexOfFallbackUrl);
          _result.setFallback_url(_tmpFallback_url);
          final String _tmpFallback_storage_uri;
          _tmpFallback_storage_uri = _cursor.getString(_cursorIndexOfFallbackStorageUri);
          _result.setFallback_storage_uri(_tmpFallback_storage_uri);
          final Long _tmp_2;
          // A NULL timestamp column is passed as null to toTimestamp, rather than being read with
          // getLong.
          if (_cursor.isNull(_cursorIndexOfTimestamp)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
          }
          _result.setTimestamp(Converters.toTimestamp(_tmp_2));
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
          _result = null;
        }
        // The transaction is marked successful only after mapping has finished. Any exception
        // during mapping skips this line, so the transaction is ended without success.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released before the outer finally ends the
        // transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a factory and runs no query itself. The single pooled query created here is shared by
  // every DataSource the factory makes. Each LimitOffsetDataSource watches unified_post and
  // invalidates itself when that table changes, so the paged list reloads after inserts, updates
  // or deletes.
  @Override
  public DataSource.Factory<Integer, UnifiedPost> getUnifiedPostsByRecency() {
    // Posts are ordered from smallest to largest recency. Rows with equal recency have no defined
    // order between them.
    final String _sql = "SELECT * from unified_post ORDER BY recency ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, UnifiedPost>() {
      @Override
      public LimitOffsetDataSource<UnifiedPost> create() {
        // The false argument tells the data source not to wrap each page load in a transaction.
        // The table name given here is the one watched for invalidation.
        return new LimitOffsetDataSource<UnifiedPost>(__db, _statement, false, "unified_post") {
          @Override
          protected List<UnifiedPost> convertRows(Cursor cursor) {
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
            final int _cursorIndexOfIsCensored = CursorUtil.getColumnIndexOrThrow(cursor, "censored");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfIsBoosted = CursorUtil.getColumnIndexOrThrow(cursor, "boosted");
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
            final int _cursorIndexOfIsPostLiked = CursorUtil.getColumnIndexOrThrow(cursor, "isPostLiked");
            final int _cursorIndexOfPostCommentsCount = CursorUtil.getColumnIndexOrThrow(cursor, "postCommentsCount");
            final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
            final int _cursorIndexOfIsPostCensorWhitelisted = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCensorWhitelisted");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(cursor, "mServerTime");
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
            // The list is pre-sized to the page's row count, so adding every row never grows the
            // list.
            final List<UnifiedPost> _result = new ArrayList<UnifiedPost>(cursor.getCount());
            // The loop starts before the first row, so moveToNext visits every row in the page,
            // including the first.
            while(cursor.moveToNext()) {
              final UnifiedPost _item;
              final PostDeliveryInfo _tmpPostDeliveryInfo;
              // Same all-NULL rule as in getUnifiedPost: the delivery group is null only if all
              // three flag columns are NULL.
              if ((cursor.isNull(_cursorIndexOfBlockedChina) && cursor.isNull(_cursorIndexOfBlockedGlobal) && cursor.isNull(_cursorIndexOfBlockedTrending))) {
                _tmpPostDeliveryInfo = null;
              } else {
                final boolean _tmpBlockedChina;
                _tmpBlockedChina = cursor.getInt(_cursorIndexOfBlockedChina) != 0;
                final boolean _tmpBlockedGlobal;
                _tmpBlockedGlobal = cursor.getInt(_cursorIndexOfBlockedGlobal) != 0;
                final boolean _tmpBlockedTrending;
                _tmpBlockedTrending = cursor.getInt(_cursorIndexOfBlockedTrending) != 0;
                _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
              }
              final PostInfo _tmpPostInfo;
              // PostInfo is dropped only when all 19 of its columns are NULL. Otherwise it is
              // built, even if some individual columns are NULL.
              if ((cursor.isNull(_cursorIndexOfPostId) && cursor.isNull(_cursorIndexOfText) && cursor.isNull(_cursorIndexOfMentions) && cursor.isNull(_cursorIndexOfPostLikesCount) && cursor.isNull(_cursorIndexOfIsPostLiked) && cursor.isNull(_cursorIndexOfPostCommentsCount) && cursor.isNull(_cursorIndexOfIsBookmarked) && cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && cursor.isNull(_cursorIndexOfIsDeleted) && cursor.isNull(_cursorIndexOfServerTime) && cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && cursor.isNull(_cursorIndexOfWidth) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfNumberOfViews) && cursor.isNull(_cursorIndexOfLayout) && cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                _tmpPostInfo = null;
              } else {
                final Author _tmpAuthor;
                // Author is null only when its four columns are all NULL. This mirrors what the
                // adapters write for a missing author.
                if ((cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                  _tmpAuthor = null;
                } else {
                  _tmpAuthor = new Author();
                  final String _tmpFull_name;
                  _tmpFull_name = cursor.getString(_cursorIndexOfFullName);
                  _tmpAuthor.setFull_name(_tmpFull_name);
                  final String _tmpProfile_picture;
                  _tmpProfile_picture = cursor.getString(_cursorIndexOfProfilePicture);
                  _tmpAuthor.setProfile_picture(_tmpProfile_picture);
                  final String _tmpUid;
                  _tmpUid = cursor.getString(_cursorIndexOfUid);
                  _tmpAuthor.setUid(_tmpUid);
                  final String _tmpOffline_profile_picture;
                  _tmpOffline_profile_picture = cursor.getString(_cursorIndexOfOfflineProfilePicture);
                  _tmpAuthor.setOffline_profile_picture(_tmpOffline_profile_picture);
                }
                _tmpPostInfo = new PostInfo();
                final String _tmpPostId;
                _tmpPostId = cursor.getString(_cursorIndexOfPostId);
                _tmpPostInfo.setPostId(_tmpPostId);
                final String _tmpText;
                _tmpText = cursor.getString(_cursorIndexOfText);
                _tmpPostInfo.setText(_tmpText);
                final String _tmp;
                _tmp = cursor.getString(_cursorIndexOfMentions);
                // Each row's mentions string is deserialised by the shared converter instance.
                _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp));
                final int _tmpPostLikesCount;
                _tmpPostLikesCount = cursor.getInt(_cursorIndexOfPostLikesCount);
                _tmpPostInfo.setPostLikesCount(_tmpPostLikesCount);
                final boolean _tmpIsPostLiked;
                _tmpIsPostLiked = cursor.getInt(_cursorIndexOfIsPostLiked) != 0;
                _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
                final int _tmpPostCommentsCount;
                _tmpPostCommentsCount = cursor.getInt(_cursorIndexOfPostCommentsCount);
                _tmpPostInfo.setPostCommentsCount(_tmpPostCommentsCount);
                final boolean _tmpIsBookmarked;
                _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
                _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
                final boolean _tmpIsPostCensorWhitelisted;
                _tmpIsPostCensorWhitelisted = cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted) != 0;
                _tmpPostInfo.setPostCensorWhitelisted(_tmpIsPostCensorWhitelisted);
                final boolean _tmpIsDeleted;
                _tmpIsDeleted = cursor.getInt(_cursorIndexOfIsDeleted) != 0;
                _tmpPostInfo.setDeleted(_tmpIsDeleted);
                final Long _tmp_1;
                // Server time is read as a nullable Long so that NULL stays null through
                // toTimestamp.
                if (cursor.isNull(_cursorIndexOfServerTime)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getLong(_cursorIndexOfServerTime);
                }
                _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_1));
                final boolean _tmpIsPostOwnerBlocked;
                _tmpIsPostOwnerBlocked = cursor.getInt(_cursorIndexOfIsPostOwnerBlocked) != 0;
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
                _tmpLayout = cursor.getString(_cursorIndexOfLayout);
                _tmpPostInfo.setLayout(_tmpLayout);
                _tmpPostInfo.setAuthor(_tmpAuthor);
              }
              final PagingInfo _tmpPagingInfo;
              // The PagingInfo rule is the same as in getUnifiedPost: it is rebuilt unless both of
              // its columns are NULL.
              if ((cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext))) {
                _tmpPagingInfo = null;
              } else {
                final String _tmpNextPageCursor;
                _tmpNextPageCursor = cursor.getString(_cursorIndexOfNextPageCursor);
                final boolean _tmpHasNext;
                _tmpHasNext = cursor.getInt(_cursorIndexOfHasNext) != 0;
                _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
              }
              // Each row always yields a new post, even when all of its embedded groups are null.
              _item = new UnifiedPost();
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
              _tmpCensored = cursor.getInt(_cursorIndexOfIsCensored) != 0;
              _item.setCensored(_tmpCensored);
              final String _tmpUserId;
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              _item.setUserId(_tmpUserId);
              final boolean _tmpBoosted;
              _tmpBoosted = cursor.getInt(_cursorIndexOfIsBoosted) != 0;
              _item.setBoosted(_tmpBoosted);
              final String _tmpFallback_url;
              _tmpFallback_url = cursor.getString(_cursorIndexOfFallbackUrl);
              _item.setFallback_url(_tmpFallback_url);
              final String _tmpFallback_storage_uri;
              _tmpFallback_storage_uri = cursor.getString(_cursorIndexOfFallbackStorageUri);
              _item.setFallback_storage_uri(_tmpFallback_storage_uri);
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfTimestamp);
              }
              // A nullable top-level timestamp goes through the static converter, the reverse of
              // the conversion used on write.
              _item.setTimestamp(Converters.toTimestamp(_tmp_2));
              final double _tmpRecency;
              _tmpRecency = cursor.getDouble(_cursorIndexOfRecency);
              _item.setRecency(_tmpRecency);
              final String _tmpViewMode;
              _tmpViewMode = cursor.getString(_cursorIndexOfViewMode);
              _item.setViewMode(_tmpViewMode);
              _item.setPostDeliveryInfo(_tmpPostDeliveryInfo);
              _item.setPostInfo(_tmpPostInfo);
              _item.setPagingInfo(_tmpPagingInfo);
              // Rows are added in cursor order, so the list keeps the ascending recency order of
              // the query.
              _result.add(_item);
            }
            // An empty page returns an empty list, never null.
            return _result;
          }
        };
      }
    };
  }
}
