/*
 * Room data access for the hashtag_posts table, which stores a post once for each hashtag it is
 * listed under. Pages for one hashtag come from getHashtagPostsByRecency in ascending recency
 * order. Writers either replace one hashtag's rows through freshInsert or upsert rows through
 * insert. updateFeedPost refreshes a post's content in every hashtag row, while each row keeps its
 * own hashtag, recency and paging info.
 */
package com.selvaria.holopix.discover.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.discover.entity.HashtagPost;
import com.selvaria.holopix.model.Post;

import java.util.List;

@Dao
public abstract class HashtagPostDao {

    /**
     * REPLACE overwrites any row with the same id and hashtagId pair instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(List<HashtagPost> posts);

    @Query("SELECT * FROM hashtag_posts WHERE id=:id")
    public abstract List<HashtagPost> getHashtagPostWithId(String id);

    /**
     * Room rebuilds the paged source when the table changes, so later inserts and deletes show up
     * in open lists.
     */
    @Query("SELECT * from hashtag_posts WHERE hashtagId=:hashtag ORDER BY recency ASC")
    public abstract DataSource.Factory<Integer, HashtagPost> getHashtagPostsByRecency(String hashtag);
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(HashtagPost post);

    @Update
    public abstract void updatePost(HashtagPost post);

    @Query("SELECT * FROM hashtag_posts WHERE id=:id")
    public abstract HashtagPost getHashtagPost(String id);

    @Query("DELETE FROM hashtag_posts")
    public abstract void deleteAll();

    @Query("DELETE FROM hashtag_posts WHERE id = :postId")
    public abstract void deletePost(String postId);

    @Query("DELETE FROM hashtag_posts WHERE userId = :userId")
    public abstract void deletePostsFromUser(String userId);

    @Query("DELETE FROM hashtag_posts WHERE hashtagId=:hashtag")
    public abstract void deletePostWithHashtag(String hashtag);

    /**
     * The delete and the insert commit together, so a failed insert leaves this hashtag's old rows
     * in place; rows under other hashtags are untouched.
     */
    @Transaction
    public void freshInsert(List<HashtagPost> posts, String hashtag) {
        deletePostWithHashtag(hashtag);
        insert(posts);
    }

    @Transaction
    public void updateFeedPost(HashtagPost post) {
        // Every stored row for this id, one per hashtag.
        List<HashtagPost> hashtagPosts = getHashtagPostWithId(post.getId());
        Post dbPost = getHashtagPost(post.getId());
        // Returns without writing when the post is not stored under any hashtag.
        if (hashtagPosts.isEmpty() || dbPost == null) return;
        // The passed post is changed on each pass. For example, stored rows (p1, art) and (p1,
        // cats) lead to two updates, each keyed by its own hashtagId and carrying that row's
        // recency and paging info.
        for (HashtagPost hashtagPost : hashtagPosts) {
            post.setHashtagId(hashtagPost.getHashtagId());
            post.setRecency(hashtagPost.getRecency());
            post.setPagingInfo(hashtagPost.getPagingInfo());
            updatePost(post);
        }
    }
}
