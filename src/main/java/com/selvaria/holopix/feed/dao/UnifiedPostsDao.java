/*
 * Room queries for the unified_post table, with the same set as the newest-posts queries: deletes
 * by id or user, a recency-ordered paging source, replacing inserts and transactional helpers.
 * freshInsert empties the table before inserting a list. updateFeedPost looks up the stored row
 * and, only if it exists, copies its recency and paging info onto the incoming post before the
 * update.
 */
package com.selvaria.holopix.feed.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.feed.entity.UnifiedPost;

import java.util.List;

@Dao
public abstract class UnifiedPostsDao {
    @Transaction
    @Query("SELECT * FROM unified_post WHERE id = :postId")
    public abstract UnifiedPost getUnifiedPost(String postId);

    @Query("DELETE FROM unified_post WHERE id = :postId")
    public abstract void deletePost(String postId);

    @Query("DELETE FROM unified_post WHERE userId = :userId")
    public abstract void deletePostsFromUser(String userId);

    @Query("SELECT * from unified_post ORDER BY recency ASC")
    public abstract DataSource.Factory<Integer, UnifiedPost> getUnifiedPostsByRecency();

    /**
     * REPLACE lets a repeated id overwrite the stored row, so re-fetched pages refresh posts
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(List<UnifiedPost> posts);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(UnifiedPost post);

    @Query("DELETE FROM unified_post")
    public abstract void deleteAll();

    @Transaction
    public void freshInsert(List<UnifiedPost> posts){
        deleteAll();
        insert(posts);
    }

    @Transaction
    public void updateFeedPost(UnifiedPost post){
        UnifiedPost prev = getUnifiedPost(post.getId());
        // A post that is not yet stored is ignored here rather than inserted.
        if(prev != null){
            post.setRecency(prev.getRecency());
            post.setPagingInfo(prev.getPagingInfo());
            update(post);
        }
    }

    @Update
    public abstract void update(UnifiedPost post);
}
