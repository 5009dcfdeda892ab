/*
 * Builds, checks and serves the app's local SQLite store through Room. createOpenHelper wires a
 * RoomOpenHelper delegate that creates 22 data tables plus a one-row master table when the file is
 * new, drops them on destructive migration, and compares each live table with the expected columns
 * after migration, stopping at the first mismatch. createInvalidationTracker registers the same 22
 * table names so changes can be observed. clearAllTables empties them in one transaction and then
 * compacts the file. Twenty accessors each build their DAO on the first call and return that
 * shared instance, which is handed this database object.
 */
package com.selvaria.holopix.local.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selvaria.holopix.blocking.dao.BlockedUserDao;
import com.selvaria.holopix.blocking.dao.BlockedUserDao_Impl;
import com.selvaria.holopix.discover.dao.HashtagPostDao;
import com.selvaria.holopix.discover.dao.HashtagPostDao_Impl;
import com.selvaria.holopix.discover.dao.TopPostDao;
import com.selvaria.holopix.discover.dao.TopPostDao_Impl;
import com.selvaria.holopix.feed.dao.NewestPostsDao;
import com.selvaria.holopix.feed.dao.NewestPostsDao_Impl;
import com.selvaria.holopix.feed.dao.UnifiedPostsDao;
import com.selvaria.holopix.feed.dao.UnifiedPostsDao_Impl;
import com.selvaria.holopix.gallery.dao.GalleryImageDao;
import com.selvaria.holopix.gallery.dao.GalleryImageDao_Impl;
import com.selvaria.holopix.local.dao.BatchNotificationDao;
import com.selvaria.holopix.local.dao.BatchNotificationDao_Impl;
import com.selvaria.holopix.local.dao.PendingNewPostDao;
import com.selvaria.holopix.local.dao.PendingNewPostDao_Impl;
import com.selvaria.holopix.profile.dao.BookmarkedPostsDao;
import com.selvaria.holopix.profile.dao.BookmarkedPostsDao_Impl;
import com.selvaria.holopix.profile.dao.OfflineBookmarkedPostsDao;
import com.selvaria.holopix.profile.dao.OfflineBookmarkedPostsDao_Impl;
import com.selvaria.holopix.profile.dao.OfflineProfilePostsDao;
import com.selvaria.holopix.profile.dao.OfflineProfilePostsDao_Impl;
import com.selvaria.holopix.profile.dao.OfflineUserDao;
import com.selvaria.holopix.profile.dao.OfflineUserDao_Impl;
import com.selvaria.holopix.profile.dao.ProfilePostsDao;
import com.selvaria.holopix.profile.dao.ProfilePostsDao_Impl;
import com.selvaria.holopix.profile.dao.UserProfilePostsDao;
import com.selvaria.holopix.profile.dao.UserProfilePostsDao_Impl;
import com.selvaria.holopix.profile.dao.UserProfilesDao;
import com.selvaria.holopix.profile.dao.UserProfilesDao_Impl;
import com.selvaria.holopix.reactions.dao.CommentsDao;
import com.selvaria.holopix.reactions.dao.CommentsDao_Impl;
import com.selvaria.holopix.reactions.dao.OfflineReactionDao;
import com.selvaria.holopix.reactions.dao.OfflineReactionDao_Impl;
import com.selvaria.holopix.reactions.dao.ReactionDao;
import com.selvaria.holopix.reactions.dao.ReactionDao_Impl;
import com.selvaria.holopix.search.dao.SearchResultDao;
import com.selvaria.holopix.search.dao.SearchResultDao_Impl;
import com.selvaria.holopix.search.dao.SearchSuggestionDao;
import com.selvaria.holopix.search.dao.SearchSuggestionDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database that Room instantiates for AppDatabase. Its two creation hooks hand Room the
 * open helper and the invalidation tracker, and its DAO accessors share one lock, the instance
 * itself. The table list appears in five places: the CREATE statements, the DROP statements, the
 * validation blocks, the tracker's name list and the DELETE statements. Adding or renaming a table
 * means editing all five together, and updating both hash strings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Null until pendingNewPostDao() first runs, then holds the one PendingNewPostDao_Impl returned
  // to every caller. It is volatile so that a thread reading it outside the lock sees either null
  // or a fully built object, never a half-constructed one.
  private volatile PendingNewPostDao _pendingNewPostDao;

  // Cache behind profilePostsDao(). It is written only inside synchronized(this) and never set
  // back to null anywhere in this class, so one instance lasts as long as the database object.
  private volatile ProfilePostsDao _profilePostsDao;

  // Cache for bookmarkedPostsDao(). The unlocked read of this volatile field lets every call after
  // the first skip synchronization entirely.
  private volatile BookmarkedPostsDao _bookmarkedPostsDao;

  // Holds the BatchNotificationDao_Impl built on the first batchNotificationDao() call. Its
  // constructor receives this database, so the DAO works through the same open helper and
  // transaction state.
  private volatile BatchNotificationDao _batchNotificationDao;

  // Cache for offlineUserDao(). It is assigned at most once per database object, because the
  // assignment sits behind a second null check made while holding the lock.
  private volatile OfflineUserDao _offlineUserDao;

  // Backing field for reactionDao(). It stays null if nothing ever asks for reactions, so no
  // ReactionDao_Impl is constructed unless needed.
  private volatile ReactionDao _reactionDao;

  // Lazily filled by commentsDao(). The volatile write publishes the finished CommentsDao_Impl to
  // threads that take the fast path without locking.
  private volatile CommentsDao _commentsDao;

  // Instance cache for newestPostsDao(), filled under the shared lock on the first call and read
  // without it afterwards.
  private volatile NewestPostsDao _newestPostsDao;

  // Backing field for hashtagPostDao(). As with the others, a non-null value here means
  // construction has already happened and must not be repeated.
  private volatile HashtagPostDao _hashtagPostDao;

  // Cache for topPostDao(). Once set it is never replaced, so callers may keep the returned
  // reference for as long as they like.
  private volatile TopPostDao _topPostDao;

  // Backs userProfilePostDao(). It is filled with a UserProfilePostsDao_Impl on the first call and
  // reused on every later one.
  private volatile UserProfilePostsDao _userProfilePostsDao;

  // Cache for userProfilesDao(). It is volatile for the same double-checked creation used by every
  // DAO field in this class.
  private volatile UserProfilesDao _userProfilesDao;

  // Holds the OfflineProfilePostsDao_Impl built by offlineProfilePostsDao(); it is null only
  // before the first request.
  private volatile OfflineProfilePostsDao _offlineProfilePostsDao;

  // Backing field for offlineBookmarkedPostsDao(), written once under synchronized(this).
  private volatile OfflineBookmarkedPostsDao _offlineBookmarkedPostsDao;

  // Lazily created by offlineReactionDao(). The volatile modifier is what makes the unsynchronized
  // first check in that accessor correct across threads.
  private volatile OfflineReactionDao _offlineReactionDao;

  // Cache behind galleryImageDao(). It is shared by all callers, so whatever state the DAO keeps
  // is shared as well.
  private volatile GalleryImageDao _galleryImageDao;

  // Backing field for blockedUserDao(). It is created on demand and kept for the life of this
  // database object.
  private volatile BlockedUserDao _blockedUserDao;

  // Holds the UnifiedPostsDao_Impl built on the first unifiedPostsDao() call.
  private volatile UnifiedPostsDao _unifiedPostsDao;

  // Cache for searchSuggestionDao(). It is filled under the same monitor as every other DAO field,
  // so first-time creations of different DAOs wait for one another.
  private volatile SearchSuggestionDao _searchSuggestionDao;

  // Backing field for searchResultDao(), the last of the twenty lazily created DAO caches.
  private volatile SearchResultDao _searchResultDao;

  // Called by RoomDatabase during initialization to obtain the helper through which every
  // connection is opened. Nothing touches the file here: the callback's hooks run only when the
  // helper first opens the database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate receives schema version 33 and, further down, two hash strings. RoomOpenHelper
    // uses the version to choose between creating, migrating or opening as is. It checks the
    // stored identity hash against these strings when the database is opened, so changing any
    // table without updating them makes opening fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(33) {
      // Runs when the helper finds a new, empty file. It creates every table and then records the
      // identity hash, so a later open can tell that the schema on disk matches this code.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets the statement run without error if the table is already present. uid
        // is the INTEGER key, named in a separate PRIMARY KEY clause and without AUTOINCREMENT, so
        // inserts decide its value. progress and status are NOT NULL while date and isStereo may
        // hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pending_new_post` (`uid` INTEGER NOT NULL, `imageUri` TEXT, `imageCaption` TEXT, `progress` INTEGER NOT NULL, `status` INTEGER NOT NULL, `authorId` TEXT, `date` INTEGER, `postId` TEXT, `isStereo` INTEGER, `mentions` TEXT, PRIMARY KEY(`uid`))");
        // id uses AUTOINCREMENT. SQLite therefore tracks the highest id ever assigned in
        // sqlite_sequence and never hands an id out twice, even after rows are deleted. count and
        // seen are the only other NOT NULL columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `batch_notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `type` TEXT, `top_author_1` TEXT, `top_author_2` TEXT, `count` INTEGER NOT NULL, `top_author_picture` TEXT, `top_author_uid` TEXT, `notification_key` TEXT, `seen` INTEGER NOT NULL)");
        // The first of the 46-column post layouts. id is a TEXT key that must not be null. Among
        // the remaining columns only censored, boosted and recency are NOT NULL. Every row also
        // carries nextPageCursor and hasNext, so paging state is stored beside the data.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile_posts` (`id` TEXT NOT NULL, `full_url` TEXT, `full_storage_uri` TEXT, `full_quad_url` TEXT, `full_quad_storage_uri` TEXT, `thumb_url` TEXT, `thumb_storage_uri` TEXT, `thumb_quad_url` TEXT, `thumb_quad_storage_uri` TEXT, `offline_thumb_quad_url` TEXT, `offline_full_quad_url` TEXT, `original_url` TEXT, `original_storage_uri` TEXT, `ldi_full_url` TEXT, `censored` INTEGER NOT NULL, `userId` TEXT, `boosted` INTEGER NOT NULL, `fallback_url` TEXT, `fallback_storage_uri` TEXT, `timestamp` INTEGER, `recency` REAL NOT NULL, `viewMode` TEXT, `blockedChina` INTEGER, `blockedGlobal` INTEGER, `blockedTrending` INTEGER, `mPostId` TEXT, `text` TEXT, `mentions` TEXT, `postLikesCount` INTEGER, `isPostLiked` INTEGER, `postCommentsCount` INTEGER, `isBookmarked` INTEGER, `isPostCensorWhitelisted` INTEGER, `deleted` INTEGER, `mServerTime` INTEGER, `isPostOwnerBlocked` INTEGER, `width` REAL, `height` REAL, `numberOfViews` INTEGER, `layout` TEXT, `full_name` TEXT, `profile_picture` TEXT, `uid` TEXT, `offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // Column-for-column the same as profile_posts, but a separate table. A post with the same
        // id can sit in both without conflict, and each copy is updated on its own.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarked_posts` (`id` TEXT NOT NULL, `full_url` TEXT, `full_storage_uri` TEXT, `full_quad_url` TEXT, `full_quad_storage_uri` TEXT, `thumb_url` TEXT, `thumb_storage_uri` TEXT, `thumb_quad_url` TEXT, `thumb_quad_storage_uri` TEXT, `offline_thumb_quad_url` TEXT, `offline_full_quad_url` TEXT, `original_url` TEXT, `original_storage_uri` TEXT, `ldi_full_url` TEXT, `censored` INTEGER NOT NULL, `userId` TEXT, `boosted` INTEGER NOT NULL, `fallback_url` TEXT, `fallback_storage_uri` TEXT, `timestamp` INTEGER, `recency` REAL NOT NULL, `viewMode` TEXT, `blockedChina` INTEGER, `blockedGlobal` INTEGER, `blockedTrending` INTEGER, `mPostId` TEXT, `text` TEXT, `mentions` TEXT, `postLikesCount` INTEGER, `isPostLiked` INTEGER, `postCommentsCount` INTEGER, `isBookmarked` INTEGER, `isPostCensorWhitelisted` INTEGER, `deleted` INTEGER, `mServerTime` INTEGER, `isPostOwnerBlocked` INTEGER, `width` REAL, `height` REAL, `numberOfViews` INTEGER, `layout` TEXT, `full_name` TEXT, `profile_picture` TEXT, `uid` TEXT, `offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // 19 columns for a user row keyed by TEXT id. The six counters and flags from inBeta
        // through blocked are NOT NULL; the names, pictures, cover photos and bio may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_user` (`id` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `displayName` TEXT, `profile_url` TEXT, `profile_storage_uri` TEXT, `cover_photo_storage_uri` TEXT, `cover_photo_url` TEXT, `cover_photo_quad_url` TEXT, `cover_photo_quad_storage_uri` TEXT, `bio` TEXT, `offline_cover_photo_url` TEXT, `offline_profile_picture_url` TEXT, `inBeta` INTEGER NOT NULL, `numFollowers` INTEGER NOT NULL, `numFollowing` INTEGER NOT NULL, `numPosts` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // 19 columns keyed by TEXT id. Two parallel groups of four columns, prefixed author_ and
        // objectOwner_, carry a name, a picture, a uid and an offline picture each. seen and count
        // are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reactions` (`id` TEXT NOT NULL, `type` TEXT, `object` TEXT, `offlineObject` TEXT, `postThumbQuadUrl` TEXT, `timestamp` INTEGER, `seen` INTEGER NOT NULL, `referenceId` TEXT, `count` INTEGER NOT NULL, `author_full_name` TEXT, `author_profile_picture` TEXT, `author_uid` TEXT, `author_offline_profile_picture` TEXT, `objectOwner_full_name` TEXT, `objectOwner_profile_picture` TEXT, `objectOwner_uid` TEXT, `objectOwner_offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // 13 columns keyed by TEXT id. The author details use the same four unprefixed column
        // names as the post tables (full_name, profile_picture, uid, offline_profile_picture),
        // followed by the paging pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comments` (`id` TEXT NOT NULL, `text` TEXT, `reactionKey` TEXT, `timestamp` INTEGER, `postId` TEXT, `currentServerTime` INTEGER, `userMentions` TEXT, `full_name` TEXT, `profile_picture` TEXT, `uid` TEXT, `offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // Same 46-column post layout with a single TEXT id key. Its expected description in
        // onValidateSchema must be kept identical to this statement.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trending_posts` (`id` TEXT NOT NULL, `full_url` TEXT, `full_storage_uri` TEXT, `full_quad_url` TEXT, `full_quad_storage_uri` TEXT, `thumb_url` TEXT, `thumb_storage_uri` TEXT, `thumb_quad_url` TEXT, `thumb_quad_storage_uri` TEXT, `offline_thumb_quad_url` TEXT, `offline_full_quad_url` TEXT, `original_url` TEXT, `original_storage_uri` TEXT, `ldi_full_url` TEXT, `censored` INTEGER NOT NULL, `userId` TEXT, `boosted` INTEGER NOT NULL, `fallback_url` TEXT, `fallback_storage_uri` TEXT, `timestamp` INTEGER, `recency` REAL NOT NULL, `viewMode` TEXT, `blockedChina` INTEGER, `blockedGlobal` INTEGER, `blockedTrending` INTEGER, `mPostId` TEXT, `text` TEXT, `mentions` TEXT, `postLikesCount` INTEGER, `isPostLiked` INTEGER, `postCommentsCount` INTEGER, `isBookmarked` INTEGER, `isPostCensorWhitelisted` INTEGER, `deleted` INTEGER, `mServerTime` INTEGER, `isPostOwnerBlocked` INTEGER, `width` REAL, `height` REAL, `numberOfViews` INTEGER, `layout` TEXT, `full_name` TEXT, `profile_picture` TEXT, `uid` TEXT, `offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // Another copy of the 46-column post layout. A post id is unique within following_posts,
        // independently of every other post table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `following_posts` (`id` TEXT NOT NULL, `full_url` TEXT, `full_storage_uri` TEXT, `full_quad_url` TEXT, `full_quad_storage_uri` TEXT, `thumb_url` TEXT, `thumb_storage_uri` TEXT, `thumb_quad_url` TEXT, `thumb_quad_storage_uri` TEXT, `offline_thumb_quad_url` TEXT, `offline_full_quad_url` TEXT, `original_url` TEXT, `original_storage_uri` TEXT, `ldi_full_url` TEXT, `censored` INTEGER NOT NULL, `userId` TEXT, `boosted` INTEGER NOT NULL, `fallback_url` TEXT, `fallback_storage_uri` TEXT, `timestamp` INTEGER, `recency` REAL NOT NULL, `viewMode` TEXT, `blockedChina` INTEGER, `blockedGlobal` INTEGER, `blockedTrending` INTEGER, `mPostId` TEXT, `text` TEXT, `mentions` TEXT, `postLikesCount` INTEGER, `isPostLiked` INTEGER, `postCommentsCount` INTEGER, `isBookmarked` INTEGER, `isPostCensorWhitelisted` INTEGER, `deleted` INTEGER, `mServerTime` INTEGER, `isPostOwnerBlocked` INTEGER, `width` REAL, `height` REAL, `numberOfViews` INTEGER, `layout` TEXT, `full_name` TEXT, `profile_picture` TEXT, `uid` TEXT, `offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // Same post layout again. It shares the NOT NULL set of censored, boosted and recency with
        // the other post tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newest_posts` (`id` TEXT NOT NULL, `full_url` TEXT, `full_storage_uri` TEXT, `full_quad_url` TEXT, `full_quad_storage_uri` TEXT, `thumb_url` TEXT, `thumb_storage_uri` TEXT, `thumb_quad_url` TEXT, `thumb_quad_storage_uri` TEXT, `offline_thumb_quad_url` TEXT, `offline_full_quad_url` TEXT, `original_url` TEXT, `original_storage_uri` TEXT, `ldi_full_url` TEXT, `censored` INTEGER NOT NULL, `userId` TEXT, `boosted` INTEGER NOT NULL, `fallback_url` TEXT, `fallback_storage_uri` TEXT, `timestamp` INTEGER, `recency` REAL NOT NULL, `viewMode` TEXT, `blockedChina` INTEGER, `blockedGlobal` INTEGER, `blockedTrending` INTEGER, `mPostId` TEXT, `text` TEXT, `mentions` TEXT, `postLikesCount` INTEGER, `isPostLiked` INTEGER, `postCommentsCount` INTEGER, `isBookmarked` INTEGER, `isPostCensorWhitelisted` INTEGER, `deleted` INTEGER, `mServerTime` INTEGER, `isPostOwnerBlocked` INTEGER, `width` REAL, `height` REAL, `numberOfViews` INTEGER, `layout` TEXT, `full_name` TEXT, `profile_picture` TEXT, `uid` TEXT, `offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // 47 columns: hashtagId in front of the usual post layout. The key is the pair (id,
        // hashtagId), so one post can be stored once per hashtag. For example, rows (p1, h1) and
        // (p1, h2) coexist, while a second (p1, h1) collides with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hashtag_posts` (`hashtagId` TEXT NOT NULL, `id` TEXT NOT NULL, `full_url` TEXT, `full_storage_uri` TEXT, `full_quad_url` TEXT, `full_quad_storage_uri` TEXT, `thumb_url` TEXT, `thumb_storage_uri` TEXT, `thumb_quad_url` TEXT, `thumb_quad_storage_uri` TEXT, `offline_thumb_quad_url` TEXT, `offline_full_quad_url` TEXT, `original_url` TEXT, `original_storage_uri` TEXT, `ldi_full_url` TEXT, `censored` INTEGER NOT NULL, `userId` TEXT, `boosted` INTEGER NOT NULL, `fallback_url` TEXT, `fallback_storage_uri` TEXT, `timestamp` INTEGER, `recency` REAL NOT NULL, `viewMode` TEXT, `blockedChina` INTEGER, `blockedGlobal` INTEGER, `blockedTrending` INTEGER, `mPostId` TEXT, `text` TEXT, `mentions` TEXT, `postLikesCount` INTEGER, `isPostLiked` INTEGER, `postCommentsCount` INTEGER, `isBookmarked` INTEGER, `isPostCensorWhitelisted` INTEGER, `deleted` INTEGER, `mServerTime` INTEGER, `isPostOwnerBlocked` INTEGER, `width` REAL, `height` REAL, `numberOfViews` INTEGER, `layout` TEXT, `full_name` TEXT, `profile_picture` TEXT, `uid` TEXT, `offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`, `hashtagId`))");
        // Standard 46-column post layout keyed by id alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `top_posts` (`id` TEXT NOT NULL, `full_url` TEXT, `full_storage_uri` TEXT, `full_quad_url` TEXT, `full_quad_storage_uri` TEXT, `thumb_url` TEXT, `thumb_storage_uri` TEXT, `thumb_quad_url` TEXT, `thumb_quad_storage_uri` TEXT, `offline_thumb_quad_url` TEXT, `offline_full_quad_url` TEXT, `original_url` TEXT, `original_storage_uri` TEXT, `ldi_full_url` TEXT, `censored` INTEGER NOT NULL, `userId` TEXT, `boosted` INTEGER NOT NULL, `fallback_url` TEXT, `fallback_storage_uri` TEXT, `timestamp` INTEGER, `recency` REAL NOT NULL, `viewMode` TEXT, `blockedChina` INTEGER, `blockedGlobal` INTEGER, `blockedTrending` INTEGER, `mPostId` TEXT, `text` TEXT, `mentions` TEXT, `postLikesCount` INTEGER, `isPostLiked` INTEGER, `postCommentsCount` INTEGER, `isBookmarked` INTEGER, `isPostCensorWhitelisted` INTEGER, `deleted` INTEGER, `mServerTime` INTEGER, `isPostOwnerBlocked` INTEGER, `width` REAL, `height` REAL, `numberOfViews` INTEGER, `layout` TEXT, `full_name` TEXT, `profile_picture` TEXT, `uid` TEXT, `offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // Adds a nullable ownerId ahead of the post columns, but the key is still id alone.
        // Storing post p1 for owner A and then for owner B therefore targets the same key and
        // cannot leave two rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile_posts` (`ownerId` TEXT, `id` TEXT NOT NULL, `full_url` TEXT, `full_storage_uri` TEXT, `full_quad_url` TEXT, `full_quad_storage_uri` TEXT, `thumb_url` TEXT, `thumb_storage_uri` TEXT, `thumb_quad_url` TEXT, `thumb_quad_storage_uri` TEXT, `offline_thumb_quad_url` TEXT, `offline_full_quad_url` TEXT, `original_url` TEXT, `original_storage_uri` TEXT, `ldi_full_url` TEXT, `censored` INTEGER NOT NULL, `userId` TEXT, `boosted` INTEGER NOT NULL, `fallback_url` TEXT, `fallback_storage_uri` TEXT, `timestamp` INTEGER, `recency` REAL NOT NULL, `viewMode` TEXT, `blockedChina` INTEGER, `blockedGlobal` INTEGER, `blockedTrending` INTEGER, `mPostId` TEXT, `text` TEXT, `mentions` TEXT, `postLikesCount` INTEGER, `isPostLiked` INTEGER, `postCommentsCount` INTEGER, `isBookmarked` INTEGER, `isPostCensorWhitelisted` INTEGER, `deleted` INTEGER, `mServerTime` INTEGER, `isPostOwnerBlocked` INTEGER, `width` REAL, `height` REAL, `numberOfViews` INTEGER, `layout` TEXT, `full_name` TEXT, `profile_picture` TEXT, `uid` TEXT, `offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // Same 19 columns as offline_user, in the same order, with the same NOT NULL set, kept as
        // a separate table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_profiles` (`id` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `displayName` TEXT, `profile_url` TEXT, `profile_storage_uri` TEXT, `cover_photo_storage_uri` TEXT, `cover_photo_url` TEXT, `cover_photo_quad_url` TEXT, `cover_photo_quad_storage_uri` TEXT, `bio` TEXT, `offline_cover_photo_url` TEXT, `offline_profile_picture_url` TEXT, `inBeta` INTEGER NOT NULL, `numFollowers` INTEGER NOT NULL, `numFollowing` INTEGER NOT NULL, `numPosts` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Post layout for offline_profile_post. It is structurally identical to profile_posts, but
        // rows in one table never affect the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_profile_post` (`id` TEXT NOT NULL, `full_url` TEXT, `full_storage_uri` TEXT, `full_quad_url` TEXT, `full_quad_storage_uri` TEXT, `thumb_url` TEXT, `thumb_storage_uri` TEXT, `thumb_quad_url` TEXT, `thumb_quad_storage_uri` TEXT, `offline_thumb_quad_url` TEXT, `offline_full_quad_url` TEXT, `original_url` TEXT, `original_storage_uri` TEXT, `ldi_full_url` TEXT, `censored` INTEGER NOT NULL, `userId` TEXT, `boosted` INTEGER NOT NULL, `fallback_url` TEXT, `fallback_storage_uri` TEXT, `timestamp` INTEGER, `recency` REAL NOT NULL, `viewMode` TEXT, `blockedChina` INTEGER, `blockedGlobal` INTEGER, `blockedTrending` INTEGER, `mPostId` TEXT, `text` TEXT, `mentions` TEXT, `postLikesCount` INTEGER, `isPostLiked` INTEGER, `postCommentsCount` INTEGER, `isBookmarked` INTEGER, `isPostCensorWhitelisted` INTEGER, `deleted` INTEGER, `mServerTime` INTEGER, `isPostOwnerBlocked` INTEGER, `width` REAL, `height` REAL, `numberOfViews` INTEGER, `layout` TEXT, `full_name` TEXT, `profile_picture` TEXT, `uid` TEXT, `offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // Post layout for offline_bookmarked_post, again keyed by TEXT id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_bookmarked_post` (`id` TEXT NOT NULL, `full_url` TEXT, `full_storage_uri` TEXT, `full_quad_url` TEXT, `full_quad_storage_uri` TEXT, `thumb_url` TEXT, `thumb_storage_uri` TEXT, `thumb_quad_url` TEXT, `thumb_quad_storage_uri` TEXT, `offline_thumb_quad_url` TEXT, `offline_full_quad_url` TEXT, `original_url` TEXT, `original_storage_uri` TEXT, `ldi_full_url` TEXT, `censored` INTEGER NOT NULL, `userId` TEXT, `boosted` INTEGER NOT NULL, `fallback_url` TEXT, `fallback_storage_uri` TEXT, `timestamp` INTEGER, `recency` REAL NOT NULL, `viewMode` TEXT, `blockedChina` INTEGER, `blockedGlobal` INTEGER, `blockedTrending` INTEGER, `mPostId` TEXT, `text` TEXT, `mentions` TEXT, `postLikesCount` INTEGER, `isPostLiked` INTEGER, `postCommentsCount` INTEGER, `isBookmarked` INTEGER, `isPostCensorWhitelisted` INTEGER, `deleted` INTEGER, `mServerTime` INTEGER, `isPostOwnerBlocked` INTEGER, `width` REAL, `height` REAL, `numberOfViews` INTEGER, `layout` TEXT, `full_name` TEXT, `profile_picture` TEXT, `uid` TEXT, `offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // Same 19 columns and key as reactions, in a separate table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_reaction` (`id` TEXT NOT NULL, `type` TEXT, `object` TEXT, `offlineObject` TEXT, `postThumbQuadUrl` TEXT, `timestamp` INTEGER, `seen` INTEGER NOT NULL, `referenceId` TEXT, `count` INTEGER NOT NULL, `author_full_name` TEXT, `author_profile_picture` TEXT, `author_uid` TEXT, `author_offline_profile_picture` TEXT, `objectOwner_full_name` TEXT, `objectOwner_profile_picture` TEXT, `objectOwner_uid` TEXT, `objectOwner_offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // Five columns. id is a TEXT key, uri and bucketId may be null, and dateModified and
        // dateAdded are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gallery_image` (`id` TEXT NOT NULL, `uri` TEXT, `bucketId` TEXT, `dateModified` INTEGER NOT NULL, `dateAdded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Six columns. recency is a NOT NULL REAL, and the same paging pair as the post tables
        // appears at the end.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_users` (`id` TEXT NOT NULL, `displayName` TEXT, `profileUrl` TEXT, `recency` REAL NOT NULL, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // The last post-layout table, with 46 columns keyed by TEXT id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unified_post` (`id` TEXT NOT NULL, `full_url` TEXT, `full_storage_uri` TEXT, `full_quad_url` TEXT, `full_quad_storage_uri` TEXT, `thumb_url` TEXT, `thumb_storage_uri` TEXT, `thumb_quad_url` TEXT, `thumb_quad_storage_uri` TEXT, `offline_thumb_quad_url` TEXT, `offline_full_quad_url` TEXT, `original_url` TEXT, `original_storage_uri` TEXT, `ldi_full_url` TEXT, `censored` INTEGER NOT NULL, `userId` TEXT, `boosted` INTEGER NOT NULL, `fallback_url` TEXT, `fallback_storage_uri` TEXT, `timestamp` INTEGER, `recency` REAL NOT NULL, `viewMode` TEXT, `blockedChina` INTEGER, `blockedGlobal` INTEGER, `blockedTrending` INTEGER, `mPostId` TEXT, `text` TEXT, `mentions` TEXT, `postLikesCount` INTEGER, `isPostLiked` INTEGER, `postCommentsCount` INTEGER, `isBookmarked` INTEGER, `isPostCensorWhitelisted` INTEGER, `deleted` INTEGER, `mServerTime` INTEGER, `isPostOwnerBlocked` INTEGER, `width` REAL, `height` REAL, `numberOfViews` INTEGER, `layout` TEXT, `full_name` TEXT, `profile_picture` TEXT, `uid` TEXT, `offline_profile_picture` TEXT, `nextPageCursor` TEXT, `hasNext` INTEGER, PRIMARY KEY(`id`))");
        // 11 columns. mId is an AUTOINCREMENT integer key, so ids grow and are not reused.
        // mNumPosts, mNumFollowers, mHistory, mAddedTime and mFollowed are NOT NULL, while
        // mSuggestionType is a nullable INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_suggestion` (`mId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mSuggestionId` TEXT, `mSuggestionTitle` TEXT, `mNumPosts` INTEGER NOT NULL, `mNumFollowers` INTEGER NOT NULL, `mDisplayPictureUrl` TEXT, `mSuggestionType` INTEGER, `mHistory` INTEGER NOT NULL, `mAddedTime` INTEGER NOT NULL, `mOwner` TEXT, `mFollowed` INTEGER NOT NULL)");
        // The 11 search_suggestion columns plus nextPageCursor and hasNext, for 13 in all, with
        // its own AUTOINCREMENT mId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_result` (`mId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mSuggestionId` TEXT, `mSuggestionTitle` TEXT, `mNumPosts` INTEGER NOT NULL, `mNumFollowers` INTEGER NOT NULL, `mDisplayPictureUrl` TEXT, `mSuggestionType` INTEGER, `mHistory` INTEGER NOT NULL, `mAddedTime` INTEGER NOT NULL, `mOwner` TEXT, `mFollowed` INTEGER NOT NULL, `nextPageCursor` TEXT, `hasNext` INTEGER)");
        // Room's bookkeeping table. It is created after the data tables and holds the identity
        // hash that is compared on each open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE against a fixed id keeps exactly one row. The hash written here is the
        // same string passed as the first hash argument to the delegate, so a freshly created file
        // passes the identity check on its next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '54c97ff98d06de7f16110b5c88255b49')");
      }

      // Used for destructive migration: when no migration path covers the version change and the
      // builder allows it, every data table is dropped here before the tables are created again,
      // and all stored rows are lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS keeps the drop from failing when a table is absent, for example in an older
        // file that never had it. room_master_table is not in this list and is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `pending_new_post`");
        _db.execSQL("DROP TABLE IF EXISTS `batch_notification`");
        _db.execSQL("DROP TABLE IF EXISTS `profile_posts`");
        _db.execSQL("DROP TABLE IF EXISTS `bookmarked_posts`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_user`");
        _db.execSQL("DROP TABLE IF EXISTS `reactions`");
        _db.execSQL("DROP TABLE IF EXISTS `comments`");
        _db.execSQL("DROP TABLE IF EXISTS `trending_posts`");
        _db.execSQL("DROP TABLE IF EXISTS `following_posts`");
        _db.execSQL("DROP TABLE IF EXISTS `newest_posts`");
        _db.execSQL("DROP TABLE IF EXISTS `hashtag_posts`");
        _db.execSQL("DROP TABLE IF EXISTS `top_posts`");
        _db.execSQL("DROP TABLE IF EXISTS `user_profile_posts`");
        _db.execSQL("DROP TABLE IF EXISTS `user_profiles`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_profile_post`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_bookmarked_post`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_reaction`");
        _db.execSQL("DROP TABLE IF EXISTS `gallery_image`");
        _db.execSQL("DROP TABLE IF EXISTS `blocked_users`");
        _db.execSQL("DROP TABLE IF EXISTS `unified_post`");
        _db.execSQL("DROP TABLE IF EXISTS `search_suggestion`");
        _db.execSQL("DROP TABLE IF EXISTS `search_result`");
        // mCallbacks is null when no RoomDatabase.Callback was registered on the builder, so the
        // guard skips notification rather than failing.
        if (mCallbacks != null) {
          // The size is read once before the loop, and callbacks are told in registration order
          // that a destructive migration wiped the data.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables have been created on a new file. It only forwards to the registered
      // callbacks, which can then seed data into the empty tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The same null guard as in dropAllTables: without registered callbacks there is nothing
        // to notify.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs every time the helper opens the database. The work here must finish before any DAO
      // query runs, because queries rely on mDatabase and the invalidation tracker.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the open connection on RoomDatabase. This must happen before the tracker is
        // initialized and before callbacks run, so that anything they trigger finds the database
        // set.
        mDatabase = _db;
        // Prepares change tracking on this connection, so writes to the 22 names given to the
        // tracker can later be reported to observers.
        internalInitInvalidationTracker(_db);
        // Callbacks are told about the open last, after the connection and tracker are ready.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations are applied. It removes any FTS content-sync triggers so they
      // cannot fire against tables a migration is altering. None of the tables created above is an
      // FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // DBUtil finds and drops triggers whose names mark them as Room FTS sync triggers. Other
        // triggers on these tables are left alone.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks that each table, as it exists on disk after migration, matches the columns this
      // code expects. It returns the first mismatch found, or success after all 22 tables pass.
      // RoomOpenHelper treats a failed result as a broken migration and raises an error that
      // carries the message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected description of pending_new_post, keyed by column name and sized for its 10
        // columns. Each TableInfo.Column takes the name, the declared type, the NOT NULL flag, the
        // 1-based primary-key position (0 when outside the key), a default value (none anywhere
        // here) and where the definition came from.
        final HashMap<String, TableInfo.Column> _columnsPendingNewPost = new HashMap<String, TableInfo.Column>(10);
        // uid is marked NOT NULL with key position 1, mirroring `uid` INTEGER NOT NULL and PRIMARY
        // KEY(`uid`) in createAllTables. Changing one side without the other makes the comparison
        // below fail.
        _columnsPendingNewPost.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingNewPost.put("imageUri", new TableInfo.Column("imageUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingNewPost.put("imageCaption", new TableInfo.Column("imageCaption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // progress and status carry true for NOT NULL, matching their SQL. They are the only such
        // columns besides uid.
        _columnsPendingNewPost.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingNewPost.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingNewPost.put("authorId", new TableInfo.Column("authorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // date is an INTEGER but nullable, so its flag is false. A live column declared NOT NULL
        // here would be reported as a mismatch.
        _columnsPendingNewPost.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingNewPost.put("postId", new TableInfo.Column("postId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingNewPost.put("isStereo", new TableInfo.Column("isStereo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingNewPost.put("mentions", new TableInfo.Column("mentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected foreign-key set is empty. A live pending_new_post that had gained a foreign
        // key would therefore not compare equal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingNewPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingNewPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingNewPost = new TableInfo("pending_new_post", _columnsPendingNewPost, _foreignKeysPendingNewPost, _indicesPendingNewPost);
        // TableInfo.read inspects the table as it actually exists in _db. If the table is missing,
        // the result has no columns and cannot equal the ten-column expectation.
        final TableInfo _existingPendingNewPost = TableInfo.read(_db, "pending_new_post");
        // Equality covers the table name, every column's name, type, NOT NULL flag and key
        // position, and the foreign keys. Any single difference sends control into the failure
        // branch.
        if (! _infoPendingNewPost.equals(_existingPendingNewPost)) {
          // The message names the table, then a label for its entity class, then the expected and
          // found descriptions one after the other, so a maintainer can diff the two and spot the
          // differing column.
          return new RoomOpenHelper.ValidationResult(false, "pending_new_post(com.selvaria.holopix.local.entities.PendingNewPost).\n"
                  + " Expected:\n" + _infoPendingNewPost + "\n"
                  + " Found:\n" + _existingPendingNewPost);
        }
        // The batch_notification expectation, sized for its 10 columns. HashMap(10) rounds up to
        // 16 buckets with a resize threshold of 12, so every put fits without rehashing.
        final HashMap<String, TableInfo.Column> _columnsBatchNotification = new HashMap<String, TableInfo.Column>(10);
        // id is key position 1 and NOT NULL. The AUTOINCREMENT keyword in the CREATE statement is
        // not something TableInfo records, so a table with or without it compares the same here.
        _columnsBatchNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchNotification.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchNotification.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchNotification.put("top_author_1", new TableInfo.Column("top_author_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchNotification.put("top_author_2", new TableInfo.Column("top_author_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // count is NOT NULL, as is seen further down. The other eight columns are nullable TEXT
        // apart from the key.
        _columnsBatchNotification.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchNotification.put("top_author_picture", new TableInfo.Column("top_author_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchNotification.put("top_author_uid", new TableInfo.Column("top_author_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchNotification.put("notification_key", new TableInfo.Column("notification_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchNotification.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatchNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBatchNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBatchNotification = new TableInfo("batch_notification", _columnsBatchNotification, _foreignKeysBatchNotification, _indicesBatchNotification);
        // Reads the live batch_notification definition from the migrated file for comparison.
        final TableInfo _existingBatchNotification = TableInfo.read(_db, "batch_notification");
        // Reached only if pending_new_post passed, because each block returns as soon as a table
        // differs.
        if (! _infoBatchNotification.equals(_existingBatchNotification)) {
          // The label inside the parentheses is the class name recorded for this table. It is text
          // in the message and plays no part in the comparison.
          return new RoomOpenHelper.ValidationResult(false, "batch_notification(com.selvaria.holopix.local.entities.BatchNotification).\n"
                  + " Expected:\n" + _infoBatchNotification + "\n"
                  + " Found:\n" + _existingBatchNotification);
        }
        // The profile_posts expectation. HashMap(46) rounds up to 64 buckets with a threshold of
        // 48, so all 46 puts fit without a resize.
        final HashMap<String, TableInfo.Column> _columnsProfilePosts = new HashMap<String, TableInfo.Column>(46);
        // id is the TEXT key at position 1 and NOT NULL. It is the only column in the primary key.
        _columnsProfilePosts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("full_url", new TableInfo.Column("full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("full_storage_uri", new TableInfo.Column("full_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("full_quad_url", new TableInfo.Column("full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("full_quad_storage_uri", new TableInfo.Column("full_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("thumb_storage_uri", new TableInfo.Column("thumb_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("thumb_quad_url", new TableInfo.Column("thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("thumb_quad_storage_uri", new TableInfo.Column("thumb_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("offline_thumb_quad_url", new TableInfo.Column("offline_thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("offline_full_quad_url", new TableInfo.Column("offline_full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("original_url", new TableInfo.Column("original_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("original_storage_uri", new TableInfo.Column("original_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("ldi_full_url", new TableInfo.Column("ldi_full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // censored is one of exactly three NOT NULL columns besides the key, the others being
        // boosted and recency.
        _columnsProfilePosts.put("censored", new TableInfo.Column("censored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("boosted", new TableInfo.Column("boosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("fallback_url", new TableInfo.Column("fallback_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("fallback_storage_uri", new TableInfo.Column("fallback_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // recency is a NOT NULL REAL. Suppose a migration recreated it as plain `recency` REAL:
        // the read would report notNull false, equality would fail, and validation would stop with
        // profile_posts named in the message.
        _columnsProfilePosts.put("recency", new TableInfo.Column("recency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("viewMode", new TableInfo.Column("viewMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The three blocked flags are nullable INTEGERs, unlike censored and boosted. A null here
        // is a legal stored value.
        _columnsProfilePosts.put("blockedChina", new TableInfo.Column("blockedChina", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("blockedGlobal", new TableInfo.Column("blockedGlobal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("blockedTrending", new TableInfo.Column("blockedTrending", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("mPostId", new TableInfo.Column("mPostId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("mentions", new TableInfo.Column("mentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("postLikesCount", new TableInfo.Column("postLikesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("isPostLiked", new TableInfo.Column("isPostLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("postCommentsCount", new TableInfo.Column("postCommentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("isPostCensorWhitelisted", new TableInfo.Column("isPostCensorWhitelisted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("mServerTime", new TableInfo.Column("mServerTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("isPostOwnerBlocked", new TableInfo.Column("isPostOwnerBlocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // width and height are nullable REALs, so rows may lack dimensions.
        _columnsProfilePosts.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("numberOfViews", new TableInfo.Column("numberOfViews", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("offline_profile_picture", new TableInfo.Column("offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Each row carries nextPageCursor and hasNext, so the expected layout includes the paging
        // state alongside the post data.
        _columnsProfilePosts.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfilePosts.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfilePosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfilePosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfilePosts = new TableInfo("profile_posts", _columnsProfilePosts, _foreignKeysProfilePosts, _indicesProfilePosts);
        // Reads the live profile_posts definition from _db.
        final TableInfo _existingProfilePosts = TableInfo.read(_db, "profile_posts");
        // Equality fails on any of the 46 columns differing in name, type, nullability or key
        // position, and also on any extra or missing column.
        if (! _infoProfilePosts.equals(_existingProfilePosts)) {
          // Returns the failure for profile_posts. Tables after it are not examined in this call.
          return new RoomOpenHelper.ValidationResult(false, "profile_posts(com.selvaria.holopix.profile.entities.ProfilePosts).\n"
                  + " Expected:\n" + _infoProfilePosts + "\n"
                  + " Found:\n" + _existingProfilePosts);
        }
        // Same 46-column expectation as profile_posts, but built separately. Both maps and both
        // CREATE statements have to be edited together when the post layout changes.
        final HashMap<String, TableInfo.Column> _columnsBookmarkedPosts = new HashMap<String, TableInfo.Column>(46);
        // The key is id alone, so bookmarked_posts holds at most one row per post id, regardless
        // of what profile_posts holds.
        _columnsBookmarkedPosts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("full_url", new TableInfo.Column("full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("full_storage_uri", new TableInfo.Column("full_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("full_quad_url", new TableInfo.Column("full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("full_quad_storage_uri", new TableInfo.Column("full_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("thumb_storage_uri", new TableInfo.Column("thumb_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("thumb_quad_url", new TableInfo.Column("thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("thumb_quad_storage_uri", new TableInfo.Column("thumb_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("offline_thumb_quad_url", new TableInfo.Column("offline_thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("offline_full_quad_url", new TableInfo.Column("offline_full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("original_url", new TableInfo.Column("original_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("original_storage_uri", new TableInfo.Column("original_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("ldi_full_url", new TableInfo.Column("ldi_full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // censored carries true for NOT NULL here as well. This NOT NULL trio, with boosted and
        // recency, recurs in every post table.
        _columnsBookmarkedPosts.put("censored", new TableInfo.Column("censored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("boosted", new TableInfo.Column("boosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("fallback_url", new TableInfo.Column("fallback_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("fallback_storage_uri", new TableInfo.Column("fallback_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // recency has the REAL type and NOT NULL flag, exactly as in profile_posts.
        _columnsBookmarkedPosts.put("recency", new TableInfo.Column("recency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("viewMode", new TableInfo.Column("viewMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("blockedChina", new TableInfo.Column("blockedChina", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("blockedGlobal", new TableInfo.Column("blockedGlobal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("blockedTrending", new TableInfo.Column("blockedTrending", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("mPostId", new TableInfo.Column("mPostId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("mentions", new TableInfo.Column("mentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("postLikesCount", new TableInfo.Column("postLikesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("isPostLiked", new TableInfo.Column("isPostLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("postCommentsCount", new TableInfo.Column("postCommentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("isPostCensorWhitelisted", new TableInfo.Column("isPostCensorWhitelisted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("mServerTime", new TableInfo.Column("mServerTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("isPostOwnerBlocked", new TableInfo.Column("isPostOwnerBlocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("numberOfViews", new TableInfo.Column("numberOfViews", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("offline_profile_picture", new TableInfo.Column("offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarkedPosts.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarkedPosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmarkedPosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmarkedPosts = new TableInfo("bookmarked_posts", _columnsBookmarkedPosts, _foreignKeysBookmarkedPosts, _indicesBookmarkedPosts);
        // Reads the live bookmarked_posts definition for comparison.
        final TableInfo _existingBookmarkedPosts = TableInfo.read(_db, "bookmarked_posts");
        // Compared only once the three earlier tables have matched.
        if (! _infoBookmarkedPosts.equals(_existingBookmarkedPosts)) {
          // The failure message for bookmarked_posts, in the same table, label, expected, found
          // layout.
          return new RoomOpenHelper.ValidationResult(false, "bookmarked_posts(com.selvaria.holopix.profile.entities.BookmarkedPost).\n"
                  + " Expected:\n" + _infoBookmarkedPosts + "\n"
                  + " Found:\n" + _existingBookmarkedPosts);
        }
        // The offline_user expectation for 19 columns. HashMap(19) rounds up to 32 buckets with a
        // threshold of 24.
        final HashMap<String, TableInfo.Column> _columnsOfflineUser = new HashMap<String, TableInfo.Column>(19);
        // The TEXT id is the sole key column and is NOT NULL.
        _columnsOfflineUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // profile_url and the other picture and cover-photo columns are nullable TEXT, so a user
        // row can exist without any images.
        _columnsOfflineUser.put("profile_url", new TableInfo.Column("profile_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("profile_storage_uri", new TableInfo.Column("profile_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("cover_photo_storage_uri", new TableInfo.Column("cover_photo_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("cover_photo_url", new TableInfo.Column("cover_photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("cover_photo_quad_url", new TableInfo.Column("cover_photo_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("cover_photo_quad_storage_uri", new TableInfo.Column("cover_photo_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("bio", new TableInfo.Column("bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("offline_cover_photo_url", new TableInfo.Column("offline_cover_photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("offline_profile_picture_url", new TableInfo.Column("offline_profile_picture_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // inBeta starts the run of six NOT NULL INTEGER columns through blocked. A live column in
        // that run declared without NOT NULL fails validation.
        _columnsOfflineUser.put("inBeta", new TableInfo.Column("inBeta", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("numFollowers", new TableInfo.Column("numFollowers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("numFollowing", new TableInfo.Column("numFollowing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("numPosts", new TableInfo.Column("numPosts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("followed", new TableInfo.Column("followed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineUser.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineUser = new TableInfo("offline_user", _columnsOfflineUser, _foreignKeysOfflineUser, _indicesOfflineUser);
        // Reads the live offline_user definition.
        final TableInfo _existingOfflineUser = TableInfo.read(_db, "offline_user");
        // A mismatch on any of the 19 columns ends validation here.
        if (! _infoOfflineUser.equals(_existingOfflineUser)) {
          // The failure message for offline_user.
          return new RoomOpenHelper.ValidationResult(false, "offline_user(com.selvaria.holopix.profile.entities.OfflineUser).\n"
                  + " Expected:\n" + _infoOfflineUser + "\n"
                  + " Found:\n" + _existingOfflineUser);
        }
        // The reactions expectation, sized for 19 columns.
        final HashMap<String, TableInfo.Column> _columnsReactions = new HashMap<String, TableInfo.Column>(19);
        // The TEXT id is the key at position 1. No other column takes part in it.
        _columnsReactions.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("object", new TableInfo.Column("object", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("offlineObject", new TableInfo.Column("offlineObject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("postThumbQuadUrl", new TableInfo.Column("postThumbQuadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // seen is NOT NULL, as is count two entries further down. All other non-key reaction
        // columns accept null.
        _columnsReactions.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("referenceId", new TableInfo.Column("referenceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Start of the author_ group of four columns. The objectOwner_ group that follows has the
        // same four suffixes, so both groups change together.
        _columnsReactions.put("author_full_name", new TableInfo.Column("author_full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("author_profile_picture", new TableInfo.Column("author_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("author_uid", new TableInfo.Column("author_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("author_offline_profile_picture", new TableInfo.Column("author_offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Start of the objectOwner_ group, mirroring the author_ columns one for one.
        _columnsReactions.put("objectOwner_full_name", new TableInfo.Column("objectOwner_full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("objectOwner_profile_picture", new TableInfo.Column("objectOwner_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("objectOwner_uid", new TableInfo.Column("objectOwner_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("objectOwner_offline_profile_picture", new TableInfo.Column("objectOwner_offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReactions.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReactions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReactions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReactions = new TableInfo("reactions", _columnsReactions, _foreignKeysReactions, _indicesReactions);
        // Reads the live reactions definition.
        final TableInfo _existingReactions = TableInfo.read(_db, "reactions");
        // Compared with the 19-column expectation built above.
        if (! _infoReactions.equals(_existingReactions)) {
          // The failure message for reactions. Its entity label sits in a different package from
          // offline_reaction's, but only the table name and columns are compared.
          return new RoomOpenHelper.ValidationResult(false, "reactions(com.selvaria.holopix.model.Reaction).\n"
                  + " Expected:\n" + _infoReactions + "\n"
                  + " Found:\n" + _existingReactions);
        }
        // The comments expectation. HashMap(13) rounds up to 16 buckets with a threshold of 12, so
        // the thirteenth put triggers one resize. That only affects sizing, not the result.
        final HashMap<String, TableInfo.Column> _columnsComments = new HashMap<String, TableInfo.Column>(13);
        // The TEXT id is the sole key column.
        _columnsComments.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("reactionKey", new TableInfo.Column("reactionKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("postId", new TableInfo.Column("postId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // currentServerTime is a nullable INTEGER, like timestamp.
        _columnsComments.put("currentServerTime", new TableInfo.Column("currentServerTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("userMentions", new TableInfo.Column("userMentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("offline_profile_picture", new TableInfo.Column("offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComments = new TableInfo("comments", _columnsComments, _foreignKeysComments, _indicesComments);
        // Reads the live comments definition.
        final TableInfo _existingComments = TableInfo.read(_db, "comments");
        // A mismatch in any of the 13 columns fails here.
        if (! _infoComments.equals(_existingComments)) {
          // The failure message for comments.
          return new RoomOpenHelper.ValidationResult(false, "comments(com.selvaria.holopix.model.Comment).\n"
                  + " Expected:\n" + _infoComments + "\n"
                  + " Found:\n" + _existingComments);
        }
        // The trending_posts expectation, with the same 46 entries and types as the other post
        // tables.
        final HashMap<String, TableInfo.Column> _columnsTrendingPosts = new HashMap<String, TableInfo.Column>(46);
        // The key is id alone, at position 1.
        _columnsTrendingPosts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("full_url", new TableInfo.Column("full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("full_storage_uri", new TableInfo.Column("full_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("full_quad_url", new TableInfo.Column("full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("full_quad_storage_uri", new TableInfo.Column("full_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("thumb_storage_uri", new TableInfo.Column("thumb_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("thumb_quad_url", new TableInfo.Column("thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("thumb_quad_storage_uri", new TableInfo.Column("thumb_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("offline_thumb_quad_url", new TableInfo.Column("offline_thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("offline_full_quad_url", new TableInfo.Column("offline_full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("original_url", new TableInfo.Column("original_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("original_storage_uri", new TableInfo.Column("original_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("ldi_full_url", new TableInfo.Column("ldi_full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // censored is NOT NULL, matching the `censored` INTEGER NOT NULL in its CREATE statement.
        _columnsTrendingPosts.put("censored", new TableInfo.Column("censored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("boosted", new TableInfo.Column("boosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("fallback_url", new TableInfo.Column("fallback_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("fallback_storage_uri", new TableInfo.Column("fallback_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // recency is a NOT NULL REAL, as elsewhere.
        _columnsTrendingPosts.put("recency", new TableInfo.Column("recency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("viewMode", new TableInfo.Column("viewMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("blockedChina", new TableInfo.Column("blockedChina", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("blockedGlobal", new TableInfo.Column("blockedGlobal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("blockedTrending", new TableInfo.Column("blockedTrending", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("mPostId", new TableInfo.Column("mPostId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("mentions", new TableInfo.Column("mentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("postLikesCount", new TableInfo.Column("postLikesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("isPostLiked", new TableInfo.Column("isPostLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("postCommentsCount", new TableInfo.Column("postCommentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("isPostCensorWhitelisted", new TableInfo.Column("isPostCensorWhitelisted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("mServerTime", new TableInfo.Column("mServerTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("isPostOwnerBlocked", new TableInfo.Column("isPostOwnerBlocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("numberOfViews", new TableInfo.Column("numberOfViews", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("offline_profile_picture", new TableInfo.Column("offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingPosts.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrendingPosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrendingPosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrendingPosts = new TableInfo("trending_posts", _columnsTrendingPosts, _foreignKeysTrendingPosts, _indicesTrendingPosts);
        // Reads the live trending_posts definition.
        final TableInfo _existingTrendingPosts = TableInfo.read(_db, "trending_posts");
        // Validation stops here if trending_posts differs.
        if (! _infoTrendingPosts.equals(_existingTrendingPosts)) {
          // The failure message for trending_posts.
          return new RoomOpenHelper.ValidationResult(false, "trending_posts(com.selvaria.holopix.feed.entity.TrendingPost).\n"
                  + " Expected:\n" + _infoTrendingPosts + "\n"
                  + " Found:\n" + _existingTrendingPosts);
        }
        // The following_posts expectation, 46 columns mirroring its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsFollowingPosts = new HashMap<String, TableInfo.Column>(46);
        // id is the TEXT key and NOT NULL.
        _columnsFollowingPosts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("full_url", new TableInfo.Column("full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("full_storage_uri", new TableInfo.Column("full_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("full_quad_url", new TableInfo.Column("full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("full_quad_storage_uri", new TableInfo.Column("full_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("thumb_storage_uri", new TableInfo.Column("thumb_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("thumb_quad_url", new TableInfo.Column("thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("thumb_quad_storage_uri", new TableInfo.Column("thumb_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("offline_thumb_quad_url", new TableInfo.Column("offline_thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("offline_full_quad_url", new TableInfo.Column("offline_full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("original_url", new TableInfo.Column("original_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("original_storage_uri", new TableInfo.Column("original_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("ldi_full_url", new TableInfo.Column("ldi_full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("censored", new TableInfo.Column("censored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // boosted is the NOT NULL INTEGER between userId and fallback_url.
        _columnsFollowingPosts.put("boosted", new TableInfo.Column("boosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("fallback_url", new TableInfo.Column("fallback_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("fallback_storage_uri", new TableInfo.Column("fallback_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("recency", new TableInfo.Column("recency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("viewMode", new TableInfo.Column("viewMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("blockedChina", new TableInfo.Column("blockedChina", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("blockedGlobal", new TableInfo.Column("blockedGlobal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("blockedTrending", new TableInfo.Column("blockedTrending", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("mPostId", new TableInfo.Column("mPostId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("mentions", new TableInfo.Column("mentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("postLikesCount", new TableInfo.Column("postLikesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("isPostLiked", new TableInfo.Column("isPostLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("postCommentsCount", new TableInfo.Column("postCommentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("isPostCensorWhitelisted", new TableInfo.Column("isPostCensorWhitelisted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("mServerTime", new TableInfo.Column("mServerTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("isPostOwnerBlocked", new TableInfo.Column("isPostOwnerBlocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("numberOfViews", new TableInfo.Column("numberOfViews", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("offline_profile_picture", new TableInfo.Column("offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingPosts.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowingPosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowingPosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollowingPosts = new TableInfo("following_posts", _columnsFollowingPosts, _foreignKeysFollowingPosts, _indicesFollowingPosts);
        // Reads the live following_posts definition.
        final TableInfo _existingFollowingPosts = TableInfo.read(_db, "following_posts");
        // A difference here means the migration left following_posts out of step with the expected
        // layout.
        if (! _infoFollowingPosts.equals(_existingFollowingPosts)) {
          // The failure message for following_posts.
          return new RoomOpenHelper.ValidationResult(false, "following_posts(com.selvaria.holopix.feed.entity.FollowingPost).\n"
                  + " Expected:\n" + _infoFollowingPosts + "\n"
                  + " Found:\n" + _existingFollowingPosts);
        }
        // The newest_posts expectation, 46 columns.
        final HashMap<String, TableInfo.Column> _columnsNewestPosts = new HashMap<String, TableInfo.Column>(46);
        // The key is id at position 1.
        _columnsNewestPosts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("full_url", new TableInfo.Column("full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("full_storage_uri", new TableInfo.Column("full_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("full_quad_url", new TableInfo.Column("full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("full_quad_storage_uri", new TableInfo.Column("full_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("thumb_storage_uri", new TableInfo.Column("thumb_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("thumb_quad_url", new TableInfo.Column("thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("thumb_quad_storage_uri", new TableInfo.Column("thumb_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("offline_thumb_quad_url", new TableInfo.Column("offline_thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("offline_full_quad_url", new TableInfo.Column("offline_full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("original_url", new TableInfo.Column("original_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("original_storage_uri", new TableInfo.Column("original_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("ldi_full_url", new TableInfo.Column("ldi_full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // censored is NOT NULL here too.
        _columnsNewestPosts.put("censored", new TableInfo.Column("censored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("boosted", new TableInfo.Column("boosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("fallback_url", new TableInfo.Column("fallback_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("fallback_storage_uri", new TableInfo.Column("fallback_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("recency", new TableInfo.Column("recency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("viewMode", new TableInfo.Column("viewMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("blockedChina", new TableInfo.Column("blockedChina", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("blockedGlobal", new TableInfo.Column("blockedGlobal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("blockedTrending", new TableInfo.Column("blockedTrending", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("mPostId", new TableInfo.Column("mPostId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("mentions", new TableInfo.Column("mentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("postLikesCount", new TableInfo.Column("postLikesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("isPostLiked", new TableInfo.Column("isPostLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("postCommentsCount", new TableInfo.Column("postCommentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("isPostCensorWhitelisted", new TableInfo.Column("isPostCensorWhitelisted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("mServerTime", new TableInfo.Column("mServerTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("isPostOwnerBlocked", new TableInfo.Column("isPostOwnerBlocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("numberOfViews", new TableInfo.Column("numberOfViews", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("offline_profile_picture", new TableInfo.Column("offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewestPosts.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewestPosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewestPosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewestPosts = new TableInfo("newest_posts", _columnsNewestPosts, _foreignKeysNewestPosts, _indicesNewestPosts);
        // Reads the live newest_posts definition.
        final TableInfo _existingNewestPosts = TableInfo.read(_db, "newest_posts");
        // Compared only after all preceding tables have matched.
        if (! _infoNewestPosts.equals(_existingNewestPosts)) {
          // The failure message for newest_posts.
          return new RoomOpenHelper.ValidationResult(false, "newest_posts(com.selvaria.holopix.feed.entity.NewestPost).\n"
                  + " Expected:\n" + _infoNewestPosts + "\n"
                  + " Found:\n" + _existingNewestPosts);
        }
        // 47 entries: hashtagId plus the 46 post columns. With 64 buckets and a threshold of 48,
        // the 47 puts still fit without a resize.
        final HashMap<String, TableInfo.Column> _columnsHashtagPosts = new HashMap<String, TableInfo.Column>(47);
        // hashtagId carries key position 2 even though it is put first. PRIMARY KEY(`id`,
        // `hashtagId`) names id first, so positions follow that clause, not the column order.
        _columnsHashtagPosts.put("hashtagId", new TableInfo.Column("hashtagId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // id is key position 1. Swapping the two positions without reordering the PRIMARY KEY
        // clause would make validation fail.
        _columnsHashtagPosts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("full_url", new TableInfo.Column("full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("full_storage_uri", new TableInfo.Column("full_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("full_quad_url", new TableInfo.Column("full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("full_quad_storage_uri", new TableInfo.Column("full_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("thumb_storage_uri", new TableInfo.Column("thumb_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("thumb_quad_url", new TableInfo.Column("thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("thumb_quad_storage_uri", new TableInfo.Column("thumb_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("offline_thumb_quad_url", new TableInfo.Column("offline_thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("offline_full_quad_url", new TableInfo.Column("offline_full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("original_url", new TableInfo.Column("original_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("original_storage_uri", new TableInfo.Column("original_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("ldi_full_url", new TableInfo.Column("ldi_full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Beyond the two key columns, only censored, boosted and recency are NOT NULL.
        _columnsHashtagPosts.put("censored", new TableInfo.Column("censored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("boosted", new TableInfo.Column("boosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("fallback_url", new TableInfo.Column("fallback_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("fallback_storage_uri", new TableInfo.Column("fallback_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("recency", new TableInfo.Column("recency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("viewMode", new TableInfo.Column("viewMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("blockedChina", new TableInfo.Column("blockedChina", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("blockedGlobal", new TableInfo.Column("blockedGlobal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("blockedTrending", new TableInfo.Column("blockedTrending", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("mPostId", new TableInfo.Column("mPostId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("mentions", new TableInfo.Column("mentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("postLikesCount", new TableInfo.Column("postLikesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("isPostLiked", new TableInfo.Column("isPostLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("postCommentsCount", new TableInfo.Column("postCommentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("isPostCensorWhitelisted", new TableInfo.Column("isPostCensorWhitelisted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("mServerTime", new TableInfo.Column("mServerTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("isPostOwnerBlocked", new TableInfo.Column("isPostOwnerBlocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("numberOfViews", new TableInfo.Column("numberOfViews", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("offline_profile_picture", new TableInfo.Column("offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagPosts.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHashtagPosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHashtagPosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHashtagPosts = new TableInfo("hashtag_posts", _columnsHashtagPosts, _foreignKeysHashtagPosts, _indicesHashtagPosts);
        // Reads the live hashtag_posts definition, including the position of each column in the
        // composite key.
        final TableInfo _existingHashtagPosts = TableInfo.read(_db, "hashtag_posts");
        // Equality also compares key positions. A live table keyed on id alone would fail, because
        // hashtagId would report position 0.
        if (! _infoHashtagPosts.equals(_existingHashtagPosts)) {
          // The failure message for hashtag_posts.
          return new RoomOpenHelper.ValidationResult(false, "hashtag_posts(com.selvaria.holopix.discover.entity.HashtagPost).\n"
                  + " Expected:\n" + _infoHashtagPosts + "\n"
                  + " Found:\n" + _existingHashtagPosts);
        }
        // The top_posts expectation, 46 columns.
        final HashMap<String, TableInfo.Column> _columnsTopPosts = new HashMap<String, TableInfo.Column>(46);
        // The TEXT id is the only key column.
        _columnsTopPosts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("full_url", new TableInfo.Column("full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("full_storage_uri", new TableInfo.Column("full_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("full_quad_url", new TableInfo.Column("full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("full_quad_storage_uri", new TableInfo.Column("full_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("thumb_storage_uri", new TableInfo.Column("thumb_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("thumb_quad_url", new TableInfo.Column("thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("thumb_quad_storage_uri", new TableInfo.Column("thumb_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("offline_thumb_quad_url", new TableInfo.Column("offline_thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("offline_full_quad_url", new TableInfo.Column("offline_full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("original_url", new TableInfo.Column("original_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("original_storage_uri", new TableInfo.Column("original_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("ldi_full_url", new TableInfo.Column("ldi_full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("censored", new TableInfo.Column("censored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("boosted", new TableInfo.Column("boosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("fallback_url", new TableInfo.Column("fallback_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("fallback_storage_uri", new TableInfo.Column("fallback_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // recency is a NOT NULL REAL.
        _columnsTopPosts.put("recency", new TableInfo.Column("recency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("viewMode", new TableInfo.Column("viewMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("blockedChina", new TableInfo.Column("blockedChina", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("blockedGlobal", new TableInfo.Column("blockedGlobal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("blockedTrending", new TableInfo.Column("blockedTrending", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("mPostId", new TableInfo.Column("mPostId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("mentions", new TableInfo.Column("mentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("postLikesCount", new TableInfo.Column("postLikesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("isPostLiked", new TableInfo.Column("isPostLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("postCommentsCount", new TableInfo.Column("postCommentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("isPostCensorWhitelisted", new TableInfo.Column("isPostCensorWhitelisted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("mServerTime", new TableInfo.Column("mServerTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("isPostOwnerBlocked", new TableInfo.Column("isPostOwnerBlocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("numberOfViews", new TableInfo.Column("numberOfViews", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("offline_profile_picture", new TableInfo.Column("offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopPosts.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopPosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopPosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopPosts = new TableInfo("top_posts", _columnsTopPosts, _foreignKeysTopPosts, _indicesTopPosts);
        // Reads the live top_posts definition.
        final TableInfo _existingTopPosts = TableInfo.read(_db, "top_posts");
        // Validation stops here if top_posts differs.
        if (! _infoTopPosts.equals(_existingTopPosts)) {
          // The failure message for top_posts.
          return new RoomOpenHelper.ValidationResult(false, "top_posts(com.selvaria.holopix.discover.entity.TopPost).\n"
                  + " Expected:\n" + _infoTopPosts + "\n"
                  + " Found:\n" + _existingTopPosts);
        }
        // 47 entries: ownerId followed by the 46 post columns.
        final HashMap<String, TableInfo.Column> _columnsUserProfilePosts = new HashMap<String, TableInfo.Column>(47);
        // ownerId is nullable with key position 0, so it is not part of the key. A row may have no
        // owner, and two rows with the same id but different owners cannot coexist.
        _columnsUserProfilePosts.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is the sole key column, position 1.
        _columnsUserProfilePosts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("full_url", new TableInfo.Column("full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("full_storage_uri", new TableInfo.Column("full_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("full_quad_url", new TableInfo.Column("full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("full_quad_storage_uri", new TableInfo.Column("full_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("thumb_storage_uri", new TableInfo.Column("thumb_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("thumb_quad_url", new TableInfo.Column("thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("thumb_quad_storage_uri", new TableInfo.Column("thumb_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("offline_thumb_quad_url", new TableInfo.Column("offline_thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("offline_full_quad_url", new TableInfo.Column("offline_full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("original_url", new TableInfo.Column("original_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("original_storage_uri", new TableInfo.Column("original_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("ldi_full_url", new TableInfo.Column("ldi_full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("censored", new TableInfo.Column("censored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("boosted", new TableInfo.Column("boosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("fallback_url", new TableInfo.Column("fallback_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("fallback_storage_uri", new TableInfo.Column("fallback_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("recency", new TableInfo.Column("recency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("viewMode", new TableInfo.Column("viewMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("blockedChina", new TableInfo.Column("blockedChina", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("blockedGlobal", new TableInfo.Column("blockedGlobal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("blockedTrending", new TableInfo.Column("blockedTrending", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("mPostId", new TableInfo.Column("mPostId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("mentions", new TableInfo.Column("mentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("postLikesCount", new TableInfo.Column("postLikesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("isPostLiked", new TableInfo.Column("isPostLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("postCommentsCount", new TableInfo.Column("postCommentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("isPostCensorWhitelisted", new TableInfo.Column("isPostCensorWhitelisted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("mServerTime", new TableInfo.Column("mServerTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("isPostOwnerBlocked", new TableInfo.Column("isPostOwnerBlocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("numberOfViews", new TableInfo.Column("numberOfViews", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("offline_profile_picture", new TableInfo.Column("offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePosts.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfilePosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfilePosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfilePosts = new TableInfo("user_profile_posts", _columnsUserProfilePosts, _foreignKeysUserProfilePosts, _indicesUserProfilePosts);
        // Reads the live user_profile_posts definition.
        final TableInfo _existingUserProfilePosts = TableInfo.read(_db, "user_profile_posts");
        // A mismatch on ownerId or any post column fails here.
        if (! _infoUserProfilePosts.equals(_existingUserProfilePosts)) {
          // The failure message for user_profile_posts.
          return new RoomOpenHelper.ValidationResult(false, "user_profile_posts(com.selvaria.holopix.profile.entities.UserProfilePost).\n"
                  + " Expected:\n" + _infoUserProfilePosts + "\n"
                  + " Found:\n" + _existingUserProfilePosts);
        }
        // The user_profiles expectation, the same 19 columns as offline_user.
        final HashMap<String, TableInfo.Column> _columnsUserProfiles = new HashMap<String, TableInfo.Column>(19);
        // The TEXT id is the key and NOT NULL.
        _columnsUserProfiles.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("profile_url", new TableInfo.Column("profile_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("profile_storage_uri", new TableInfo.Column("profile_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("cover_photo_storage_uri", new TableInfo.Column("cover_photo_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("cover_photo_url", new TableInfo.Column("cover_photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("cover_photo_quad_url", new TableInfo.Column("cover_photo_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("cover_photo_quad_storage_uri", new TableInfo.Column("cover_photo_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("bio", new TableInfo.Column("bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("offline_cover_photo_url", new TableInfo.Column("offline_cover_photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("offline_profile_picture_url", new TableInfo.Column("offline_profile_picture_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // inBeta through blocked are NOT NULL, as in offline_user.
        _columnsUserProfiles.put("inBeta", new TableInfo.Column("inBeta", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("numFollowers", new TableInfo.Column("numFollowers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("numFollowing", new TableInfo.Column("numFollowing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("numPosts", new TableInfo.Column("numPosts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("followed", new TableInfo.Column("followed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfiles = new TableInfo("user_profiles", _columnsUserProfiles, _foreignKeysUserProfiles, _indicesUserProfiles);
        // Reads the live user_profiles definition.
        final TableInfo _existingUserProfiles = TableInfo.read(_db, "user_profiles");
        // Compared with the 19-column expectation.
        if (! _infoUserProfiles.equals(_existingUserProfiles)) {
          // The failure message for user_profiles.
          return new RoomOpenHelper.ValidationResult(false, "user_profiles(com.selvaria.holopix.model.Person).\n"
                  + " Expected:\n" + _infoUserProfiles + "\n"
                  + " Found:\n" + _existingUserProfiles);
        }
        // The offline_profile_post expectation, 46 columns.
        final HashMap<String, TableInfo.Column> _columnsOfflineProfilePost = new HashMap<String, TableInfo.Column>(46);
        // id is the key at position 1.
        _columnsOfflineProfilePost.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("full_url", new TableInfo.Column("full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("full_storage_uri", new TableInfo.Column("full_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("full_quad_url", new TableInfo.Column("full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("full_quad_storage_uri", new TableInfo.Column("full_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("thumb_storage_uri", new TableInfo.Column("thumb_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("thumb_quad_url", new TableInfo.Column("thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("thumb_quad_storage_uri", new TableInfo.Column("thumb_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("offline_thumb_quad_url", new TableInfo.Column("offline_thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("offline_full_quad_url", new TableInfo.Column("offline_full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("original_url", new TableInfo.Column("original_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("original_storage_uri", new TableInfo.Column("original_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("ldi_full_url", new TableInfo.Column("ldi_full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("censored", new TableInfo.Column("censored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("boosted", new TableInfo.Column("boosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("fallback_url", new TableInfo.Column("fallback_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("fallback_storage_uri", new TableInfo.Column("fallback_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // recency has the REAL type with NOT NULL.
        _columnsOfflineProfilePost.put("recency", new TableInfo.Column("recency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("viewMode", new TableInfo.Column("viewMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("blockedChina", new TableInfo.Column("blockedChina", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("blockedGlobal", new TableInfo.Column("blockedGlobal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("blockedTrending", new TableInfo.Column("blockedTrending", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("mPostId", new TableInfo.Column("mPostId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("mentions", new TableInfo.Column("mentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("postLikesCount", new TableInfo.Column("postLikesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("isPostLiked", new TableInfo.Column("isPostLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("postCommentsCount", new TableInfo.Column("postCommentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("isPostCensorWhitelisted", new TableInfo.Column("isPostCensorWhitelisted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("mServerTime", new TableInfo.Column("mServerTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("isPostOwnerBlocked", new TableInfo.Column("isPostOwnerBlocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("numberOfViews", new TableInfo.Column("numberOfViews", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("offline_profile_picture", new TableInfo.Column("offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineProfilePost.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineProfilePost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineProfilePost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineProfilePost = new TableInfo("offline_profile_post", _columnsOfflineProfilePost, _foreignKeysOfflineProfilePost, _indicesOfflineProfilePost);
        // Reads the live offline_profile_post definition.
        final TableInfo _existingOfflineProfilePost = TableInfo.read(_db, "offline_profile_post");
        // Validation fails here if offline_profile_post differs.
        if (! _infoOfflineProfilePost.equals(_existingOfflineProfilePost)) {
          // The failure message for offline_profile_post.
          return new RoomOpenHelper.ValidationResult(false, "offline_profile_post(com.selvaria.holopix.profile.entities.OfflineProfilePost).\n"
                  + " Expected:\n" + _infoOfflineProfilePost + "\n"
                  + " Found:\n" + _existingOfflineProfilePost);
        }
        // The offline_bookmarked_post expectation, 46 columns.
        final HashMap<String, TableInfo.Column> _columnsOfflineBookmarkedPost = new HashMap<String, TableInfo.Column>(46);
        // The TEXT id is the sole key.
        _columnsOfflineBookmarkedPost.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("full_url", new TableInfo.Column("full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("full_storage_uri", new TableInfo.Column("full_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("full_quad_url", new TableInfo.Column("full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("full_quad_storage_uri", new TableInfo.Column("full_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("thumb_storage_uri", new TableInfo.Column("thumb_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("thumb_quad_url", new TableInfo.Column("thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("thumb_quad_storage_uri", new TableInfo.Column("thumb_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("offline_thumb_quad_url", new TableInfo.Column("offline_thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("offline_full_quad_url", new TableInfo.Column("offline_full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("original_url", new TableInfo.Column("original_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("original_storage_uri", new TableInfo.Column("original_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("ldi_full_url", new TableInfo.Column("ldi_full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("censored", new TableInfo.Column("censored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // boosted is NOT NULL.
        _columnsOfflineBookmarkedPost.put("boosted", new TableInfo.Column("boosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("fallback_url", new TableInfo.Column("fallback_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("fallback_storage_uri", new TableInfo.Column("fallback_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("recency", new TableInfo.Column("recency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("viewMode", new TableInfo.Column("viewMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("blockedChina", new TableInfo.Column("blockedChina", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("blockedGlobal", new TableInfo.Column("blockedGlobal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("blockedTrending", new TableInfo.Column("blockedTrending", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("mPostId", new TableInfo.Column("mPostId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("mentions", new TableInfo.Column("mentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("postLikesCount", new TableInfo.Column("postLikesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("isPostLiked", new TableInfo.Column("isPostLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("postCommentsCount", new TableInfo.Column("postCommentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("isPostCensorWhitelisted", new TableInfo.Column("isPostCensorWhitelisted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("mServerTime", new TableInfo.Column("mServerTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("isPostOwnerBlocked", new TableInfo.Column("isPostOwnerBlocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("numberOfViews", new TableInfo.Column("numberOfViews", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("offline_profile_picture", new TableInfo.Column("offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBookmarkedPost.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineBookmarkedPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineBookmarkedPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineBookmarkedPost = new TableInfo("offline_bookmarked_post", _columnsOfflineBookmarkedPost, _foreignKeysOfflineBookmarkedPost, _indicesOfflineBookmarkedPost);
        // Reads the live offline_bookmarked_post definition.
        final TableInfo _existingOfflineBookmarkedPost = TableInfo.read(_db, "offline_bookmarked_post");
        // Compared with the 46-column expectation.
        if (! _infoOfflineBookmarkedPost.equals(_existingOfflineBookmarkedPost)) {
          // The failure message for offline_bookmarked_post.
          return new RoomOpenHelper.ValidationResult(false, "offline_bookmarked_post(com.selvaria.holopix.profile.entities.OfflineBookmarkedPost).\n"
                  + " Expected:\n" + _infoOfflineBookmarkedPost + "\n"
                  + " Found:\n" + _existingOfflineBookmarkedPost);
        }
        // The offline_reaction expectation, the same 19 columns as reactions.
        final HashMap<String, TableInfo.Column> _columnsOfflineReaction = new HashMap<String, TableInfo.Column>(19);
        // id is the TEXT key.
        _columnsOfflineReaction.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("object", new TableInfo.Column("object", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("offlineObject", new TableInfo.Column("offlineObject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("postThumbQuadUrl", new TableInfo.Column("postThumbQuadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // seen is NOT NULL here, as is count.
        _columnsOfflineReaction.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("referenceId", new TableInfo.Column("referenceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("author_full_name", new TableInfo.Column("author_full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("author_profile_picture", new TableInfo.Column("author_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("author_uid", new TableInfo.Column("author_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("author_offline_profile_picture", new TableInfo.Column("author_offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("objectOwner_full_name", new TableInfo.Column("objectOwner_full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("objectOwner_profile_picture", new TableInfo.Column("objectOwner_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("objectOwner_uid", new TableInfo.Column("objectOwner_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("objectOwner_offline_profile_picture", new TableInfo.Column("objectOwner_offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReaction.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineReaction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineReaction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineReaction = new TableInfo("offline_reaction", _columnsOfflineReaction, _foreignKeysOfflineReaction, _indicesOfflineReaction);
        // Reads the live offline_reaction definition.
        final TableInfo _existingOfflineReaction = TableInfo.read(_db, "offline_reaction");
        // Validation fails here if offline_reaction differs.
        if (! _infoOfflineReaction.equals(_existingOfflineReaction)) {
          // The failure message for offline_reaction.
          return new RoomOpenHelper.ValidationResult(false, "offline_reaction(com.selvaria.holopix.reactions.entity.OfflineReaction).\n"
                  + " Expected:\n" + _infoOfflineReaction + "\n"
                  + " Found:\n" + _existingOfflineReaction);
        }
        // The gallery_image expectation. HashMap(5) rounds up to 8 buckets with a threshold of 6,
        // which holds all five columns.
        final HashMap<String, TableInfo.Column> _columnsGalleryImage = new HashMap<String, TableInfo.Column>(5);
        // The TEXT id is the key at position 1.
        _columnsGalleryImage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("bucketId", new TableInfo.Column("bucketId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // dateModified and dateAdded are NOT NULL INTEGERs. uri and bucketId above them may be
        // null.
        _columnsGalleryImage.put("dateModified", new TableInfo.Column("dateModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("dateAdded", new TableInfo.Column("dateAdded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGalleryImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGalleryImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGalleryImage = new TableInfo("gallery_image", _columnsGalleryImage, _foreignKeysGalleryImage, _indicesGalleryImage);
        // Reads the live gallery_image definition.
        final TableInfo _existingGalleryImage = TableInfo.read(_db, "gallery_image");
        // Compared with the five-column expectation.
        if (! _infoGalleryImage.equals(_existingGalleryImage)) {
          // The failure message for gallery_image.
          return new RoomOpenHelper.ValidationResult(false, "gallery_image(com.selvaria.holopix.gallery.entity.GalleryImage).\n"
                  + " Expected:\n" + _infoGalleryImage + "\n"
                  + " Found:\n" + _existingGalleryImage);
        }
        // The blocked_users expectation. HashMap(6) gets 8 buckets with a threshold of 6; six puts
        // do not exceed it, so no resize happens.
        final HashMap<String, TableInfo.Column> _columnsBlockedUsers = new HashMap<String, TableInfo.Column>(6);
        // id is the TEXT key.
        _columnsBlockedUsers.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedUsers.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedUsers.put("profileUrl", new TableInfo.Column("profileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // recency is a NOT NULL REAL, the only required column besides id.
        _columnsBlockedUsers.put("recency", new TableInfo.Column("recency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedUsers.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedUsers.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockedUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlockedUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlockedUsers = new TableInfo("blocked_users", _columnsBlockedUsers, _foreignKeysBlockedUsers, _indicesBlockedUsers);
        // Reads the live blocked_users definition.
        final TableInfo _existingBlockedUsers = TableInfo.read(_db, "blocked_users");
        // Validation fails here if blocked_users differs.
        if (! _infoBlockedUsers.equals(_existingBlockedUsers)) {
          // The failure message for blocked_users.
          return new RoomOpenHelper.ValidationResult(false, "blocked_users(com.selvaria.holopix.blocking.entity.BlockedUser).\n"
                  + " Expected:\n" + _infoBlockedUsers + "\n"
                  + " Found:\n" + _existingBlockedUsers);
        }
        // The unified_post expectation, 46 columns.
        final HashMap<String, TableInfo.Column> _columnsUnifiedPost = new HashMap<String, TableInfo.Column>(46);
        // The key is id alone.
        _columnsUnifiedPost.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("full_url", new TableInfo.Column("full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("full_storage_uri", new TableInfo.Column("full_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("full_quad_url", new TableInfo.Column("full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("full_quad_storage_uri", new TableInfo.Column("full_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("thumb_storage_uri", new TableInfo.Column("thumb_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("thumb_quad_url", new TableInfo.Column("thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("thumb_quad_storage_uri", new TableInfo.Column("thumb_quad_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("offline_thumb_quad_url", new TableInfo.Column("offline_thumb_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("offline_full_quad_url", new TableInfo.Column("offline_full_quad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("original_url", new TableInfo.Column("original_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("original_storage_uri", new TableInfo.Column("original_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("ldi_full_url", new TableInfo.Column("ldi_full_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // censored is NOT NULL.
        _columnsUnifiedPost.put("censored", new TableInfo.Column("censored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("boosted", new TableInfo.Column("boosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("fallback_url", new TableInfo.Column("fallback_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("fallback_storage_uri", new TableInfo.Column("fallback_storage_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("recency", new TableInfo.Column("recency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("viewMode", new TableInfo.Column("viewMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("blockedChina", new TableInfo.Column("blockedChina", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("blockedGlobal", new TableInfo.Column("blockedGlobal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("blockedTrending", new TableInfo.Column("blockedTrending", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("mPostId", new TableInfo.Column("mPostId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("mentions", new TableInfo.Column("mentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("postLikesCount", new TableInfo.Column("postLikesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("isPostLiked", new TableInfo.Column("isPostLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("postCommentsCount", new TableInfo.Column("postCommentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("isPostCensorWhitelisted", new TableInfo.Column("isPostCensorWhitelisted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("mServerTime", new TableInfo.Column("mServerTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("isPostOwnerBlocked", new TableInfo.Column("isPostOwnerBlocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("numberOfViews", new TableInfo.Column("numberOfViews", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("offline_profile_picture", new TableInfo.Column("offline_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifiedPost.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnifiedPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnifiedPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnifiedPost = new TableInfo("unified_post", _columnsUnifiedPost, _foreignKeysUnifiedPost, _indicesUnifiedPost);
        // Reads the live unified_post definition.
        final TableInfo _existingUnifiedPost = TableInfo.read(_db, "unified_post");
        // Compared with the 46-column expectation.
        if (! _infoUnifiedPost.equals(_existingUnifiedPost)) {
          // The failure message for unified_post.
          return new RoomOpenHelper.ValidationResult(false, "unified_post(com.selvaria.holopix.feed.entity.UnifiedPost).\n"
                  + " Expected:\n" + _infoUnifiedPost + "\n"
                  + " Found:\n" + _existingUnifiedPost);
        }
        // The search_suggestion expectation, 11 columns.
        final HashMap<String, TableInfo.Column> _columnsSearchSuggestion = new HashMap<String, TableInfo.Column>(11);
        // mId is the INTEGER key at position 1. As with batch_notification, AUTOINCREMENT is not
        // part of what is compared.
        _columnsSearchSuggestion.put("mId", new TableInfo.Column("mId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchSuggestion.put("mSuggestionId", new TableInfo.Column("mSuggestionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchSuggestion.put("mSuggestionTitle", new TableInfo.Column("mSuggestionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // mNumPosts and mNumFollowers are NOT NULL, as are mHistory, mAddedTime and mFollowed
        // further down.
        _columnsSearchSuggestion.put("mNumPosts", new TableInfo.Column("mNumPosts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchSuggestion.put("mNumFollowers", new TableInfo.Column("mNumFollowers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchSuggestion.put("mDisplayPictureUrl", new TableInfo.Column("mDisplayPictureUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // mSuggestionType is a nullable INTEGER, the one exception among the integer columns.
        _columnsSearchSuggestion.put("mSuggestionType", new TableInfo.Column("mSuggestionType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchSuggestion.put("mHistory", new TableInfo.Column("mHistory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchSuggestion.put("mAddedTime", new TableInfo.Column("mAddedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchSuggestion.put("mOwner", new TableInfo.Column("mOwner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchSuggestion.put("mFollowed", new TableInfo.Column("mFollowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchSuggestion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchSuggestion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchSuggestion = new TableInfo("search_suggestion", _columnsSearchSuggestion, _foreignKeysSearchSuggestion, _indicesSearchSuggestion);
        // Reads the live search_suggestion definition.
        final TableInfo _existingSearchSuggestion = TableInfo.read(_db, "search_suggestion");
        // Validation fails here if search_suggestion differs.
        if (! _infoSearchSuggestion.equals(_existingSearchSuggestion)) {
          // The failure message for search_suggestion.
          return new RoomOpenHelper.ValidationResult(false, "search_suggestion(com.selvaria.holopix.search.entity.SearchSuggestion).\n"
                  + " Expected:\n" + _infoSearchSuggestion + "\n"
                  + " Found:\n" + _existingSearchSuggestion);
        }
        // The search_result expectation: 13 columns, the 11 suggestion columns plus the paging
        // pair. HashMap(13) resizes once on the thirteenth put.
        final HashMap<String, TableInfo.Column> _columnsSearchResult = new HashMap<String, TableInfo.Column>(13);
        // mId is the INTEGER key at position 1.
        _columnsSearchResult.put("mId", new TableInfo.Column("mId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchResult.put("mSuggestionId", new TableInfo.Column("mSuggestionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchResult.put("mSuggestionTitle", new TableInfo.Column("mSuggestionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchResult.put("mNumPosts", new TableInfo.Column("mNumPosts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchResult.put("mNumFollowers", new TableInfo.Column("mNumFollowers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchResult.put("mDisplayPictureUrl", new TableInfo.Column("mDisplayPictureUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchResult.put("mSuggestionType", new TableInfo.Column("mSuggestionType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchResult.put("mHistory", new TableInfo.Column("mHistory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchResult.put("mAddedTime", new TableInfo.Column("mAddedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchResult.put("mOwner", new TableInfo.Column("mOwner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchResult.put("mFollowed", new TableInfo.Column("mFollowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // nextPageCursor and hasNext are the two columns search_suggestion lacks.
        _columnsSearchResult.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchResult.put("hasNext", new TableInfo.Column("hasNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchResult = new TableInfo("search_result", _columnsSearchResult, _foreignKeysSearchResult, _indicesSearchResult);
        // Reads the live search_result definition.
        final TableInfo _existingSearchResult = TableInfo.read(_db, "search_result");
        // The last table compared.
        if (! _infoSearchResult.equals(_existingSearchResult)) {
          // The failure message for search_result.
          return new RoomOpenHelper.ValidationResult(false, "search_result(com.selvaria.holopix.search.entity.SearchResult).\n"
                  + " Expected:\n" + _infoSearchResult + "\n"
                  + " Found:\n" + _existingSearchResult);
        }
        // Reached only when all 22 tables matched. A success result lets RoomOpenHelper finish the
        // migration and record the identity hash.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Empty because nothing removed in onPreMigrate needs restoring: no FTS tables exist, so
      // there are no sync triggers to recreate.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "54c97ff98d06de7f16110b5c88255b49", "374bbff0a6111952f5d753f5e230e22c");
    // Builds the helper configuration from Room's settings. A null name from configuration yields
    // an unnamed database, which SQLite keeps in memory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, so the concrete helper type is chosen there. The
    // callback built above is what the helper calls on create, upgrade and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    // The returned helper has not opened the file yet. The first request for a readable or
    // writable database triggers the callback hooks.
    return _helper;
  }

  // Lists the tables whose writes Room should report to observers. Queries that read a table
  // missing from this list would not be told when it changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Maps FTS tables to their shadow content tables. It is empty because no table here uses FTS.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Maps views to the tables they read from. It is empty because createAllTables creates no
    // views.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The same 22 names, in the same order as the CREATE statements. room_master_table is not
    // tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pending_new_post","batch_notification","profile_posts","bookmarked_posts","offline_user","reactions","comments","trending_posts","following_posts","newest_posts","hashtag_posts","top_posts","user_profile_posts","user_profiles","offline_profile_post","offline_bookmarked_post","offline_reaction","gallery_image","blocked_users","unified_post","search_suggestion","search_result");
  }

  // Deletes every row from all 22 tables but keeps the tables. room_master_table and its stored
  // identity are left as they are, so the next open sees the same schema.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and the VACUUM below can block for a long time on a large file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses RoomDatabase's transaction methods rather than _db's, so Room's own bookkeeping runs.
      // When the outermost transaction ends, the invalidation tracker is asked to refresh, which
      // lets observers learn the tables were emptied.
      super.beginTransaction();
      // The order of the DELETEs does not matter, because no table declares a foreign key. Rows
      // are removed with no dependencies between tables.
      _db.execSQL("DELETE FROM `pending_new_post`");
      // DELETE leaves sqlite_sequence untouched for the AUTOINCREMENT tables, including this one.
      // For example, if the last notification got id 57 before clearing, the next insert gets 58,
      // not 1.
      _db.execSQL("DELETE FROM `batch_notification`");
      _db.execSQL("DELETE FROM `profile_posts`");
      _db.execSQL("DELETE FROM `bookmarked_posts`");
      _db.execSQL("DELETE FROM `offline_user`");
      _db.execSQL("DELETE FROM `reactions`");
      _db.execSQL("DELETE FROM `comments`");
      _db.execSQL("DELETE FROM `trending_posts`");
      _db.execSQL("DELETE FROM `following_posts`");
      _db.execSQL("DELETE FROM `newest_posts`");
      _db.execSQL("DELETE FROM `hashtag_posts`");
      _db.execSQL("DELETE FROM `top_posts`");
      _db.execSQL("DELETE FROM `user_profile_posts`");
      _db.execSQL("DELETE FROM `user_profiles`");
      _db.execSQL("DELETE FROM `offline_profile_post`");
      _db.execSQL("DELETE FROM `offline_bookmarked_post`");
      _db.execSQL("DELETE FROM `offline_reaction`");
      _db.execSQL("DELETE FROM `gallery_image`");
      _db.execSQL("DELETE FROM `blocked_users`");
      _db.execSQL("DELETE FROM `unified_post`");
      // search_suggestion and search_result also keep their AUTOINCREMENT counters, so new mId
      // values continue above the highest ever assigned.
      _db.execSQL("DELETE FROM `search_suggestion`");
      _db.execSQL("DELETE FROM `search_result`");
      // Reached only if all 22 DELETEs succeeded. If one throws, this line is skipped,
      // endTransaction rolls every delete back, and the exception leaves the method after the
      // finally block.
      super.setTransactionSuccessful();
    } finally {
      // Closes the transaction opened above. If clearAllTables was called inside a caller's
      // transaction, this ends only the nested level and the outer one stays open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so compaction runs only when no outer
      // transaction remains. In the nested case the rows are cleared but the file is not shrunk.
      if (!_db.inTransaction()) {
        // Rebuilds the database file to release the pages freed by the deletes, which is what
        // reduces its size on disk.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns the one PendingNewPostDao for this database. The first call builds it under the lock;
  // later calls take the unlocked fast path through the volatile field.
  @Override
  public PendingNewPostDao pendingNewPostDao() {
    // The fast path: once the field is set, no lock is taken, so repeated calls cost only a
    // volatile read.
    if (_pendingNewPostDao != null) {
      return _pendingNewPostDao;
    } else {
      // Locks the database object itself, the same monitor used by all twenty accessors. Two
      // threads asking for different DAOs for the first time therefore take turns.
      synchronized(this) {
        // The second check is needed because another thread may have built the DAO while this one
        // waited for the lock. Without it, two instances could be created and one caller would
        // hold a copy that is never cached.
        if(_pendingNewPostDao == null) {
          _pendingNewPostDao = new PendingNewPostDao_Impl(this);
        }
        // Returns inside the synchronized block, so the caller receives exactly the value this
        // thread saw under the lock.
        return _pendingNewPostDao;
      }
    }
  }

  // Returns the shared ProfilePostsDao, building it on first use with the same double-checked
  // locking.
  @Override
  public ProfilePostsDao profilePostsDao() {
    if (_profilePostsDao != null) {
      return _profilePostsDao;
    } else {
      synchronized(this) {
        // Runs at most once per database object, because every later thread sees a non-null field
        // at one of the two checks.
        if(_profilePostsDao == null) {
          _profilePostsDao = new ProfilePostsDao_Impl(this);
        }
        return _profilePostsDao;
      }
    }
  }

  // Returns the shared BookmarkedPostsDao. The impl is given this database, so its work goes
  // through the same helper as every other DAO.
  @Override
  public BookmarkedPostsDao bookmarkedPostsDao() {
    if (_bookmarkedPostsDao != null) {
      return _bookmarkedPostsDao;
    } else {
      // Contention arises only while the field is still null. After that, callers never reach this
      // lock.
      synchronized(this) {
        if(_bookmarkedPostsDao == null) {
          _bookmarkedPostsDao = new BookmarkedPostsDao_Impl(this);
        }
        return _bookmarkedPostsDao;
      }
    }
  }

  // Returns the shared BatchNotificationDao, created lazily. Until the first call no impl object
  // exists.
  @Override
  public BatchNotificationDao batchNotificationDao() {
    if (_batchNotificationDao != null) {
      return _batchNotificationDao;
    } else {
      synchronized(this) {
        // Building the impl happens under the lock, so a constructor that takes a long time holds
        // up first-time creation of every other DAO too.
        if(_batchNotificationDao == null) {
          _batchNotificationDao = new BatchNotificationDao_Impl(this);
        }
        return _batchNotificationDao;
      }
    }
  }

  // Returns the shared OfflineUserDao using the same check, lock, recheck sequence.
  @Override
  public OfflineUserDao offlineUserDao() {
    if (_offlineUserDao != null) {
      return _offlineUserDao;
    } else {
      synchronized(this) {
        if(_offlineUserDao == null) {
          _offlineUserDao = new OfflineUserDao_Impl(this);
        }
        return _offlineUserDao;
      }
    }
  }

  // Returns the shared ReactionDao. Every caller gets the identical object, so any state it holds
  // is shared across threads.
  @Override
  public ReactionDao reactionDao() {
    if (_reactionDao != null) {
      return _reactionDao;
    } else {
      synchronized(this) {
        if(_reactionDao == null) {
          _reactionDao = new ReactionDao_Impl(this);
        }
        return _reactionDao;
      }
    }
  }

  // Returns the shared CommentsDao, built under synchronized(this) on the first request.
  @Override
  public CommentsDao commentsDao() {
    if (_commentsDao != null) {
      return _commentsDao;
    } else {
      synchronized(this) {
        if(_commentsDao == null) {
          _commentsDao = new CommentsDao_Impl(this);
        }
        return _commentsDao;
      }
    }
  }

  // Returns the shared NewestPostsDao. The volatile field ensures that a thread on the fast path
  // never sees a partly constructed impl.
  @Override
  public NewestPostsDao newestPostsDao() {
    if (_newestPostsDao != null) {
      return _newestPostsDao;
    } else {
      synchronized(this) {
        if(_newestPostsDao == null) {
          _newestPostsDao = new NewestPostsDao_Impl(this);
        }
        return _newestPostsDao;
      }
    }
  }

  // Returns the shared HashtagPostDao, created on first use.
  @Override
  public HashtagPostDao hashtagPostDao() {
    if (_hashtagPostDao != null) {
      return _hashtagPostDao;
    } else {
      synchronized(this) {
        if(_hashtagPostDao == null) {
          _hashtagPostDao = new HashtagPostDao_Impl(this);
        }
        return _hashtagPostDao;
      }
    }
  }

  // Returns the shared TopPostDao. Only the first caller pays for the lock and construction.
  @Override
  public TopPostDao topPostDao() {
    if (_topPostDao != null) {
      return _topPostDao;
    } else {
      synchronized(this) {
        if(_topPostDao == null) {
          _topPostDao = new TopPostDao_Impl(this);
        }
        return _topPostDao;
      }
    }
  }

  // Returns the UserProfilePostsDao kept in _userProfilePostsDao, built once and then reused.
  @Override
  public UserProfilePostsDao userProfilePostDao() {
    if (_userProfilePostsDao != null) {
      return _userProfilePostsDao;
    } else {
      synchronized(this) {
        if(_userProfilePostsDao == null) {
          _userProfilePostsDao = new UserProfilePostsDao_Impl(this);
        }
        return _userProfilePostsDao;
      }
    }
  }

  // Returns the shared UserProfilesDao through the same double-checked pattern.
  @Override
  public UserProfilesDao userProfilesDao() {
    if (_userProfilesDao != null) {
      return _userProfilesDao;
    } else {
      synchronized(this) {
        if(_userProfilesDao == null) {
          _userProfilesDao = new UserProfilesDao_Impl(this);
        }
        return _userProfilesDao;
      }
    }
  }

  // Returns the shared OfflineProfilePostsDao. Nothing in this class resets the field, so the
  // instance outlives any clearAllTables call.
  @Override
  public OfflineProfilePostsDao offlineProfilePostsDao() {
    if (_offlineProfilePostsDao != null) {
      return _offlineProfilePostsDao;
    } else {
      synchronized(this) {
        if(_offlineProfilePostsDao == null) {
          _offlineProfilePostsDao = new OfflineProfilePostsDao_Impl(this);
        }
        return _offlineProfilePostsDao;
      }
    }
  }

  // Returns the shared OfflineBookmarkedPostsDao, created on the first request.
  @Override
  public OfflineBookmarkedPostsDao offlineBookmarkedPostsDao() {
    if (_offlineBookmarkedPostsDao != null) {
      return _offlineBookmarkedPostsDao;
    } else {
      synchronized(this) {
        if(_offlineBookmarkedPostsDao == null) {
          _offlineBookmarkedPostsDao = new OfflineBookmarkedPostsDao_Impl(this);
        }
        return _offlineBookmarkedPostsDao;
      }
    }
  }

  // Returns the shared OfflineReactionDao, built under the database-wide lock.
  @Override
  public OfflineReactionDao offlineReactionDao() {
    if (_offlineReactionDao != null) {
      return _offlineReactionDao;
    } else {
      synchronized(this) {
        if(_offlineReactionDao == null) {
          _offlineReactionDao = new OfflineReactionDao_Impl(this);
        }
        return _offlineReactionDao;
      }
    }
  }

  // Returns the shared GalleryImageDao. Concurrent first calls still yield a single instance
  // thanks to the recheck under the lock.
  @Override
  public GalleryImageDao galleryImageDao() {
    if (_galleryImageDao != null) {
      return _galleryImageDao;
    } else {
      synchronized(this) {
        if(_galleryImageDao == null) {
          _galleryImageDao = new GalleryImageDao_Impl(this);
        }
        return _galleryImageDao;
      }
    }
  }

  // Returns the shared BlockedUserDao, created lazily and reused.
  @Override
  public BlockedUserDao blockedUserDao() {
    if (_blockedUserDao != null) {
      return _blockedUserDao;
    } else {
      synchronized(this) {
        if(_blockedUserDao == null) {
          _blockedUserDao = new BlockedUserDao_Impl(this);
        }
        return _blockedUserDao;
      }
    }
  }

  // Returns the shared UnifiedPostsDao using the same creation sequence.
  @Override
  public UnifiedPostsDao unifiedPostsDao() {
    if (_unifiedPostsDao != null) {
      return _unifiedPostsDao;
    } else {
      synchronized(this) {
        if(_unifiedPostsDao == null) {
          _unifiedPostsDao = new UnifiedPostsDao_Impl(this);
        }
        return _unifiedPostsDao;
      }
    }
  }

  // Returns the shared SearchSuggestionDao, built once per database object.
  @Override
  public SearchSuggestionDao searchSuggestionDao() {
    if (_searchSuggestionDao != null) {
      return _searchSuggestionDao;
    } else {
      synchronized(this) {
        if(_searchSuggestionDao == null) {
          _searchSuggestionDao = new SearchSuggestionDao_Impl(this);
        }
        return _searchSuggestionDao;
      }
    }
  }

  // Returns the shared SearchResultDao, the last of the lazily created DAOs. It follows the same
  // rule: the field is read without the lock and written only while holding it.
  @Override
  public SearchResultDao searchResultDao() {
    if (_searchResultDao != null) {
      return _searchResultDao;
    } else {
      synchronized(this) {
        if(_searchResultDao == null) {
          _searchResultDao = new SearchResultDao_Impl(this);
        }
        return _searchResultDao;
      }
    }
  }
}
