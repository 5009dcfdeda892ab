/*
 * Room data-access object for user_profile_posts, where rows carry both an ownerId and a userId
 * column. Upserts replace on conflict, and there are separate deletes on each column. freshInsert
 * swaps out one owner's set. Reads are by post id, or as a newest-first paging source filtered by
 * ownerId.
 */
package com.selvaria.holopix.profile.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.profile.entities.UserProfilePost;

import java.util.List;

@Dao
public abstract class UserProfilePostsDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<UserProfilePost> posts);

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(UserProfilePost post);

    @Update
    public abstract void updatePost(UserProfilePost post);

    @Query("DELETE FROM user_profile_posts")
    public abstract void deleteAll();

    /**
     * This deletes by the userId column, while deleteUserPosts below deletes by ownerId.
     */
    @Query("DELETE FROM user_profile_posts WHERE userId = :userId")
    public abstract void deletePostsFromUser(String userId);

    @Query("DELETE FROM user_profile_posts WHERE ownerId=:userId")
    public abstract void deleteUserPosts(String userId);

    /**
     * Only rows whose ownerId equals userId are removed before the upsert, so other owners' rows
     * stay. Both steps commit in one transaction.
     */
    @Transaction
    public void freshInsert(List<UserProfilePost> posts, String userId) {
        deleteUserPosts(userId);
        insert(posts);
    }

    @Query("SELECT * from user_profile_posts WHERE ownerId=:userId ORDER BY timestamp DESC")
    public abstract DataSource.Factory<Integer, UserProfilePost> getUserProfilePostsByDescendingTime(String userId);

    @Query("DELETE FROM user_profile_posts WHERE id = :postId")
    public abstract void deletePost(String postId);

    @Query("SELECT * FROM user_profile_posts WHERE id = :postId")
    @Transaction
    public abstract UserProfilePost getUserProfilePost(String postId);

}
