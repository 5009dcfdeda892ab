/*
 * Stores ProfilePosts rows in the profile_posts table of a Room database and reads them back,
 * flattening each post with its nested PostDeliveryInfo, PostInfo (which holds an Author) and
 * PagingInfo into 46 columns. Writes go through an insertion adapter that replaces conflicting
 * rows, an update adapter keyed on id, and three shared delete statements, each run inside its own
 * transaction. Three overrides only wrap the superclass's own logic in a transaction. Reads bind
 * arguments into a pooled RoomSQLiteQuery, find column indexes by name, and rebuild a nested
 * object only when at least one of its columns is non-null. Column order in the INSERT and UPDATE
 * strings must match the bind indexes, and reads must use the same converters as writes so that
 * values round-trip.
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
import com.selvaria.holopix.profile.entities.ProfilePosts;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is final and extends the abstract ProfilePostsDao, so the transactional wrappers
 * further down can reach the superclass's concrete methods through super while everything abstract
 * is implemented here against __db.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfilePostsDao_Impl extends ProfilePostsDao {
    // Database that every statement, query and transaction in this class runs against; it also
    // supplies the pooled prepared statements used by the adapters and the shared delete
    // statements.
    private final RoomDatabase __db;

    // Writes whole ProfilePosts objects with the INSERT OR REPLACE text below; insert(List) and
    // insert(ProfilePosts) both reuse this one adapter.
    private final EntityInsertionAdapter<ProfilePosts> __insertionAdapterOfProfilePosts;

    // Per-DAO Converters instance, used only for the mention-list conversion, which is called as
    // an instance method; the timestamp conversions are called statically on the class and do not
    // use this field.
    private final Converters __converters = new Converters();

    // Rewrites every column of an existing row, locating it by its id; used only by update.
    private final EntityDeletionOrUpdateAdapter<ProfilePosts> __updateAdapterOfProfilePosts;

    // Reusable statement that removes one row by id; acquire and release hand the same compiled
    // statement back and forth.
    private final SharedSQLiteStatement __preparedStmtOfDeletePost;

    // Reusable statement that removes every row whose userId matches the bound value.
    private final SharedSQLiteStatement __preparedStmtOfDeletePostsFromUser;

    // Reusable statement with no arguments that empties the profile_posts table.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Builds all adapters and shared statements up front; nothing is executed here, each one only
    // supplies its SQL through createQuery and, for the adapters, the bind logic used when a write
    // runs.
    public ProfilePostsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Insertion adapter whose bind must fill parameters 1 to 46 in exactly the order the
        // column list names them.
        this.__insertionAdapterOfProfilePosts = new EntityInsertionAdapter<ProfilePosts>(__db) {
            @Override
            public String createQuery() {
                // 46 column names and 46 placeholders; a position here is the parameter index used
                // in bind, so inserting a column in the middle shifts every later index. OR
                // REPLACE means a row that collides on a unique or primary key is deleted and the
                // new one written in its place, so re-inserting a post overwrites it instead of
                // failing.
                return "INSERT OR REPLACE INTO `profile_posts` (`id`,`full_url`,`full_storage_uri`,`full_quad_url`,`full_quad_storage_uri`,`thumb_url`,`thumb_storage_uri`,`thumb_quad_url`,`thumb_quad_storage_uri`,`offline_thumb_quad_url`,`offline_full_quad_url`,`original_url`,`original_storage_uri`,`ldi_full_url`,`censored`,`userId`,`boosted`,`fallback_url`,`fallback_storage_uri`,`timestamp`,`recency`,`viewMode`,`blockedChina`,`blockedGlobal`,`blockedTrending`,`mPostId`,`text`,`mentions`,`postLikesCount`,`isPostLiked`,`postCommentsCount`,`isBookmarked`,`isPostCensorWhitelisted`,`deleted`,`mServerTime`,`isPostOwnerBlocked`,`width`,`height`,`numberOfViews`,`layout`,`full_name`,`profile_picture`,`uid`,`offline_profile_picture`,`nextPageCursor`,`hasNext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Maps one ProfilePosts to parameters 1 to 46; nullable strings go through bindNull
            // because bindString does not accept null on Android statements.
            @Override
            public void bind(SupportSQLiteStatement stmt, ProfilePosts value) {
                // Parameter 1 is the row id, the same value the update adapter later matches in
                // its WHERE clause.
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
                // Booleans are stored as integers, 1 for true and 0 for false; for example a
                // censored post writes 1 into column 15, and the read paths turn any non-zero
                // value back into true.
                final int _tmp;
                _tmp = value.isCensored() ? 1 : 0;
                stmt.bindLong(15, _tmp);
                // userId is the column that deletePostsFromUser filters on, so a post saved with a
                // null userId is never removed by that method.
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
                // The timestamp goes through Converters.fromTimestamp to become a Long; whatever
                // that returns as null is stored as SQL NULL, and the read paths call
                // Converters.toTimestamp on the way back.
                final Long _tmp_2 = Converters.fromTimestamp(value.getTimestamp());
                if (_tmp_2 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, _tmp_2);
                }
                // recency is written straight in as a REAL with no null branch.
                stmt.bindDouble(21, value.getRecency());
                // viewMode is stored as plain text, with no converter in between.
                if (value.getViewMode() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getViewMode());
                }
                // The three delivery flags are read from public fields of PostDeliveryInfo; when
                // the object itself is null all three columns get NULL, which is the exact case
                // the read paths turn back into a null PostDeliveryInfo.
                final PostDeliveryInfo _tmp_3 = value.getPostDeliveryInfo();
                if (_tmp_3 != null) {
                    final int _tmp_4;
                    // A present PostDeliveryInfo always writes 0 or 1 into each of its three
                    // columns, never NULL, so on reading it comes back as an object even when
                    // every flag is false.
                    _tmp_4 = _tmp_3.blockedChina ? 1 : 0;
                    stmt.bindLong(23, _tmp_4);
                    final int _tmp_5;
                    _tmp_5 = _tmp_3.blockedGlobal ? 1 : 0;
                    stmt.bindLong(24, _tmp_5);
                    final int _tmp_6;
                    _tmp_6 = _tmp_3.blockedTrending ? 1 : 0;
                    stmt.bindLong(25, _tmp_6);
                } else {
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                }
                // PostInfo and its nested Author share columns 26 to 44; a null PostInfo makes all
                // nineteen NULL, including the author columns.
                final PostInfo _tmp_7 = value.getPostInfo();
                if (_tmp_7 != null) {
                    if (_tmp_7.getPostId() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, _tmp_7.getPostId());
                    }
                    if (_tmp_7.getText() == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmp_7.getText());
                    }
                    // The mentions list is turned into one string by the instance converter; a
                    // null result is stored as SQL NULL in column 28.
                    final String _tmp_8 = __converters.fromUserMentionList(_tmp_7.getMentions());
                    if (_tmp_8 == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, _tmp_8);
                    }
                    // Like and comment counts and the view count go in as integers without a null
                    // check, so these getters must yield a number whenever a PostInfo is present.
                    stmt.bindLong(29, _tmp_7.getPostLikesCount());
                    final int _tmp_9;
                    _tmp_9 = _tmp_7.isPostLiked() ? 1 : 0;
                    stmt.bindLong(30, _tmp_9);
                    stmt.bindLong(31, _tmp_7.getPostCommentsCount());
                    final int _tmp_10;
                    _tmp_10 = _tmp_7.isBookmarked() ? 1 : 0;
                    stmt.bindLong(32, _tmp_10);
                    final int _tmp_11;
                    _tmp_11 = _tmp_7.isPostCensorWhitelisted() ? 1 : 0;
                    stmt.bindLong(33, _tmp_11);
                    final int _tmp_12;
                    _tmp_12 = _tmp_7.isDeleted() ? 1 : 0;
                    stmt.bindLong(34, _tmp_12);
                    // Server time uses the same static timestamp conversion as the top-level
                    // timestamp, so both columns share one storage format.
                    final Long _tmp_13 = Converters.fromTimestamp(_tmp_7.getServerTime());
                    if (_tmp_13 == null) {
                        stmt.bindNull(35);
                    } else {
                        stmt.bindLong(35, _tmp_13);
                    }
                    final int _tmp_14;
                    _tmp_14 = _tmp_7.isPostOwnerBlocked() ? 1 : 0;
                    stmt.bindLong(36, _tmp_14);
                    // Width and height are stored as REAL values in columns 37 and 38.
                    stmt.bindDouble(37, _tmp_7.getWidth());
                    stmt.bindDouble(38, _tmp_7.getHeight());
                    stmt.bindLong(39, _tmp_7.getNumberOfViews());
                    if (_tmp_7.getLayout() == null) {
                        stmt.bindNull(40);
                    } else {
                        stmt.bindString(40, _tmp_7.getLayout());
                    }
                    // Author sits inside PostInfo, so its columns 41 to 44 are written only from
                    // here; a PostInfo without an author leaves those four NULL.
                    final Author _tmp_15 = _tmp_7.getAuthor();
                    if (_tmp_15 != null) {
                        if (_tmp_15.getFull_name() == null) {
                            stmt.bindNull(41);
                        } else {
                            stmt.bindString(41, _tmp_15.getFull_name());
                        }
                        if (_tmp_15.getProfile_picture() == null) {
                            stmt.bindNull(42);
                        } else {
                            stmt.bindString(42, _tmp_15.getProfile_picture());
                        }
                        if (_tmp_15.getUid() == null) {
                            stmt.bindNull(43);
                        } else {
                            stmt.bindString(43, _tmp_15.getUid());
                        }
                        if (_tmp_15.getOffline_profile_picture() == null) {
                            stmt.bindNull(44);
                        } else {
                            stmt.bindString(44, _tmp_15.getOffline_profile_picture());
                        }
                    } else {
                        stmt.bindNull(41);
                        stmt.bindNull(42);
                        stmt.bindNull(43);
                        stmt.bindNull(44);
                    }
                } else {
                    // No PostInfo: all nineteen of its columns, including the four author columns,
                    // are NULL, so reading the row gives back a null PostInfo and no author.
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
                // Paging data fills the last two columns; nextPageCursor may be NULL on its own
                // while hasNext still gets 0 or 1.
                final PagingInfo _tmp_16 = value.getPagingInfo();
                if (_tmp_16 != null) {
                    if (_tmp_16.getNextPageCursor() == null) {
                        stmt.bindNull(45);
                    } else {
                        stmt.bindString(45, _tmp_16.getNextPageCursor());
                    }
                    final int _tmp_17;
                    _tmp_17 = _tmp_16.hasNext() ? 1 : 0;
                    stmt.bindLong(46, _tmp_17);
                } else {
                    // Both paging columns NULL is the only shape that reads back as a null
                    // PagingInfo.
                    stmt.bindNull(45);
                    stmt.bindNull(46);
                }
            }
        };
        // Update adapter; its bind fills the same 46 parameters as the insert plus one more for
        // the WHERE key.
        this.__updateAdapterOfProfilePosts = new EntityDeletionOrUpdateAdapter<ProfilePosts>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement and undo its change,
                // rather than replacing a row the way the insert does. Every column, id included,
                // is reassigned, and parameter 47 picks the row.
                return "UPDATE OR ABORT `profile_posts` SET `id` = ?,`full_url` = ?,`full_storage_uri` = ?,`full_quad_url` = ?,`full_quad_storage_uri` = ?,`thumb_url` = ?,`thumb_storage_uri` = ?,`thumb_quad_url` = ?,`thumb_quad_storage_uri` = ?,`offline_thumb_quad_url` = ?,`offline_full_quad_url` = ?,`original_url` = ?,`original_storage_uri` = ?,`ldi_full_url` = ?,`censored` = ?,`userId` = ?,`boosted` = ?,`fallback_url` = ?,`fallback_storage_uri` = ?,`timestamp` = ?,`recency` = ?,`viewMode` = ?,`blockedChina` = ?,`blockedGlobal` = ?,`blockedTrending` = ?,`mPostId` = ?,`text` = ?,`mentions` = ?,`postLikesCount` = ?,`isPostLiked` = ?,`postCommentsCount` = ?,`isBookmarked` = ?,`isPostCensorWhitelisted` = ?,`deleted` = ?,`mServerTime` = ?,`isPostOwnerBlocked` = ?,`width` = ?,`height` = ?,`numberOfViews` = ?,`layout` = ?,`full_name` = ?,`profile_picture` = ?,`uid` = ?,`offline_profile_picture` = ?,`nextPageCursor` = ?,`hasNext` = ? WHERE `id` = ?";
            }

            // Parameters 1 to 46 are bound exactly as in the insertion adapter; the two bind
            // bodies must stay in step with their SQL strings, or values land in the wrong
            // columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, ProfilePosts value) {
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
                // Same 1/0 encoding as on insert, so a row written by either path reads back the
                // same way.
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
                // Same all-NULL rule for a missing PostDeliveryInfo as on insert.
                final PostDeliveryInfo _tmp_3 = value.getPostDeliveryInfo();
                if (_tmp_3 != null) {
                    final int _tmp_4;
                    _tmp_4 = _tmp_3.blockedChina ? 1 : 0;
                    stmt.bindLong(23, _tmp_4);
                    final int _tmp_5;
                    _tmp_5 = _tmp_3.blockedGlobal ? 1 : 0;
                    stmt.bindLong(24, _tmp_5);
                    final int _tmp_6;
                    _tmp_6 = _tmp_3.blockedTrending ? 1 : 0;
                    stmt.bindLong(25, _tmp_6);
                } else {
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                }
                // Same nineteen-column layout for PostInfo and Author as on insert; a null
                // PostInfo here clears post data that an earlier insert had stored.
                final PostInfo _tmp_7 = value.getPostInfo();
                if (_tmp_7 != null) {
                    if (_tmp_7.getPostId() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, _tmp_7.getPostId());
                    }
                    if (_tmp_7.getText() == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmp_7.getText());
                    }
                    final String _tmp_8 = __converters.fromUserMentionList(_tmp_7.getMentions());
                    if (_tmp_8 == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, _tmp_8);
                    }
                    stmt.bindLong(29, _tmp_7.getPostLikesCount());
                    final int _tmp_9;
                    _tmp_9 = _tmp_7.isPostLiked() ? 1 : 0;
                    stmt.bindLong(30, _tmp_9);
                    stmt.bindLong(31, _tmp_7.getPostCommentsCount());
                    final int _tmp_10;
                    _tmp_10 = _tmp_7.isBookmarked() ? 1 : 0;
                    stmt.bindLong(32, _tmp_10);
                    final int _tmp_11;
                    _tmp_11 = _tmp_7.isPostCensorWhitelisted() ? 1 : 0;
                    stmt.bindLong(33, _tmp_11);
                    final int _tmp_12;
                    _tmp_12 = _tmp_7.isDeleted() ? 1 : 0;
                    stmt.bindLong(34, _tmp_12);
                    final Long _tmp_13 = Converters.fromTimestamp(_tmp_7.getServerTime());
                    if (_tmp_13 == null) {
                        stmt.bindNull(35);
                    } else {
                        stmt.bindLong(35, _tmp_13);
                    }
                    final int _tmp_14;
                    _tmp_14 = _tmp_7.isPostOwnerBlocked() ? 1 : 0;
                    stmt.bindLong(36, _tmp_14);
                    stmt.bindDouble(37, _tmp_7.getWidth());
                    stmt.bindDouble(38, _tmp_7.getHeight());
                    stmt.bindLong(39, _tmp_7.getNumberOfViews());
                    if (_tmp_7.getLayout() == null) {
                        stmt.bindNull(40);
                    } else {
                        stmt.bindString(40, _tmp_7.getLayout());
                    }
                    final Author _tmp_15 = _tmp_7.getAuthor();
                    if (_tmp_15 != null) {
                        if (_tmp_15.getFull_name() == null) {
                            stmt.bindNull(41);
                        } else {
                            stmt.bindString(41, _tmp_15.getFull_name());
                        }
                        if (_tmp_15.getProfile_picture() == null) {
                            stmt.bindNull(42);
                        } else {
                            stmt.bindString(42, _tmp_15.getProfile_picture());
                        }
                        if (_tmp_15.getUid() == null) {
                            stmt.bindNull(43);
                        } else {
                            stmt.bindString(43, _tmp_15.getUid());
                        }
                        if (_tmp_15.getOffline_profile_picture() == null) {
                            stmt.bindNull(44);
                        } else {
                            stmt.bindString(44, _tmp_15.getOffline_profile_picture());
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
                // Paging columns are rewritten too, so updating with a null PagingInfo clears both
                // of them.
                final PagingInfo _tmp_16 = value.getPagingInfo();
                if (_tmp_16 != null) {
                    if (_tmp_16.getNextPageCursor() == null) {
                        stmt.bindNull(45);
                    } else {
                        stmt.bindString(45, _tmp_16.getNextPageCursor());
                    }
                    final int _tmp_17;
                    _tmp_17 = _tmp_16.hasNext() ? 1 : 0;
                    stmt.bindLong(46, _tmp_17);
                } else {
                    stmt.bindNull(45);
                    stmt.bindNull(46);
                }
                // Parameter 47 is the entity's own id, the same value bound to parameter 1, so the
                // row keeps its key. Example: id "p1" gives SET id = 'p1' ... WHERE id = 'p1'. A
                // null id gives WHERE id = NULL, which matches nothing in SQL, so no row changes.
                if (value.getId() == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, value.getId());
                }
            }
        };
        // A NULL bound here also matches no rows, since = NULL is never true in SQL.
        this.__preparedStmtOfDeletePost = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM profile_posts WHERE id = ?";
                return _query;
            }
        };
        // Removes all posts of one user in a single statement; rows whose userId column is NULL
        // are never matched.
        this.__preparedStmtOfDeletePostsFromUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM profile_posts WHERE userId = ?";
                return _query;
            }
        };
        // Unconditional delete; callers that want a fresh table call this before inserting.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM profile_posts";
                return _query;
            }
        };
    }

    // Inserts the whole list as one unit: if any row fails, the exception skips
    // setTransactionSuccessful and endTransaction rolls back every row already written. An empty
    // list commits a transaction that changes nothing.
    @Override
    public void insert(List<ProfilePosts> profilePosts) {
        // Room rejects this blocking call when it runs inside a suspending transaction, before any
        // work starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfProfilePosts.insert(profilePosts);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so the transaction is always closed; it commits only
            // when setTransactionSuccessful was reached.
            __db.endTransaction();
        }
    }

    // Single-row form of insert, with the same replace-on-conflict behaviour and the same rollback
    // on failure.
    @Override
    public void insert(ProfilePosts profilePost) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfProfilePosts.insert(profilePost);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Rewrites the row whose id matches the given post. The count returned by handle is dropped,
    // so an unknown id changes nothing and raises no error.
    @Override
    public void update(ProfilePosts profilePost) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfProfilePosts.handle(profilePost);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the superclass's freshInsert inside one transaction, so whatever DAO calls it makes
    // commit or roll back together. The inner transactions opened by those calls nest in this one,
    // and any inner failure marks the whole outer transaction for rollback.
    @Override
    public void freshInsert(List<ProfilePosts> posts) {
        __db.beginTransaction();
        try {
            super.freshInsert(posts);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Wraps the superclass's updateFeedPost in one transaction, with the same nesting and rollback
    // behaviour as freshInsert.
    @Override
    public void updateFeedPost(ProfilePosts post) {
        __db.beginTransaction();
        try {
            super.updateFeedPost(post);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Wraps the superclass's insertNewProfilePost in one transaction; calls it makes on insert or
    // update join this transaction instead of committing on their own.
    @Override
    public void insertNewProfilePost(ProfilePosts post) {
        __db.beginTransaction();
        try {
            super.insertNewProfilePost(post);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes by primary id. The argument is bound before the transaction opens, and the statement
    // is released in finally so the shared instance can be acquired again even after a failure.
    @Override
    public void deletePost(String postId) {
        __db.assertNotSuspendingTransaction();
        // acquire returns the compiled statement for this SQL; it must be paired with release
        // below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePost.acquire();
        int _argIndex = 1;
        if (postId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, postId);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, which is ignored here; a
            // missing id is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeletePost.release(_stmt);
        }
    }

    // Same acquire, bind, execute and release sequence as deletePost, but on the userId column, so
    // it can remove many rows.
    @Override
    public void deletePostsFromUser(String uid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePostsFromUser.acquire();
        int _argIndex = 1;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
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

    // Empties the table inside a transaction; no argument is bound, since the statement has no
    // placeholder.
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

    // Returns the one row with the given id, or null when there is none. The read runs inside a
    // transaction, and setTransactionSuccessful is called only on the normal path, just before the
    // return.
    @Override
    public ProfilePosts getProfilePost(String postId) {
        final String _sql = "SELECT * FROM profile_posts WHERE id = ?";
        // Takes a pooled query sized for one argument; it goes back to the pool through release in
        // the inner finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (postId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, postId);
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the query directly on __db, with maybeCopy false and no cancellation signal.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Column positions are looked up by name once, before any row is read;
                // getColumnIndexOrThrow throws when a name is missing, so every column listed here
                // must exist in the table.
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
                final ProfilePosts _result;
                // moveToFirst is false on an empty result, which makes the method return null; if
                // several rows matched, only the first would be used.
                if (_cursor.moveToFirst()) {
                    final PostDeliveryInfo _tmpPostDeliveryInfo;
                    // Builds PostDeliveryInfo unless all three flag columns are NULL. A NULL mixed
                    // with non-NULL values is read by getInt, which yields 0 on SQLite cursors, so
                    // blockedChina 1 with the other two NULL gives (true, false, false).
                    if (!(_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending))) {
                        final boolean _tmpBlockedChina;
                        _tmpBlockedChina = _cursor.getInt(_cursorIndexOfBlockedChina) != 0;
                        final boolean _tmpBlockedGlobal;
                        _tmpBlockedGlobal = _cursor.getInt(_cursorIndexOfBlockedGlobal) != 0;
                        final boolean _tmpBlockedTrending;
                        _tmpBlockedTrending = _cursor.getInt(_cursorIndexOfBlockedTrending) != 0;
                        _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
                    }  else  {
                        _tmpPostDeliveryInfo = null;
                    }
                    final PostInfo _tmpPostInfo;
                    // A PostInfo is built if any of its nineteen columns, author columns included,
                    // holds a value. A row with only author data still gets a PostInfo, whose
                    // other numeric and boolean fields read as 0 and false.
                    if (!(_cursor.isNull(_cursorIndexOfMPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfIsPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfMServerTime) && _cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                        final Author _tmpAuthor;
                        // The Author is created only when at least one of its four columns is
                        // non-NULL; otherwise PostInfo gets a null author.
                        if (!(_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                            _tmpAuthor = new Author();
                            _tmpAuthor.setFull_name(_cursor.getString(_cursorIndexOfFullName));
                            _tmpAuthor.setProfile_picture(_cursor.getString(_cursorIndexOfProfilePicture));
                            _tmpAuthor.setUid(_cursor.getString(_cursorIndexOfUid));
                            _tmpAuthor.setOffline_profile_picture(_cursor.getString(_cursorIndexOfOfflineProfilePicture));
                        }  else  {
                            _tmpAuthor = null;
                        }
                        _tmpPostInfo = new PostInfo();
                        _tmpPostInfo.setPostId(_cursor.getString(_cursorIndexOfMPostId));
                        _tmpPostInfo.setText(_cursor.getString(_cursorIndexOfText));
                        final String _tmp;
                        // Mentions are stored as one string and rebuilt into a list by the same
                        // converter instance used when writing.
                        _tmp = _cursor.getString(_cursorIndexOfMentions);
                        _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp));
                        _tmpPostInfo.setPostLikesCount(_cursor.getInt(_cursorIndexOfPostLikesCount));
                        final boolean _tmpIsPostLiked;
                        _tmpIsPostLiked = _cursor.getInt(_cursorIndexOfIsPostLiked) != 0;
                        _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
                        _tmpPostInfo.setPostCommentsCount(_cursor.getInt(_cursorIndexOfPostCommentsCount));
                        final boolean _tmpIsBookmarked;
                        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
                        _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
                        final boolean _tmpIsPostCensorWhitelisted;
                        _tmpIsPostCensorWhitelisted = _cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted) != 0;
                        _tmpPostInfo.setPostCensorWhitelisted(_tmpIsPostCensorWhitelisted);
                        final boolean _tmpDeleted;
                        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                        _tmpPostInfo.setDeleted(_tmpDeleted);
                        final Long _tmp_1;
                        // Server time is checked for NULL before getLong, so a missing value
                        // reaches toTimestamp as null instead of 0.
                        if (_cursor.isNull(_cursorIndexOfMServerTime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfMServerTime);
                        }
                        _tmpPostInfo.setServerTime(Converters.toTimestamp(_tmp_1));
                        final boolean _tmpIsPostOwnerBlocked;
                        _tmpIsPostOwnerBlocked = _cursor.getInt(_cursorIndexOfIsPostOwnerBlocked) != 0;
                        _tmpPostInfo.setPostOwnerBlocked(_tmpIsPostOwnerBlocked);
                        // Width and height come back as doubles; a NULL stored here reads as 0.0.
                        final double _tmpWidth;
                        _tmpWidth = _cursor.getDouble(_cursorIndexOfWidth);
                        _tmpPostInfo.setWidth(_tmpWidth);
                        final double _tmpHeight;
                        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
                        _tmpPostInfo.setHeight(_tmpHeight);
                        _tmpPostInfo.setNumberOfViews(_cursor.getInt(_cursorIndexOfNumberOfViews));
                        _tmpPostInfo.setLayout(_cursor.getString(_cursorIndexOfLayout));
                        // The author is attached only after PostInfo is filled, so a null author
                        // never blocks the other fields.
                        _tmpPostInfo.setAuthor(_tmpAuthor);
                    }  else  {
                        _tmpPostInfo = null;
                    }
                    final PagingInfo _tmpPagingInfo;
                    // PagingInfo returns unless both columns are NULL; a NULL hasNext next to a
                    // present cursor reads as false.
                    if (!(_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext))) {
                        final String _tmpNextPageCursor;
                        _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
                        final boolean _tmpHasNext;
                        _tmpHasNext = _cursor.getInt(_cursorIndexOfHasNext) != 0;
                        _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
                    }  else  {
                        _tmpPagingInfo = null;
                    }
                    // Top-level fields are always set from the row; each nested object is attached
                    // as already decided, possibly null.
                    _result = new ProfilePosts();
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
                    _tmpCensored = _cursor.getInt(_cursorIndexOfCensored) != 0;
                    _result.setCensored(_tmpCensored);
                    _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                    final boolean _tmpBoosted;
                    _tmpBoosted = _cursor.getInt(_cursorIndexOfBoosted) != 0;
                    _result.setBoosted(_tmpBoosted);
                    _result.setFallback_url(_cursor.getString(_cursorIndexOfFallbackUrl));
                    _result.setFallback_storage_uri(_cursor.getString(_cursorIndexOfFallbackStorageUri));
                    final Long _tmp_2;
                    // Same NULL guard as for server time, so a missing timestamp stays null after
                    // conversion.
                    if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
                    }
                    _result.setTimestamp(Converters.toTimestamp(_tmp_2));
                    _result.setRecency(_cursor.getDouble(_cursorIndexOfRecency));
                    _result.setViewMode(_cursor.getString(_cursorIndexOfViewMode));
                    _result.setPostDeliveryInfo(_tmpPostDeliveryInfo);
                    _result.setPostInfo(_tmpPostInfo);
                    _result.setPagingInfo(_tmpPagingInfo);
                } else {
                    _result = null;
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the pooled query released before the outer finally ends
                // the transaction.
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // Returns a factory for paged loading, newest first. The query is acquired once, when this
    // method is called, and every data source the factory creates shares it.
    @Override
    public DataSource.Factory<Integer, ProfilePosts> getProfilePostsByDescendingTime() {
        // In SQLite NULL sorts before every value, so with DESC any rows whose timestamp is NULL
        // come last.
        final String _sql = "SELECT * from profile_posts ORDER BY timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, ProfilePosts>() {
            @Override
            public LimitOffsetDataSource<ProfilePosts> create() {
                // Passing the table name "profile_posts" lets the data source watch that table and
                // invalidate itself when it changes, so a new source must be created to see the
                // new rows; false means pages are not loaded inside a transaction.
                return new LimitOffsetDataSource<ProfilePosts>(__db, _statement, false, "profile_posts") {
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
                        // The list is sized to the page's row count, so it does not need to grow
                        // while rows are added.
                        final List<ProfilePosts> _result = new ArrayList<ProfilePosts>(cursor.getCount());
                        // The cursor starts before the first row, so the first moveToNext lands on
                        // row one; an empty page returns an empty list.
                        while (cursor.moveToNext()) {
                            final ProfilePosts _item;
                            final PostDeliveryInfo _tmpPostDeliveryInfo;
                            // Each row gets its own new nested objects, so no two items in a page
                            // share a PostDeliveryInfo, PostInfo or Author.
                            if (!(cursor.isNull(_cursorIndexOfBlockedChina) && cursor.isNull(_cursorIndexOfBlockedGlobal) && cursor.isNull(_cursorIndexOfBlockedTrending))) {
                                final boolean _tmpBlockedChina;
                                _tmpBlockedChina = cursor.getInt(_cursorIndexOfBlockedChina) != 0;
                                final boolean _tmpBlockedGlobal;
                                _tmpBlockedGlobal = cursor.getInt(_cursorIndexOfBlockedGlobal) != 0;
                                final boolean _tmpBlockedTrending;
                                _tmpBlockedTrending = cursor.getInt(_cursorIndexOfBlockedTrending) != 0;
                                _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
                            }  else  {
                                _tmpPostDeliveryInfo = null;
                            }
                            final PostInfo _tmpPostInfo;
                            // Same nineteen-column null test as in getProfilePost; it has to stay
                            // in step with the binding on insert or update, or a stored null
                            // PostInfo would read back as an empty object.
                            if (!(cursor.isNull(_cursorIndexOfMPostId) && cursor.isNull(_cursorIndexOfText) && cursor.isNull(_cursorIndexOfMentions) && cursor.isNull(_cursorIndexOfPostLikesCount) && cursor.isNull(_cursorIndexOfIsPostLiked) && cursor.isNull(_cursorIndexOfPostCommentsCount) && cursor.isNull(_cursorIndexOfIsBookmarked) && cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && cursor.isNull(_cursorIndexOfDeleted) && cursor.isNull(_cursorIndexOfMServerTime) && cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && cursor.isNull(_cursorIndexOfWidth) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfNumberOfViews) && cursor.isNull(_cursorIndexOfLayout) && cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                                final Author _tmpAuthor;
                                if (!(cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                                    _tmpAuthor = new Author();
                                    _tmpAuthor.setFull_name(cursor.getString(_cursorIndexOfFullName));
                                    _tmpAuthor.setProfile_picture(cursor.getString(_cursorIndexOfProfilePicture));
                                    _tmpAuthor.setUid(cursor.getString(_cursorIndexOfUid));
                                    _tmpAuthor.setOffline_profile_picture(cursor.getString(_cursorIndexOfOfflineProfilePicture));
                                }  else  {
                                    _tmpAuthor = null;
                                }
                                _tmpPostInfo = new PostInfo();
                                _tmpPostInfo.setPostId(cursor.getString(_cursorIndexOfMPostId));
                                _tmpPostInfo.setText(cursor.getString(_cursorIndexOfText));
                                final String _tmp;
                                _tmp = cursor.getString(_cursorIndexOfMentions);
                                _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp));
                                _tmpPostInfo.setPostLikesCount(cursor.getInt(_cursorIndexOfPostLikesCount));
                                final boolean _tmpIsPostLiked;
                                _tmpIsPostLiked = cursor.getInt(_cursorIndexOfIsPostLiked) != 0;
                                _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
                                _tmpPostInfo.setPostCommentsCount(cursor.getInt(_cursorIndexOfPostCommentsCount));
                                final boolean _tmpIsBookmarked;
                                _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
                                _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
                                final boolean _tmpIsPostCensorWhitelisted;
                                _tmpIsPostCensorWhitelisted = cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted) != 0;
                                _tmpPostInfo.setPostCensorWhitelisted(_tmpIsPostCensorWhitelisted);
                                final boolean _tmpDeleted;
                                _tmpDeleted = cursor.getInt(_cursorIndexOfDeleted) != 0;
                                _tmpPostInfo.setDeleted(_tmpDeleted);
                                final Long _tmp_1;
                                if (cursor.isNull(_cursorIndexOfMServerTime)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = cursor.getLong(_cursorIndexOfMServerTime);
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
                                _tmpPostInfo.setNumberOfViews(cursor.getInt(_cursorIndexOfNumberOfViews));
                                _tmpPostInfo.setLayout(cursor.getString(_cursorIndexOfLayout));
                                _tmpPostInfo.setAuthor(_tmpAuthor);
                            }  else  {
                                _tmpPostInfo = null;
                            }
                            final PagingInfo _tmpPagingInfo;
                            // Paging data is rebuilt per row from that row's own columns.
                            if (!(cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext))) {
                                final String _tmpNextPageCursor;
                                _tmpNextPageCursor = cursor.getString(_cursorIndexOfNextPageCursor);
                                final boolean _tmpHasNext;
                                _tmpHasNext = cursor.getInt(_cursorIndexOfHasNext) != 0;
                                _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
                            }  else  {
                                _tmpPagingInfo = null;
                            }
                            _item = new ProfilePosts();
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
                            _tmpCensored = cursor.getInt(_cursorIndexOfCensored) != 0;
                            _item.setCensored(_tmpCensored);
                            _item.setUserId(cursor.getString(_cursorIndexOfUserId));
                            final boolean _tmpBoosted;
                            _tmpBoosted = cursor.getInt(_cursorIndexOfBoosted) != 0;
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
                            _item.setPostDeliveryInfo(_tmpPostDeliveryInfo);
                            _item.setPostInfo(_tmpPostInfo);
                            _item.setPagingInfo(_tmpPagingInfo);
                            // Items are added in cursor order, which keeps the newest-first
                            // ordering of the query.
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    // Returns at most limit posts, newest first, without opening a transaction. A limit of 0 gives
    // an empty list, and SQLite treats a negative LIMIT as no limit, returning every row.
    @Override
    public List<ProfilePosts> getLimitedProfilePosts(int limit) {
        final String _sql = "SELECT * from profile_posts ORDER BY timestamp DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The limit is bound as an integer parameter instead of being joined into the SQL text.
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        // Runs outside a transaction, unlike getProfilePost; the cursor and pooled query are freed
        // in the finally below.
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
            // Sized from the cursor's count, which for this query is at most limit when limit is
            // positive.
            final List<ProfilePosts> _result = new ArrayList<ProfilePosts>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ProfilePosts _item;
                final PostDeliveryInfo _tmpPostDeliveryInfo;
                // Same rebuild rule for delivery flags as in the other reads: all three NULL gives
                // null, otherwise NULLs read as false.
                if (!(_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending))) {
                    final boolean _tmpBlockedChina;
                    _tmpBlockedChina = _cursor.getInt(_cursorIndexOfBlockedChina) != 0;
                    final boolean _tmpBlockedGlobal;
                    _tmpBlockedGlobal = _cursor.getInt(_cursorIndexOfBlockedGlobal) != 0;
                    final boolean _tmpBlockedTrending;
                    _tmpBlockedTrending = _cursor.getInt(_cursorIndexOfBlockedTrending) != 0;
                    _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
                }  else  {
                    _tmpPostDeliveryInfo = null;
                }
                final PostInfo _tmpPostInfo;
                // PostInfo and Author are rebuilt under the same NULL rules as in getProfilePost,
                // so every read path returns identical objects for the same row.
                if (!(_cursor.isNull(_cursorIndexOfMPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfIsPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfMServerTime) && _cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                    final Author _tmpAuthor;
                    if (!(_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                        _tmpAuthor = new Author();
                        _tmpAuthor.setFull_name(_cursor.getString(_cursorIndexOfFullName));
                        _tmpAuthor.setProfile_picture(_cursor.getString(_cursorIndexOfProfilePicture));
                        _tmpAuthor.setUid(_cursor.getString(_cursorIndexOfUid));
                        _tmpAuthor.setOffline_profile_picture(_cursor.getString(_cursorIndexOfOfflineProfilePicture));
                    }  else  {
                        _tmpAuthor = null;
                    }
                    _tmpPostInfo = new PostInfo();
                    _tmpPostInfo.setPostId(_cursor.getString(_cursorIndexOfMPostId));
                    _tmpPostInfo.setText(_cursor.getString(_cursorIndexOfText));
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfMentions);
                    _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp));
                    _tmpPostInfo.setPostLikesCount(_cursor.getInt(_cursorIndexOfPostLikesCount));
                    final boolean _tmpIsPostLiked;
                    _tmpIsPostLiked = _cursor.getInt(_cursorIndexOfIsPostLiked) != 0;
                    _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
                    _tmpPostInfo.setPostCommentsCount(_cursor.getInt(_cursorIndexOfPostCommentsCount));
                    final boolean _tmpIsBookmarked;
                    _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
                    _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
                    final boolean _tmpIsPostCensorWhitelisted;
                    _tmpIsPostCensorWhitelisted = _cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted) != 0;
                    _tmpPostInfo.setPostCensorWhitelisted(_tmpIsPostCensorWhitelisted);
                    final boolean _tmpDeleted;
                    _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                    _tmpPostInfo.setDeleted(_tmpDeleted);
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfMServerTime)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfMServerTime);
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
                    _tmpPostInfo.setNumberOfViews(_cursor.getInt(_cursorIndexOfNumberOfViews));
                    _tmpPostInfo.setLayout(_cursor.getString(_cursorIndexOfLayout));
                    _tmpPostInfo.setAuthor(_tmpAuthor);
                }  else  {
                    _tmpPostInfo = null;
                }
                final PagingInfo _tmpPagingInfo;
                if (!(_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext))) {
                    final String _tmpNextPageCursor;
                    _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
                    final boolean _tmpHasNext;
                    _tmpHasNext = _cursor.getInt(_cursorIndexOfHasNext) != 0;
                    _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
                }  else  {
                    _tmpPagingInfo = null;
                }
                _item = new ProfilePosts();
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
                _tmpCensored = _cursor.getInt(_cursorIndexOfCensored) != 0;
                _item.setCensored(_tmpCensored);
                _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                final boolean _tmpBoosted;
                _tmpBoosted = _cursor.getInt(_cursorIndexOfBoosted) != 0;
                _item.setBoosted(_tmpBoosted);
                _item.setFallback_url(_cursor.getString(_cursorIndexOfFallbackUrl));
                _item.setFallback_storage_uri(_cursor.getString(_cursorIndexOfFallbackStorageUri));
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                // Timestamp is converted back through the same static converter used on write.
                _item.setTimestamp(Converters.toTimestamp(_tmp_2));
                _item.setRecency(_cursor.getDouble(_cursorIndexOfRecency));
                _item.setViewMode(_cursor.getString(_cursorIndexOfViewMode));
                _item.setPostDeliveryInfo(_tmpPostDeliveryInfo);
                _item.setPostInfo(_tmpPostInfo);
                _item.setPagingInfo(_tmpPagingInfo);
                _result.add(_item);
            }
            // Returned list holds rows in timestamp-descending order, shortened by the LIMIT.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Fetches the rows whose id is in postIds. The SQL is built at call time with one placeholder
    // per id; for example, three ids give "SELECT * from profile_posts WHERE id IN(?,?,?)". Rows
    // come back in the database's order, not the order of the array, and a repeated id still
    // yields its row once.
    @Override
    public List<ProfilePosts> getProfilePostsWithIds(String[] postIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" from profile_posts WHERE id IN(");
        // A null array throws here when its length is read. An empty array gives "IN()", which
        // SQLite accepts and which matches nothing, so the result is an empty list.
        final int _inputSize = postIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Argument count equals the number of ids, so the pooled query is sized exactly for the
        // placeholders appended above.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids are bound in array order from parameter 1; a null entry binds NULL, which matches no
        // row in an IN list.
        for (String _item : postIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Same guard against a suspending transaction as the other reads; this query also runs
        // without its own transaction.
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
            final List<ProfilePosts> _result = new ArrayList<ProfilePosts>(_cursor.getCount());
            // Each matching row is rebuilt into a new ProfilePosts with the same nested-object
            // rules as the other reads.
            while (_cursor.moveToNext()) {
                final ProfilePosts _item_1;
                final PostDeliveryInfo _tmpPostDeliveryInfo;
                if (!(_cursor.isNull(_cursorIndexOfBlockedChina) && _cursor.isNull(_cursorIndexOfBlockedGlobal) && _cursor.isNull(_cursorIndexOfBlockedTrending))) {
                    final boolean _tmpBlockedChina;
                    _tmpBlockedChina = _cursor.getInt(_cursorIndexOfBlockedChina) != 0;
                    final boolean _tmpBlockedGlobal;
                    _tmpBlockedGlobal = _cursor.getInt(_cursorIndexOfBlockedGlobal) != 0;
                    final boolean _tmpBlockedTrending;
                    _tmpBlockedTrending = _cursor.getInt(_cursorIndexOfBlockedTrending) != 0;
                    _tmpPostDeliveryInfo = new PostDeliveryInfo(_tmpBlockedChina,_tmpBlockedGlobal,_tmpBlockedTrending);
                }  else  {
                    _tmpPostDeliveryInfo = null;
                }
                final PostInfo _tmpPostInfo;
                // The combined null check covers the author columns too, so a row with only author
                // data still yields a PostInfo.
                if (!(_cursor.isNull(_cursorIndexOfMPostId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfMentions) && _cursor.isNull(_cursorIndexOfPostLikesCount) && _cursor.isNull(_cursorIndexOfIsPostLiked) && _cursor.isNull(_cursorIndexOfPostCommentsCount) && _cursor.isNull(_cursorIndexOfIsBookmarked) && _cursor.isNull(_cursorIndexOfIsPostCensorWhitelisted) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfMServerTime) && _cursor.isNull(_cursorIndexOfIsPostOwnerBlocked) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfNumberOfViews) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                    final Author _tmpAuthor;
                    if (!(_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                        _tmpAuthor = new Author();
                        _tmpAuthor.setFull_name(_cursor.getString(_cursorIndexOfFullName));
                        _tmpAuthor.setProfile_picture(_cursor.getString(_cursorIndexOfProfilePicture));
                        _tmpAuthor.setUid(_cursor.getString(_cursorIndexOfUid));
                        _tmpAuthor.setOffline_profile_picture(_cursor.getString(_cursorIndexOfOfflineProfilePicture));
                    }  else  {
                        _tmpAuthor = null;
                    }
                    _tmpPostInfo = new PostInfo();
                    _tmpPostInfo.setPostId(_cursor.getString(_cursorIndexOfMPostId));
                    _tmpPostInfo.setText(_cursor.getString(_cursorIndexOfText));
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfMentions);
                    _tmpPostInfo.setMentions(__converters.toUserMentionList(_tmp));
                    _tmpPostInfo.setPostLikesCount(_cursor.getInt(_cursorIndexOfPostLikesCount));
                    final boolean _tmpIsPostLiked;
                    _tmpIsPostLiked = _cursor.getInt(_cursorIndexOfIsPostLiked) != 0;
                    _tmpPostInfo.setPostLiked(_tmpIsPostLiked);
                    _tmpPostInfo.setPostCommentsCount(_cursor.getInt(_cursorIndexOfPostCommentsCount));
                    final boolean _tmpIsBookmarked;
                    _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
                    _tmpPostInfo.setBookmarked(_tmpIsBookmarked);
                    final boolean _tmpIsPostCensorWhitelisted;
                    _tmpIsPostCensorWhitelisted = _cursor.getInt(_cursorIndexOfIsPostCensorWhitelisted) != 0;
                    _tmpPostInfo.setPostCensorWhitelisted(_tmpIsPostCensorWhitelisted);
                    final boolean _tmpDeleted;
                    _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                    _tmpPostInfo.setDeleted(_tmpDeleted);
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfMServerTime)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfMServerTime);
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
                    _tmpPostInfo.setNumberOfViews(_cursor.getInt(_cursorIndexOfNumberOfViews));
                    _tmpPostInfo.setLayout(_cursor.getString(_cursorIndexOfLayout));
                    _tmpPostInfo.setAuthor(_tmpAuthor);
                }  else  {
                    _tmpPostInfo = null;
                }
                final PagingInfo _tmpPagingInfo;
                if (!(_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext))) {
                    final String _tmpNextPageCursor;
                    _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
                    final boolean _tmpHasNext;
                    _tmpHasNext = _cursor.getInt(_cursorIndexOfHasNext) != 0;
                    _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
                }  else  {
                    _tmpPagingInfo = null;
                }
                _item_1 = new ProfilePosts();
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
                _tmpCensored = _cursor.getInt(_cursorIndexOfCensored) != 0;
                _item_1.setCensored(_tmpCensored);
                _item_1.setUserId(_cursor.getString(_cursorIndexOfUserId));
                final boolean _tmpBoosted;
                _tmpBoosted = _cursor.getInt(_cursorIndexOfBoosted) != 0;
                _item_1.setBoosted(_tmpBoosted);
                _item_1.setFallback_url(_cursor.getString(_cursorIndexOfFallbackUrl));
                _item_1.setFallback_storage_uri(_cursor.getString(_cursorIndexOfFallbackStorageUri));
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                // Timestamp conversion matches the write side, so a null timestamp stays null
                // here.
                _item_1.setTimestamp(Converters.toTimestamp(_tmp_2));
                _item_1.setRecency(_cursor.getDouble(_cursorIndexOfRecency));
                _item_1.setViewMode(_cursor.getString(_cursorIndexOfViewMode));
                _item_1.setPostDeliveryInfo(_tmpPostDeliveryInfo);
                _item_1.setPostInfo(_tmpPostInfo);
                _item_1.setPagingInfo(_tmpPagingInfo);
                _result.add(_item_1);
            }
            // May be shorter than postIds when some ids have no row; it never holds more entries
            // than there are distinct ids that match.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
