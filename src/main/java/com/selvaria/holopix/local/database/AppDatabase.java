/*
 * Provides the app's single Room database, which holds the offline caches and queues for feed,
 * profile, discover, reaction, gallery, blocking and search data. getDatabase builds the instance
 * lazily under double-checked locking and hands out the one shared instance, through which callers
 * reach each table's DAO. Moves from 29 to 30 and from 30 to 31 each have a migration that empties
 * one table. Version changes with no registered migration chain rebuild the tables destructively.
 * When Room creates the tables, a callback uses the shared write executor to empty the
 * pending-post and batch-notification tables.
 */
package com.selvaria.holopix.local.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selvaria.holopix.blocking.dao.BlockedUserDao;
import com.selvaria.holopix.blocking.entity.BlockedUser;
import com.selvaria.holopix.discover.dao.HashtagPostDao;
import com.selvaria.holopix.discover.dao.TopPostDao;
import com.selvaria.holopix.discover.entity.HashtagPost;
import com.selvaria.holopix.discover.entity.TopPost;
import com.selvaria.holopix.feed.dao.NewestPostsDao;
import com.selvaria.holopix.feed.dao.UnifiedPostsDao;
import com.selvaria.holopix.feed.entity.FollowingPost;
import com.selvaria.holopix.feed.entity.NewestPost;
import com.selvaria.holopix.feed.entity.TrendingPost;
import com.selvaria.holopix.feed.entity.UnifiedPost;
import com.selvaria.holopix.gallery.dao.GalleryImageDao;
import com.selvaria.holopix.gallery.entity.GalleryImage;
import com.selvaria.holopix.local.dao.BatchNotificationDao;
import com.selvaria.holopix.local.dao.PendingNewPostDao;
import com.selvaria.holopix.local.entities.BatchNotification;
import com.selvaria.holopix.local.entities.PendingNewPost;
import com.selvaria.holopix.model.Comment;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.model.Reaction;
import com.selvaria.holopix.profile.dao.BookmarkedPostsDao;
import com.selvaria.holopix.profile.dao.OfflineBookmarkedPostsDao;
import com.selvaria.holopix.profile.dao.OfflineProfilePostsDao;
import com.selvaria.holopix.profile.dao.OfflineUserDao;
import com.selvaria.holopix.profile.dao.ProfilePostsDao;
import com.selvaria.holopix.profile.dao.UserProfilePostsDao;
import com.selvaria.holopix.profile.dao.UserProfilesDao;
import com.selvaria.holopix.profile.entities.BookmarkedPost;
import com.selvaria.holopix.profile.entities.OfflineBookmarkedPost;
import com.selvaria.holopix.profile.entities.OfflineProfilePost;
import com.selvaria.holopix.profile.entities.OfflineUser;
import com.selvaria.holopix.profile.entities.ProfilePosts;
import com.selvaria.holopix.profile.entities.UserProfilePost;
import com.selvaria.holopix.reactions.dao.CommentsDao;
import com.selvaria.holopix.reactions.dao.OfflineReactionDao;
import com.selvaria.holopix.reactions.dao.ReactionDao;
import com.selvaria.holopix.reactions.entity.OfflineReaction;
import com.selvaria.holopix.search.dao.SearchResultDao;
import com.selvaria.holopix.search.dao.SearchSuggestionDao;
import com.selvaria.holopix.search.entity.SearchResult;
import com.selvaria.holopix.search.entity.SearchSuggestion;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Changing any listed entity's columns needs a bump of version 33. With exportSchema false, no
 * schema file is written, so the annotation and entity classes are the only record of the layout.
 */
@Database(entities = {PendingNewPost.class, BatchNotification.class, ProfilePosts.class,
        BookmarkedPost.class, OfflineUser.class, Reaction.class, Comment.class, TrendingPost.class,
        FollowingPost.class, NewestPost.class, HashtagPost.class, TopPost.class,
        UserProfilePost.class, Person.class, OfflineProfilePost.class,
        OfflineBookmarkedPost.class, OfflineReaction.class, GalleryImage.class, BlockedUser.class, UnifiedPost.class, SearchSuggestion.class, SearchResult.class}, version = 33, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {


    // Room generates the bodies of these abstract accessors; each returns the DAO bound to this
    // database instance.
    public abstract UnifiedPostsDao unifiedPostsDao();

    public abstract PendingNewPostDao pendingNewPostDao();

    public abstract BatchNotificationDao batchNotificationDao();

    public abstract ProfilePostsDao profilePostsDao();

    public abstract OfflineProfilePostsDao offlineProfilePostsDao();

    public abstract BookmarkedPostsDao bookmarkedPostsDao();

    public abstract OfflineBookmarkedPostsDao offlineBookmarkedPostsDao();

    public abstract OfflineUserDao offlineUserDao();

    public abstract ReactionDao reactionDao();

    public abstract OfflineReactionDao offlineReactionDao();

    public abstract CommentsDao commentsDao();

    public abstract NewestPostsDao newestPostsDao();

    public abstract TopPostDao topPostDao();

    public abstract HashtagPostDao hashtagPostDao();

    public abstract UserProfilePostsDao userProfilePostDao();

    public abstract UserProfilesDao userProfilesDao();

    public abstract GalleryImageDao galleryImageDao();

    public abstract BlockedUserDao blockedUserDao();

    public abstract SearchSuggestionDao searchSuggestionDao();

    public abstract SearchResultDao searchResultDao();

    // volatile makes a thread that passes the unlocked null check see a fully built database, not
    // a partly published reference.
    private static volatile AppDatabase INSTANCE;

    // Leaves the schema as it is and just deletes every row of gallery_image.
    static final Migration MIGRATION_29_30 = new Migration(29, 30) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DELETE FROM gallery_image");
        }
    };

    static final Migration MIGRATION_30_31 = new Migration(30, 31) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Remove any pending uploads stored on device.
            database.execSQL("DELETE FROM pending_new_post");
        }
    };

    // Fixed pool shared across the app; work submitted here runs off the caller's thread, up to
    // four tasks at once.
    private static final int NUMBER_OF_THREADS = 4;
    public static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    public static AppDatabase getDatabase(Context context) {
        // This unlocked check lets every call after the first return without taking the class
        // lock.
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                // Checked again inside the lock because another thread may have built the instance
                // while this one waited.
                if (INSTANCE == null) {
                    // The application context keeps the database from holding an Activity.
                    // allowMainThreadQueries lets DAO calls run on the UI thread.
                    // fallbackToDestructiveMigration drops and recreates all tables, losing their
                    // rows, when no registered migration chain reaches version 33.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "holopix_room_database")
                            .addCallback(mDatabaseCallback)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .addMigrations(MIGRATION_29_30)
                            .addMigrations(MIGRATION_30_31)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clears pending posts and batch notifications when the database is created.
     */
    private static final RoomDatabase.Callback mDatabaseCallback =
            new RoomDatabase.Callback() {
                // Room calls onCreate when it creates the database's tables, not on every open.
                @Override
                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                    super.onCreate(db);
                    // When database is created on app start, start a thread that clears any previous pending posts and batch notifications from disk.
                    databaseWriteExecutor.execute(() -> {
                        // Two separate DAO calls, first pending posts and then batch
                        // notifications; they are not wrapped in one transaction here.
                        INSTANCE.pendingNewPostDao().deleteAll();
                        INSTANCE.batchNotificationDao().deleteAll();
                    });
                }
            };
}
