/*
 * Room data access for the bookmarked_posts table. freshInsert and updateFeedPost combine the
 * abstract queries inside single transactions. freshInsert replaces the whole table with a new
 * list. updateFeedPost rewrites a stored row but keeps its paging info and recency, and recency
 * sets the order used by getBookmarkedPostsByRecency.
 */
package com.selvaria.holopix.profile.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.profile.entities.BookmarkedPost;

import java.util.List;

@Dao
public abstract class BookmarkedPostsDao {
    @Query("DELETE FROM bookmarked_posts")
    public abstract void deleteAll();

    /**
     * REPLACE makes an insert with an existing id overwrite that row rather than fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(BookmarkedPost entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(List<BookmarkedPost> entities);

    @Query("SELECT * from bookmarked_posts ORDER BY recency DESC")
    public abstract DataSource.Factory<Integer, BookmarkedPost> getBookmarkedPostsByRecency();

    @Query("SELECT * from bookmarked_posts WHERE id IN(:ids)")
    public abstract List<BookmarkedPost> getBookmarkedPostsWithIds(String[] ids);

    @Query("SELECT * FROM bookmarked_posts WHERE id = :postId")
    @Transaction
    public abstract BookmarkedPost getBookmarkedPost(String postId);

    /**
     * Runs deleteAll and then insert(posts) in one transaction, so readers never see the empty
     * table between the two steps. An empty list leaves the table empty.
     */
    @Transaction
    public void freshInsert(List<BookmarkedPost> posts) {
        deleteAll();
        insert(posts);
    }

    @Update
    public abstract void updatePost(final BookmarkedPost post);

    /**
     * Keeps the stored paging info and recency so the post keeps its place in the recency-ordered
     * list. If no row has this id, nothing is written.
     */
    @Transaction
    public void updateFeedPost(final BookmarkedPost post) {
        final Post existingPost = getBookmarkedPost(post.getId());
        if (existingPost != null) {
            post.setPagingInfo(existingPost.getPagingInfo());
            post.setRecency(existingPost.getRecency());
            updatePost(post);
        }
    }

    @Query("DELETE FROM bookmarked_posts WHERE id = :postId")
    public abstract void deletePost(final String postId);

    @Query("DELETE FROM bookmarked_posts WHERE userId = :userId")
    public abstract void deletePostsFromUser(final String userId);

}
