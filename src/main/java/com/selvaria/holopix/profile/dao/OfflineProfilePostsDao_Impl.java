/*
 * Stores and reads offline profile posts in the SQLite table offline_profile_post through Room.
 * Each OfflineProfilePost is flattened, together with its embedded PostDeliveryInfo, its PostInfo
 * (which carries an Author) and its PagingInfo, into 46 columns. Writes go through two entity
 * adapters and three shared delete statements built in the constructor, and each write runs in a
 * database transaction that commits only if the statement returns normally. Reads look up column
 * positions by name and rebuild the nested objects, turning 1/0 back into booleans and treating an
 * embedded object as absent only when all of its columns are NULL. One query returns a Paging
 * DataSource.Factory instead of a list, and the two NOT IN methods build their SQL per call.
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
import com.selvaria.holopix.profile.entities.OfflineProfilePost;
import com.selvaria.holopix.profile.entities.ProfilePosts;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the abstract OfflineProfilePostsDao against a single RoomDatabase. Each abstract
 * query and write gets a body here, while updatePostAuthorInformation and updateFeedPost keep the
 * base class's logic and only add a transaction around it. Apart from the reusable prepared
 * statements and the converter instance, the object holds no state between calls.
 */
public final class OfflineProfilePostsDao_Impl extends OfflineProfilePostsDao {
  /**
   * The database that every statement, query and transaction in this class runs on. The adapters
   * and shared statements below are constructed with this same instance, so the transactions they
   * take part in are this database's transactions.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole OfflineProfilePost rows using INSERT OR REPLACE. It is built once, and its
   * compiled statement is reused across calls to both insert overloads instead of being prepared
   * again for each post.
   */
  private final EntityInsertionAdapter<OfflineProfilePost> __insertionAdapterOfOfflineProfilePost;

  /**
   * Rewrites every column of the existing row whose id matches the post's id. The update method
   * uses it, and a post with no matching row changes nothing; this does not count as an error.
   */
  private final EntityDeletionOrUpdateAdapter<OfflineProfilePost> __updateAdapterOfOfflineProfilePost;

  /**
   * Holds the parameterless DELETE that empties the table. Acquiring and releasing it around each
   * use lets the compiled statement be reused instead of compiled again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Delete-by-id statement used by deletePost. Its single placeholder is bound again on each call
   * before the statement executes.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePost;

  /**
   * Delete statement keyed on the userId column. deletePostsFromUser uses it to drop all of one
   * user's cached posts in a single statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePostsFromUser;

  /**
   * Instance used to convert the mention list in both directions. Timestamp conversion goes
   * through static Converters methods instead, so only the mentions column depends on this field.
   */
  private final Converters __converters = new Converters();

  /**
   * Builds the insert adapter, the update adapter and the three delete statements up front. Each
   * of them only keeps the database reference here; their SQL is compiled the first time a
   * statement is acquired.
   */
  public OfflineProfilePostsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineProfilePost = new EntityInsertionAdapter<OfflineProfilePost>(__db) {
      @Override
      public String createQuery() {
        // Lists the 46 columns in the same order in which bind fills placeholders 1 to 46. Adding,
        // removing or reordering a column here without the same change in bind shifts every later
        // value into the wrong column. OR REPLACE means a post whose id already exists replaces
        // that row wholesale, so insert also works as an upsert.
        return "INSERT OR REPLACE INTO `offline_profile_post` (`id`,`full_url`,`full_storage_uri`,`full_quad_url`,`full_quad_storage_uri`,`thumb_url`,`thumb_storage_uri`,`thumb_quad_url`,`thumb_quad_storage_uri`,`offline_thumb_quad_url`,`offline_full_quad_url`,`original_url`,`original_storage_uri`,`ldi_full_url`,`censored`,`userId`,`boosted`,`fallback_url`,`fallback_storage_uri`,`timestamp`,`recency`,`viewMode`,`blockedChina`,`blockedGlobal`,`blockedTrending`,`mPostId`,`text`,`mentions`,`postLikesCount`,`isPostLiked`,`postCommentsCount`,`isBookmarked`,`isPostCensorWhitelisted`,`deleted`,`mServerTime`,`isPostOwnerBlocked`,`width`,`height`,`numberOfViews`,`layout`,`full_name`,`profile_picture`,`uid`,`offline_profile_picture`,`nextPageCursor`,`hasNext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineProfilePost value) {
        // Placeholder 1 is the id, the column that the update adapter's WHERE clause, deletePost
        // and getPost all match on. A null id is written as NULL.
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
        // The offline thumb and full quad URLs, placeholders 10 and 11, are the columns every list
        // query requires to be non-NULL and non-empty. A post stored with either one null or empty
        // is kept in the table but never appears in those lists.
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
        // Booleans are written as 1 for true and 0 for false. Because these flags are primitives,
        // top-level columns such as censored and boosted are never NULL.
        final int _tmp;
        _tmp = value.isCensored() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        // userId, at placeholder 16, is the column that deletePostsFromUser matches on. A post
        // stored with a null userId cannot be removed by that method.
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
        // The timestamp goes through Converters.fromTimestamp to become a Long. A null Long is
        // stored as NULL, and the read side turns that back into null through toTimestamp instead
        // of into a zero time.
        final Long _tmp_2 = Converters.fromTimestamp(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_2);
        }
        // recency is bound as a double with no null check. Whatever value the post currently holds
        // is stored, and the column is never set to NULL.
        stmt.bindDouble(21, value.getRecency());
        if (value.getViewMode() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getViewMode());
        }
        // The embedded PostDeliveryInfo is read from its public fields. When it is present, all
        // three columns get 1 or 0 and never NULL; when it is absent, all three get NULL. The
        // readers depend on this: only an all-NULL trio becomes a null PostDeliveryInfo, so
        // whether the object exists survives a round trip.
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
        // PostInfo covers placeholders 26 to 44, with its Author nested in 41 to 44. A present
        // PostInfo always writes non-NULL values to placeholders 29 to 34 and 36 to 39, because
        // those are primitives or 1/0 flags. As a result it is never read back as absent, even
        // when its postId, text, server time and author are all null.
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
          // Mentions are serialised into one string by the converter instance. If the converter
          // returns null, the column is NULL, and toUserMentionList receives that null again on
          // the way back.
          final String _tmp_6 = __converters.fromUserMentionList(_tmpPostInfo.getMentions());
          if (_tmp_6 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmp_6);
          }
          // The like count, the comment count and later the view count are bound as longs from
          // primitive values. None of them is NULL while a PostInfo exists.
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
          // Server time uses the same static timestamp converter as the top-level timestamp, so a
          // missing server time stays NULL instead of becoming zero.
          final Long _tmp_11 = Converters.fromTimestamp(_tmpPostInfo.getServerTime());
          if (_tmp_11 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindLong(35, _tmp_11);
          }
          final int _tmp_12;
          _tmp_12 = _tmpPostInfo.isPostOwnerBlocked() ? 1 : 0;
          stmt.bindLong(36, _tmp_12);
          // Width and height are bound as doubles, so fractional dimensions are stored as they are
          // and not truncated.
          stmt.bindDouble(37, _tmpPostInfo.getWidth());
          stmt.bindDouble(38, _tmpPostInfo.getHeight());
          stmt.bindLong(39, _tmpPostInfo.getNumberOfViews());
          if (_tmpPostInfo.getLayout() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpPostInfo.getLayout());
          }
          // A PostInfo without an Author still writes its own columns and sets 41 to 44 to NULL.
          // An Author whose four strings are all null writes those same four NULLs, so both cases
          // read back as a PostInfo whose author is null.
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
          // With no PostInfo, all 19 columns from mPostId through offline_profile_picture are set
          // to NULL, including the author's. This is exactly the pattern the readers test for
          // before they decide that PostInfo is absent.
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
        // PagingInfo fills the last two placeholders, and hasNext is always 1 or 0 when the object
        // exists. For example, a PagingInfo with a null cursor and hasNext false is stored as NULL
        // and 0, and it reads back as a PagingInfo rather than as null.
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
    // The update adapter uses the same 46-column layout as the insert, plus a 47th placeholder for
    // the WHERE clause. Any change to the column list has to be made in both adapters and in every
    // reader together.
    this.__updateAdapterOfOfflineProfilePost = new EntityDeletionOrUpdateAdapter<OfflineProfilePost>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes id = ? bound to the post's own id, so the key is rewritten to the
        // value it already has. OR ABORT makes a constraint failure throw and undoes only this
        // statement. The caller's transaction then ends without being marked successful.
        return "UPDATE OR ABORT `offline_profile_post` SET `id` = ?,`full_url` = ?,`full_storage_uri` = ?,`full_quad_url` = ?,`full_quad_storage_uri` = ?,`thumb_url` = ?,`thumb_storage_uri` = ?,`thumb_quad_url` = ?,`thumb_quad_storage_uri` = ?,`offline_thumb_quad_url` = ?,`offline_full_quad_url` = ?,`original_url` = ?,`original_storage_uri` = ?,`ldi_full_url` = ?,`censored` = ?,`userId` = ?,`boosted` = ?,`fallback_url` = ?,`fallback_storage_uri` = ?,`timestamp` = ?,`recency` = ?,`viewMode` = ?,`blockedChina` = ?,`blockedGlobal` = ?,`blockedTrending` = ?,`mPostId` = ?,`text` = ?,`mentions` = ?,`postLikesCount` = ?,`isPostLiked` = ?,`postCommentsCount` = ?,`isBookmarked` = ?,`isPostCensorWhitelisted` = ?,`deleted` = ?,`mServerTime` = ?,`isPostOwnerBlocked` = ?,`width` = ?,`height` = ?,`numberOfViews` = ?,`layout` = ?,`full_name` = ?,`profile_picture` = ?,`uid` = ?,`offline_profile_picture` = ?,`nextPageCursor` = ?,`hasNext` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineProfilePost value) {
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
        // As in the insert path, a null timestamp becomes NULL here. An update therefore clears a
        // stored timestamp when the post object no longer has one.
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
        // The whole 26 to 44 block is decided by one null check on PostInfo. An update made with a
        // post whose PostInfo is null therefore also erases the stored author name, uid and both
        // profile picture columns.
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
          // When only the Author is missing, the update keeps writing the PostInfo columns but
          // sets 41 to 44 to NULL. This replaces whatever author data the row held before.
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
        // An update without PagingInfo sets nextPageCursor and hasNext to NULL. The row then reads
        // back with a null PagingInfo.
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
        // Placeholder 47 feeds WHERE id = ?. A null id binds NULL, and because id = NULL is never
        // true in SQL, no row is updated and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getId());
        }
      }
    };
    // A DELETE with no WHERE clause clears the whole table, removing the cached posts of every
    // user together.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_profile_post";
        return _query;
      }
    };
    // Matches on id only, so at most the one row with that key is removed.
    this.__preparedStmtOfDeletePost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_profile_post WHERE id = ?";
        return _query;
      }
    };
    // Matches on userId, which can select many rows. A user with no cached posts leaves the table
    // unchanged.
    this.__preparedStmtOfDeletePostsFromUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_profile_post WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final OfflineProfilePost feedPost) {
    // Room's check that throws if the current thread is inside a suspending transaction, before
    // this blocking write begins.
    __db.assertNotSuspendingTransaction();
    // Every write method here uses this begin, setTransactionSuccessful, end pattern. The
    // transaction is marked successful only if the statement returns normally, and endTransaction
    // then commits; otherwise it rolls back. If the caller already holds a transaction, this one
    // nests inside it and takes effect only when the outer one commits.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineProfilePost.insert(feedPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<OfflineProfilePost> feedPost) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineProfilePost.insert(feedPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final OfflineProfilePost feedPost) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOfflineProfilePost.handle(feedPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePostAuthorInformation(final String uid, final String profilePicture) {
    __db.beginTransaction();
    try {
      super.updatePostAuthorInformation(uid, profilePicture);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFeedPost(final OfflineProfilePost feedPost) {
    __db.beginTransaction();
    try {
      super.updateFeedPost(feedPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of affected rows, which is unused here. Deleting
      // from a table that is already empty simply affects zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deletePost(final String postId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePost.acquire();
    // A null postId binds NULL, and WHERE id = NULL matches no row. Passing null therefore deletes
    // nothing rather than everything.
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

  @Override
  public void deletePostsFromUser(final String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePostsFromUser.acquire();
    if (uid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, uid);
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
  public OfflineProfilePost getPost(final String id) {
    final String _sql = "SELECT * FROM offline_profile_post WHERE id=?";
    // Takes a query object sized for one argument from Room's pool. It has to be released in the
    // finally block below so that it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query outside any transaction. The false flag asks for the live cursor rather than
    // a copied one, and the null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name before the code checks for rows. A table missing
      // any expected column therefore throws IllegalArgumentException even when the result would
      // be empty. Looking columns up by name also makes the column order of SELECT * irrelevant.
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
      final int _cursorIndexOfPostLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostLiked");
      final int _cursorIndexOfPostCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCommentsCount");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfPostCensorWhitelisted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostCensorWhitelisted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mServerTime");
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
      final OfflineProfilePost _result;
      // moveToFirst returns false for an empty result, which leads to the null return. Otherwise
      // the single row is decoded, embedded objects first and the outer post last.
      if(_cursor.moveToFirst()) {
        final PostDeliveryInfo _tmpPostDeliveryInfo;
        // PostDeliveryInfo is treated as absent only when all three flag columns are NULL. If just
        // one of them is set, the object is built and the NULL columns read as 0, which means
        // false. For example, blockedChina NULL, blockedGlobal 1 and blockedTrending NULL gives
        // false, true, false.
        if (! (_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending))) {
          final boolean _tmpBlockedChina;
          final int _tmp;
          // getInt followed by != 0 turns any nonzero integer into true, so a stored 2 reads as
          // true, the same as 1.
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
        }  else  {
          _tmpPostDeliveryInfo = null;
        }
        final PostInfo _tmpPostInfo;
        // PostInfo is absent only when all 19 columns from mPostId through offline_profile_picture
        // are NULL, which is the exact pattern the adapters write for a null PostInfo. A single
        // non-NULL value is enough to build one. For example, a row with only uid set gives a
        // PostInfo whose counts read as 0 and whose flags read as false.
        if (! (_cursor.isNull(_cursorIndexOfMPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfMServerTime) && _cursor.isNull(_cursorIndexOfPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
          final Author _tmpAuthor;
          // Inside a present PostInfo, the Author has its own all-NULL test over its four columns.
          // A post can therefore come back with PostInfo set but with a null author.
          if (! (_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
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
          }  else  {
            _tmpAuthor = null;
          }
          // getString returns null for a NULL column, so postId, text and layout keep a null that
          // was stored, rather than becoming empty strings.
          _tmpPostInfo = new PostInfo();
          final String _tmpPostId;
          _tmpPostId = _cursor.getString(_cursorIndexOfMPostId);
          _tmpPostInfo.setPostId(_tmpPostId);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          _tmpPostInfo.setText(_tmpText);
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfMentions);
          // The stored mention string, which may be null, is turned back into a list by the same
          // converter instance that produced it on write.
          _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_3));
          final int _tmpPostLikesCount;
          _tmpPostLikesCount = _cursor.getInt(_cursorIndexOfPostLikesCount);
          _tmpPostInfo.setPostLikesCount(_tmpPostLikesCount);
          final boolean _tmpPostLiked;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfPostLiked);
          _tmpPostLiked = _tmp_4 != 0;
          _tmpPostInfo.setPostLiked(_tmpPostLiked);
          final int _tmpPostCommentsCount;
          _tmpPostCommentsCount = _cursor.getInt(_cursorIndexOfPostCommentsCount);
          _tmpPostInfo.setPostCommentsCount(_tmpPostCommentsCount);
          final boolean _tmpIsBookmarked;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsBookmarked);
          _tmpIsBookmarked = _tmp_5 != 0;
          _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
          final boolean _tmpPostCensorWhitelisted;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfPostCensorWhitelisted);
          _tmpPostCensorWhitelisted = _tmp_6 != 0;
          _tmpPostInfo.setPostCensorWhitelisted(_tmpPostCensorWhitelisted);
          final boolean _tmpDeleted;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_7 != 0;
          _tmpPostInfo.setDeleted(_tmpDeleted);
          final Long _tmp_8;
          // Server time is checked for NULL before getLong is called, because getLong would return
          // 0 for NULL and the converter would then get 0 instead of null.
          if (_cursor.isNull(_cursorIndexOfMServerTime)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getLong(_cursorIndexOfMServerTime);
          }
          _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_8));
          final boolean _tmpPostOwnerBlocked;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfPostOwnerBlocked);
          _tmpPostOwnerBlocked = _tmp_9 != 0;
          _tmpPostInfo.setPostOwnerBlocked(_tmpPostOwnerBlocked);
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
          _tmpPostInfo.setAuthor(_tmpAuthor);
        }  else  {
          _tmpPostInfo = null;
        }
        final PagingInfo _tmpPagingInfo;
        // PagingInfo is null only when both nextPageCursor and hasNext are NULL. For example, a
        // stored cursor with hasNext NULL gives a PagingInfo whose hasNext is false.
        if (! (_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext))) {
          final String _tmpNextPageCursor;
          _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
          final boolean _tmpHasNext;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfHasNext);
          _tmpHasNext = _tmp_10 != 0;
          _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
        }  else  {
          _tmpPagingInfo = null;
        }
        // The outer post is created after its embedded parts and filled in field by field. The
        // censored and boosted flags follow the same rule that any nonzero value is true.
        _result = new OfflineProfilePost();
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
        // Uses the same NULL guard as server time, so a missing timestamp stays null instead of
        // becoming time 0.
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
        // The three embedded objects are attached last, and each one may be null according to the
        // all-NULL tests above.
        _result.setPostDeliveryInfo(_tmpPostDeliveryInfo);
        _result.setPostInfo(_tmpPostInfo);
        _result.setPagingInfo(_tmpPagingInfo);
      } else {
        // When no row matches, the caller gets null, not an empty post.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, ProfilePosts> getLimitedProfilePostsByTimestamp(final int limit) {
    // A row qualifies only when offline_thumb_quad_url and offline_full_quad_url are both non-NULL
    // and non-empty, so an empty string in either column excludes the row just as NULL does. ORDER
    // BY timestamp DESC puts the newest first, and SQLite places NULL timestamps last under DESC.
    final String _sql = "SELECT * from offline_profile_post WHERE offline_thumb_quad_url is NOT NULL AND offline_thumb_quad_url != '' AND offline_full_quad_url is NOT NULL AND offline_full_quad_url != '' ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // limit is bound once, here, into the single statement object that every data source from this
    // factory reuses. Changing the cap requires calling the method again to get a new factory. For
    // example, limit 20 with 50 qualifying rows exposes at most 20 rows.
    _statement.bindLong(_argIndex, limit);
    return new DataSource.Factory<Integer, ProfilePosts>() {
      @Override
      public LimitOffsetDataSource<ProfilePosts> create() {
        // LimitOffsetDataSource counts the query's rows and loads pages from it with LIMIT and
        // OFFSET. Passing offline_profile_post makes it invalidate when that table changes, and
        // false means those loads are not wrapped in a transaction.
        return new LimitOffsetDataSource<ProfilePosts>(__db, _statement, false, "offline_profile_post") {
          @Override
          protected List<ProfilePosts> convertRows(Cursor cursor) {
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
            final int _cursorIndexOfPostLiked = CursorUtil.getColumnIndexOrThrow(cursor, "isPostLiked");
            final int _cursorIndexOfPostCommentsCount = CursorUtil.getColumnIndexOrThrow(cursor, "postCommentsCount");
            final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
            final int _cursorIndexOfPostCensorWhitelisted = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCensorWhitelisted");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int _cursorIndexOfMServerTime = CursorUtil.getColumnIndexOrThrow(cursor, "mServerTime");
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
            // The list is presized from the cursor's row count, which for one page is at most the
            // page size requested.
            final List<ProfilePosts> _result = new ArrayList<ProfilePosts>(cursor.getCount());
            // moveToNext, starting from the position before the first row, visits each row once.
            // An empty page returns an empty list.
            while(cursor.moveToNext()) {
              final ProfilePosts _item;
              final PostDeliveryInfo _tmpPostDeliveryInfo;
              // The all-NULL tests run separately for every row, so whether an embedded object is
              // absent is decided for each post in the page on its own.
              if (! (cursor.isNull(_cursorIndexOfBlockedChina) && cursor.isNull(_cursorIndexOfBlockedGlobal) && cursor.isNull(_cursorIndexOfBlockedTrending))) {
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
              }  else  {
                _tmpPostDeliveryInfo = null;
              }
              final PostInfo _tmpPostInfo;
              if (! (cursor.isNull(_cursorIndexOfMPostId) && cursor.isNull(_cursorIndexOfText) && cursor.isNull(_cursorIndexOfMentions) && cursor.isNull(_cursorIndexOfPostLikesCount) && cursor.isNull(_cursorIndexOfPostLiked) && cursor.isNull(_cursorIndexOfPostCommentsCount) && cursor.isNull(_cursorIndexOfIsBookmarked) && cursor.isNull(_cursorIndexOfPostCensorWhitelisted) && cursor.isNull(_cursorIndexOfDeleted) && cursor.isNull(_cursorIndexOfMServerTime) && cursor.isNull(_cursorIndexOfPostOwnerBlocked) && cursor.isNull(_cursorIndexOfWidth) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfNumberOfViews) && cursor.isNull(_cursorIndexOfLayout) && cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                final Author _tmpAuthor;
                if (! (cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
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
                }  else  {
                  _tmpAuthor = null;
                }
                _tmpPostInfo = new PostInfo();
                final String _tmpPostId;
                _tmpPostId = cursor.getString(_cursorIndexOfMPostId);
                _tmpPostInfo.setPostId(_tmpPostId);
                final String _tmpText;
                _tmpText = cursor.getString(_cursorIndexOfText);
                _tmpPostInfo.setText(_tmpText);
                final String _tmp_3;
                _tmp_3 = cursor.getString(_cursorIndexOfMentions);
                _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_3));
                final int _tmpPostLikesCount;
                _tmpPostLikesCount = cursor.getInt(_cursorIndexOfPostLikesCount);
                _tmpPostInfo.setPostLikesCount(_tmpPostLikesCount);
                final boolean _tmpPostLiked;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfPostLiked);
                _tmpPostLiked = _tmp_4 != 0;
                _tmpPostInfo.setPostLiked(_tmpPostLiked);
                final int _tmpPostCommentsCount;
                _tmpPostCommentsCount = cursor.getInt(_cursorIndexOfPostCommentsCount);
                _tmpPostInfo.setPostCommentsCount(_tmpPostCommentsCount);
                final boolean _tmpIsBookmarked;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfIsBookmarked);
                _tmpIsBookmarked = _tmp_5 != 0;
                _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
                final boolean _tmpPostCensorWhitelisted;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfPostCensorWhitelisted);
                _tmpPostCensorWhitelisted = _tmp_6 != 0;
                _tmpPostInfo.setPostCensorWhitelisted(_tmpPostCensorWhitelisted);
                final boolean _tmpDeleted;
                final int _tmp_7;
                _tmp_7 = cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_7 != 0;
                _tmpPostInfo.setDeleted(_tmpDeleted);
                final Long _tmp_8;
                if (cursor.isNull(_cursorIndexOfMServerTime)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = cursor.getLong(_cursorIndexOfMServerTime);
                }
                _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_8));
                final boolean _tmpPostOwnerBlocked;
                final int _tmp_9;
                _tmp_9 = cursor.getInt(_cursorIndexOfPostOwnerBlocked);
                _tmpPostOwnerBlocked = _tmp_9 != 0;
                _tmpPostInfo.setPostOwnerBlocked(_tmpPostOwnerBlocked);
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
              }  else  {
                _tmpPostInfo = null;
              }
              final PagingInfo _tmpPagingInfo;
              if (! (cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext))) {
                final String _tmpNextPageCursor;
                _tmpNextPageCursor = cursor.getString(_cursorIndexOfNextPageCursor);
                final boolean _tmpHasNext;
                final int _tmp_10;
                _tmp_10 = cursor.getInt(_cursorIndexOfHasNext);
                _tmpHasNext = _tmp_10 != 0;
                _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
              }  else  {
                _tmpPagingInfo = null;
              }
              // ProfilePosts is filled through the same setters and columns as OfflineProfilePost.
              // This mapping only holds while both types keep those matching setters.
              _item = new ProfilePosts();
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
              // Missing timestamps stay null here as well, and those rows are the ones the DESC
              // ordering placed at the end of the capped set.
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
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public List<OfflineProfilePost> getLimitedProfilePostsByTimestamp() {
    final String _sql = "SELECT * from offline_profile_post WHERE offline_thumb_quad_url is NOT NULL AND offline_thumb_quad_url != '' AND offline_full_quad_url is NOT NULL AND offline_full_quad_url != '' ORDER BY timestamp DESC";
    // There are no placeholders, so the pooled query is acquired with zero arguments; the filter
    // values are written directly in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs eagerly through a live cursor outside any transaction, after the same
    // suspending-transaction check used by the writes.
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
      final int _cursorIndexOfPostLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostLiked");
      final int _cursorIndexOfPostCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCommentsCount");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfPostCensorWhitelisted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostCensorWhitelisted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mServerTime");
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
      // The list is presized to the full result count, since all rows are decoded before the
      // cursor is closed.
      final List<OfflineProfilePost> _result = new ArrayList<OfflineProfilePost>(_cursor.getCount());
      // Each row becomes a separate OfflineProfilePost. Decoding follows getPost step by step, so
      // any change to the column mapping must be repeated here.
      while(_cursor.moveToNext()) {
        final OfflineProfilePost _item;
        final PostDeliveryInfo _tmpPostDeliveryInfo;
        if (! (_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending))) {
          final boolean _tmpBlockedChina;
          final int _tmp;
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
        }  else  {
          _tmpPostDeliveryInfo = null;
        }
        final PostInfo _tmpPostInfo;
        if (! (_cursor.isNull(_cursorIndexOfMPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfMServerTime) && _cursor.isNull(_cursorIndexOfPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
          final Author _tmpAuthor;
          if (! (_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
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
          }  else  {
            _tmpAuthor = null;
          }
          _tmpPostInfo = new PostInfo();
          final String _tmpPostId;
          _tmpPostId = _cursor.getString(_cursorIndexOfMPostId);
          _tmpPostInfo.setPostId(_tmpPostId);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          _tmpPostInfo.setText(_tmpText);
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfMentions);
          _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_3));
          final int _tmpPostLikesCount;
          _tmpPostLikesCount = _cursor.getInt(_cursorIndexOfPostLikesCount);
          _tmpPostInfo.setPostLikesCount(_tmpPostLikesCount);
          final boolean _tmpPostLiked;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfPostLiked);
          _tmpPostLiked = _tmp_4 != 0;
          _tmpPostInfo.setPostLiked(_tmpPostLiked);
          final int _tmpPostCommentsCount;
          _tmpPostCommentsCount = _cursor.getInt(_cursorIndexOfPostCommentsCount);
          _tmpPostInfo.setPostCommentsCount(_tmpPostCommentsCount);
          final boolean _tmpIsBookmarked;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsBookmarked);
          _tmpIsBookmarked = _tmp_5 != 0;
          _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
          final boolean _tmpPostCensorWhitelisted;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfPostCensorWhitelisted);
          _tmpPostCensorWhitelisted = _tmp_6 != 0;
          _tmpPostInfo.setPostCensorWhitelisted(_tmpPostCensorWhitelisted);
          final boolean _tmpDeleted;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_7 != 0;
          _tmpPostInfo.setDeleted(_tmpDeleted);
          final Long _tmp_8;
          if (_cursor.isNull(_cursorIndexOfMServerTime)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getLong(_cursorIndexOfMServerTime);
          }
          _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_8));
          final boolean _tmpPostOwnerBlocked;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfPostOwnerBlocked);
          _tmpPostOwnerBlocked = _tmp_9 != 0;
          _tmpPostInfo.setPostOwnerBlocked(_tmpPostOwnerBlocked);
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
          _tmpPostInfo.setAuthor(_tmpAuthor);
        }  else  {
          _tmpPostInfo = null;
        }
        final PagingInfo _tmpPagingInfo;
        if (! (_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext))) {
          final String _tmpNextPageCursor;
          _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
          final boolean _tmpHasNext;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfHasNext);
          _tmpHasNext = _tmp_10 != 0;
          _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
        }  else  {
          _tmpPagingInfo = null;
        }
        _item = new OfflineProfilePost();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFull_url;
        _tmpFull_url = _cursor.getString(_cursorIndexOfFullUrl);
        _item.setFull_url(_tmpFull_url);
        final String _tmpFull_storage_uri;
        _tmpFull_storage_uri = _cursor.getString(_cursorIndexOfFullStorageUri);
        _item.setFull_storage_uri(_tmpFull_storage_uri);
        final String _tmpFull_quad_url;
        _tmpFull_quad_url = _cursor.getString(_cursorIndexOfFullQuadUrl);
        _item.setFull_quad_url(_tmpFull_quad_url);
        final String _tmpFull_quad_storage_uri;
        _tmpFull_quad_storage_uri = _cursor.getString(_cursorIndexOfFullQuadStorageUri);
        _item.setFull_quad_storage_uri(_tmpFull_quad_storage_uri);
        final String _tmpThumb_url;
        _tmpThumb_url = _cursor.getString(_cursorIndexOfThumbUrl);
        _item.setThumb_url(_tmpThumb_url);
        final String _tmpThumb_storage_uri;
        _tmpThumb_storage_uri = _cursor.getString(_cursorIndexOfThumbStorageUri);
        _item.setThumb_storage_uri(_tmpThumb_storage_uri);
        final String _tmpThumb_quad_url;
        _tmpThumb_quad_url = _cursor.getString(_cursorIndexOfThumbQuadUrl);
        _item.setThumb_quad_url(_tmpThumb_quad_url);
        final String _tmpThumb_quad_storage_uri;
        _tmpThumb_quad_storage_uri = _cursor.getString(_cursorIndexOfThumbQuadStorageUri);
        _item.setThumb_quad_storage_uri(_tmpThumb_quad_storage_uri);
        final String _tmpOffline_thumb_quad_url;
        _tmpOffline_thumb_quad_url = _cursor.getString(_cursorIndexOfOfflineThumbQuadUrl);
        _item.setOffline_thumb_quad_url(_tmpOffline_thumb_quad_url);
        final String _tmpOffline_full_quad_url;
        _tmpOffline_full_quad_url = _cursor.getString(_cursorIndexOfOfflineFullQuadUrl);
        _item.setOffline_full_quad_url(_tmpOffline_full_quad_url);
        final String _tmpOriginal_url;
        _tmpOriginal_url = _cursor.getString(_cursorIndexOfOriginalUrl);
        _item.setOriginal_url(_tmpOriginal_url);
        final String _tmpOriginal_storage_uri;
        _tmpOriginal_storage_uri = _cursor.getString(_cursorIndexOfOriginalStorageUri);
        _item.setOriginal_storage_uri(_tmpOriginal_storage_uri);
        final String _tmpLdi_full_url;
        _tmpLdi_full_url = _cursor.getString(_cursorIndexOfLdiFullUrl);
        _item.setLdi_full_url(_tmpLdi_full_url);
        final boolean _tmpCensored;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfCensored);
        _tmpCensored = _tmp_11 != 0;
        _item.setCensored(_tmpCensored);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final boolean _tmpBoosted;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfBoosted);
        _tmpBoosted = _tmp_12 != 0;
        _item.setBoosted(_tmpBoosted);
        final String _tmpFallback_url;
        _tmpFallback_url = _cursor.getString(_cursorIndexOfFallbackUrl);
        _item.setFallback_url(_tmpFallback_url);
        final String _tmpFallback_storage_uri;
        _tmpFallback_storage_uri = _cursor.getString(_cursorIndexOfFallbackStorageUri);
        _item.setFallback_storage_uri(_tmpFallback_storage_uri);
        final Long _tmp_13;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        // As in the paged reader, a NULL timestamp becomes null, and such rows sit at the end of
        // the returned list.
        _item.setTimestamp(Converters.toTimestamp(_tmp_13));
        final double _tmpRecency;
        _tmpRecency = _cursor.getDouble(_cursorIndexOfRecency);
        _item.setRecency(_tmpRecency);
        final String _tmpViewMode;
        _tmpViewMode = _cursor.getString(_cursorIndexOfViewMode);
        _item.setViewMode(_tmpViewMode);
        _item.setPostDeliveryInfo(_tmpPostDeliveryInfo);
        _item.setPostInfo(_tmpPostInfo);
        _item.setPagingInfo(_tmpPagingInfo);
        _result.add(_item);
      }
      // An empty table, or a table with no qualifying row, gives an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OfflineProfilePost> getProfilePostsNotInIds(final String[] ids) {
    // The SQL is assembled on each call, because the number of placeholders follows the array
    // length and so cannot be prepared once.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM offline_profile_post WHERE id NOT IN(");
    // ids.length is read directly, so a null array throws NullPointerException before any query
    // runs.
    final int _inputSize = ids.length;
    // appendPlaceholders writes one question mark per element, separated by commas; for example,
    // three ids give NOT IN(?,?,?). An empty array leaves the list empty, which SQLite accepts,
    // and NOT IN() is then true for every row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND offline_thumb_quad_url is NOT NULL AND offline_thumb_quad_url != '' AND offline_full_quad_url is NOT NULL AND offline_full_quad_url != ''");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the element count, because the rest of the WHERE clause has no
    // placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the elements in order to placeholders 1 to n. A null element binds NULL, and under
    // SQL's NOT IN rules a NULL in the list makes the test unknown for every id not otherwise
    // listed. One null element therefore empties the whole result.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Reads eagerly through a live cursor, outside any transaction.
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
      final int _cursorIndexOfPostLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostLiked");
      final int _cursorIndexOfPostCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCommentsCount");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfPostCensorWhitelisted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostCensorWhitelisted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mServerTime");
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
      final List<OfflineProfilePost> _result = new ArrayList<OfflineProfilePost>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineProfilePost _item_1;
        final PostDeliveryInfo _tmpPostDeliveryInfo;
        if (! (_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending))) {
          final boolean _tmpBlockedChina;
          final int _tmp;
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
        }  else  {
          _tmpPostDeliveryInfo = null;
        }
        final PostInfo _tmpPostInfo;
        // Uses the same 19-column absence test as getPost, so the filtered rows decode into the
        // same nested structure as the unfiltered ones.
        if (! (_cursor.isNull(_cursorIndexOfMPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfMServerTime) && _cursor.isNull(_cursorIndexOfPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
          final Author _tmpAuthor;
          if (! (_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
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
          }  else  {
            _tmpAuthor = null;
          }
          _tmpPostInfo = new PostInfo();
          final String _tmpPostId;
          _tmpPostId = _cursor.getString(_cursorIndexOfMPostId);
          _tmpPostInfo.setPostId(_tmpPostId);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          _tmpPostInfo.setText(_tmpText);
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfMentions);
          _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp_3));
          final int _tmpPostLikesCount;
          _tmpPostLikesCount = _cursor.getInt(_cursorIndexOfPostLikesCount);
          _tmpPostInfo.setPostLikesCount(_tmpPostLikesCount);
          final boolean _tmpPostLiked;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfPostLiked);
          _tmpPostLiked = _tmp_4 != 0;
          _tmpPostInfo.setPostLiked(_tmpPostLiked);
          final int _tmpPostCommentsCount;
          _tmpPostCommentsCount = _cursor.getInt(_cursorIndexOfPostCommentsCount);
          _tmpPostInfo.setPostCommentsCount(_tmpPostCommentsCount);
          final boolean _tmpIsBookmarked;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsBookmarked);
          _tmpIsBookmarked = _tmp_5 != 0;
          _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
          final boolean _tmpPostCensorWhitelisted;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfPostCensorWhitelisted);
          _tmpPostCensorWhitelisted = _tmp_6 != 0;
          _tmpPostInfo.setPostCensorWhitelisted(_tmpPostCensorWhitelisted);
          final boolean _tmpDeleted;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_7 != 0;
          _tmpPostInfo.setDeleted(_tmpDeleted);
          final Long _tmp_8;
          if (_cursor.isNull(_cursorIndexOfMServerTime)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getLong(_cursorIndexOfMServerTime);
          }
          _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_8));
          final boolean _tmpPostOwnerBlocked;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfPostOwnerBlocked);
          _tmpPostOwnerBlocked = _tmp_9 != 0;
          _tmpPostInfo.setPostOwnerBlocked(_tmpPostOwnerBlocked);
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
          _tmpPostInfo.setAuthor(_tmpAuthor);
        }  else  {
          _tmpPostInfo = null;
        }
        final PagingInfo _tmpPagingInfo;
        if (! (_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext))) {
          final String _tmpNextPageCursor;
          _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
          final boolean _tmpHasNext;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfHasNext);
          _tmpHasNext = _tmp_10 != 0;
          _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
        }  else  {
          _tmpPagingInfo = null;
        }
        // Each post is built exactly as in the unfiltered list reader; only the set of rows
        // differs.
        _item_1 = new OfflineProfilePost();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpFull_url;
        _tmpFull_url = _cursor.getString(_cursorIndexOfFullUrl);
        _item_1.setFull_url(_tmpFull_url);
        final String _tmpFull_storage_uri;
        _tmpFull_storage_uri = _cursor.getString(_cursorIndexOfFullStorageUri);
        _item_1.setFull_storage_uri(_tmpFull_storage_uri);
        final String _tmpFull_quad_url;
        _tmpFull_quad_url = _cursor.getString(_cursorIndexOfFullQuadUrl);
        _item_1.setFull_quad_url(_tmpFull_quad_url);
        final String _tmpFull_quad_storage_uri;
        _tmpFull_quad_storage_uri = _cursor.getString(_cursorIndexOfFullQuadStorageUri);
        _item_1.setFull_quad_storage_uri(_tmpFull_quad_storage_uri);
        final String _tmpThumb_url;
        _tmpThumb_url = _cursor.getString(_cursorIndexOfThumbUrl);
        _item_1.setThumb_url(_tmpThumb_url);
        final String _tmpThumb_storage_uri;
        _tmpThumb_storage_uri = _cursor.getString(_cursorIndexOfThumbStorageUri);
        _item_1.setThumb_storage_uri(_tmpThumb_storage_uri);
        final String _tmpThumb_quad_url;
        _tmpThumb_quad_url = _cursor.getString(_cursorIndexOfThumbQuadUrl);
        _item_1.setThumb_quad_url(_tmpThumb_quad_url);
        final String _tmpThumb_quad_storage_uri;
        _tmpThumb_quad_storage_uri = _cursor.getString(_cursorIndexOfThumbQuadStorageUri);
        _item_1.setThumb_quad_storage_uri(_tmpThumb_quad_storage_uri);
        final String _tmpOffline_thumb_quad_url;
        _tmpOffline_thumb_quad_url = _cursor.getString(_cursorIndexOfOfflineThumbQuadUrl);
        _item_1.setOffline_thumb_quad_url(_tmpOffline_thumb_quad_url);
        final String _tmpOffline_full_quad_url;
        _tmpOffline_full_quad_url = _cursor.getString(_cursorIndexOfOfflineFullQuadUrl);
        _item_1.setOffline_full_quad_url(_tmpOffline_full_quad_url);
        final String _tmpOriginal_url;
        _tmpOriginal_url = _cursor.getString(_cursorIndexOfOriginalUrl);
        _item_1.setOriginal_url(_tmpOriginal_url);
        final String _tmpOriginal_storage_uri;
        _tmpOriginal_storage_uri = _cursor.getString(_cursorIndexOfOriginalStorageUri);
        _item_1.setOriginal_storage_uri(_tmpOriginal_storage_uri);
        final String _tmpLdi_full_url;
        _tmpLdi_full_url = _cursor.getString(_cursorIndexOfLdiFullUrl);
        _item_1.setLdi_full_url(_tmpLdi_full_url);
        final boolean _tmpCensored;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfCensored);
        _tmpCensored = _tmp_11 != 0;
        _item_1.setCensored(_tmpCensored);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        final boolean _tmpBoosted;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfBoosted);
        _tmpBoosted = _tmp_12 != 0;
        _item_1.setBoosted(_tmpBoosted);
        final String _tmpFallback_url;
        _tmpFallback_url = _cursor.getString(_cursorIndexOfFallbackUrl);
        _item_1.setFallback_url(_tmpFallback_url);
        final String _tmpFallback_storage_uri;
        _tmpFallback_storage_uri = _cursor.getString(_cursorIndexOfFallbackStorageUri);
        _item_1.setFallback_storage_uri(_tmpFallback_storage_uri);
        final Long _tmp_13;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item_1.setTimestamp(Converters.toTimestamp(_tmp_13));
        final double _tmpRecency;
        _tmpRecency = _cursor.getDouble(_cursorIndexOfRecency);
        _item_1.setRecency(_tmpRecency);
        final String _tmpViewMode;
        _tmpViewMode = _cursor.getString(_cursorIndexOfViewMode);
        _item_1.setViewMode(_tmpViewMode);
        _item_1.setPostDeliveryInfo(_tmpPostDeliveryInfo);
        _item_1.setPostInfo(_tmpPostInfo);
        _item_1.setPagingInfo(_tmpPagingInfo);
        _result.add(_item_1);
      }
      // An empty result gives an empty list, and the cursor and pooled query are released below in
      // either case.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteProfilePostsNotInIds(final String[] strings) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // An empty array produces NOT IN(), which is true for every row, so the call deletes the whole
    // table.
    _stringBuilder.append("DELETE from offline_profile_post WHERE id NOT IN(");
    final int _inputSize = strings.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiles a new statement for this call instead of using a shared one, because the SQL text
    // changes with the array length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds the ids to placeholders 1 to n in order. A null element makes the NOT IN test unknown
    // for every id not in the list, so such a call deletes no rows.
    for (String _item : strings) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Uses the same commit-on-success pattern as the other writes: if executeUpdateDelete throws,
    // endTransaction rolls back any partial deletion.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
