/*
 * Room queries for the newest_posts table: deletes by post id or user id, a lookup by id, a
 * recency-ordered paging source, replacing inserts, and two transactional helpers built from those
 * queries. freshInsert clears the table and then inserts a list. updateFeedPost rewrites a stored
 * row but keeps its paging info and recency.
 */
package com.selvaria.holopix.feed.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.feed.entity.NewestPost;

import java.util.List;

@Dao
public abstract class NewestPostsDao {
    @Transaction
    @Query("SELECT * FROM newest_posts WHERE id = :postId")
    public abstract NewestPost getNewestPost(String postId);

    @Query("DELETE FROM newest_posts WHERE id = :postId")
    public abstract void deletePost(String postId);

    @Query("DELETE FROM newest_posts WHERE userId = :userId")
    public abstract void deletePostsFromUser(String userId);

    /**
     * Ascending recency is the paged order. updateFeedPost keeps the stored recency, so an edited
     * post stays in its slot.
     */
    @Query("SELECT * from newest_posts ORDER BY recency ASC")
    public abstract DataSource.Factory<Integer, NewestPost> getNewestPostsByRecency();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(List<NewestPost> posts);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(NewestPost post);

    @Query("DELETE FROM newest_posts")
    public abstract void deleteAll();

    @Transaction
    public void freshInsert(List<NewestPost> posts){
        // Both steps share one transaction, so a failed insert also rolls back the delete.
        deleteAll();
        insert(posts);
    }

    @Transaction
    public void updateFeedPost(NewestPost post){
        NewestPost prev = getNewestPost(post.getId());
        // A post that is not already in the table is dropped, not inserted.
        if(prev != null){
            post.setPagingInfo(prev.getPagingInfo());
            post.setRecency(prev.getRecency());
            updatePost(post);
        }
    }

    @Update
    public abstract void updatePost(NewestPost post);
}
