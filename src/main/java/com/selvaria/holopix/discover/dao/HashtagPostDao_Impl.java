/*
 * Stores and reads hashtag-feed posts in the SQLite table hashtag_posts through Room. Each
 * HashtagPost is flattened into 47 columns, including its nested PostDeliveryInfo, PostInfo with
 * its Author, and PagingInfo, and is rebuilt from those columns on read. Writes go through a
 * pooled INSERT OR REPLACE adapter, an UPDATE adapter keyed on the pair id and hashtagId, and four
 * reusable DELETE statements, each run inside its own database transaction. freshInsert and
 * updateFeedPost instead wrap the superclass logic in a single transaction. Reads map every row
 * matching an id into a list, or return the first such row, or hand back a paging factory that
 * orders one hashtag's rows by recency. The column order in the SQL strings, the bind indices and
 * the column names in the readers must stay in step, so a change to one must be mirrored in all
 * the others.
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

import com.selvaria.holopix.discover.entity.HashtagPost;
import com.selvaria.holopix.local.database.Converters;
import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.PostDeliveryInfo;
import com.selvaria.holopix.model.PostInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete DAO for hashtag_posts. The constructor prepares every write statement once against the
 * supplied database, and the methods reuse those statements. The three read methods each repeat
 * the same row-to-object mapping. A column added to the table therefore has to be added to the
 * insert SQL, the update SQL, both bind methods and all three readers.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HashtagPostDao_Impl extends HashtagPostDao {
    // Database that every adapter, shared statement and query in this class runs against. It also
    // supplies the beginTransaction, setTransactionSuccessful and endTransaction calls that each
    // write method brackets its work with.
    private final RoomDatabase __db;

    // Writes HashtagPost values with the 47-column INSERT OR REPLACE built in the constructor.
    // Both insert overloads use it, so an incoming post that conflicts with a stored row on a
    // unique or primary-key constraint overwrites that row instead of failing.
    private final EntityInsertionAdapter<HashtagPost> __insertionAdapterOfHashtagPost;

    // Instance used for the mention-list conversions in both bind methods and in all three
    // readers. The timestamp conversions are instead called statically on the Converters class.
    private final Converters __converters = new Converters();

    // Runs the UPDATE built in the constructor for updatePost. It changes only a row whose id and
    // hashtagId both equal the post's own values, and it never inserts a row.
    private final EntityDeletionOrUpdateAdapter<HashtagPost> __updateAdapterOfHashtagPost;

    // Reusable compiled DELETE by id. It is acquired at the start of deletePost and handed back in
    // that method's finally block, so the next call can reuse the same compiled statement.
    private final SharedSQLiteStatement __preparedStmtOfDeletePost;

    // Reusable DELETE matching userId, serving deletePostsFromUser. Because it filters only on
    // userId, it removes that user's posts under every hashtag at once.
    private final SharedSQLiteStatement __preparedStmtOfDeletePostsFromUser;

    // Reusable DELETE matching hashtagId, serving deletePostWithHashtag. It clears one hashtag's
    // rows and leaves rows stored under other hashtags untouched, even when they carry the same
    // post id.
    private final SharedSQLiteStatement __preparedStmtOfDeletePostWithHashtag;

    // Reusable DELETE with no WHERE clause, serving deleteAll. It empties the whole table for
    // every hashtag and every user.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Builds the insert adapter, the update adapter and the four delete statements up front, all
    // bound to the given database. No SQL runs here; each statement is compiled when a method
    // first acquires it.
    public HashtagPostDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Anonymous adapter whose createQuery supplies the SQL and whose bind fills the 47
        // placeholders for one post. When insert is given a list, the adapter calls bind once per
        // element and executes the statement after each bind.
        this.__insertionAdapterOfHashtagPost = new EntityInsertionAdapter<HashtagPost>(__db) {
            @Override
            public String createQuery() {
                // Columns are listed in the same order as bind indices 1 to 47 below. Indices 1 to
                // 23 are top-level HashtagPost fields, 24 to 26 are the delivery flags, and 27 to
                // 45 are the PostInfo fields, with 42 to 45 coming from its Author. Indices 46 and
                // 47 are the paging fields. Under OR REPLACE, SQLite deletes the conflicting old
                // row and writes the new one, so old column values are replaced rather than
                // merged.
                return "INSERT OR REPLACE INTO `hashtag_posts` (`hashtagId`,`id`,`full_url`,`full_storage_uri`,`full_quad_url`,`full_quad_storage_uri`,`thumb_url`,`thumb_storage_uri`,`thumb_quad_url`,`thumb_quad_storage_uri`,`offline_thumb_quad_url`,`offline_full_quad_url`,`original_url`,`original_storage_uri`,`ldi_full_url`,`censored`,`userId`,`boosted`,`fallback_url`,`fallback_storage_uri`,`timestamp`,`recency`,`viewMode`,`blockedChina`,`blockedGlobal`,`blockedTrending`,`mPostId`,`text`,`mentions`,`postLikesCount`,`isPostLiked`,`postCommentsCount`,`isBookmarked`,`isPostCensorWhitelisted`,`deleted`,`mServerTime`,`isPostOwnerBlocked`,`width`,`height`,`numberOfViews`,`layout`,`full_name`,`profile_picture`,`uid`,`offline_profile_picture`,`nextPageCursor`,`hasNext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one post into the statement. Reference-typed fields bind NULL when null, and
            // booleans bind as 1 or 0. When a nested object is null, every column in its range is
            // bound NULL, which is the pattern the readers test for when they restore that object
            // as null.
            @Override
            public void bind(SupportSQLiteStatement stmt, HashtagPost value) {
                // This index must match the position of hashtagId in the INSERT column list.
                // Shifting either the index or the list moves this value and every later value
                // into the wrong column.
                if (value.getHashtagId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getHashtagId());
                }
                // id is bound second, matching its place in the column list. The update adapter
                // binds it once more at index 48 for its WHERE clause.
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getFull_url() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFull_url());
                }
                if (value.getFull_storage_uri() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFull_storage_uri());
                }
                if (value.getFull_quad_url() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFull_quad_url());
                }
                if (value.getFull_quad_storage_uri() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFull_quad_storage_uri());
                }
                if (value.getThumb_url() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getThumb_url());
                }
                if (value.getThumb_storage_uri() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getThumb_storage_uri());
                }
                if (value.getThumb_quad_url() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getThumb_quad_url());
                }
                if (value.getThumb_quad_storage_uri() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getThumb_quad_storage_uri());
                }
                if (value.getOffline_thumb_quad_url() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getOffline_thumb_quad_url());
                }
                if (value.getOffline_full_quad_url() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getOffline_full_quad_url());
                }
                if (value.getOriginal_url() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getOriginal_url());
                }
                if (value.getOriginal_storage_uri() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getOriginal_storage_uri());
                }
                if (value.getLdi_full_url() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getLdi_full_url());
                }
                // Booleans are stored as integers, with true written as 1 and false as 0. The
                // readers turn any non-zero value back into true, so a stored 1 reads as true and
                // a stored 0 reads as false.
                final int _tmp;
                _tmp = value.isCensored() ? 1 : 0;
                stmt.bindLong(16, _tmp);
                if (value.getUserId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getUserId());
                }
                final int _tmp_1;
                _tmp_1 = value.isBoosted() ? 1 : 0;
                stmt.bindLong(18, _tmp_1);
                if (value.getFallback_url() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getFallback_url());
                }
                if (value.getFallback_storage_uri() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getFallback_storage_uri());
                }
                // The timestamp is converted to a Long by Converters.fromTimestamp. When that
                // yields null the column is set to NULL; otherwise its long value is stored. The
                // readers reverse this with Converters.toTimestamp.
                final Long _tmp_2 = Converters.fromTimestamp(value.getTimestamp());
                if (_tmp_2 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, _tmp_2);
                }
                // recency is a primitive double, so it is always bound and never NULL.
                // getHashtagPostsByRecency sorts a hashtag's rows on this column in ascending
                // order, which means this value decides each post's place in the paged feed.
                stmt.bindDouble(22, value.getRecency());
                if (value.getViewMode() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getViewMode());
                }
                // The three delivery flags are flattened into columns 24 to 26. A non-null
                // PostDeliveryInfo always writes three integers, so the readers, which return null
                // only when all three columns are NULL, always get an object back. For example,
                // flags false, true, false are stored as 0, 1, 0 and read back as the same three
                // flags.
                final PostDeliveryInfo _tmpPostDeliveryInfo = value.getPostDeliveryInfo();
                if (_tmpPostDeliveryInfo != null) {
                    final int _tmp_3;
                    // The flags are read directly from the object's fields rather than through
                    // getters, and are bound in the order blockedChina, blockedGlobal,
                    // blockedTrending at 24, 25 and 26.
                    _tmp_3 = _tmpPostDeliveryInfo.blockedChina ? 1 : 0;
                    stmt.bindLong(24, _tmp_3);
                    final int _tmp_4;
                    _tmp_4 = _tmpPostDeliveryInfo.blockedGlobal ? 1 : 0;
                    stmt.bindLong(25, _tmp_4);
                    final int _tmp_5;
                    _tmp_5 = _tmpPostDeliveryInfo.blockedTrending ? 1 : 0;
                    stmt.bindLong(26, _tmp_5);
                } else {
                    // A null PostDeliveryInfo leaves all three columns NULL, the exact pattern the
                    // readers test for to restore a null object.
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                }
                // PostInfo fills columns 27 to 45, including its nested Author in 42 to 45. Its
                // like count, comment count, flags, dimensions and view count are always bound
                // with a value. A stored non-null PostInfo therefore never has all nineteen
                // columns NULL, and it always reads back as an object.
                final PostInfo _tmpPostInfo = value.getPostInfo();
                if (_tmpPostInfo != null) {
                    if (_tmpPostInfo.getPostId() == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmpPostInfo.getPostId());
                    }
                    if (_tmpPostInfo.getText() == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, _tmpPostInfo.getText());
                    }
                    // The converter instance turns the mentions into a single string. A null
                    // result binds NULL, and the readers later pass the stored string, or null, to
                    // toUserMentionList.
                    final String _tmp_6 = __converters.fromUserMentionList(_tmpPostInfo.getMentions());
                    if (_tmp_6 == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, _tmp_6);
                    }
                    // The like count and comment count are bound as integers with bindLong. The
                    // readers fetch them back with getInt into int variables.
                    stmt.bindLong(30, _tmpPostInfo.getPostLikesCount());
                    final int _tmp_7;
                    _tmp_7 = _tmpPostInfo.isPostLiked() ? 1 : 0;
                    stmt.bindLong(31, _tmp_7);
                    stmt.bindLong(32, _tmpPostInfo.getPostCommentsCount());
                    final int _tmp_8;
                    _tmp_8 = _tmpPostInfo.isBookmarked() ? 1 : 0;
                    stmt.bindLong(33, _tmp_8);
                    final int _tmp_9;
                    _tmp_9 = _tmpPostInfo.isPostCensorWhitelisted() ? 1 : 0;
                    stmt.bindLong(34, _tmp_9);
                    final int _tmp_10;
                    _tmp_10 = _tmpPostInfo.isDeleted() ? 1 : 0;
                    stmt.bindLong(35, _tmp_10);
                    // Server time uses the same Long conversion as the top-level timestamp, and
                    // NULL is stored whenever the converter yields null.
                    final Long _tmp_11 = Converters.fromTimestamp(_tmpPostInfo.getServerTime());
                    if (_tmp_11 == null) {
                        stmt.bindNull(36);
                    } else {
                        stmt.bindLong(36, _tmp_11);
                    }
                    final int _tmp_12;
                    _tmp_12 = _tmpPostInfo.isPostOwnerBlocked() ? 1 : 0;
                    stmt.bindLong(37, _tmp_12);
                    // Width and height are bound as doubles and read back with getDouble, so
                    // fractional sizes survive the round trip unchanged.
                    stmt.bindDouble(38, _tmpPostInfo.getWidth());
                    stmt.bindDouble(39, _tmpPostInfo.getHeight());
                    stmt.bindLong(40, _tmpPostInfo.getNumberOfViews());
                    if (_tmpPostInfo.getLayout() == null) {
                        stmt.bindNull(41);
                    } else {
                        stmt.bindString(41, _tmpPostInfo.getLayout());
                    }
                    // A null Author inside a non-null PostInfo writes NULL to columns 42 to 45. On
                    // read, the Author check finds all four columns NULL and restores a null
                    // author, while the rest of PostInfo is still built from its own columns.
                    final Author _tmpAuthor = _tmpPostInfo.getAuthor();
                    if (_tmpAuthor != null) {
                        if (_tmpAuthor.getFull_name() == null) {
                            stmt.bindNull(42);
                        } else {
                            stmt.bindString(42, _tmpAuthor.getFull_name());
                        }
                        if (_tmpAuthor.getProfile_picture() == null) {
                            stmt.bindNull(43);
                        } else {
                            stmt.bindString(43, _tmpAuthor.getProfile_picture());
                        }
                        if (_tmpAuthor.getUid() == null) {
                            stmt.bindNull(44);
                        } else {
                            stmt.bindString(44, _tmpAuthor.getUid());
                        }
                        if (_tmpAuthor.getOffline_profile_picture() == null) {
                            stmt.bindNull(45);
                        } else {
                            stmt.bindString(45, _tmpAuthor.getOffline_profile_picture());
                        }
                    } else {
                        stmt.bindNull(42);
                        stmt.bindNull(43);
                        stmt.bindNull(44);
                        stmt.bindNull(45);
                    }
                } else {
                    // With no PostInfo, all nineteen columns from 27 to 45 are set to NULL, the
                    // Author range included. That is the condition the readers use to set postInfo
                    // to null.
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
                    stmt.bindNull(45);
                }
                // Paging fields fill the last two columns. A non-null PagingInfo always binds
                // hasNext as 1 or 0, so it reads back as an object even when nextPageCursor is
                // null.
                final PagingInfo _tmpPagingInfo = value.getPagingInfo();
                if (_tmpPagingInfo != null) {
                    if (_tmpPagingInfo.getNextPageCursor() == null) {
                        stmt.bindNull(46);
                    } else {
                        stmt.bindString(46, _tmpPagingInfo.getNextPageCursor());
                    }
                    final int _tmp_13;
                    _tmp_13 = _tmpPagingInfo.hasNext() ? 1 : 0;
                    stmt.bindLong(47, _tmp_13);
                } else {
                    // A null PagingInfo leaves both columns NULL, which the readers turn back into
                    // a null PagingInfo.
                    stmt.bindNull(46);
                    stmt.bindNull(47);
                }
            }
        };
        // The update adapter's bind repeats the insert bind for indices 1 to 47 and then adds the
        // two key values for the WHERE clause.
        this.__updateAdapterOfHashtagPost = new EntityDeletionOrUpdateAdapter<HashtagPost>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT rewrites every column of the matched row, including id and
                // hashtagId themselves, with the post's current values. The row is found by the
                // pair id and hashtagId, bound at placeholders 48 and 49. If no row matches,
                // nothing is written. If the new values violate a constraint, the statement is
                // aborted.
                return "UPDATE OR ABORT `hashtag_posts` SET `hashtagId` = ?,`id` = ?,`full_url` = ?,`full_storage_uri` = ?,`full_quad_url` = ?,`full_quad_storage_uri` = ?,`thumb_url` = ?,`thumb_storage_uri` = ?,`thumb_quad_url` = ?,`thumb_quad_storage_uri` = ?,`offline_thumb_quad_url` = ?,`offline_full_quad_url` = ?,`original_url` = ?,`original_storage_uri` = ?,`ldi_full_url` = ?,`censored` = ?,`userId` = ?,`boosted` = ?,`fallback_url` = ?,`fallback_storage_uri` = ?,`timestamp` = ?,`recency` = ?,`viewMode` = ?,`blockedChina` = ?,`blockedGlobal` = ?,`blockedTrending` = ?,`mPostId` = ?,`text` = ?,`mentions` = ?,`postLikesCount` = ?,`isPostLiked` = ?,`postCommentsCount` = ?,`isBookmarked` = ?,`isPostCensorWhitelisted` = ?,`deleted` = ?,`mServerTime` = ?,`isPostOwnerBlocked` = ?,`width` = ?,`height` = ?,`numberOfViews` = ?,`layout` = ?,`full_name` = ?,`profile_picture` = ?,`uid` = ?,`offline_profile_picture` = ?,`nextPageCursor` = ?,`hasNext` = ? WHERE `id` = ? AND `hashtagId` = ?";
            }

            // Binds the 47 SET values exactly as the insert adapter does, so both paths store a
            // post in the same way. Any change to one bind method has to be made to the other as
            // well.
            @Override
            public void bind(SupportSQLiteStatement stmt, HashtagPost value) {
                if (value.getHashtagId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getHashtagId());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getFull_url() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFull_url());
                }
                if (value.getFull_storage_uri() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFull_storage_uri());
                }
                if (value.getFull_quad_url() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFull_quad_url());
                }
                if (value.getFull_quad_storage_uri() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFull_quad_storage_uri());
                }
                if (value.getThumb_url() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getThumb_url());
                }
                if (value.getThumb_storage_uri() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getThumb_storage_uri());
                }
                if (value.getThumb_quad_url() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getThumb_quad_url());
                }
                if (value.getThumb_quad_storage_uri() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getThumb_quad_storage_uri());
                }
                if (value.getOffline_thumb_quad_url() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getOffline_thumb_quad_url());
                }
                if (value.getOffline_full_quad_url() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getOffline_full_quad_url());
                }
                if (value.getOriginal_url() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getOriginal_url());
                }
                if (value.getOriginal_storage_uri() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getOriginal_storage_uri());
                }
                if (value.getLdi_full_url() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getLdi_full_url());
                }
                final int _tmp;
                _tmp = value.isCensored() ? 1 : 0;
                stmt.bindLong(16, _tmp);
                if (value.getUserId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getUserId());
                }
                final int _tmp_1;
                _tmp_1 = value.isBoosted() ? 1 : 0;
                stmt.bindLong(18, _tmp_1);
                if (value.getFallback_url() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getFallback_url());
                }
                if (value.getFallback_storage_uri() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getFallback_storage_uri());
                }
                final Long _tmp_2 = Converters.fromTimestamp(value.getTimestamp());
                if (_tmp_2 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, _tmp_2);
                }
                stmt.bindDouble(22, value.getRecency());
                if (value.getViewMode() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getViewMode());
                }
                final PostDeliveryInfo _tmpPostDeliveryInfo = value.getPostDeliveryInfo();
                if (_tmpPostDeliveryInfo != null) {
                    final int _tmp_3;
                    _tmp_3 = _tmpPostDeliveryInfo.blockedChina ? 1 : 0;
                    stmt.bindLong(24, _tmp_3);
                    final int _tmp_4;
                    _tmp_4 = _tmpPostDeliveryInfo.blockedGlobal ? 1 : 0;
                    stmt.bindLong(25, _tmp_4);
                    final int _tmp_5;
                    _tmp_5 = _tmpPostDeliveryInfo.blockedTrending ? 1 : 0;
                    stmt.bindLong(26, _tmp_5);
                } else {
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                }
                final PostInfo _tmpPostInfo = value.getPostInfo();
                if (_tmpPostInfo != null) {
                    if (_tmpPostInfo.getPostId() == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmpPostInfo.getPostId());
                    }
                    if (_tmpPostInfo.getText() == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, _tmpPostInfo.getText());
                    }
                    final String _tmp_6 = __converters.fromUserMentionList(_tmpPostInfo.getMentions());
                    if (_tmp_6 == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, _tmp_6);
                    }
                    stmt.bindLong(30, _tmpPostInfo.getPostLikesCount());
                    final int _tmp_7;
                    _tmp_7 = _tmpPostInfo.isPostLiked() ? 1 : 0;
                    stmt.bindLong(31, _tmp_7);
                    stmt.bindLong(32, _tmpPostInfo.getPostCommentsCount());
                    final int _tmp_8;
                    _tmp_8 = _tmpPostInfo.isBookmarked() ? 1 : 0;
                    stmt.bindLong(33, _tmp_8);
                    final int _tmp_9;
                    _tmp_9 = _tmpPostInfo.isPostCensorWhitelisted() ? 1 : 0;
                    stmt.bindLong(34, _tmp_9);
                    final int _tmp_10;
                    _tmp_10 = _tmpPostInfo.isDeleted() ? 1 : 0;
                    stmt.bindLong(35, _tmp_10);
                    final Long _tmp_11 = Converters.fromTimestamp(_tmpPostInfo.getServerTime());
                    if (_tmp_11 == null) {
                        stmt.bindNull(36);
                    } else {
                        stmt.bindLong(36, _tmp_11);
                    }
                    final int _tmp_12;
                    _tmp_12 = _tmpPostInfo.isPostOwnerBlocked() ? 1 : 0;
                    stmt.bindLong(37, _tmp_12);
                    stmt.bindDouble(38, _tmpPostInfo.getWidth());
                    stmt.bindDouble(39, _tmpPostInfo.getHeight());
                    stmt.bindLong(40, _tmpPostInfo.getNumberOfViews());
                    if (_tmpPostInfo.getLayout() == null) {
                        stmt.bindNull(41);
                    } else {
                        stmt.bindString(41, _tmpPostInfo.getLayout());
                    }
                    final Author _tmpAuthor = _tmpPostInfo.getAuthor();
                    if (_tmpAuthor != null) {
                        if (_tmpAuthor.getFull_name() == null) {
                            stmt.bindNull(42);
                        } else {
                            stmt.bindString(42, _tmpAuthor.getFull_name());
                        }
                        if (_tmpAuthor.getProfile_picture() == null) {
                            stmt.bindNull(43);
                        } else {
                            stmt.bindString(43, _tmpAuthor.getProfile_picture());
                        }
                        if (_tmpAuthor.getUid() == null) {
                            stmt.bindNull(44);
                        } else {
                            stmt.bindString(44, _tmpAuthor.getUid());
                        }
                        if (_tmpAuthor.getOffline_profile_picture() == null) {
                            stmt.bindNull(45);
                        } else {
                            stmt.bindString(45, _tmpAuthor.getOffline_profile_picture());
                        }
                    } else {
                        stmt.bindNull(42);
                        stmt.bindNull(43);
                        stmt.bindNull(44);
                        stmt.bindNull(45);
                    }
                } else {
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
                    stmt.bindNull(45);
                }
                final PagingInfo _tmpPagingInfo = value.getPagingInfo();
                if (_tmpPagingInfo != null) {
                    if (_tmpPagingInfo.getNextPageCursor() == null) {
                        stmt.bindNull(46);
                    } else {
                        stmt.bindString(46, _tmpPagingInfo.getNextPageCursor());
                    }
                    final int _tmp_13;
                    _tmp_13 = _tmpPagingInfo.hasNext() ? 1 : 0;
                    stmt.bindLong(47, _tmp_13);
                } else {
                    stmt.bindNull(46);
                    stmt.bindNull(47);
                }
                // Placeholder 48 feeds WHERE id. A null id binds NULL, and because id = NULL is
                // never true in SQL, such a post updates no row.
                if (value.getId() == null) {
                    stmt.bindNull(48);
                } else {
                    stmt.bindString(48, value.getId());
                }
                // Placeholder 49 feeds WHERE hashtagId. When the same post id is stored under
                // several hashtags, only the row whose hashtagId also matches is changed.
                if (value.getHashtagId() == null) {
                    stmt.bindNull(49);
                } else {
                    stmt.bindString(49, value.getHashtagId());
                }
            }
        };
        // Deletes by id alone, so every row carrying that post id is removed whatever its
        // hashtagId.
        this.__preparedStmtOfDeletePost = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM hashtag_posts WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeletePostsFromUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM hashtag_posts WHERE userId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeletePostWithHashtag = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM hashtag_posts WHERE hashtagId=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM hashtag_posts";
                return _query;
            }
        };
    }

    // Inserts a batch in one transaction, with the adapter binding and executing each element in
    // turn. If any element throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back the whole batch, so no partial batch is kept.
    @Override
    public void insert(List<HashtagPost> hashtagPosts) {
        // Room check that throws if this blocking call is made while a suspending transaction is
        // in progress.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // An empty list runs no statement, and the transaction then commits with no change to
            // the table.
            __insertionAdapterOfHashtagPost.insert(hashtagPosts);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs even after an exception. It commits only when
            // setTransactionSuccessful was reached; otherwise it rolls back.
            __db.endTransaction();
        }
    }

    // Single-post insert with the same replace-on-conflict rule. It opens its own transaction, so
    // calling it in a loop commits once per post, whereas the list overload commits once for the
    // whole list.
    @Override
    public void insert(HashtagPost hashtagPost) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfHashtagPost.insert(hashtagPost);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Updates one stored post matched by its id and hashtagId. A post that was never inserted is
    // not added, because the update adapter only changes existing rows.
    @Override
    public void updatePost(HashtagPost post) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, and that value is discarded here. The
            // caller therefore gets no signal about whether the post was found.
            __updateAdapterOfHashtagPost.handle(post);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the superclass freshInsert inside one transaction. Every statement it issues through
    // this DAO while the transaction is open commits together, and if it throws, all of them are
    // rolled back.
    @Override
    public void freshInsert(List<HashtagPost> posts, String hashtagId) {
        __db.beginTransaction();
        try {
            super.freshInsert(posts, hashtagId);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Applies the same wrapping to updateFeedPost: whatever the superclass method does to the post
    // happens within one transaction and is undone together if it throws.
    @Override
    public void updateFeedPost(HashtagPost post) {
        __db.beginTransaction();
        try {
            super.updateFeedPost(post);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deletePost(String postId) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired and its argument bound before the transaction opens, so
        // the transaction covers only the execution of the delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePost.acquire();
        int _argIndex = 1;
        // A null postId binds NULL. Because id = NULL matches no row in SQL, the call then deletes
        // nothing.
        if (postId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, postId);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, which is ignored. A call
            // that matches nothing finishes exactly like one that deletes rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release runs after endTransaction inside the finally block, so the shared statement
            // is handed back even when the delete throws.
            __preparedStmtOfDeletePost.release(_stmt);
        }
    }

    // Removes the user's rows under every hashtag in a single statement. A null userId binds NULL
    // and removes nothing, because userId = NULL is never true.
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

    // Clears one hashtag's rows. A null hashtagId binds NULL and removes nothing, since
    // hashtagId=NULL never matches, not even rows whose hashtagId is itself NULL.
    @Override
    public void deletePostWithHashtag(String hashtagId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePostWithHashtag.acquire();
        int _argIndex = 1;
        if (hashtagId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, hashtagId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeletePostWithHashtag.release(_stmt);
        }
    }

    // Takes no argument, so nothing is bound before the statement runs. The delete and the release
    // follow the same transaction and finally pattern as the other delete methods.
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

    // Returns every stored row whose id matches, mapped one HashtagPost per row. The list can hold
    // several entries when the same post id was stored under different hashtags, and it is empty
    // when no row matches or the id is null.
    @Override
    public List<HashtagPost> getHashtagPostWithId(final String id) {
        final String _sql = "SELECT * FROM hashtag_posts WHERE id=?";
        // Pooled query with one argument slot. It is returned to the pool in the finally block and
        // must not be used after that point.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query on the calling thread. false means the returned cursor is used directly
        // rather than copied, and null means no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if SELECT * no longer returns a column with that name, so a schema change
            // that drops one of these 47 columns fails here instead of reading the wrong data.
            final int _cursorIndexOfHashtagId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashtagId");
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
            // Sized to the cursor's row count so the list does not have to grow while rows are
            // added.
            final List<HashtagPost> _result = new ArrayList<HashtagPost>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HashtagPost _item;
                final String _tmpHashtagId;
                _tmpHashtagId = _cursor.getString(_cursorIndexOfHashtagId);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpFull_url;
                _tmpFull_url = _cursor.getString(_cursorIndexOfFullUrl);
                final String _tmpFull_storage_uri;
                _tmpFull_storage_uri = _cursor.getString(_cursorIndexOfFullStorageUri);
                final String _tmpFull_quad_url;
                _tmpFull_quad_url = _cursor.getString(_cursorIndexOfFullQuadUrl);
                final String _tmpFull_quad_storage_uri;
                _tmpFull_quad_storage_uri = _cursor.getString(_cursorIndexOfFullQuadStorageUri);
                final String _tmpThumb_url;
                _tmpThumb_url = _cursor.getString(_cursorIndexOfThumbUrl);
                final String _tmpThumb_storage_uri;
                _tmpThumb_storage_uri = _cursor.getString(_cursorIndexOfThumbStorageUri);
                final String _tmpThumb_quad_url;
                _tmpThumb_quad_url = _cursor.getString(_cursorIndexOfThumbQuadUrl);
                final String _tmpThumb_quad_storage_uri;
                _tmpThumb_quad_storage_uri = _cursor.getString(_cursorIndexOfThumbQuadStorageUri);
                final String _tmpOffline_thumb_quad_url;
                _tmpOffline_thumb_quad_url = _cursor.getString(_cursorIndexOfOfflineThumbQuadUrl);
                final String _tmpOffline_full_quad_url;
                _tmpOffline_full_quad_url = _cursor.getString(_cursorIndexOfOfflineFullQuadUrl);
                final String _tmpOriginal_url;
                _tmpOriginal_url = _cursor.getString(_cursorIndexOfOriginalUrl);
                final String _tmpOriginal_storage_uri;
                _tmpOriginal_storage_uri = _cursor.getString(_cursorIndexOfOriginalStorageUri);
                final String _tmpLdi_full_url;
                _tmpLdi_full_url = _cursor.getString(_cursorIndexOfLdiFullUrl);
                final boolean _tmpCensored;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCensored);
                _tmpCensored = _tmp != 0;
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final boolean _tmpBoosted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBoosted);
                _tmpBoosted = _tmp_1 != 0;
                final String _tmpFallback_url;
                _tmpFallback_url = _cursor.getString(_cursorIndexOfFallbackUrl);
                final String _tmpFallback_storage_uri;
                _tmpFallback_storage_uri = _cursor.getString(_cursorIndexOfFallbackStorageUri);
                // isNull is checked before getLong, so a NULL timestamp reaches toTimestamp as a
                // null Long rather than as a number.
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final double _tmpRecency;
                _tmpRecency = _cursor.getDouble(_cursorIndexOfRecency);
                final String _tmpViewMode;
                _tmpViewMode = _cursor.getString(_cursorIndexOfViewMode);
                final PostDeliveryInfo _tmpPostDeliveryInfo;
                // A PostDeliveryInfo is rebuilt only when at least one of its three columns is
                // non-NULL. If all three are NULL, the post gets a null PostDeliveryInfo, which
                // matches what the bind methods store for a null object.
                if (_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending)) {
                    _tmpPostDeliveryInfo = null;
                } else {
                    final boolean _tmpBlockedChina;
                    final int _tmp_3;
                    // Inside a non-null group, each column is still read individually. The
                    // all-NULL test only decides whether the object is built at all.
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
                }
                final PostInfo _tmpPostInfo;
                // PostInfo is treated as absent only when all nineteen of its columns, the Author
                // columns included, are NULL. For rows written through these adapters, that
                // happens only when postInfo was null, since a stored PostInfo always writes its
                // primitive fields.
                if (_cursor.isNull(_cursorIndexOfMPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfIsPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfMServerTime) && _cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
                    _tmpPostInfo = null;
                } else {
                    final Author _tmpAuthor;
                    // The Author is null only when all four of its columns are NULL. If any one of
                    // them is set, for example only uid, an Author is still built and all four of
                    // its setters are called.
                    if (_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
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
                    // The Author is resolved before PostInfo is created, and it is attached as the
                    // last step after the scalar fields are set.
                    _tmpPostInfo = new PostInfo();
                    final String _tmpPostId;
                    _tmpPostId = _cursor.getString(_cursorIndexOfMPostId);
                    _tmpPostInfo.setPostId(_tmpPostId);
                    final String _tmpText;
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                    _tmpPostInfo.setText(_tmpText);
                    final String _tmp_6;
                    _tmp_6 = _cursor.getString(_cursorIndexOfMentions);
                    // The mentions string is passed through the converter instance even when it is
                    // null, so what an absent value becomes is decided by toUserMentionList.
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
                    // Server time follows the timestamp pattern: a NULL column becomes a null
                    // Long, which Converters.toTimestamp then converts into the model's type.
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
                    _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
                    _tmpPostInfo.setLayout(_tmpLayout);
                    _tmpPostInfo.setAuthor(_tmpAuthor);
                }
                final PagingInfo _tmpPagingInfo;
                // PagingInfo is null only when both nextPageCursor and hasNext are NULL. Because
                // the insert always binds hasNext for a non-null PagingInfo, a stored one is
                // always rebuilt, even when its cursor is null.
                if (_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext)) {
                    _tmpPagingInfo = null;
                } else {
                    final String _tmpNextPageCursor;
                    _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
                    final boolean _tmpHasNext;
                    final int _tmp_13;
                    _tmp_13 = _cursor.getInt(_cursorIndexOfHasNext);
                    _tmpHasNext = _tmp_13 != 0;
                    _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
                }
                // The post is created last. Every column value, together with the three nested
                // objects already built or left null, is set on it before it is added to the list.
                _item = new HashtagPost();
                _item.setHashtagId(_tmpHashtagId);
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
            // The returned list keeps the cursor's row order. The query has no ORDER BY, so that
            // order is left to SQLite.
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when the mapping throws, for
            // example on a missing column.
            _cursor.close();
            _statement.release();
        }
    }

    // Runs the same query as getHashtagPostWithId but maps only the first row. If the id is stored
    // under several hashtags, which row comes first is not fixed, because the query has no ORDER
    // BY.
    @Override
    public HashtagPost getHashtagPost(final String id) {
        final String _sql = "SELECT * FROM hashtag_posts WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfHashtagId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashtagId");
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
            final HashtagPost _result;
            // moveToFirst returns false for an empty result, so a missing row or a null id makes
            // this method return null.
            if (_cursor.moveToFirst()) {
                final String _tmpHashtagId;
                _tmpHashtagId = _cursor.getString(_cursorIndexOfHashtagId);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpFull_url;
                _tmpFull_url = _cursor.getString(_cursorIndexOfFullUrl);
                final String _tmpFull_storage_uri;
                _tmpFull_storage_uri = _cursor.getString(_cursorIndexOfFullStorageUri);
                final String _tmpFull_quad_url;
                _tmpFull_quad_url = _cursor.getString(_cursorIndexOfFullQuadUrl);
                final String _tmpFull_quad_storage_uri;
                _tmpFull_quad_storage_uri = _cursor.getString(_cursorIndexOfFullQuadStorageUri);
                final String _tmpThumb_url;
                _tmpThumb_url = _cursor.getString(_cursorIndexOfThumbUrl);
                final String _tmpThumb_storage_uri;
                _tmpThumb_storage_uri = _cursor.getString(_cursorIndexOfThumbStorageUri);
                final String _tmpThumb_quad_url;
                _tmpThumb_quad_url = _cursor.getString(_cursorIndexOfThumbQuadUrl);
                final String _tmpThumb_quad_storage_uri;
                _tmpThumb_quad_storage_uri = _cursor.getString(_cursorIndexOfThumbQuadStorageUri);
                final String _tmpOffline_thumb_quad_url;
                _tmpOffline_thumb_quad_url = _cursor.getString(_cursorIndexOfOfflineThumbQuadUrl);
                final String _tmpOffline_full_quad_url;
                _tmpOffline_full_quad_url = _cursor.getString(_cursorIndexOfOfflineFullQuadUrl);
                final String _tmpOriginal_url;
                _tmpOriginal_url = _cursor.getString(_cursorIndexOfOriginalUrl);
                final String _tmpOriginal_storage_uri;
                _tmpOriginal_storage_uri = _cursor.getString(_cursorIndexOfOriginalStorageUri);
                final String _tmpLdi_full_url;
                _tmpLdi_full_url = _cursor.getString(_cursorIndexOfLdiFullUrl);
                final boolean _tmpCensored;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCensored);
                _tmpCensored = _tmp != 0;
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final boolean _tmpBoosted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBoosted);
                _tmpBoosted = _tmp_1 != 0;
                final String _tmpFallback_url;
                _tmpFallback_url = _cursor.getString(_cursorIndexOfFallbackUrl);
                final String _tmpFallback_storage_uri;
                _tmpFallback_storage_uri = _cursor.getString(_cursorIndexOfFallbackStorageUri);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final double _tmpRecency;
                _tmpRecency = _cursor.getDouble(_cursorIndexOfRecency);
                final String _tmpViewMode;
                _tmpViewMode = _cursor.getString(_cursorIndexOfViewMode);
                final PostDeliveryInfo _tmpPostDeliveryInfo;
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
                    _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
                }
                final PostInfo _tmpPostInfo;
                if (_cursor.isNull(_cursorIndexOfMPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfIsPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfMServerTime) && _cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
                    _tmpPostInfo = null;
                } else {
                    final Author _tmpAuthor;
                    if (_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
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
                    _tmpPostId = _cursor.getString(_cursorIndexOfMPostId);
                    _tmpPostInfo.setPostId(_tmpPostId);
                    final String _tmpText;
                    _tmpText = _cursor.getString(_cursorIndexOfText);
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
                    _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
                    _tmpPostInfo.setLayout(_tmpLayout);
                    _tmpPostInfo.setAuthor(_tmpAuthor);
                }
                final PagingInfo _tmpPagingInfo;
                if (_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext)) {
                    _tmpPagingInfo = null;
                } else {
                    final String _tmpNextPageCursor;
                    _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
                    final boolean _tmpHasNext;
                    final int _tmp_13;
                    _tmp_13 = _cursor.getInt(_cursorIndexOfHasNext);
                    _tmpHasNext = _tmp_13 != 0;
                    _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
                }
                // The single row is mapped field by field exactly as in getHashtagPostWithId. Any
                // change to the column mapping must be made here, in that method, and in the paged
                // reader.
                _result = new HashtagPost();
                _result.setHashtagId(_tmpHashtagId);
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
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns a factory for a paged feed of one hashtag's posts ordered by recency, lowest first.
    // No SQL runs in this method; each data source the factory creates loads pages on demand using
    // LIMIT and OFFSET over this query.
    @Override
    public DataSource.Factory<Integer, HashtagPost> getHashtagPostsByRecency(String hashtagId) {
        // ORDER BY recency ASC puts the smallest recency value first. For example, posts with
        // recency 1.0, 3.5 and 2.0 page out as 1.0, 2.0, 3.5. The ORDER BY has no second column
        // for rows that share a recency.
        final String _sql = "SELECT * from hashtag_posts WHERE hashtagId=? ORDER BY recency ASC";
        // The argument is bound once here. The same query object is captured by the factory and
        // shared by every data source it creates, and unlike in the other readers it is not
        // released in this method.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null hashtagId binds NULL; since hashtagId=NULL matches nothing, the feed is then
        // empty.
        if (hashtagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, hashtagId);
        }
        // A factory is returned because the paging library asks for a new data source each time
        // the previous one is invalidated.
        return new DataSource.Factory<Integer, HashtagPost>() {
            @Override
            public LimitOffsetDataSource<HashtagPost> create() {
                // false marks the query as not needing to run in a transaction. hashtag_posts
                // names the table whose changes invalidate this data source, so inserts, updates
                // and deletes on that table make the paging library load a fresh data source.
                return new LimitOffsetDataSource<HashtagPost>(__db, _statement, false, "hashtag_posts") {
                    // Called by the data source for each page's cursor. It maps every row of the
                    // page into a HashtagPost in cursor order, which preserves the recency
                    // ordering of the query.
                    @Override
                    protected List<HashtagPost> convertRows(Cursor cursor) {
                        // Column indexes are looked up again for each page, because each page
                        // comes from a separate cursor.
                        final int _cursorIndexOfHashtagId = CursorUtil.getColumnIndexOrThrow(cursor, "hashtagId");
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
                        final List<HashtagPost> _result = new ArrayList<HashtagPost>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final HashtagPost _item;
                            // Here the post is created first and each value is set on it as soon
                            // as it is read, unlike in the other two readers. The resulting
                            // objects carry the same values.
                            _item = new HashtagPost();
                            final String _tmpHashtagId;
                            _tmpHashtagId = cursor.getString(_cursorIndexOfHashtagId);
                            _item.setHashtagId(_tmpHashtagId);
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
                            final int _tmp;
                            _tmp = cursor.getInt(_cursorIndexOfCensored);
                            _tmpCensored = _tmp != 0;
                            _item.setCensored(_tmpCensored);
                            final String _tmpUserId;
                            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
                            _item.setUserId(_tmpUserId);
                            final boolean _tmpBoosted;
                            final int _tmp_1;
                            _tmp_1 = cursor.getInt(_cursorIndexOfBoosted);
                            _tmpBoosted = _tmp_1 != 0;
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
                            _item.setTimestamp(Converters.toTimestamp(_tmp_2));
                            final double _tmpRecency;
                            _tmpRecency = cursor.getDouble(_cursorIndexOfRecency);
                            _item.setRecency(_tmpRecency);
                            final String _tmpViewMode;
                            _tmpViewMode = cursor.getString(_cursorIndexOfViewMode);
                            _item.setViewMode(_tmpViewMode);
                            final PostDeliveryInfo _tmpPostDeliveryInfo;
                            // Applies the same all-NULL rule as the other readers: all three
                            // delivery flag columns must be NULL for the post to get a null
                            // PostDeliveryInfo.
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
                                _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
                            }
                            _item.setPostDeliveryInfo(_tmpPostDeliveryInfo);
                            final PostInfo _tmpPostInfo;
                            // Applies the same nineteen-column all-NULL test for PostInfo. Inside
                            // a non-null PostInfo, the Author is decided separately by its own
                            // four columns.
                            if (cursor.isNull(_cursorIndexOfMPostId) && cursor.isNull(_cursorIndexOfText) && cursor.isNull(_cursorIndexOfMentions) && cursor.isNull(_cursorIndexOfPostLikesCount) && cursor.isNull(_cursorIndexOfIsPostLiked) && cursor.isNull(_cursorIndexOfPostCommentsCount) && cursor.isNull(_cursorIndexOfIsBookmarked) && cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && cursor.isNull(_cursorIndexOfDeleted) && cursor.isNull(_cursorIndexOfMServerTime) && cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && cursor.isNull(_cursorIndexOfWidth) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfNumberOfViews) && cursor.isNull(_cursorIndexOfLayout) && cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
                                _tmpPostInfo = null;
                            } else {
                                final Author _tmpAuthor;
                                if (cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture)) {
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
                                _tmpPostId = cursor.getString(_cursorIndexOfMPostId);
                                _tmpPostInfo.setPostId(_tmpPostId);
                                final String _tmpText;
                                _tmpText = cursor.getString(_cursorIndexOfText);
                                _tmpPostInfo.setText(_tmpText);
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
                                _tmpLayout = cursor.getString(_cursorIndexOfLayout);
                                _tmpPostInfo.setLayout(_tmpLayout);
                                _tmpPostInfo.setAuthor(_tmpAuthor);
                            }
                            _item.setPostInfo(_tmpPostInfo);
                            final PagingInfo _tmpPagingInfo;
                            // Paging fields come back as a PagingInfo unless both of their columns
                            // are NULL.
                            if (cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext)) {
                                _tmpPagingInfo = null;
                            } else {
                                final String _tmpNextPageCursor;
                                _tmpNextPageCursor = cursor.getString(_cursorIndexOfNextPageCursor);
                                final boolean _tmpHasNext;
                                final int _tmp_13;
                                _tmp_13 = cursor.getInt(_cursorIndexOfHasNext);
                                _tmpHasNext = _tmp_13 != 0;
                                _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
                            }
                            _item.setPagingInfo(_tmpPagingInfo);
                            _result.add(_item);
                        }
                        // The page's list is handed back to LimitOffsetDataSource, which delivers
                        // it to the paging library as one loaded page.
                        return _result;
                    }
                };
            }
        };
    }
}
