/*
 * Stores TopPost rows in the top_posts table through Room and reads them back, either a single row
 * by id or as a paged list ordered by recency. Two entity adapters flatten a TopPost and its
 * nested PostDeliveryInfo, PostInfo (with its Author) and PagingInfo into 46 columns, and three
 * shared DELETE statements remove rows. The read paths rebuild the same nesting from a cursor.
 * Every write, and the single-row read, runs inside a transaction that is ended in a finally
 * block, so a thrown exception rolls the work back. The column order in the INSERT and UPDATE
 * strings must match the bind positions in each bind method, while the cursor readers find columns
 * by name.
 */
package com.selvaria.holopix.discover.dao;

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

import com.selvaria.holopix.discover.entity.TopPost;
import com.selvaria.holopix.local.database.Converters;
import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.PostDeliveryInfo;
import com.selvaria.holopix.model.PostInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete TopPostDao tied to one RoomDatabase. Every statement holder is built once in the
 * constructor and reused by every call on this instance, so creating a new DAO per call would
 * rebuild them each time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TopPostDao_Impl extends TopPostDao {
  // The database that every statement, transaction and query in this class runs against. It is
  // also passed to each adapter and to the paging source, so they share its connections and its
  // table-change tracking.
  private final RoomDatabase __db;

  // Holds the 46-column INSERT OR REPLACE. Its bind method is the one place where a TopPost is
  // turned into column values for inserts.
  private final EntityInsertionAdapter<TopPost> __insertionAdapterOfTopPost;

  // Instance converter, used only for the mention list in both directions. The timestamp
  // conversions are called statically on Converters instead.
  private final Converters __converters = new Converters();

  // Binds the same 46 column values as the insertion adapter, then binds the id once more for the
  // WHERE clause.
  private final EntityDeletionOrUpdateAdapter<TopPost> __updateAdapterOfTopPost;

  // Shared DELETE by id. It is acquired and released around each deletePost call.
  private final SharedSQLiteStatement __preparedStmtOfDeletePost;

  // Shared DELETE by userId, used by deletePostsFromUser.
  private final SharedSQLiteStatement __preparedStmtOfDeletePostsFromUser;

  // Shared unconditional DELETE, used by deleteAll.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Stores the database and builds the five statement holders. None of them touches the database
  // here, because a SharedSQLiteStatement compiles its SQL only when it is first acquired.
  public TopPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopPost = new EntityInsertionAdapter<TopPost>(__db) {
      @Override
      public String createQuery() {
        // Lists 46 columns and 46 placeholders. A column's position here is the index its value
        // must be bound to in bind below, so adding or moving a column means changing both places.
        // With OR REPLACE, a new row that would break a uniqueness constraint on the table first
        // deletes the conflicting row, so the insert does not fail.
        return "INSERT OR REPLACE INTO `top_posts` (`id`,`full_url`,`full_storage_uri`,`full_quad_url`,`full_quad_storage_uri`,`thumb_url`,`thumb_storage_uri`,`thumb_quad_url`,`thumb_quad_storage_uri`,`offline_thumb_quad_url`,`offline_full_quad_url`,`original_url`,`original_storage_uri`,`ldi_full_url`,`censored`,`userId`,`boosted`,`fallback_url`,`fallback_storage_uri`,`timestamp`,`recency`,`viewMode`,`blockedChina`,`blockedGlobal`,`blockedTrending`,`mPostId`,`text`,`mentions`,`postLikesCount`,`isPostLiked`,`postCommentsCount`,`isBookmarked`,`isPostCensorWhitelisted`,`deleted`,`mServerTime`,`isPostOwnerBlocked`,`width`,`height`,`numberOfViews`,`layout`,`full_name`,`profile_picture`,`uid`,`offline_profile_picture`,`nextPageCursor`,`hasNext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopPost value) {
        // A null string goes through bindNull because bindString does not accept null. The same
        // pattern repeats for every nullable text column below.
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
        // Booleans are stored as integers, with true bound as 1 and false as 0. The readers turn
        // any non-zero value back into true.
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
        // Converters.fromTimestamp turns the entity's timestamp into a nullable Long. A null
        // result is stored as NULL, so the reader can restore null instead of a number.
        _tmp_2 = Converters.fromTimestamp(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_2);
        }
        // recency is bound as a double with no null check, so this column always holds a value.
        // getTopPostsByRecency sorts on it.
        stmt.bindDouble(21, value.getRecency());
        if (value.getViewMode() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getViewMode());
        }
        // PostDeliveryInfo fills columns 23–25. Its three flags are read straight from its fields
        // and stored as 1 or 0.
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
          // With no PostDeliveryInfo, all three of its columns are NULL. The readers treat that
          // all-NULL triple as the signal to restore null. A present PostDeliveryInfo always
          // writes three integers, so it always reads back as an object.
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        // PostInfo covers columns 26–44, including the Author columns 41–44 nested inside it.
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
          // The instance converter turns the mentions into one string. If that result is null,
          // column 28 is NULL.
          _tmp_6 = __converters.fromUserMentionList(_tmpPostInfo.getMentions());
          if (_tmp_6 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmp_6);
          }
          // Counts, flags and sizes are bound without null checks. Whenever PostInfo is present,
          // columns 29–34 and 36–39 therefore always hold values, which lets a present PostInfo
          // read back as non-null even if its id, text and layout are null.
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
          // Server time goes through the same nullable Long conversion as the top-level timestamp,
          // with a null result stored as NULL in column 35.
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
          // Author is optional inside PostInfo. When it is absent its four columns are NULL, and
          // the readers leave the author null while still building PostInfo from the other
          // columns.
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
          // With no PostInfo, all nineteen of its columns (26 through 44, the Author ones
          // included) are NULL. The reader then finds the group empty and returns a null PostInfo.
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
        // PagingInfo takes the last two columns: the cursor string, which may be NULL, and hasNext
        // stored as 1 or 0.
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
          // With no PagingInfo, both columns are NULL, which the readers map back to a null
          // PagingInfo.
          stmt.bindNull(45);
          stmt.bindNull(46);
        }
      }
    };
    // Backs update(TopPost). The column binding repeats the insertion adapter's in full and adds
    // one key parameter at the end.
    this.__updateAdapterOfTopPost = new EntityDeletionOrUpdateAdapter<TopPost>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT rewrites every column of the row whose id equals the 47th placeholder.
        // If no row has that id, nothing changes and no error is raised. If the new values break a
        // constraint, the statement aborts and throws.
        return "UPDATE OR ABORT `top_posts` SET `id` = ?,`full_url` = ?,`full_storage_uri` = ?,`full_quad_url` = ?,`full_quad_storage_uri` = ?,`thumb_url` = ?,`thumb_storage_uri` = ?,`thumb_quad_url` = ?,`thumb_quad_storage_uri` = ?,`offline_thumb_quad_url` = ?,`offline_full_quad_url` = ?,`original_url` = ?,`original_storage_uri` = ?,`ldi_full_url` = ?,`censored` = ?,`userId` = ?,`boosted` = ?,`fallback_url` = ?,`fallback_storage_uri` = ?,`timestamp` = ?,`recency` = ?,`viewMode` = ?,`blockedChina` = ?,`blockedGlobal` = ?,`blockedTrending` = ?,`mPostId` = ?,`text` = ?,`mentions` = ?,`postLikesCount` = ?,`isPostLiked` = ?,`postCommentsCount` = ?,`isBookmarked` = ?,`isPostCensorWhitelisted` = ?,`deleted` = ?,`mServerTime` = ?,`isPostOwnerBlocked` = ?,`width` = ?,`height` = ?,`numberOfViews` = ?,`layout` = ?,`full_name` = ?,`profile_picture` = ?,`uid` = ?,`offline_profile_picture` = ?,`nextPageCursor` = ?,`hasNext` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopPost value) {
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
        // Same 1/0 encoding as the insert path. The readers decode any non-zero value as true.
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
        // Columns 23–25 again: three integers when PostDeliveryInfo is present, three NULLs when
        // it is absent.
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
        // Columns 26–44 again, with the Author nested at 41–44. Keeping this identical to the
        // insert path makes an updated row read back the same way as an inserted one.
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
        // Columns 45–46 again, both NULL when PagingInfo is absent.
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
        // Position 47 is the key for WHERE id = ?. It comes from the same getId() as position 1,
        // so the SET writes back the id the row already has. A null id binds NULL here, and since
        // id = NULL is never true in SQL, the update matches no row.
        if (value.getId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getId());
        }
      }
    };
    // A SharedSQLiteStatement keeps one compiled statement, hands it out through acquire and takes
    // it back through release.
    this.__preparedStmtOfDeletePost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM top_posts WHERE id = ?";
        return _query;
      }
    };
    // Can remove many rows at once: every post whose userId column equals the bound value.
    this.__preparedStmtOfDeletePostsFromUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM top_posts WHERE userId = ?";
        return _query;
      }
    };
    // Empties the table in one statement, with no parameters to bind.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM top_posts";
        return _query;
      }
    };
  }

  // Writes the whole list in one transaction. If binding or inserting any element throws,
  // setTransactionSuccessful is skipped and endTransaction rolls back the rows this call already
  // inserted. An empty list opens and commits a transaction that writes nothing.
  @Override
  public void insert(List<TopPost> topPost) {
    // Room's guard against running this blocking call on a coroutine context inherited from a
    // suspending transaction. In that case it throws instead of going on.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTopPost.insert(topPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-row version of the list insert. The same OR REPLACE rule applies, and the write commits
  // only if the insert returns normally.
  @Override
  public void insert(TopPost topPost) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTopPost.insert(topPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the UPDATE for one entity inside a transaction. The row count that handle() returns is
  // dropped, and this method returns nothing either way.
  @Override
  public void update(TopPost topPost) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTopPost.handle(topPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass body in a transaction. If that body calls other methods of this class,
  // their own beginTransaction calls nest inside this one, so all the writes commit together at
  // the outer endTransaction, or all roll back if anything throws.
  @Override
  public void freshInsert(List<TopPost> topPost) {
    __db.beginTransaction();
    try {
      super.freshInsert(topPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transactional wrapping as freshInsert, around the superclass's single-post body. Nested
  // calls on this DAO join this transaction rather than committing on their own.
  @Override
  public void updateFeedPost(TopPost topPost) {
    __db.beginTransaction();
    try {
      super.updateFeedPost(topPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePost(String id) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement, or a fresh one if another call holds it. The
    // finally below hands it back exactly once, after the transaction has ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePost.acquire();
    // A null id binds NULL. Because id = NULL is never true in SQL, this deletes nothing; it does
    // not remove rows whose id is NULL.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, which is discarded. Deleting an id that is not present
      // is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs even when the delete throws. Without it, the shared statement would stay
      // marked as in use and every later call would compile a new statement.
      __preparedStmtOfDeletePost.release(_stmt);
    }
  }

  @Override
  public void deletePostsFromUser(String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePostsFromUser.acquire();
    // As in deletePost, a null userId deletes nothing, and rows whose userId column is NULL are
    // left in place.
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

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments to bind, so the shared statement goes straight into the transaction.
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

  // Looks up one row by id and returns it as a TopPost, or null when no row matches. The query and
  // all cursor reads happen inside a transaction that is marked successful just before returning.
  @Override
  public TopPost getTopPost(String id) {
    final String _sql = "SELECT * FROM top_posts WHERE id = ?";
    // Borrows a pooled query object sized for one argument. The inner finally returns it to the
    // pool through release().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // false tells DBUtil not to copy the cursor into memory, and null means there is no
      // cancellation signal. The cursor must be closed, which the inner finally does.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before any row is read. If the table lacks
        // one of these names, getColumnIndexOrThrow throws, so a renamed column fails here instead
        // of reading the wrong data.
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
        final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "mPostId");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
        final int _cursorIndexOfPostLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postLikesCount");
        final int _cursorIndexOfIsPostLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostLiked");
        final int _cursorIndexOfPostCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCommentsCount");
        final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
        final int _cursorIndexOfIsPostCensorWhitelisted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostCensorWhitelisted");
        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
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
        final TopPost _result;
        // Only the first row is read. When moveToFirst finds no row, the method returns null but
        // still commits the read-only transaction.
        if(_cursor.moveToFirst()) {
          final PostDeliveryInfo _tmpPostDeliveryInfo;
          // PostDeliveryInfo is rebuilt unless all three of its columns are NULL. Example: a row
          // written with no PostDeliveryInfo has NULL in columns 23–25 and reads back null, while
          // stored flags 0, 1, 0 read back as false, true, false.
          if (! (_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending))) {
            final boolean _tmpBlockedChina;
            _tmpBlockedChina = _cursor.getInt(_cursorIndexOfBlockedChina) != 0;
            final boolean _tmpBlockedGlobal;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBlockedGlobal);
            _tmpBlockedGlobal = _tmp != 0;
            final boolean _tmpBlockedTrending;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBlockedTrending);
            _tmpBlockedTrending = _tmp_1 != 0;
            _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
          }  else  {
            _tmpPostDeliveryInfo = null;
          }
          final PostInfo _tmpPostInfo;
          // PostInfo is rebuilt when any one of its nineteen columns is non-NULL. A stored
          // PostInfo always writes its counts and flags, so for rows written by the adapters above
          // this yields null only when the entity had no PostInfo.
          if (! (_cursor.isNull(_cursorIndexOfPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfIsPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfServerTime) && _cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
            final Author _tmpAuthor;
            // Author follows the same rule over its own four columns. A PostInfo can therefore
            // come back with a null author.
            if (! (_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
              _tmpAuthor = new Author();
              _tmpAuthor.setFull_name(_cursor.getString(_cursorIndexOfFullName));
              _tmpAuthor.setProfile_picture(_cursor.getString(_cursorIndexOfProfilePicture));
              _tmpAuthor.setUid(_cursor.getString(_cursorIndexOfUid));
              _tmpAuthor.setOffline_profile_picture(_cursor.getString(_cursorIndexOfOfflineProfilePicture));
            }  else  {
              _tmpAuthor = null;
            }
            _tmpPostInfo = new PostInfo();
            _tmpPostInfo.setPostId(_cursor.getString(_cursorIndexOfPostId));
            _tmpPostInfo.setText(_cursor.getString(_cursorIndexOfText));
            final String _tmp_2;
            // The stored mention string, possibly null, goes to the instance converter, which
            // rebuilds the list set on PostInfo.
            _tmp_2 = _cursor.getString(_cursorIndexOfMentions);
            _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_2));
            _tmpPostInfo.setPostLikesCount(_cursor.getInt(_cursorIndexOfPostLikesCount));
            final boolean _tmpIsPostLiked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPostLiked);
            _tmpIsPostLiked = _tmp_3 != 0;
            _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
            _tmpPostInfo.setPostCommentsCount(_cursor.getInt(_cursorIndexOfPostCommentsCount));
            final boolean _tmpIsBookmarked;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsBookmarked);
            _tmpIsBookmarked = _tmp_4 != 0;
            _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
            final boolean _tmpIsPostCensorWhitelisted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted);
            _tmpIsPostCensorWhitelisted = _tmp_5 != 0;
            _tmpPostInfo.setPostCensorWhitelisted(_tmpIsPostCensorWhitelisted);
            final boolean _tmpDeleted;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_6 != 0;
            _tmpPostInfo.setDeleted(_tmpDeleted);
            final Long _tmp_7;
            // isNull is checked first because getLong returns a primitive and could never give
            // null. The null Long is then passed to Converters.toTimestamp.
            if (_cursor.isNull(_cursorIndexOfServerTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfServerTime);
            }
            _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_7));
            final boolean _tmpIsPostOwnerBlocked;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsPostOwnerBlocked);
            _tmpIsPostOwnerBlocked = _tmp_8 != 0;
            _tmpPostInfo.setPostOwnerBlocked(_tmpIsPostOwnerBlocked);
            _tmpPostInfo.setWidth(_cursor.getDouble(_cursorIndexOfWidth));
            _tmpPostInfo.setHeight(_cursor.getDouble(_cursorIndexOfHeight));
            _tmpPostInfo.setNumberOfViews(_cursor.getInt(_cursorIndexOfNumberOfViews));
            _tmpPostInfo.setLayout(_cursor.getString(_cursorIndexOfLayout));
            _tmpPostInfo.setAuthor(_tmpAuthor);
          }  else  {
            _tmpPostInfo = null;
          }
          final PagingInfo _tmpPagingInfo;
          // PagingInfo is rebuilt unless both of its columns are NULL. Example: hasNext stored as
          // 1 with a NULL cursor string reads back as PagingInfo(null, true).
          if (! (_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext))) {
            final String _tmpNextPageCursor;
            _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
            final boolean _tmpHasNext;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasNext);
            _tmpHasNext = _tmp_9 != 0;
            _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
          }  else  {
            _tmpPagingInfo = null;
          }
          // Top-level fields are copied one by one. The three nested objects built above are
          // attached at the end, each null where its column group was empty.
          _result = new TopPost();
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
          final boolean _tmpCensored;
          final int _tmp_10;
          // Any non-zero integer in censored reads as true, so 1 and 2 both give true and 0 gives
          // false. boosted below follows the same rule.
          _tmp_10 = _cursor.getInt(_cursorIndexOfCensored);
          _tmpCensored = _tmp_10 != 0;
          _result.setCensored(_tmpCensored);
          _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
          final boolean _tmpBoosted;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfBoosted);
          _tmpBoosted = _tmp_11 != 0;
          _result.setBoosted(_tmpBoosted);
          _result.setFallback_url(_cursor.getString(_cursorIndexOfFallbackUrl));
          _result.setFallback_storage_uri(_cursor.getString(_cursorIndexOfFallbackStorageUri));
          final Long _tmp_12;
          // Same NULL guard as for server time, so a row stored with a NULL timestamp hands null
          // to Converters.toTimestamp.
          if (_cursor.isNull(_cursorIndexOfTimestamp)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _cursor.getLong(_cursorIndexOfTimestamp);
          }
          _result.setTimestamp(Converters.toTimestamp(_tmp_12));
          _result.setRecency(_cursor.getDouble(_cursorIndexOfRecency));
          _result.setViewMode(_cursor.getString(_cursorIndexOfViewMode));
          _result.setPostDeliveryInfo(_tmpPostDeliveryInfo);
          _result.setPostInfo(_tmpPostInfo);
          _result.setPagingInfo(_tmpPagingInfo);
        } else {
          _result = null;
        }
        // Marked successful before returning, so endTransaction commits instead of rolling back.
        // The read changes nothing either way.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query object returned to the pool before the outer finally
        // ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a factory for paged lists of all rows, smallest recency first, with no defined order
  // among equal recency values. No SQL runs until a DataSource is created and loads a page.
  @Override
  public DataSource.Factory<Integer, TopPost> getTopPostsByRecency() {
    final String _sql = "SELECT * from top_posts ORDER BY recency ASC";
    // One query object with no arguments is acquired here and shared by every DataSource this
    // factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, TopPost>() {
      @Override
      public LimitOffsetDataSource<TopPost> create() {
        // LimitOffsetDataSource adds LIMIT and OFFSET to the query for each page and watches the
        // top_posts table. When that table changes, it invalidates itself and the paging layer
        // obtains a new source through create(). false means pages are not loaded inside a
        // transaction.
        return new LimitOffsetDataSource<TopPost>(__db, _statement, false, "top_posts") {
          @Override
          protected List<TopPost> convertRows(Cursor cursor) {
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
            final int _cursorIndexOfIsPostLiked = CursorUtil.getColumnIndexOrThrow(cursor, "isPostLiked");
            final int _cursorIndexOfPostCommentsCount = CursorUtil.getColumnIndexOrThrow(cursor, "postCommentsCount");
            final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
            final int _cursorIndexOfIsPostCensorWhitelisted = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCensorWhitelisted");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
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
            // The list is presized to the page's row count. moveToNext starts from before the
            // first row, so a page with no rows returns an empty list.
            final List<TopPost> _result = new ArrayList<TopPost>(cursor.getCount());
            while(cursor.moveToNext()) {
              final TopPost _item;
              final PostDeliveryInfo _tmpPostDeliveryInfo;
              // Same all-NULL test as in getTopPost: three NULL flag columns give a null
              // PostDeliveryInfo, and any non-NULL one builds the object.
              if (! (cursor.isNull(_cursorIndexOfBlockedChina) && cursor.isNull(_cursorIndexOfBlockedGlobal) && cursor.isNull(_cursorIndexOfBlockedTrending))) {
                final boolean _tmpBlockedChina;
                _tmpBlockedChina = cursor.getInt(_cursorIndexOfBlockedChina) != 0;
                final boolean _tmpBlockedGlobal;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfBlockedGlobal);
                _tmpBlockedGlobal = _tmp != 0;
                final boolean _tmpBlockedTrending;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfBlockedTrending);
                _tmpBlockedTrending = _tmp_1 != 0;
                _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
              }  else  {
                _tmpPostDeliveryInfo = null;
              }
              final PostInfo _tmpPostInfo;
              // Any non-NULL value among the nineteen PostInfo columns builds a PostInfo. An
              // all-NULL group, as written when the entity had no PostInfo, leaves it null.
              if (! (cursor.isNull(_cursorIndexOfPostId) && cursor.isNull(_cursorIndexOfText) && cursor.isNull(_cursorIndexOfMentions) && cursor.isNull(_cursorIndexOfPostLikesCount) && cursor.isNull(_cursorIndexOfIsPostLiked) && cursor.isNull(_cursorIndexOfPostCommentsCount) && cursor.isNull(_cursorIndexOfIsBookmarked) && cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && cursor.isNull(_cursorIndexOfDeleted) && cursor.isNull(_cursorIndexOfServerTime) && cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && cursor.isNull(_cursorIndexOfWidth) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfNumberOfViews) && cursor.isNull(_cursorIndexOfLayout) && cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                final Author _tmpAuthor;
                // A nested Author exists only if at least one of its four columns is non-NULL.
                if (! (cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                  _tmpAuthor = new Author();
                  _tmpAuthor.setFull_name(cursor.getString(_cursorIndexOfFullName));
                  _tmpAuthor.setProfile_picture(cursor.getString(_cursorIndexOfProfilePicture));
                  _tmpAuthor.setUid(cursor.getString(_cursorIndexOfUid));
                  _tmpAuthor.setOffline_profile_picture(cursor.getString(_cursorIndexOfOfflineProfilePicture));
                }  else  {
                  _tmpAuthor = null;
                }
                _tmpPostInfo = new PostInfo();
                _tmpPostInfo.setPostId(cursor.getString(_cursorIndexOfPostId));
                _tmpPostInfo.setText(cursor.getString(_cursorIndexOfText));
                final String _tmp_2;
                _tmp_2 = cursor.getString(_cursorIndexOfMentions);
                // The mention string is rebuilt into a list by the same instance converter that
                // serialised it on insert.
                _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_2));
                _tmpPostInfo.setPostLikesCount(cursor.getInt(_cursorIndexOfPostLikesCount));
                final boolean _tmpIsPostLiked;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfIsPostLiked);
                _tmpIsPostLiked = _tmp_3 != 0;
                _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
                _tmpPostInfo.setPostCommentsCount(cursor.getInt(_cursorIndexOfPostCommentsCount));
                final boolean _tmpIsBookmarked;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfIsBookmarked);
                _tmpIsBookmarked = _tmp_4 != 0;
                _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
                final boolean _tmpIsPostCensorWhitelisted;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted);
                _tmpIsPostCensorWhitelisted = _tmp_5 != 0;
                _tmpPostInfo.setPostCensorWhitelisted(_tmpIsPostCensorWhitelisted);
                final boolean _tmpDeleted;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_6 != 0;
                _tmpPostInfo.setDeleted(_tmpDeleted);
                final Long _tmp_7;
                // NULL server time stays null rather than being read as a primitive long.
                if (cursor.isNull(_cursorIndexOfServerTime)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = cursor.getLong(_cursorIndexOfServerTime);
                }
                _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_7));
                final boolean _tmpIsPostOwnerBlocked;
                final int _tmp_8;
                _tmp_8 = cursor.getInt(_cursorIndexOfIsPostOwnerBlocked);
                _tmpIsPostOwnerBlocked = _tmp_8 != 0;
                _tmpPostInfo.setPostOwnerBlocked(_tmpIsPostOwnerBlocked);
                _tmpPostInfo.setWidth(cursor.getDouble(_cursorIndexOfWidth));
                _tmpPostInfo.setHeight(cursor.getDouble(_cursorIndexOfHeight));
                _tmpPostInfo.setNumberOfViews(cursor.getInt(_cursorIndexOfNumberOfViews));
                _tmpPostInfo.setLayout(cursor.getString(_cursorIndexOfLayout));
                _tmpPostInfo.setAuthor(_tmpAuthor);
              }  else  {
                _tmpPostInfo = null;
              }
              final PagingInfo _tmpPagingInfo;
              // Both paging columns NULL means the row was stored without PagingInfo, so null is
              // kept.
              if (! (cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext))) {
                final String _tmpNextPageCursor;
                _tmpNextPageCursor = cursor.getString(_cursorIndexOfNextPageCursor);
                final boolean _tmpHasNext;
                final int _tmp_9;
                _tmp_9 = cursor.getInt(_cursorIndexOfHasNext);
                _tmpHasNext = _tmp_9 != 0;
                _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
              }  else  {
                _tmpPagingInfo = null;
              }
              _item = new TopPost();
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
              final int _tmp_10;
              _tmp_10 = cursor.getInt(_cursorIndexOfCensored);
              _tmpCensored = _tmp_10 != 0;
              _item.setCensored(_tmpCensored);
              _item.setUserId(cursor.getString(_cursorIndexOfUserId));
              final boolean _tmpBoosted;
              final int _tmp_11;
              _tmp_11 = cursor.getInt(_cursorIndexOfBoosted);
              _tmpBoosted = _tmp_11 != 0;
              _item.setBoosted(_tmpBoosted);
              _item.setFallback_url(cursor.getString(_cursorIndexOfFallbackUrl));
              _item.setFallback_storage_uri(cursor.getString(_cursorIndexOfFallbackStorageUri));
              final Long _tmp_12;
              // The timestamp keeps a stored NULL as null before conversion, matching the insert
              // side.
              if (cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = cursor.getLong(_cursorIndexOfTimestamp);
              }
              _item.setTimestamp(Converters.toTimestamp(_tmp_12));
              _item.setRecency(cursor.getDouble(_cursorIndexOfRecency));
              _item.setViewMode(cursor.getString(_cursorIndexOfViewMode));
              _item.setPostDeliveryInfo(_tmpPostDeliveryInfo);
              _item.setPostInfo(_tmpPostInfo);
              _item.setPagingInfo(_tmpPagingInfo);
              // Each row becomes a new TopPost appended in cursor order, which preserves the
              // ascending recency order of the query within the page.
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
