/*
 * Thin access point to hashtag post storage, where each method passes straight to the
 * HashtagPostDao taken from AppDatabase. One shared instance is created on the first getInstance
 * call and reused afterwards.
 */
package com.selvaria.holopix.discover.repo;

import android.content.Context;

import androidx.paging.DataSource;

import com.selvaria.holopix.discover.dao.HashtagPostDao;
import com.selvaria.holopix.discover.entity.HashtagPost;
import com.selvaria.holopix.local.database.AppDatabase;

import java.util.List;

public class HashtagPostRepository {

    private static HashtagPostRepository INSTANCE;

    private final HashtagPostDao mHashtagPostDao;

    private HashtagPostRepository(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        mHashtagPostDao = db.hashtagPostDao();
    }

    /**
     * The first call's context builds the instance; later calls return that instance and ignore
     * their context.
     */
    public static HashtagPostRepository getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new HashtagPostRepository(context);
        }
        return INSTANCE;
    }

    public void deletePost(String postId) {
        mHashtagPostDao.deletePost(postId);
    }

    public void deletePostsFromUser(String userId) {
        mHashtagPostDao.deletePostsFromUser(userId);
    }

    public DataSource.Factory<Integer, HashtagPost> getHashtagPostsByRecency(String hashtagID) {
        return mHashtagPostDao.getHashtagPostsByRecency(hashtagID);
    }

    public HashtagPost getHashtagPost(String id) {
        return mHashtagPostDao.getHashtagPost(id);
    }

    public void insert(List<HashtagPost> posts) {
        mHashtagPostDao.insert(posts);
    }

    public void insert(HashtagPost posts) {
        mHashtagPostDao.insert(posts);
    }

    public void deleteAll() {
        mHashtagPostDao.deleteAll();
    }

    /**
     * True replaces only this hashtag's rows with posts, so refreshing art drops the old art rows
     * but keeps the cats rows. False upserts posts alongside the existing rows, as when a further
     * page is added.
     */
    public void syncPosts(List<HashtagPost> posts, String hashtag, boolean freshInsert) {
        if (freshInsert) {
            mHashtagPostDao.freshInsert(posts, hashtag);
        } else {
            mHashtagPostDao.insert(posts);
        }
    }

    /**
     * Updates every stored hashtag copy of the post, each keeping its own feed position.
     */
    public void updateFeedPost(HashtagPost post) {
        mHashtagPostDao.updateFeedPost(post);
    }
}
