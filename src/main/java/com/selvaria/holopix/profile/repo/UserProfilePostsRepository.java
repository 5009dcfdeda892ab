/*
 * Wraps the Room DAO for posts shown on one user's profile, with reads and updates by id, deletion
 * by post, by author or in full, and a paged list per user. Unlike the feed repositories, it keeps
 * no offline copy and starts no downloads.
 */
package com.selvaria.holopix.profile.repo;

import android.content.Context;

import androidx.paging.DataSource;

import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.profile.dao.UserProfilePostsDao;
import com.selvaria.holopix.profile.entities.UserProfilePost;

import java.util.List;

public class UserProfilePostsRepository {
    /**
     * Created lazily by getInstance; the context passed to later calls is ignored.
     */
    private static UserProfilePostsRepository INSTANCE;
    private final UserProfilePostsDao mUserProfilePostsDao;

    private UserProfilePostsRepository(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        mUserProfilePostsDao = db.userProfilePostDao();
    }

    public static UserProfilePostsRepository getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UserProfilePostsRepository(context);
        }
        return INSTANCE;
    }

    public UserProfilePost getUserProfilePost(String id) {
        return mUserProfilePostsDao.getUserProfilePost(id);
    }

    public void updateUserProfilePost(UserProfilePost post) {
        mUserProfilePostsDao.updatePost(post);
    }

    public void deletePost(String id) {
        mUserProfilePostsDao.deletePost(id);
    }

    public void deletePostsFromUser(String userId) {
        mUserProfilePostsDao.deletePostsFromUser(userId);
    }

    public void deleteAll() {
        mUserProfilePostsDao.deleteAll();
    }

    /**
     * Factory for a paged list of one user's posts, ordered as the DAO query defines.
     */
    public DataSource.Factory<Integer, UserProfilePost> getUserProfilePostsByDescendingTime(String userId) {
        return mUserProfilePostsDao.getUserProfilePostsByDescendingTime(userId);
    }

    public void insert(List<UserProfilePost> posts) {
        mUserProfilePostsDao.insert(posts);
    }

    public void insert(UserProfilePost post) {
        mUserProfilePostsDao.insert(post);
    }

    /**
     * userId is used only on a fresh load, where it goes to freshInsert along with the posts.
     * Other pages are plain inserts and ignore it.
     */
    public void syncUserProfilePosts(List<UserProfilePost> posts, String userId, boolean fresh) {
        if (fresh) {
            mUserProfilePostsDao.freshInsert(posts, userId);
        } else {
            mUserProfilePostsDao.insert(posts);
        }
    }
}
