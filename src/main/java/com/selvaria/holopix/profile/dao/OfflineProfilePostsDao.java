/*
 * Room data access for offline_profile_post rows. Most of its queries return only rows whose
 * offline thumbnail and full image URLs are both non-null and non-empty. Reads order rows newest
 * timestamp first. The list-returning read feeds updatePostAuthorInformation, which edits each
 * row's author in memory and writes the row back. updateFeedPost likewise reads the stored row
 * first and carries its offline URLs and paging info over to the incoming post before updating,
 * all within one transaction.
 */
package com.selvaria.holopix.profile.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.model.PostInfo;
import com.selvaria.holopix.profile.entities.OfflineProfilePost;
import com.selvaria.holopix.profile.entities.ProfilePosts;

import java.util.List;

@Dao
public abstract class OfflineProfilePostsDao {
    /**
     * Paged source capped at limit rows. A row missing either offline URL, or holding an empty
     * one, is excluded.
     */
    @Query("SELECT * from offline_profile_post WHERE offline_thumb_quad_url is NOT NULL AND offline_thumb_quad_url != '' AND offline_full_quad_url is NOT NULL AND offline_full_quad_url != '' ORDER BY timestamp DESC LIMIT :limit")
    public abstract DataSource.Factory<Integer, ProfilePosts> getLimitedProfilePostsByTimestamp(int limit);

    /**
     * Same filter and order as the paged variant but with no LIMIT, so it returns every qualifying
     * row as a list.
     */
    @Query("SELECT * from offline_profile_post WHERE offline_thumb_quad_url is NOT NULL AND offline_thumb_quad_url != '' AND offline_full_quad_url is NOT NULL AND offline_full_quad_url != '' ORDER BY timestamp DESC")
    public abstract List<OfflineProfilePost> getLimitedProfilePostsByTimestamp();

    @Update
    public abstract void update(final OfflineProfilePost offlineProfilePost);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(OfflineProfilePost offlineProfilePost);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(List<OfflineProfilePost> offlinePosts);

    @Query("SELECT * FROM offline_profile_post WHERE id=:id")
    public abstract OfflineProfilePost getPost(final String id);

    /**
     * Returns qualifying rows whose id is absent from ids. Room expands the array into one bind
     * argument per element.
     */
    @Query("SELECT * FROM offline_profile_post WHERE id NOT IN(:ids) AND offline_thumb_quad_url is NOT NULL AND offline_thumb_quad_url != '' AND offline_full_quad_url is NOT NULL AND offline_full_quad_url != ''")
    public abstract List<OfflineProfilePost> getProfilePostsNotInIds(String[] ids);

    /**
     * Unlike getProfilePostsNotInIds, this deletes rows outside ids whether or not they have
     * offline URLs.
     */
    @Query("DELETE from offline_profile_post WHERE id NOT IN(:ids)")
    public abstract void deleteProfilePostsNotInIds(String[] ids);

    @Transaction
    public void updateFeedPost(final OfflineProfilePost offlinePost) {
        // The incoming object's offline URLs and paging info are overwritten from the stored row,
        // so caller-supplied values for them are dropped. Nothing is updated if the row is missing
        // or either stored URL is null; an empty stored URL still passes.
        final Post post = getPost(offlinePost.getId());
        if (post != null && post.getOffline_full_quad_url() != null && post.getOffline_thumb_quad_url() != null) {
            offlinePost.setOffline_full_quad_url(post.getOffline_full_quad_url());
            offlinePost.setOffline_thumb_quad_url(post.getOffline_thumb_quad_url());
            offlinePost.setPagingInfo(post.getPagingInfo());
            // update the post in the db
            update(offlinePost);
        }
    }

    @Query("DELETE FROM offline_profile_post WHERE id = :id")
    public abstract void deletePost(final String id);

    @Query("DELETE FROM offline_profile_post WHERE userId = :userId")
    public abstract void deletePostsFromUser(final String userId);

    /**
     * Delete all data from the table.
     */
    @Query("DELETE FROM offline_profile_post")
    public abstract void deleteAll();

    /**
     * Updates all instances of a logged-in user's post with any updated information to
     * the author of that post.
     *
     * @param updatedName              New full name of author.
     * @param updatedProfilePictureUrl New profile picture link for the author.
     */
    @Transaction
    public void updatePostAuthorInformation(final String updatedName, final String updatedProfilePictureUrl) {
        // Every row that has both offline URLs is rewritten, whoever its author is. Rows without
        // them are not touched.
        final List<OfflineProfilePost> posts = getLimitedProfilePostsByTimestamp();
        if (posts != null && !posts.isEmpty()) {
            for (OfflineProfilePost post : posts) {
                // update all instances of the user's profile picture and full name in the db
                final PostInfo postInfo = post.getPostInfo();
                // A row with no PostInfo is still passed to update unchanged.
                if (postInfo != null) {
                    final Author author = postInfo.getAuthor();
                    author.setFull_name(updatedName);
                    author.setOffline_profile_picture(updatedProfilePictureUrl);
                }
                // update the post in the db
                update(post);
            }
        }
    }
}
