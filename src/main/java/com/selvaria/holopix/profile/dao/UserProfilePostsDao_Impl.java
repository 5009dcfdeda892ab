/*
 * Stores, updates, deletes and reads cached profile posts in the user_profile_posts table through
 * Room's runtime helpers. Each UserProfilePost maps onto 47 columns: its own flat fields come
 * first, then the nested PostDeliveryInfo, PostInfo with its Author, and PagingInfo, all flattened
 * into columns. Reads rebuild those nested objects from the same columns, treating an all-NULL
 * group as a null object. Writes go through an insertion adapter, an update adapter or one of four
 * reusable delete statements, each run inside a database transaction that commits only after
 * setTransactionSuccessful. Reads come either as a single post fetched by id or as a paged
 * DataSource.Factory that loads one owner's posts newest first.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvaria.holopix.local.database.Converters;
import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.PostDeliveryInfo;
import com.selvaria.holopix.model.PostInfo;
import com.selvaria.holopix.profile.entities.UserProfilePost;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the UserProfilePosts Table.
 */
public final class UserProfilePostsDao_Impl extends UserProfilePostsDao {
    /**
     * Database that every adapter and statement is bound to. It also owns the transactions each
     * method opens, and it is handed to the paged data source so that source can run its queries
     * and watch the table for changes.
     */
    private final RoomDatabase db;

    /**
     * Single Converters instance used for the mention-list conversions in both directions. The
     * timestamp conversions are called statically on the class instead, so only
     * fromUserMentionList and toUserMentionList go through this field.
     */
    private final Converters converters = new Converters();

    /**
     * Writes whole posts with INSERT OR REPLACE. A post whose key conflicts with a stored row
     * replaces that row instead of failing. Both insert overloads use it.
     */
    private final EntityInsertionAdapter<UserProfilePost> insertionAdapter;

    /**
     * Rewrites every column of the row matched by id and is used only by updatePost. Unlike the
     * insertion adapter, it never adds a row when no stored row matches.
     */
    private final EntityDeletionOrUpdateAdapter<UserProfilePost> updateAdapter;

    /**
     * Reusable compiled delete keyed on the id column; acquired and released around each
     * deletePost call.
     */
    private final SharedSQLiteStatement deletePostStatement;

    /**
     * Filters on the userId column, while deleteUserPostsStatement filters on ownerId. The two
     * columns are distinct, so the caller must choose the method whose column holds the value
     * being passed.
     */
    private final SharedSQLiteStatement deletePostsFromUserStatement;

    /**
     * Statement with no placeholders that empties the table in one go.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Filters on ownerId, the same column the paged query uses to pick one profile's posts.
     */
    private final SharedSQLiteStatement deleteUserPostsStatement;

    /**
     * Builds every adapter and statement once, up front. Each object only supplies SQL and, for
     * the adapters, binding code; Room compiles a statement when it is first acquired and reuses
     * it afterwards.
     */
    public UserProfilePostsDao_Impl(RoomDatabase roomDatabase) {
        db = roomDatabase;
        insertionAdapter = new EntityInsertionAdapter<UserProfilePost>(roomDatabase) {
            // This column order fixes the bind positions used below: position 1 is ownerId, 2 is
            // id, 24 starts the delivery flags, 27 starts PostInfo and 47 is hasNext. Adding,
            // removing or reordering a column means changing this list, the placeholder count and
            // every bind index together.
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user_profile_posts` (`ownerId`,`id`,`full_url`,`full_storage_uri`,`full_quad_url`,`full_quad_storage_uri`,`thumb_url`,`thumb_storage_uri`,`thumb_quad_url`,`thumb_quad_storage_uri`,`offline_thumb_quad_url`,`offline_full_quad_url`,`original_url`,`original_storage_uri`,`ldi_full_url`,`censored`,`userId`,`boosted`,`fallback_url`,`fallback_storage_uri`,`timestamp`,`recency`,`viewMode`,`blockedChina`,`blockedGlobal`,`blockedTrending`,`mPostId`,`text`,`mentions`,`postLikesCount`,`isPostLiked`,`postCommentsCount`,`isBookmarked`,`isPostCensorWhitelisted`,`deleted`,`mServerTime`,`isPostOwnerBlocked`,`width`,`height`,`numberOfViews`,`layout`,`full_name`,`profile_picture`,`uid`,`offline_profile_picture`,`nextPageCursor`,`hasNext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills all 47 placeholders from one post. A nullable string binds SQL NULL when
            // absent, and a boolean binds 1 or 0. A nested object that is null binds NULL into
            // every column it would occupy, so the readers can tell a missing object from one with
            // default values.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UserProfilePost userProfilePost) {
                if (userProfilePost.getOwnerId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, userProfilePost.getOwnerId());
                }
                if (userProfilePost.getId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, userProfilePost.getId());
                }
                if (userProfilePost.getFull_url() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, userProfilePost.getFull_url());
                }
                if (userProfilePost.getFull_storage_uri() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, userProfilePost.getFull_storage_uri());
                }
                if (userProfilePost.getFull_quad_url() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, userProfilePost.getFull_quad_url());
                }
                if (userProfilePost.getFull_quad_storage_uri() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, userProfilePost.getFull_quad_storage_uri());
                }
                if (userProfilePost.getThumb_url() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, userProfilePost.getThumb_url());
                }
                if (userProfilePost.getThumb_storage_uri() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, userProfilePost.getThumb_storage_uri());
                }
                if (userProfilePost.getThumb_quad_url() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, userProfilePost.getThumb_quad_url());
                }
                if (userProfilePost.getThumb_quad_storage_uri() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, userProfilePost.getThumb_quad_storage_uri());
                }
                if (userProfilePost.getOffline_thumb_quad_url() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, userProfilePost.getOffline_thumb_quad_url());
                }
                if (userProfilePost.getOffline_full_quad_url() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, userProfilePost.getOffline_full_quad_url());
                }
                if (userProfilePost.getOriginal_url() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, userProfilePost.getOriginal_url());
                }
                if (userProfilePost.getOriginal_storage_uri() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, userProfilePost.getOriginal_storage_uri());
                }
                if (userProfilePost.getLdi_full_url() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, userProfilePost.getLdi_full_url());
                }
                // SQLite has no boolean type, so flags are stored as integers. For example,
                // isCensored true binds 1 and false binds 0, and the readers turn any non-zero
                // value back into true.
                supportSQLiteStatement.bindLong(16, userProfilePost.isCensored() ? (long) 1 : 0);
                if (userProfilePost.getUserId() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, userProfilePost.getUserId());
                }
                supportSQLiteStatement.bindLong(18, userProfilePost.isBoosted() ? (long) 1 : 0);
                if (userProfilePost.getFallback_url() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, userProfilePost.getFallback_url());
                }
                if (userProfilePost.getFallback_storage_uri() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, userProfilePost.getFallback_storage_uri());
                }
                // The timestamp is turned into a nullable Long by the static
                // Converters.fromTimestamp. A null result stores NULL, which decides where the row
                // lands in the descending time order of the paged query.
                Long fromTimestamp = Converters.fromTimestamp(userProfilePost.getTimestamp());
                if (fromTimestamp == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindLong(21, fromTimestamp.longValue());
                }
                // Recency is a primitive double and is always bound, so rows written here never
                // leave this column NULL.
                supportSQLiteStatement.bindDouble(22, userProfilePost.getRecency());
                if (userProfilePost.getViewMode() == null) {
                    supportSQLiteStatement.bindNull(23);
                } else {
                    supportSQLiteStatement.bindString(23, userProfilePost.getViewMode());
                }
                // PostDeliveryInfo is flattened into columns 24 to 26. Its three flags are
                // primitives, so a non-null object always writes three non-NULL integers. The
                // readers recreate the object as soon as any one of these columns is non-NULL.
                PostDeliveryInfo postDeliveryInfo = userProfilePost.getPostDeliveryInfo();
                if (postDeliveryInfo != null) {
                    supportSQLiteStatement.bindLong(24, postDeliveryInfo.blockedChina ? (long) 1 : 0);
                    supportSQLiteStatement.bindLong(25, postDeliveryInfo.blockedGlobal ? (long) 1 : 0);
                    supportSQLiteStatement.bindLong(26, postDeliveryInfo.blockedTrending ? (long) 1 : 0);
                } else {
                    supportSQLiteStatement.bindNull(24);
                    supportSQLiteStatement.bindNull(25);
                    supportSQLiteStatement.bindNull(26);
                }
                // PostInfo fills columns 27 through 45, including its nested Author in 42 through
                // 45. A null PostInfo gets NULL in all nineteen of those columns, which is exactly
                // the condition the readers test before returning a null PostInfo.
                PostInfo postInfo = userProfilePost.getPostInfo();
                if (postInfo != null) {
                    if (postInfo.getPostId() == null) {
                        supportSQLiteStatement.bindNull(27);
                    } else {
                        supportSQLiteStatement.bindString(27, postInfo.getPostId());
                    }
                    if (postInfo.getText() == null) {
                        supportSQLiteStatement.bindNull(28);
                    } else {
                        supportSQLiteStatement.bindString(28, postInfo.getText());
                    }
                    // Mentions are turned into a single string by the shared converters instance,
                    // and a null string from the converter stores NULL.
                    String fromUserMentionList = converters.fromUserMentionList(postInfo.getMentions());
                    if (fromUserMentionList == null) {
                        supportSQLiteStatement.bindNull(29);
                    } else {
                        supportSQLiteStatement.bindString(29, fromUserMentionList);
                    }
                    // The int counts are widened to long for binding; for example, 42 likes binds
                    // 42L. The readers use getInt, so any value in the int range round-trips
                    // unchanged.
                    supportSQLiteStatement.bindLong(30, (long) postInfo.getPostLikesCount());
                    supportSQLiteStatement.bindLong(31, postInfo.isPostLiked() ? (long) 1 : 0);
                    supportSQLiteStatement.bindLong(32, (long) postInfo.getPostCommentsCount());
                    supportSQLiteStatement.bindLong(33, postInfo.isBookmarked() ? (long) 1 : 0);
                    supportSQLiteStatement.bindLong(34, postInfo.isPostCensorWhitelisted() ? (long) 1 : 0);
                    supportSQLiteStatement.bindLong(35, postInfo.isDeleted() ? (long) 1 : 0);
                    Long serverTime = Converters.fromTimestamp(postInfo.getServerTime());
                    if (serverTime == null) {
                        supportSQLiteStatement.bindNull(36);
                    } else {
                        supportSQLiteStatement.bindLong(36, serverTime.longValue());
                    }
                    supportSQLiteStatement.bindLong(37, postInfo.isPostOwnerBlocked() ? (long) 1 : 0);
                    // Width and height are bound as REAL, and the readers use getDouble, so
                    // fractional sizes survive unchanged.
                    supportSQLiteStatement.bindDouble(38, postInfo.getWidth());
                    supportSQLiteStatement.bindDouble(39, postInfo.getHeight());
                    supportSQLiteStatement.bindLong(40, postInfo.getNumberOfViews());
                    if (postInfo.getLayout() == null) {
                        supportSQLiteStatement.bindNull(41);
                    } else {
                        supportSQLiteStatement.bindString(41, postInfo.getLayout());
                    }
                    // Author occupies columns 42 to 45. A non-null Author whose four strings are
                    // all null writes four NULLs, the same as a null Author, so on read it comes
                    // back as null rather than as an empty Author.
                    Author author = postInfo.getAuthor();
                    if (author != null) {
                        if (author.getFull_name() == null) {
                            supportSQLiteStatement.bindNull(42);
                        } else {
                            supportSQLiteStatement.bindString(42, author.getFull_name());
                        }
                        if (author.getProfile_picture() == null) {
                            supportSQLiteStatement.bindNull(43);
                        } else {
                            supportSQLiteStatement.bindString(43, author.getProfile_picture());
                        }
                        if (author.getUid() == null) {
                            supportSQLiteStatement.bindNull(44);
                        } else {
                            supportSQLiteStatement.bindString(44, author.getUid());
                        }
                        if (author.getOffline_profile_picture() == null) {
                            supportSQLiteStatement.bindNull(45);
                        } else {
                            supportSQLiteStatement.bindString(45, author.getOffline_profile_picture());
                        }
                    } else {
                        supportSQLiteStatement.bindNull(42);
                        supportSQLiteStatement.bindNull(43);
                        supportSQLiteStatement.bindNull(44);
                        supportSQLiteStatement.bindNull(45);
                    }
                } else {
                    supportSQLiteStatement.bindNull(27);
                    supportSQLiteStatement.bindNull(28);
                    supportSQLiteStatement.bindNull(29);
                    supportSQLiteStatement.bindNull(30);
                    supportSQLiteStatement.bindNull(31);
                    supportSQLiteStatement.bindNull(32);
                    supportSQLiteStatement.bindNull(33);
                    supportSQLiteStatement.bindNull(34);
                    supportSQLiteStatement.bindNull(35);
                    supportSQLiteStatement.bindNull(36);
                    supportSQLiteStatement.bindNull(37);
                    supportSQLiteStatement.bindNull(38);
                    supportSQLiteStatement.bindNull(39);
                    supportSQLiteStatement.bindNull(40);
                    supportSQLiteStatement.bindNull(41);
                    supportSQLiteStatement.bindNull(42);
                    supportSQLiteStatement.bindNull(43);
                    supportSQLiteStatement.bindNull(44);
                    supportSQLiteStatement.bindNull(45);
                }
                // PagingInfo ends the row at columns 46 and 47. Because hasNext is primitive, a
                // non-null PagingInfo always stores a non-NULL column 47, even when nextPageCursor
                // is null.
                PagingInfo pagingInfo = userProfilePost.getPagingInfo();
                if (pagingInfo != null) {
                    if (pagingInfo.getNextPageCursor() == null) {
                        supportSQLiteStatement.bindNull(46);
                    } else {
                        supportSQLiteStatement.bindString(46, pagingInfo.getNextPageCursor());
                    }
                    supportSQLiteStatement.bindLong(47, pagingInfo.hasNext() ? (long) 1 : 0);
                    // Returning here skips the null branch below. Every earlier position is
                    // already bound at this point, so leaving early leaves no placeholder unset.
                    return;
                }
                // Reached only when PagingInfo is null. Both paging columns get NULL so that the
                // readers produce a null PagingInfo again.
                supportSQLiteStatement.bindNull(46);
                supportSQLiteStatement.bindNull(47);
            }
        };
        // Built the same way as the insertion adapter. The two bind bodies must stay in lockstep,
        // because a column added to one SQL string needs the matching index in both.
        updateAdapter = new EntityDeletionOrUpdateAdapter<UserProfilePost>(roomDatabase) {
            public String createQuery() {
                // Uses the same 47 columns and order as the insert, plus a 48th placeholder in the
                // WHERE clause for the id. OR ABORT makes a constraint violation abort this
                // statement with an exception. The surrounding transaction in updatePost then ends
                // without being marked successful.
                return "UPDATE OR ABORT `user_profile_posts` SET `ownerId` = ?,`id` = ?,`full_url` = ?,`full_storage_uri` = ?,`full_quad_url` = ?,`full_quad_storage_uri` = ?,`thumb_url` = ?,`thumb_storage_uri` = ?,`thumb_quad_url` = ?,`thumb_quad_storage_uri` = ?,`offline_thumb_quad_url` = ?,`offline_full_quad_url` = ?,`original_url` = ?,`original_storage_uri` = ?,`ldi_full_url` = ?,`censored` = ?,`userId` = ?,`boosted` = ?,`fallback_url` = ?,`fallback_storage_uri` = ?,`timestamp` = ?,`recency` = ?,`viewMode` = ?,`blockedChina` = ?,`blockedGlobal` = ?,`blockedTrending` = ?,`mPostId` = ?,`text` = ?,`mentions` = ?,`postLikesCount` = ?,`isPostLiked` = ?,`postCommentsCount` = ?,`isBookmarked` = ?,`isPostCensorWhitelisted` = ?,`deleted` = ?,`mServerTime` = ?,`isPostOwnerBlocked` = ?,`width` = ?,`height` = ?,`numberOfViews` = ?,`layout` = ?,`full_name` = ?,`profile_picture` = ?,`uid` = ?,`offline_profile_picture` = ?,`nextPageCursor` = ?,`hasNext` = ? WHERE `id` = ?";
            }

            // Binds positions 1 to 47 exactly as the insertion adapter does, then position 48 with
            // the post's id for the WHERE clause. Since column 2 is also set from the same id, the
            // matched row keeps its id.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UserProfilePost userProfilePost) {
                if (userProfilePost.getOwnerId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, userProfilePost.getOwnerId());
                }
                if (userProfilePost.getId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, userProfilePost.getId());
                }
                if (userProfilePost.getFull_url() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, userProfilePost.getFull_url());
                }
                if (userProfilePost.getFull_storage_uri() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, userProfilePost.getFull_storage_uri());
                }
                if (userProfilePost.getFull_quad_url() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, userProfilePost.getFull_quad_url());
                }
                if (userProfilePost.getFull_quad_storage_uri() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, userProfilePost.getFull_quad_storage_uri());
                }
                if (userProfilePost.getThumb_url() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, userProfilePost.getThumb_url());
                }
                if (userProfilePost.getThumb_storage_uri() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, userProfilePost.getThumb_storage_uri());
                }
                if (userProfilePost.getThumb_quad_url() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, userProfilePost.getThumb_quad_url());
                }
                if (userProfilePost.getThumb_quad_storage_uri() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, userProfilePost.getThumb_quad_storage_uri());
                }
                if (userProfilePost.getOffline_thumb_quad_url() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, userProfilePost.getOffline_thumb_quad_url());
                }
                if (userProfilePost.getOffline_full_quad_url() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, userProfilePost.getOffline_full_quad_url());
                }
                if (userProfilePost.getOriginal_url() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, userProfilePost.getOriginal_url());
                }
                if (userProfilePost.getOriginal_storage_uri() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, userProfilePost.getOriginal_storage_uri());
                }
                if (userProfilePost.getLdi_full_url() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, userProfilePost.getLdi_full_url());
                }
                supportSQLiteStatement.bindLong(16, userProfilePost.isCensored() ? (long) 1 : 0);
                if (userProfilePost.getUserId() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, userProfilePost.getUserId());
                }
                supportSQLiteStatement.bindLong(18, userProfilePost.isBoosted() ? (long) 1 : 0);
                if (userProfilePost.getFallback_url() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, userProfilePost.getFallback_url());
                }
                if (userProfilePost.getFallback_storage_uri() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, userProfilePost.getFallback_storage_uri());
                }
                Long fromTimestamp = Converters.fromTimestamp(userProfilePost.getTimestamp());
                if (fromTimestamp == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindLong(21, fromTimestamp.longValue());
                }
                supportSQLiteStatement.bindDouble(22, userProfilePost.getRecency());
                if (userProfilePost.getViewMode() == null) {
                    supportSQLiteStatement.bindNull(23);
                } else {
                    supportSQLiteStatement.bindString(23, userProfilePost.getViewMode());
                }
                PostDeliveryInfo postDeliveryInfo = userProfilePost.getPostDeliveryInfo();
                if (postDeliveryInfo != null) {
                    supportSQLiteStatement.bindLong(24, postDeliveryInfo.blockedChina ? (long) 1 : 0);
                    supportSQLiteStatement.bindLong(25, postDeliveryInfo.blockedGlobal ? (long) 1 : 0);
                    supportSQLiteStatement.bindLong(26, postDeliveryInfo.blockedTrending ? (long) 1 : 0);
                } else {
                    supportSQLiteStatement.bindNull(24);
                    supportSQLiteStatement.bindNull(25);
                    supportSQLiteStatement.bindNull(26);
                }
                PostInfo postInfo = userProfilePost.getPostInfo();
                if (postInfo != null) {
                    if (postInfo.getPostId() == null) {
                        supportSQLiteStatement.bindNull(27);
                    } else {
                        supportSQLiteStatement.bindString(27, postInfo.getPostId());
                    }
                    if (postInfo.getText() == null) {
                        supportSQLiteStatement.bindNull(28);
                    } else {
                        supportSQLiteStatement.bindString(28, postInfo.getText());
                    }
                    String fromUserMentionList = converters.fromUserMentionList(postInfo.getMentions());
                    if (fromUserMentionList == null) {
                        supportSQLiteStatement.bindNull(29);
                    } else {
                        supportSQLiteStatement.bindString(29, fromUserMentionList);
                    }
                    supportSQLiteStatement.bindLong(30, (long) postInfo.getPostLikesCount());
                    supportSQLiteStatement.bindLong(31, postInfo.isPostLiked() ? (long) 1 : 0);
                    supportSQLiteStatement.bindLong(32, (long) postInfo.getPostCommentsCount());
                    supportSQLiteStatement.bindLong(33, postInfo.isBookmarked() ? (long) 1 : 0);
                    supportSQLiteStatement.bindLong(34, postInfo.isPostCensorWhitelisted() ? (long) 1 : 0);
                    supportSQLiteStatement.bindLong(35, postInfo.isDeleted() ? (long) 1 : 0);
                    Long serverTime = Converters.fromTimestamp(postInfo.getServerTime());
                    if (serverTime == null) {
                        supportSQLiteStatement.bindNull(36);
                    } else {
                        supportSQLiteStatement.bindLong(36, serverTime.longValue());
                    }
                    supportSQLiteStatement.bindLong(37, postInfo.isPostOwnerBlocked() ? (long) 1 : 0);
                    supportSQLiteStatement.bindDouble(38, postInfo.getWidth());
                    supportSQLiteStatement.bindDouble(39, postInfo.getHeight());
                    supportSQLiteStatement.bindLong(40, postInfo.getNumberOfViews());
                    if (postInfo.getLayout() == null) {
                        supportSQLiteStatement.bindNull(41);
                    } else {
                        supportSQLiteStatement.bindString(41, postInfo.getLayout());
                    }
                    Author author = postInfo.getAuthor();
                    if (author != null) {
                        if (author.getFull_name() == null) {
                            supportSQLiteStatement.bindNull(42);
                        } else {
                            supportSQLiteStatement.bindString(42, author.getFull_name());
                        }
                        if (author.getProfile_picture() == null) {
                            supportSQLiteStatement.bindNull(43);
                        } else {
                            supportSQLiteStatement.bindString(43, author.getProfile_picture());
                        }
                        if (author.getUid() == null) {
                            supportSQLiteStatement.bindNull(44);
                        } else {
                            supportSQLiteStatement.bindString(44, author.getUid());
                        }
                        if (author.getOffline_profile_picture() == null) {
                            supportSQLiteStatement.bindNull(45);
                        } else {
                            supportSQLiteStatement.bindString(45, author.getOffline_profile_picture());
                        }
                    } else {
                        supportSQLiteStatement.bindNull(42);
                        supportSQLiteStatement.bindNull(43);
                        supportSQLiteStatement.bindNull(44);
                        supportSQLiteStatement.bindNull(45);
                    }
                } else {
                    supportSQLiteStatement.bindNull(27);
                    supportSQLiteStatement.bindNull(28);
                    supportSQLiteStatement.bindNull(29);
                    supportSQLiteStatement.bindNull(30);
                    supportSQLiteStatement.bindNull(31);
                    supportSQLiteStatement.bindNull(32);
                    supportSQLiteStatement.bindNull(33);
                    supportSQLiteStatement.bindNull(34);
                    supportSQLiteStatement.bindNull(35);
                    supportSQLiteStatement.bindNull(36);
                    supportSQLiteStatement.bindNull(37);
                    supportSQLiteStatement.bindNull(38);
                    supportSQLiteStatement.bindNull(39);
                    supportSQLiteStatement.bindNull(40);
                    supportSQLiteStatement.bindNull(41);
                    supportSQLiteStatement.bindNull(42);
                    supportSQLiteStatement.bindNull(43);
                    supportSQLiteStatement.bindNull(44);
                    supportSQLiteStatement.bindNull(45);
                }
                PagingInfo pagingInfo = userProfilePost.getPagingInfo();
                if (pagingInfo != null) {
                    if (pagingInfo.getNextPageCursor() == null) {
                        supportSQLiteStatement.bindNull(46);
                    } else {
                        supportSQLiteStatement.bindString(46, pagingInfo.getNextPageCursor());
                    }
                    supportSQLiteStatement.bindLong(47, pagingInfo.hasNext() ? (long) 1 : 0);
                } else {
                    supportSQLiteStatement.bindNull(46);
                    supportSQLiteStatement.bindNull(47);
                }
                // Position 48 feeds WHERE id = ?. A null id binds NULL, and because id = NULL is
                // never true in SQL, such an update matches no row and changes nothing.
                if (userProfilePost.getId() == null) {
                    supportSQLiteStatement.bindNull(48);
                } else {
                    supportSQLiteStatement.bindString(48, userProfilePost.getId());
                }
            }
        };
        // Deletes one post by its id. A null id matches nothing, for the same reason as in the
        // update's WHERE clause.
        deletePostStatement = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM user_profile_posts WHERE id = ?";
            }
        };
        deletePostsFromUserStatement = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM user_profile_posts WHERE userId = ?";
            }
        };
        // Clears the whole table. The statement takes no arguments, so nothing is bound before it
        // runs.
        deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM user_profile_posts";
            }
        };
        // Deletes every post stored under one profile owner through the ownerId column.
        deleteUserPostsStatement = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM user_profile_posts WHERE ownerId=?";
            }
        };
    }

    /**
     * Inserts the whole list inside one transaction, so either every post is written or, if any
     * insert throws, none are kept. An empty list opens and commits a transaction that writes no
     * rows.
     */
    public void insert(List<UserProfilePost> list) {
        // Room throws here if the call is made from inside a suspending transaction, before this
        // method opens a transaction of its own.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(list);
            // Marking success before endTransaction is what makes endTransaction commit. If the
            // insert throws, this line is skipped and the finally block rolls the work back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Single-post variant of insert with the same transaction handling and the same
     * replace-on-conflict behaviour.
     */
    public void insert(UserProfilePost userProfilePost) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(userProfilePost);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Updates the stored row whose id equals the post's id. handle returns the number of rows
     * changed, and that number is dropped here, so a post with no stored row simply leaves the
     * table as it was.
     */
    public void updatePost(UserProfilePost userProfilePost) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            updateAdapter.handle(userProfilePost);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Wraps the base class's freshInsert in a single transaction. Whatever statements it issues
     * for the list and owner commit together, or are all rolled back if any of them throws.
     */
    public void freshInsert(List<UserProfilePost> list, String ownerId) {
        db.beginTransaction();
        try {
            super.freshInsert(list, ownerId);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Acquires the shared compiled statement, binds the id, then runs the delete in its own
     * transaction. The statement is released in the finally block after the transaction ends, so
     * it goes back for reuse even when the delete throws.
     */
    public void deletePost(String postId) {
        db.assertNotSuspendingTransaction();
        // Binding happens before beginTransaction; only executeUpdateDelete below touches the
        // table.
        SupportSQLiteStatement acquire = deletePostStatement.acquire();
        if (postId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, postId);
        }
        db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, which is dropped. Deleting
            // an id that isn't stored is therefore not an error.
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Release comes after endTransaction and inside finally, so the shared statement is
            // always returned even if ending the transaction throws.
            deletePostStatement.release(acquire);
        }
    }

    /**
     * Removes every row whose userId column equals the argument, using the same acquire, bind,
     * transaction and release order as deletePost. A null userId matches no rows, because userId =
     * NULL is never true.
     */
    public void deletePostsFromUser(String userId) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = deletePostsFromUserStatement.acquire();
        if (userId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, userId);
        }
        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deletePostsFromUserStatement.release(acquire);
        }
    }

    /**
     * Clears every cached profile post regardless of owner or user. The statement has no
     * placeholders, so the acquired statement runs as is.
     */
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteAllStatement.release(acquire);
        }
    }

    /**
     * Removes the posts stored under one owner through the ownerId column. A null ownerId deletes
     * nothing.
     */
    public void deleteUserPosts(String ownerId) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = deleteUserPostsStatement.acquire();
        if (ownerId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, ownerId);
        }
        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteUserPostsStatement.release(acquire);
        }
    }

    /**
     * Looks up one post by id and rebuilds it, including its nested objects, from the first
     * matching row. It returns null when no row matches, which includes a null postId. The read
     * runs inside a transaction, so the rows it reads are not changed by other writes partway
     * through.
     */
    public UserProfilePost getUserProfilePost(String postId) {
        PostDeliveryInfo postDeliveryInfo;
        PostInfo postInfo;
        PagingInfo pagingInfo;
        // RoomSQLiteQuery.acquire hands out a pooled query object sized for one argument. The
        // inner finally block releases it after the cursor is closed.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM user_profile_posts WHERE id = ?", 1);
        if (postId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, postId);
        }
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Runs the query with no cancellation signal. Passing false tells DBUtil not to copy
            // the cursor into memory first.
            Cursor query = DBUtil.query(db, acquire, false, null);
            try {
                // Column positions are resolved by name once, before any row is read, so the
                // mapping does not depend on the column order of SELECT *. getColumnIndexOrThrow
                // throws if a column is missing from the table.
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "ownerId");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "id");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "full_url");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "full_storage_uri");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "full_quad_url");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "full_quad_storage_uri");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "thumb_url");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "thumb_storage_uri");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "thumb_quad_url");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "thumb_quad_storage_uri");
                int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "offline_thumb_quad_url");
                int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "offline_full_quad_url");
                int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "original_url");
                int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "original_storage_uri");
                int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "ldi_full_url");
                int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "censored");
                int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "userId");
                int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "boosted");
                int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "fallback_url");
                int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "fallback_storage_uri");
                int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
                int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "recency");
                int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "viewMode");
                int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "blockedChina");
                int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "blockedGlobal");
                int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "blockedTrending");
                int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "mPostId");
                int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "text");
                int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "mentions");
                int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query, "postLikesCount");
                int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query, "isPostLiked");
                int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query, "postCommentsCount");
                int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query, "isBookmarked");
                int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query, "isPostCensorWhitelisted");
                int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query, "deleted");
                int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query, "mServerTime");
                int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query, "isPostOwnerBlocked");
                int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query, "width");
                int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query, "height");
                int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query, "numberOfViews");
                int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query, "layout");
                int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query, "full_name");
                int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query, "profile_picture");
                int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query, "uid");
                int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(query, "offline_profile_picture");
                int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(query, "nextPageCursor");
                int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(query, "hasNext");
                // Stays null when the cursor is empty, which is how a missing post reaches the
                // caller.
                UserProfilePost result = null;
                // Only the first row is read, and any further matching rows are ignored.
                if (query.moveToFirst()) {
                    // PostDeliveryInfo is rebuilt whenever at least one of its three columns is
                    // non-NULL. A NULL among the other two then reads as 0, which means false,
                    // because getInt returns 0 for NULL.
                    if (query.isNull(columnIndexOrThrow24) && query.isNull(columnIndexOrThrow25) && query.isNull(columnIndexOrThrow26)) {
                        postDeliveryInfo = null;
                    } else {
                        postDeliveryInfo = new PostDeliveryInfo(query.getInt(columnIndexOrThrow24) != 0, query.getInt(columnIndexOrThrow25) != 0, query.getInt(columnIndexOrThrow26) != 0);
                    }
                    // PostInfo is null only when all nineteen of its columns, including the Author
                    // ones, are NULL, which mirrors how the binders write a null PostInfo. For
                    // example, a row where only text is set still yields a PostInfo whose counts
                    // read as 0 and whose flags read as false.
                    if (query.isNull(columnIndexOrThrow27) && query.isNull(columnIndexOrThrow28) && query.isNull(columnIndexOrThrow29) && query.isNull(columnIndexOrThrow30) && query.isNull(columnIndexOrThrow31) && query.isNull(columnIndexOrThrow32) && query.isNull(columnIndexOrThrow33) && query.isNull(columnIndexOrThrow34) && query.isNull(columnIndexOrThrow35) && query.isNull(columnIndexOrThrow36) && query.isNull(columnIndexOrThrow37) && query.isNull(columnIndexOrThrow38) && query.isNull(columnIndexOrThrow39) && query.isNull(columnIndexOrThrow40) && query.isNull(columnIndexOrThrow41) && query.isNull(columnIndexOrThrow42) && query.isNull(columnIndexOrThrow43) && query.isNull(columnIndexOrThrow44) && query.isNull(columnIndexOrThrow45)) {
                        postInfo = null;
                    } else {
                        Author author;
                        // Author is built only if at least one of its four columns is non-NULL, so
                        // an Author stored with all-null fields is read back as null.
                        if (query.isNull(columnIndexOrThrow42) && query.isNull(columnIndexOrThrow43) && query.isNull(columnIndexOrThrow44) && query.isNull(columnIndexOrThrow45)) {
                            author = null;
                        } else {
                            author = new Author();
                            author.setFull_name(query.getString(columnIndexOrThrow42));
                            author.setProfile_picture(query.getString(columnIndexOrThrow43));
                            author.setUid(query.getString(columnIndexOrThrow44));
                            author.setOffline_profile_picture(query.getString(columnIndexOrThrow45));
                        }
                        PostInfo postInfo2 = new PostInfo();
                        postInfo2.setPostId(query.getString(columnIndexOrThrow27));
                        postInfo2.setText(query.getString(columnIndexOrThrow28));
                        // Mentions are parsed back from the stored string by the same converters
                        // instance that produced it when binding.
                        postInfo2.setMentions(this.converters.toUserMentionList(query.getString(columnIndexOrThrow29)));
                        postInfo2.setPostLikesCount(query.getInt(columnIndexOrThrow30));
                        postInfo2.setPostLiked(query.getInt(columnIndexOrThrow31) != 0);
                        postInfo2.setPostCommentsCount(query.getInt(columnIndexOrThrow32));
                        postInfo2.setBookmarked(query.getInt(columnIndexOrThrow33) != 0);
                        postInfo2.setPostCensorWhitelisted(query.getInt(columnIndexOrThrow34) != 0);
                        postInfo2.setDeleted(query.getInt(columnIndexOrThrow35) != 0);
                        // mServerTime is checked for NULL first because getLong would return 0 for
                        // NULL. A stored NULL therefore passes null to Converters.toTimestamp
                        // instead of a zero time.
                        postInfo2.setServerTime(Converters.toTimestamp(query.isNull(columnIndexOrThrow36) ? null : Long.valueOf(query.getLong(columnIndexOrThrow36))));
                        postInfo2.setPostOwnerBlocked(query.getInt(columnIndexOrThrow37) != 0);
                        postInfo2.setWidth(query.getDouble(columnIndexOrThrow38));
                        postInfo2.setHeight(query.getDouble(columnIndexOrThrow39));
                        postInfo2.setNumberOfViews(query.getInt(columnIndexOrThrow40));
                        postInfo2.setLayout(query.getString(columnIndexOrThrow41));
                        postInfo2.setAuthor(author);
                        postInfo = postInfo2;
                    }
                    // PagingInfo is rebuilt if either paging column is non-NULL. A missing cursor
                    // string then stays null, and a NULL hasNext reads as false.
                    if (query.isNull(columnIndexOrThrow46) && query.isNull(columnIndexOrThrow47)) {
                        pagingInfo = null;
                    } else {
                        pagingInfo = new PagingInfo(query.getString(columnIndexOrThrow46), query.getInt(columnIndexOrThrow47) != 0);
                    }
                    // Flat columns are copied onto a fresh post first; the nested objects decided
                    // above are attached at the end, possibly as null.
                    UserProfilePost post = new UserProfilePost();
                    post.setOwnerId(query.getString(columnIndexOrThrow));
                    post.setId(query.getString(columnIndexOrThrow2));
                    post.setFull_url(query.getString(columnIndexOrThrow3));
                    post.setFull_storage_uri(query.getString(columnIndexOrThrow4));
                    post.setFull_quad_url(query.getString(columnIndexOrThrow5));
                    post.setFull_quad_storage_uri(query.getString(columnIndexOrThrow6));
                    post.setThumb_url(query.getString(columnIndexOrThrow7));
                    post.setThumb_storage_uri(query.getString(columnIndexOrThrow8));
                    post.setThumb_quad_url(query.getString(columnIndexOrThrow9));
                    post.setThumb_quad_storage_uri(query.getString(columnIndexOrThrow10));
                    post.setOffline_thumb_quad_url(query.getString(columnIndexOrThrow11));
                    post.setOffline_full_quad_url(query.getString(columnIndexOrThrow12));
                    post.setOriginal_url(query.getString(columnIndexOrThrow13));
                    post.setOriginal_storage_uri(query.getString(columnIndexOrThrow14));
                    post.setLdi_full_url(query.getString(columnIndexOrThrow15));
                    post.setCensored(query.getInt(columnIndexOrThrow16) != 0);
                    post.setUserId(query.getString(columnIndexOrThrow17));
                    post.setBoosted(query.getInt(columnIndexOrThrow18) != 0);
                    post.setFallback_url(query.getString(columnIndexOrThrow19));
                    post.setFallback_storage_uri(query.getString(columnIndexOrThrow20));
                    // Uses the same NULL check as the server time, so a stored NULL timestamp
                    // reaches Converters.toTimestamp as null rather than as 0.
                    post.setTimestamp(Converters.toTimestamp(query.isNull(columnIndexOrThrow21) ? null : Long.valueOf(query.getLong(columnIndexOrThrow21))));
                    post.setRecency(query.getDouble(columnIndexOrThrow22));
                    post.setViewMode(query.getString(columnIndexOrThrow23));
                    post.setPostDeliveryInfo(postDeliveryInfo);
                    post.setPostInfo(postInfo);
                    post.setPagingInfo(pagingInfo);
                    result = post;
                }
                // Marks the read transaction successful before returning. The inner finally then
                // closes the cursor and releases the query, and the outer finally ends the
                // transaction.
                db.setTransactionSuccessful();
                return result;
            } finally {
                // Runs even when mapping throws, so the cursor is always closed and the pooled
                // query is always returned.
                query.close();
                acquire.release();
            }
        } finally {
            // endTransaction runs last, after the cursor is closed. It commits if
            // setTransactionSuccessful ran and otherwise rolls back.
            db.endTransaction();
        }
    }

    /**
     * Returns a factory rather than data. Each call to create builds a LimitOffsetDataSource that
     * runs the ownerId query in LIMIT and OFFSET pages, newest timestamp first. The query is
     * acquired and bound once, here, and shared by every data source the factory creates.
     */
    public DataSource.Factory<Integer, UserProfilePost> getUserProfilePostsByDescendingTime(String ownerId) {
        // Rows with a NULL timestamp sort after all dated rows under DESC, because SQLite orders
        // NULL as the smallest value. A null ownerId produces an empty result, because ownerId =
        // NULL never matches.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * from user_profile_posts WHERE ownerId=? ORDER BY timestamp DESC", 1);
        if (ownerId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, ownerId);
        }
        return new DataSource.Factory<Integer, UserProfilePost>() {
            public LimitOffsetDataSource<UserProfilePost> create() {
                // The table-name array makes the data source watch user_profile_posts. Any insert,
                // update or delete through this class invalidates it, and the paging layer then
                // asks this factory for a fresh one. Passing false means the count and page
                // queries are not wrapped in a transaction.
                return new LimitOffsetDataSource<UserProfilePost>(UserProfilePostsDao_Impl.this.db, acquire, false, new String[]{"user_profile_posts"}) {
                    // Called by LimitOffsetDataSource for each loaded page, with a cursor already
                    // limited to that page. It maps the rows in cursor order, so list positions
                    // line up with the page's offsets.
                    protected List<UserProfilePost> convertRows(Cursor cursor) {
                        // Indexes are looked up once per page, not once per row.
                        int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "ownerId");
                        int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "full_url");
                        int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "full_storage_uri");
                        int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "full_quad_url");
                        int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "full_quad_storage_uri");
                        int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_url");
                        int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_storage_uri");
                        int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_quad_url");
                        int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_quad_storage_uri");
                        int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "offline_thumb_quad_url");
                        int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "offline_full_quad_url");
                        int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "original_url");
                        int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "original_storage_uri");
                        int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "ldi_full_url");
                        int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "censored");
                        int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                        int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "boosted");
                        int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "fallback_url");
                        int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "fallback_storage_uri");
                        int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "recency");
                        int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "viewMode");
                        int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "blockedChina");
                        int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "blockedGlobal");
                        int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "blockedTrending");
                        int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "mPostId");
                        int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                        int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "mentions");
                        int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "postLikesCount");
                        int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "isPostLiked");
                        int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "postCommentsCount");
                        int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
                        int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "isPostCensorWhitelisted");
                        int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                        int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "mServerTime");
                        int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "isPostOwnerBlocked");
                        int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                        int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                        int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(cursor, "numberOfViews");
                        int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(cursor, "layout");
                        int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(cursor, "full_name");
                        int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(cursor, "profile_picture");
                        int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                        int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(cursor, "offline_profile_picture");
                        int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(cursor, "nextPageCursor");
                        int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(cursor, "hasNext");
                        // Presizing to the page's row count avoids regrowing the list while it
                        // fills. A page with no rows returns an empty list rather than null.
                        List<UserProfilePost> list = new ArrayList<>(cursor.getCount());
                        // A fresh cursor starts before the first row, so moveToNext visits each
                        // row of the page exactly once.
                        while (cursor.moveToNext()) {
                            PostDeliveryInfo postDeliveryInfo;
                            // Same rule as in getUserProfilePost: any non-NULL flag column yields
                            // a PostDeliveryInfo, and NULL flags read as false.
                            if (cursor.isNull(columnIndexOrThrow24) && cursor.isNull(columnIndexOrThrow25) && cursor.isNull(columnIndexOrThrow26)) {
                                postDeliveryInfo = null;
                            } else {
                                boolean blockedChina = cursor.getInt(columnIndexOrThrow24) != 0;
                                boolean blockedGlobal = cursor.getInt(columnIndexOrThrow25) != 0;
                                boolean blockedTrending = cursor.getInt(columnIndexOrThrow26) != 0;
                                postDeliveryInfo = new PostDeliveryInfo(blockedChina, blockedGlobal, blockedTrending);
                            }
                            PostInfo postInfo;
                            // Same nineteen-column all-NULL test as the single-post read, so both
                            // paths rebuild identical objects from identical rows.
                            if (cursor.isNull(columnIndexOrThrow27) && cursor.isNull(columnIndexOrThrow28) && cursor.isNull(columnIndexOrThrow29) && cursor.isNull(columnIndexOrThrow30) && cursor.isNull(columnIndexOrThrow31) && cursor.isNull(columnIndexOrThrow32) && cursor.isNull(columnIndexOrThrow33) && cursor.isNull(columnIndexOrThrow34) && cursor.isNull(columnIndexOrThrow35) && cursor.isNull(columnIndexOrThrow36) && cursor.isNull(columnIndexOrThrow37) && cursor.isNull(columnIndexOrThrow38) && cursor.isNull(columnIndexOrThrow39) && cursor.isNull(columnIndexOrThrow40) && cursor.isNull(columnIndexOrThrow41) && cursor.isNull(columnIndexOrThrow42) && cursor.isNull(columnIndexOrThrow43) && cursor.isNull(columnIndexOrThrow44) && cursor.isNull(columnIndexOrThrow45)) {
                                postInfo = null;
                            } else {
                                Author author;
                                // An Author whose four columns are all NULL comes back as null,
                                // even if an Author object with empty fields was written.
                                if (cursor.isNull(columnIndexOrThrow42) && cursor.isNull(columnIndexOrThrow43) && cursor.isNull(columnIndexOrThrow44) && cursor.isNull(columnIndexOrThrow45)) {
                                    author = null;
                                } else {
                                    author = new Author();
                                    author.setFull_name(cursor.getString(columnIndexOrThrow42));
                                    author.setProfile_picture(cursor.getString(columnIndexOrThrow43));
                                    author.setUid(cursor.getString(columnIndexOrThrow44));
                                    author.setOffline_profile_picture(cursor.getString(columnIndexOrThrow45));
                                }
                                postInfo = new PostInfo();
                                postInfo.setPostId(cursor.getString(columnIndexOrThrow27));
                                postInfo.setText(cursor.getString(columnIndexOrThrow28));
                                postInfo.setMentions(UserProfilePostsDao_Impl.this.converters.toUserMentionList(cursor.getString(columnIndexOrThrow29)));
                                postInfo.setPostLikesCount(cursor.getInt(columnIndexOrThrow30));
                                postInfo.setPostLiked(cursor.getInt(columnIndexOrThrow31) != 0);
                                postInfo.setPostCommentsCount(cursor.getInt(columnIndexOrThrow32));
                                postInfo.setBookmarked(cursor.getInt(columnIndexOrThrow33) != 0);
                                postInfo.setPostCensorWhitelisted(cursor.getInt(columnIndexOrThrow34) != 0);
                                postInfo.setDeleted(cursor.getInt(columnIndexOrThrow35) != 0);
                                // NULL is checked before getLong so that a missing server time
                                // maps through Converters.toTimestamp(null) rather than through
                                // zero.
                                postInfo.setServerTime(Converters.toTimestamp(cursor.isNull(columnIndexOrThrow36) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow36))));
                                postInfo.setPostOwnerBlocked(cursor.getInt(columnIndexOrThrow37) != 0);
                                postInfo.setWidth(cursor.getDouble(columnIndexOrThrow38));
                                postInfo.setHeight(cursor.getDouble(columnIndexOrThrow39));
                                postInfo.setNumberOfViews(cursor.getInt(columnIndexOrThrow40));
                                postInfo.setLayout(cursor.getString(columnIndexOrThrow41));
                                postInfo.setAuthor(author);
                            }
                            PagingInfo pagingInfo;
                            // The paging columns behave as in getUserProfilePost: a non-NULL
                            // hasNext alone is enough to build a PagingInfo with a null cursor.
                            if (cursor.isNull(columnIndexOrThrow46) && cursor.isNull(columnIndexOrThrow47)) {
                                pagingInfo = null;
                            } else {
                                pagingInfo = new PagingInfo(cursor.getString(columnIndexOrThrow46), cursor.getInt(columnIndexOrThrow47) != 0);
                            }
                            // Flat fields are set first, then the three nested objects decided
                            // above, any of which may be null.
                            UserProfilePost userProfilePost = new UserProfilePost();
                            userProfilePost.setOwnerId(cursor.getString(columnIndexOrThrow));
                            userProfilePost.setId(cursor.getString(columnIndexOrThrow2));
                            userProfilePost.setFull_url(cursor.getString(columnIndexOrThrow3));
                            userProfilePost.setFull_storage_uri(cursor.getString(columnIndexOrThrow4));
                            userProfilePost.setFull_quad_url(cursor.getString(columnIndexOrThrow5));
                            userProfilePost.setFull_quad_storage_uri(cursor.getString(columnIndexOrThrow6));
                            userProfilePost.setThumb_url(cursor.getString(columnIndexOrThrow7));
                            userProfilePost.setThumb_storage_uri(cursor.getString(columnIndexOrThrow8));
                            userProfilePost.setThumb_quad_url(cursor.getString(columnIndexOrThrow9));
                            userProfilePost.setThumb_quad_storage_uri(cursor.getString(columnIndexOrThrow10));
                            userProfilePost.setOffline_thumb_quad_url(cursor.getString(columnIndexOrThrow11));
                            userProfilePost.setOffline_full_quad_url(cursor.getString(columnIndexOrThrow12));
                            userProfilePost.setOriginal_url(cursor.getString(columnIndexOrThrow13));
                            userProfilePost.setOriginal_storage_uri(cursor.getString(columnIndexOrThrow14));
                            userProfilePost.setLdi_full_url(cursor.getString(columnIndexOrThrow15));
                            userProfilePost.setCensored(cursor.getInt(columnIndexOrThrow16) != 0);
                            userProfilePost.setUserId(cursor.getString(columnIndexOrThrow17));
                            userProfilePost.setBoosted(cursor.getInt(columnIndexOrThrow18) != 0);
                            userProfilePost.setFallback_url(cursor.getString(columnIndexOrThrow19));
                            userProfilePost.setFallback_storage_uri(cursor.getString(columnIndexOrThrow20));
                            // A NULL timestamp reaches Converters.toTimestamp as null. These rows
                            // are the ones that sorted last under the query's DESC order.
                            userProfilePost.setTimestamp(Converters.toTimestamp(cursor.isNull(columnIndexOrThrow21) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow21))));
                            userProfilePost.setRecency(cursor.getDouble(columnIndexOrThrow22));
                            userProfilePost.setViewMode(cursor.getString(columnIndexOrThrow23));
                            userProfilePost.setPostDeliveryInfo(postDeliveryInfo);
                            userProfilePost.setPostInfo(postInfo);
                            userProfilePost.setPagingInfo(pagingInfo);
                            list.add(userProfilePost);
                        }
                        return list;
                    }
                };
            }
        };
    }
}
