/*
 * Room data access for the top_posts table, a single feed keyed by post id alone and paged in
 * ascending recency order. freshInsert swaps out the whole feed, and updateFeedPost rewrites a
 * post's content while keeping its stored place in the feed.
 */
package com.selvaria.holopix.discover.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.discover.entity.TopPost;
import com.selvaria.holopix.model.Post;

import java.util.List;

@Dao
public abstract class TopPostDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(List<TopPost> posts);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(TopPost posts);

    @Update
    public abstract void update(TopPost post);

    @Query("SELECT * FROM top_posts WHERE id = :postId")
    @Transaction
    public abstract TopPost getTopPost(String postId);

    @Query("DELETE FROM top_posts")
    public abstract void deleteAll();

    @Query("DELETE FROM top_posts WHERE id = :postId")
    public abstract void deletePost(String postId);

    @Query("DELETE FROM top_posts WHERE userId = :userId")
    public abstract void deletePostsFromUser(String userId);

    @Query("SELECT * from top_posts ORDER BY recency ASC")
    public abstract DataSource.Factory<Integer, TopPost> getTopPostsByRecency();

    /**
     * Clears every row before inserting, inside one transaction, so a failed insert keeps the
     * previous feed.
     */
    @Transaction
    public void freshInsert(List<TopPost> posts) {
        deleteAll();
        insert(posts);
    }
    
    @Transaction
    public void updateFeedPost(TopPost post) {
        // Copies paging info and recency from the stored row so the refreshed post stays in the
        // same place in the recency order; posts that are not stored are ignored.
        Post dbPost = getTopPost(post.getId());
        if (dbPost == null) return;
        post.setPagingInfo(dbPost.getPagingInfo());
        post.setRecency(dbPost.getRecency());
        update(post);
    }
}
