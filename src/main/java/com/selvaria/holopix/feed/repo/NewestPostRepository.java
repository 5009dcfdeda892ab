/*
 * Process-wide access point to the newest posts table. One lazily created instance holds the
 * NewestPostsDao from AppDatabase and forwards each call to it. syncPosts chooses between wiping
 * the table and adding to it, depending on whether the list is the first page of a load.
 */
package com.selvaria.holopix.feed.repo;

import android.content.Context;

import androidx.paging.DataSource;

import com.selvaria.holopix.feed.dao.NewestPostsDao;
import com.selvaria.holopix.feed.entity.NewestPost;
import com.selvaria.holopix.local.database.AppDatabase;

import java.util.List;

public class NewestPostRepository {
    private final NewestPostsDao mNewestPostsDao;
    private static NewestPostRepository INSTANCE;

    private NewestPostRepository(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        mNewestPostsDao = db.newestPostsDao();
    }

    /**
     * Only the first call's context builds the instance. Later contexts are ignored and the same
     * object is returned.
     */
    public static NewestPostRepository getInstance(Context context){
        if(INSTANCE == null)
            INSTANCE = new NewestPostRepository(context);
        return INSTANCE;
    }

    public NewestPost getNewestPost(final String postId){
        return mNewestPostsDao.getNewestPost(postId);
    }

    public void deletePost(final String postId){
        mNewestPostsDao.deletePost(postId);
    }

    public void deletePostsFromUser(final String userId){
        mNewestPostsDao.deletePostsFromUser(userId);
    }

    public DataSource.Factory<Integer, NewestPost> getNewestPostsByRecency(){
        return mNewestPostsDao.getNewestPostsByRecency();
    }

    public void insert(List<NewestPost> posts) {
        mNewestPostsDao.insert(posts);
    }

    public void insert(NewestPost newest) {
        mNewestPostsDao.insert(newest);
    }

    public void deleteAll() {
        mNewestPostsDao.deleteAll();
    }

    public void freshInsert(List<NewestPost> posts) {
        mNewestPostsDao.freshInsert(posts);
    }

    /**
     * For example, a first page of 20 posts leaves exactly those 20 rows. Later pages go through
     * the replacing insert, which adds new ids and overwrites ones already stored.
     */
    public void syncPosts(List<NewestPost> posts, boolean isFirst) {
        if (isFirst) {
            freshInsert(posts);
        } else {
            insert(posts);
        }
    }

    public void updateFeedPost(NewestPost post){
        mNewestPostsDao.updateFeedPost(post);
    }
}
