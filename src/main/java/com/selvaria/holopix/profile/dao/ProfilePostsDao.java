/*
 * Room data-access object for the profile_posts table. It offers list and single-row upserts that
 * replace rows with the same key, deletes by post id, by user or for all rows, and newest-first
 * reads as a capped list or as a paging source. Two transactional helpers carry paging info
 * between rows: updateFeedPost keeps the stored row's paging info when overwriting it, and
 * insertNewProfilePost copies paging info from the current newest row.
 */
package com.selvaria.holopix.profile.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.profile.entities.ProfilePosts;

import java.util.List;

@Dao
public abstract class ProfilePostsDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<ProfilePosts> posts);

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(ProfilePosts post);

    @Update
    public abstract void update(ProfilePosts post);

    @Query("DELETE FROM profile_posts")
    public abstract void deleteAll();

    /**
     * Both steps run in one transaction, so the delete and the insert commit together or not at
     * all. An empty list leaves the table empty.
     */
    @Transaction
    public void freshInsert(List<ProfilePosts> posts) {
        deleteAll();
        insert(posts);
    }

    @Query("DELETE FROM profile_posts WHERE id = :postId")
    public abstract void deletePost(String postId);

    @Query("DELETE FROM profile_posts WHERE userId = :userId")
    public abstract void deletePostsFromUser(String userId);

    @Query("SELECT * from profile_posts ORDER BY timestamp DESC LIMIT :limit")
    public abstract List<ProfilePosts> getLimitedProfilePosts(int limit);

    @Query("SELECT * from profile_posts ORDER BY timestamp DESC")
    public abstract DataSource.Factory<Integer, ProfilePosts> getProfilePostsByDescendingTime();

    @Query("SELECT * FROM profile_posts WHERE id = :postId")
    @Transaction
    public abstract ProfilePosts getProfilePost(String postId);

    @Query("SELECT * from profile_posts WHERE id IN(:ids)")
    public abstract List<ProfilePosts> getProfilePostsWithIds(String[] ids);

    /**
     * If no row with this id is stored, nothing happens. Otherwise the caller's object is changed:
     * its paging info is replaced with the stored one before the update, so refreshed content
     * never resets paging.
     */
    @Transaction
    public void updateFeedPost(ProfilePosts profilePost) {
        ProfilePosts currentPost = getProfilePost(profilePost.getId());
        if (currentPost != null) {
            profilePost.setPagingInfo(currentPost.getPagingInfo());
            update(profilePost);
        }
    }

    /**
     * The newest row by timestamp (limit 1) supplies the paging info. With an empty table the post
     * gets PagingInfo(null, false). The argument is changed in place and then upserted.
     */
    @Transaction
    public void insertNewProfilePost(ProfilePosts post) {
        List<ProfilePosts> latest = getLimitedProfilePosts(1);
        if (latest != null && !latest.isEmpty()) {
            post.setPagingInfo(latest.get(0).getPagingInfo());
        } else {
            // no latest post to take the paging info from
            post.setPagingInfo(new PagingInfo(null, false));
        }
        insert(post);
    }

}
