/*
 * Thin access point to top post storage, where each method passes straight to the TopPostDao taken
 * from AppDatabase. One shared instance is created on the first getInstance call and reused
 * afterwards.
 */
package com.selvaria.holopix.discover.repo;

import android.content.Context;

import androidx.paging.DataSource;

import com.selvaria.holopix.discover.dao.TopPostDao;
import com.selvaria.holopix.discover.entity.TopPost;
import com.selvaria.holopix.local.database.AppDatabase;

import java.util.List;

public class TopPostRepository {

    private static TopPostRepository INSTANCE;

    private final TopPostDao mTopPostDao;

    private TopPostRepository(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        mTopPostDao = db.topPostDao();
    }

    /**
     * The first call's context builds the instance; later calls return that instance and ignore
     * their context.
     */
    public static TopPostRepository getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new TopPostRepository(context);
        }
        return INSTANCE;
    }

    public TopPost getTopPost(String postId) {
        return mTopPostDao.getTopPost(postId);
    }

    public void deletePost(String postId) {
        mTopPostDao.deletePost(postId);
    }

    public void deletePostsFromUser(String userId) {
        mTopPostDao.deletePostsFromUser(userId);
    }

    public DataSource.Factory<Integer, TopPost> getTopPostsByRecency() {
        return mTopPostDao.getTopPostsByRecency();
    }

    public void insert(List<TopPost> posts) {
        mTopPostDao.insert(posts);
    }

    public void insert(TopPost posts) {
        mTopPostDao.insert(posts);
    }

    public void deleteAll() {
        mTopPostDao.deleteAll();
    }

    /**
     * True clears the whole top feed and stores posts in its place. False upserts them by id and
     * keeps the rows that are not in the list.
     */
    public void syncPosts(List<TopPost> posts, boolean freshInsert) {
        if (freshInsert) {
            mTopPostDao.freshInsert(posts);
        } else {
            mTopPostDao.insert(posts);
        }
    }

    /**
     * Keeps the stored recency and paging info, so the post does not move in the feed; ids that
     * are not stored are ignored.
     */
    public void updateFeedPost(TopPost post) {
        mTopPostDao.updateFeedPost(post);
    }
}
