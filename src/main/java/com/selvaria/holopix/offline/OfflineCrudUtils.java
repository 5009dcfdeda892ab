/*
 * Keeps the app's local caches consistent when a post, a user profile, a follow or a block
 * changes, by sending each change to every repository that stores a copy of that data. Most write
 * methods queue a lambda on AppDatabase.databaseWriteExecutor and return at once, so callers get
 * no completion signal and must not expect the change to be visible right away. The read helpers
 * instead call their repository directly on the caller's thread. Some writers chain others:
 * blockUser and insertNewProfilePost start further work from inside their own executor task, and
 * the block path queues that work as separate executor tasks rather than running it inline.
 */
package com.selvaria.holopix.offline;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.selvaria.holopix.blocking.entity.BlockedUser;
import com.selvaria.holopix.blocking.repo.BlockedUserRepository;
import com.selvaria.holopix.discover.entity.HashtagPost;
import com.selvaria.holopix.discover.entity.TopPost;
import com.selvaria.holopix.discover.repo.HashtagPostRepository;
import com.selvaria.holopix.discover.repo.TopPostRepository;
import com.selvaria.holopix.feed.entity.NewestPost;
import com.selvaria.holopix.feed.entity.UnifiedPost;
import com.selvaria.holopix.feed.repo.NewestPostRepository;
import com.selvaria.holopix.feed.repo.UnifiedPostRepository;
import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.local.repo.BatchNotificationRepository;
import com.selvaria.holopix.local.repo.PendingNewPostRepository;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.profile.entities.BookmarkedPost;
import com.selvaria.holopix.profile.entities.OfflineBookmarkedPost;
import com.selvaria.holopix.profile.entities.OfflineProfilePost;
import com.selvaria.holopix.profile.entities.ProfilePosts;
import com.selvaria.holopix.profile.entities.UserProfilePost;
import com.selvaria.holopix.profile.repo.BookmarkedPostsRepository;
import com.selvaria.holopix.profile.repo.OfflineUserRepository;
import com.selvaria.holopix.profile.repo.ProfilePostsRepository;
import com.selvaria.holopix.profile.repo.UserProfilePostsRepository;
import com.selvaria.holopix.profile.repo.UserProfilesRepository;
import com.selvaria.holopix.reactions.repo.ReactionRepository;
import com.selvaria.holopix.search.UserSearchResult;
import com.selvaria.holopix.search.repo.SearchSuggestionRepository;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * Utility class to abstract CRUD operations involving multiple repositories
 */
public class OfflineCrudUtils {

    /** delete from all tables */
    public static void deletePost(Context context, String postId) {
        // A post can be cached in any of the feed, profile, bookmark, discover and unified tables,
        // so the delete is sent to each of them inside one queued task rather than relying on one
        // table to cascade.
        AppDatabase.databaseWriteExecutor.execute(() -> {

            ProfilePostsRepository profilePostsRepository =
                    ProfilePostsRepository.getInstance(context);

            BookmarkedPostsRepository bookmarkedPostsRepository =
                    BookmarkedPostsRepository.getInstance(context);

            NewestPostRepository newestPostRepository =
                    NewestPostRepository.getInstance(context);

            TopPostRepository topPostRepository =
                    TopPostRepository.getInstance(context);

            HashtagPostRepository hashtagPostRepository =
                    HashtagPostRepository.getInstance(context);

            UserProfilePostsRepository userProfilePostsRepository =
                    UserProfilePostsRepository.getInstance(context);

            UnifiedPostRepository unifiedPostRepository =
                    UnifiedPostRepository.getInstance(context);

            ReactionRepository reactionRepository = ReactionRepository.getInstance(context);

            profilePostsRepository.deletePost(postId);
            bookmarkedPostsRepository.deletePost(postId);
            newestPostRepository.deletePost(postId);
            topPostRepository.deletePost(postId);
            hashtagPostRepository.deletePost(postId);
            userProfilePostsRepository.deletePost(postId);
            unifiedPostRepository.deletePost(postId);

            // Delete corresponding reaction that is tied to the post
            reactionRepository.deleteReactionsWithPostId(postId);

        });
    }

    /**
     * Queues the insert and returns at once; the profile row exists only after the executor has
     * run the task.
     */
    public static void insertUserProfile(Context context, Person person) {
        AppDatabase.databaseWriteExecutor.execute(() ->
                UserProfilesRepository.getInstance(context)
                        .insert(person));
    }

    /**
     * Copies the search result fields one by one onto a new Person; any Person field that
     * UserSearchResult does not provide keeps the value a new Person starts with. The mapping runs
     * on the caller's thread, and only the write is queued, through the overload above.
     */
    public static void insertUserProfile(Context context, UserSearchResult userSearchResult) {
        Person person = new Person();
        person.setId(userSearchResult.id);
        person.setFollowed(userSearchResult.mUserFollowing);
        person.setNumFollowers(userSearchResult.numFollowers);
        person.setLastName(userSearchResult.lastName);
        person.setFirstName(userSearchResult.firstName);
        person.setNumFollowing(userSearchResult.numFollowing);
        person.setBio(userSearchResult.bio);
        insertUserProfile(context, person);

    }

    /**
     * Read helpers are not sent to the executor; they call the repository directly on the calling
     * thread.
     */
    public static LiveData<List<Person>> getAllUserProfilesLive(Context context) {
        return UserProfilesRepository.getInstance(context).getAllUserProfilesLive();
    }

    public static LiveData<Person> getUserProfileLive(Context context, String userId) {
        return UserProfilesRepository.getInstance(context).getUserProfileLive(userId);
    }

    /**
     * This is a plain lookup that returns a Person directly rather than LiveData, so it blocks the
     * calling thread; blockUser calls it from inside an executor task.
     */
    public static Person getUserProfile(Context context, String userId) {
        return UserProfilesRepository.getInstance(context).getUserProfile(userId);
    }

    /**
     * Removes every cached post by this user from the seven post tables. Their reactions and their
     * profile row are left in place. Used by the block path so that a blocked user's posts
     * disappear from all local lists.
     */
    public static void deletePostsFromUser(Context context, String userId) {
        AppDatabase.databaseWriteExecutor.execute(() -> {

            ProfilePostsRepository profilePostsRepository =
                    ProfilePostsRepository.getInstance(context);

            BookmarkedPostsRepository bookmarkedPostsRepository =
                    BookmarkedPostsRepository.getInstance(context);

            NewestPostRepository newestPostRepository =
                    NewestPostRepository.getInstance(context);

            TopPostRepository topPostRepository =
                    TopPostRepository.getInstance(context);

            HashtagPostRepository hashtagPostRepository =
                    HashtagPostRepository.getInstance(context);

            UserProfilePostsRepository userProfilePostsRepository =
                    UserProfilePostsRepository.getInstance(context);

            UnifiedPostRepository unifiedPostRepository =
                    UnifiedPostRepository.getInstance(context);

            profilePostsRepository.deletePostsFromUser(userId);
            bookmarkedPostsRepository.deletePostsFromUser(userId);
            newestPostRepository.deletePostsFromUser(userId);
            topPostRepository.deletePostsFromUser(userId);
            hashtagPostRepository.deletePostsFromUser(userId);
            userProfilePostsRepository.deletePostsFromUser(userId);
            unifiedPostRepository.deletePostsFromUser(userId);
        });
    }

    /** Update post across all tables */
    public static synchronized void updatePost(Context context, Post post) {
        AppDatabase.databaseWriteExecutor.execute(() -> {

            ProfilePostsRepository profilePostsRepository = ProfilePostsRepository.getInstance(context);
            profilePostsRepository.updateFeedPost(new ProfilePosts(post));
            profilePostsRepository.updateFeedPost(new OfflineProfilePost(post));

            BookmarkedPostsRepository bookmarkedPostsRepository = BookmarkedPostsRepository.getInstance(context);
            bookmarkedPostsRepository.updateFeedPost(new BookmarkedPost(post));
            bookmarkedPostsRepository.updateFeedPost(new OfflineBookmarkedPost(post));

            HashtagPostRepository hashtagPostRepository = HashtagPostRepository.getInstance(context);
            hashtagPostRepository.updateFeedPost(new HashtagPost(post));

            TopPostRepository topPostRepository = TopPostRepository.getInstance(context);
            topPostRepository.updateFeedPost(new TopPost(post));

            NewestPostRepository newestPostRepository = NewestPostRepository.getInstance(context);
            newestPostRepository.updateFeedPost(new NewestPost(post));

            UnifiedPostRepository unifiedPostRepository = UnifiedPostRepository.getInstance(context);
            unifiedPostRepository.updateFeedPost(new UnifiedPost(post));

            // User profile posts are handled apart from the others because that entity also needs
            // an owner id, which the Post alone does not supply.
            updateUserProfilePostsRepository(context, post);
        });
    }

    /**
     * Runs on the executor thread, since updatePost calls it from inside its lambda. It only
     * updates a row that already exists: the stored row supplies the owner id for the rebuilt
     * UserProfilePost. If the post is not cached in this table, nothing is written and no row is
     * inserted.
     */
    private static void updateUserProfilePostsRepository(@NonNull Context context,
                                                         @NonNull Post post) {
        UserProfilePostsRepository userProfilePostsRepository =
                UserProfilePostsRepository.getInstance(context);
        UserProfilePost userProfilePost = userProfilePostsRepository.getUserProfilePost(post.getId());
        if (userProfilePost != null) {
            userProfilePostsRepository.updateUserProfilePost(new UserProfilePost(post, userProfilePost.getOwnerId()));
        }
    }

    /**
     * Clears all thirteen repositories listed below in one queued task. This covers cached posts,
     * pending uploads, the offline user, reactions, blocked users, batch notifications and stored
     * profiles.
     */
    public static void deleteAll(Context context) {
        AppDatabase.databaseWriteExecutor.execute(() -> {

            ProfilePostsRepository profilePostsRepository =
                    ProfilePostsRepository.getInstance(context);

            BookmarkedPostsRepository bookmarkedPostsRepository =
                    BookmarkedPostsRepository.getInstance(context);

            NewestPostRepository newestPostRepository =
                    NewestPostRepository.getInstance(context);

            TopPostRepository topPostRepository =
                    TopPostRepository.getInstance(context);

            HashtagPostRepository hashtagPostRepository =
                    HashtagPostRepository.getInstance(context);

            UserProfilePostsRepository userProfilePostsRepository =
                    UserProfilePostsRepository.getInstance(context);

            PendingNewPostRepository pendingNewPostRepository =
                    PendingNewPostRepository.getInstance(context);

            OfflineUserRepository offlineUserRepository =
                    OfflineUserRepository.getInstance(context);

            ReactionRepository reactionRepository = ReactionRepository.getInstance(context);

            BlockedUserRepository blockedUserRepository = BlockedUserRepository.getInstance(context);

            UnifiedPostRepository unifiedPostRepository = UnifiedPostRepository.getInstance(context);

            BatchNotificationRepository batchNotificationRepository = BatchNotificationRepository.getInstance(context);

            UserProfilesRepository userProfileRepository =
                    UserProfilesRepository.getInstance(context);

            profilePostsRepository.deleteAll();
            bookmarkedPostsRepository.deleteAll();
            newestPostRepository.deleteAll();
            topPostRepository.deleteAll();
            hashtagPostRepository.deleteAll();
            userProfilePostsRepository.deleteAll();
            pendingNewPostRepository.deleteAll();
            offlineUserRepository.delete();
            reactionRepository.deleteAll();
            blockedUserRepository.deleteAll();
            unifiedPostRepository.deleteAll();
            batchNotificationRepository.deleteAll();
            userProfileRepository.deleteAll();
        });
    }

    /**
     * Touches only the bookmarks table; the same post stays in any feed tables that hold it.
     */
    public static void removeBookmarkedPost(Context context, String postId) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            BookmarkedPostsRepository bookmarkedPostsRepository = BookmarkedPostsRepository.getInstance(context);
            bookmarkedPostsRepository.deletePost(postId);
        });
    }

    /**
     * Stores only the BookmarkedPost form; the OfflineBookmarkedPost variant that updatePost also
     * writes is not created here.
     */
    public static void addBookmarkedPost(Context context, Post post) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            BookmarkedPostsRepository bookmarkedPostsRepository = BookmarkedPostsRepository.getInstance(context);
            bookmarkedPostsRepository.insert(new BookmarkedPost(post));
        });
    }

    /**
     * The download is requested only after insertNewProfilePost has returned on this executor
     * thread, so the profile post row is written before the offline download for that id is
     * started.
     */
    public static void insertNewProfilePost(Context context, Post post) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            ProfilePostsRepository profilePostsRepository = ProfilePostsRepository.getInstance(context);
            profilePostsRepository.insertNewProfilePost(new ProfilePosts(post));
            // download newly uploaded profile post
            OfflineDownloadService.downloadSingleProfilePost(context, post.getId());
        });
    }

    /**
     * Clears the blocked record and the blocked flag on the cached profile. Posts removed when the
     * user was blocked are not restored by this method.
     */
    public static void unblockUser(Context context, String userId) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            BlockedUserRepository blockedUserRepository = BlockedUserRepository.getInstance(context);
            blockedUserRepository.deleteBlockedUser(userId);
            UserProfilesRepository userProfilesRepository = UserProfilesRepository.getInstance(context);
            userProfilesRepository.updateBlockUser(userId, false);
        });
    }

    /**
     * Expects the profile for userId to already be cached, since the display name and profile url
     * stored in the BlockedUser come from that row. It then calls the four-argument overload,
     * which queues another task, so the block is written one task later.
     */
    public static void blockUser(Context context, String userId) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            UserProfilesRepository userProfilesRepository = UserProfilesRepository.getInstance(context);

            Person blockedUserProfile = userProfilesRepository.getUserProfile(userId);
            blockUser(context, userId, blockedUserProfile.getDisplayName(), blockedUserProfile.getProfile_url());
        });
    }

    /**
     * Order inside the task: mark the profile as blocked, store the BlockedUser record, then queue
     * removal from search suggestions and deletion of the user's posts. Those last two are
     * separate executor tasks, not part of this one.
     */
    public static void blockUser(Context context, String userId, String displayName, String profileUrl) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            UserProfilesRepository userProfilesRepository = UserProfilesRepository.getInstance(context);
            userProfilesRepository.updateBlockUser(userId, true);

            BlockedUserRepository blockedUserRepository = BlockedUserRepository.getInstance(context);

            BlockedUser blockedUser = new BlockedUser();
            blockedUser.setId(userId);
            blockedUser.setDisplayName(displayName);
            blockedUser.setProfileUrl(profileUrl);

            blockedUserRepository.insert(blockedUser);
            removeUserFromSearchSuggestions(context, userId);
            deletePostsFromUser(context, userId);
        });
    }

    /**
     * The caller supplies the new follower count; it is stored as given and not computed from the
     * old value.
     */
    public static void updateFollowUser(Context context, String userId, boolean followed, int numFollowers) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            UserProfilesRepository userProfilesRepository = UserProfilesRepository.getInstance(context);
            userProfilesRepository.updateFollowUser(userId, followed, numFollowers);
        });
    }

    /**
     * Search suggestions are deleted by suggestion id, with the user id passed as that id.
     */
    public static void removeUserFromSearchSuggestions(Context context, String userId) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            SearchSuggestionRepository searchSuggestionRepository = SearchSuggestionRepository.getInstance(context);
            searchSuggestionRepository.deleteSuggestionBySuggestionId(userId);
        });
    }

    /**
     * A direct lookup on the calling thread, like the other read helpers.
     */
    public static boolean isUserBlockedByUs(Context context, String userId) {
        return BlockedUserRepository.getInstance(context).isUserBlocked(userId);
    }

    /**
     * Does a read, change and write of the comment count in each of seven tables within one queued
     * task. For example, a cached count of 4 becomes 5 when increment is true and 3 when it is
     * false. A table that has no row for postId, or whose row has null post info, is skipped and
     * the other tables are still updated.
     */
    public static void updatePostCommentCount(Context context, String postId,
                                              boolean increment) {
        AppDatabase.databaseWriteExecutor.execute(() -> {

            UnifiedPostRepository unifiedPostRepository = UnifiedPostRepository.getInstance(context);
            UnifiedPost unifiedPost = unifiedPostRepository.getUnifiedPost(postId);
            // Checking for null post info prevents a NullPointerException on posts cached without
            // post info; such rows keep their old count.
            if (unifiedPost != null && unifiedPost.getPostInfo() != null) {
                unifiedPost.getPostInfo().setPostCommentsCount(
                        unifiedPost.getPostInfo().getPostCommentsCount()
                                + (increment ? 1 : -1));
                unifiedPostRepository.updateFeedPost(unifiedPost);
            }

            BookmarkedPostsRepository bookmarkedPostsRepository = BookmarkedPostsRepository.getInstance(context);
            BookmarkedPost bookmarkedPost = bookmarkedPostsRepository.getPost(postId);
            if (bookmarkedPost != null && bookmarkedPost.getPostInfo() != null) {
                bookmarkedPost.getPostInfo().setPostCommentsCount(
                        bookmarkedPost.getPostInfo().getPostCommentsCount()
                                + (increment ? 1 : -1));
                bookmarkedPostsRepository.updateFeedPost(bookmarkedPost);
            }

            NewestPostRepository newestPostRepository = NewestPostRepository.getInstance(context);
            NewestPost newestPost = newestPostRepository.getNewestPost(postId);
            if (newestPost != null && newestPost.getPostInfo() != null) {
                newestPost.getPostInfo().setPostCommentsCount(
                        newestPost.getPostInfo().getPostCommentsCount()
                                + (increment ? 1 : -1));
                newestPostRepository.updateFeedPost(newestPost);
            }

            TopPostRepository topPostRepository = TopPostRepository.getInstance(context);
            TopPost topPost = topPostRepository.getTopPost(postId);
            if (topPost != null && topPost.getPostInfo() != null) {
                topPost.getPostInfo().setPostCommentsCount(
                        topPost.getPostInfo().getPostCommentsCount()
                                + (increment ? 1 : -1));
                topPostRepository.updateFeedPost(topPost);
            }

            HashtagPostRepository hashtagPostRepository = HashtagPostRepository.getInstance(context);
            HashtagPost hashtagPost = hashtagPostRepository.getHashtagPost(postId);
            if (hashtagPost != null && hashtagPost.getPostInfo() != null) {
                hashtagPost.getPostInfo().setPostCommentsCount(
                        hashtagPost.getPostInfo().getPostCommentsCount()
                                + (increment ? 1 : -1));
                hashtagPostRepository.updateFeedPost(hashtagPost);
            }

            UserProfilePostsRepository userProfilePostsRepository =
                    UserProfilePostsRepository.getInstance(context);
            UserProfilePost userProfilePost =
                    userProfilePostsRepository.getUserProfilePost(postId);
            if (userProfilePost != null && userProfilePost.getPostInfo() != null) {
                userProfilePost.getPostInfo().setPostCommentsCount(
                        userProfilePost.getPostInfo().getPostCommentsCount()
                                + (increment ? 1 : -1));
                // This table is written through updateUserProfilePost instead of updateFeedPost,
                // as in updateUserProfilePostsRepository.
                userProfilePostsRepository.updateUserProfilePost(userProfilePost);
            }

            ProfilePostsRepository profilePostsRepository =
                    ProfilePostsRepository.getInstance(context);
            ProfilePosts profilePost = profilePostsRepository.getPost(postId);
            if (profilePost != null && profilePost.getPostInfo() != null) {
                profilePost.getPostInfo().setPostCommentsCount(
                        profilePost.getPostInfo().getPostCommentsCount()
                                + (increment ? 1 : -1));
                profilePostsRepository.updateFeedPost(profilePost);
            }

        });
    }

}
