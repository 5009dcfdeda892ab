/*
 * Single shared entry point for the unified_post table. The first getInstance call fetches
 * UnifiedPostsDao from AppDatabase, and every method forwards to that DAO. syncPosts treats the
 * first page of a load as a full replacement and later pages as additions.
 */
package com.selvaria.holopix.feed.repo;

import android.content.Context;

import androidx.paging.DataSource;

import com.selvaria.holopix.feed.dao.UnifiedPostsDao;
import com.selvaria.holopix.feed.entity.UnifiedPost;
import com.selvaria.holopix.local.database.AppDatabase;

import java.util.List;

public class UnifiedPostRepository {
    private final UnifiedPostsDao mUnifiedPostsDao;
    private static UnifiedPostRepository INSTANCE;

    private UnifiedPostRepository(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        mUnifiedPostsDao = db.unifiedPostsDao();
    }

    /**
     * Only the first call's context reaches AppDatabase.getDatabase. Later calls return the same
     * instance, whatever context they pass.
     */
    public static UnifiedPostRepository getInstance(Context context){
        if(INSTANCE == null)
            INSTANCE = new UnifiedPostRepository(context);
        return INSTANCE;
    }

    public UnifiedPost getUnifiedPost(final String postId){
        return mUnifiedPostsDao.getUnifiedPost(postId);
    }

    public void deletePost(final String postId){
        mUnifiedPostsDao.deletePost(postId);
    }

    public void deletePostsFromUser(final String userId){
        mUnifiedPostsDao.deletePostsFromUser(userId);
    }

    public DataSource.Factory<Integer, UnifiedPost> getUnifiedPostsByRecency(){
        return mUnifiedPostsDao.getUnifiedPostsByRecency();
    }

    public void insert(List<UnifiedPost> posts) {
        mUnifiedPostsDao.insert(posts);
    }

    public void insert(UnifiedPost newest) {
        mUnifiedPostsDao.insert(newest);
    }

    public void deleteAll() {
        mUnifiedPostsDao.deleteAll();
    }

    /**
     * Calls the DAO directly. When isFirst is true, the table is cleared in the same transaction
     * as the insert. When it is false, existing rows stay and those with matching ids are
     * replaced.
     */
    public void syncPosts(List<UnifiedPost> posts, boolean isFirst) {
        if (isFirst) {
            mUnifiedPostsDao.freshInsert(posts);
        } else {
            mUnifiedPostsDao.insert(posts);
        }
    }

    public void updateFeedPost(UnifiedPost post){
        mUnifiedPostsDao.updateFeedPost(post);
    }
}
