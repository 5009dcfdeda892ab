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
import com.selvaria.holopix.profile.entities.BookmarkedPost;
import com.selvaria.holopix.profile.entities.OfflineBookmarkedPost;

import java.util.List;

@Dao
public abstract class OfflineBookmarkedPostsDao extends BookmarkedPost {
    /**
     * Lists only rows where both offline quad paths are non-null and non-empty, newest recency
     * first, and at most limit rows.
     */
    @Query("SELECT * from offline_bookmarked_post WHERE offline_thumb_quad_url is NOT NULL AND offline_thumb_quad_url != '' AND offline_full_quad_url is NOT NULL AND offline_full_quad_url != '' ORDER BY recency DESC LIMIT :limit")
    public abstract DataSource.Factory<Integer, BookmarkedPost> getLimitedOfflineBookmarkedPostsByRecency(int limit);

    /**
     * Applies the same offline-image filter, so rows without both local paths are never picked up
     * by updatePostAuthorInformation.
     */
    @Query("SELECT * from offline_bookmarked_post WHERE offline_thumb_quad_url is NOT NULL AND offline_thumb_quad_url != '' AND offline_full_quad_url is NOT NULL AND offline_full_quad_url != '' AND uid=:authorId ORDER BY recency DESC")
    public abstract List<OfflineBookmarkedPost> getOfflineBookmarkedPostsWithAuthorId(String authorId);

    @Update
    public abstract void update(final OfflineBookmarkedPost offlineBookmarkedPost);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(OfflineBookmarkedPost offlineBookmarkedPost);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(List<OfflineBookmarkedPost> offlinePosts);

    @Query("SELECT * FROM offline_bookmarked_post WHERE id=:id")
    public abstract OfflineBookmarkedPost getPost(final String id);

    /**
     * NOT IN with an empty array is true for every row, so passing no ids empties the table.
     */
    @Query("DELETE from offline_bookmarked_post WHERE id NOT IN(:ids)")
    public abstract void deleteBookmarkedPostsNotInIds(String[] ids);

    @Transaction
    public void updateFeedPost(final OfflineBookmarkedPost offlineBookmarkedPost) {
        // Overwrites the incoming object only when the stored row has both offline paths. It keeps
        // the local image paths, recency and paging info, so a refresh from the network keeps the
        // local files and the list position. Posts that are not stored are ignored.
        final Post post = getPost(offlineBookmarkedPost.getId());
        if (post != null && post.getOffline_full_quad_url() != null && post.getOffline_thumb_quad_url() != null) {
            offlineBookmarkedPost.setOffline_full_quad_url(post.getOffline_full_quad_url());
            offlineBookmarkedPost.setOffline_thumb_quad_url(post.getOffline_thumb_quad_url());
            offlineBookmarkedPost.setRecency(post.getRecency());
            offlineBookmarkedPost.setPagingInfo(post.getPagingInfo());
            // update the post in the db
            update(offlineBookmarkedPost);
        }
    }

    @Query("DELETE FROM offline_bookmarked_post WHERE id = :id")
    public abstract void deletePost(final String id);

    @Query("DELETE FROM offline_bookmarked_post WHERE userId = :userId")
    public abstract void deletePostsFromUser(final String userId);

    /**
     * Delete all data from the table.
     */
    @Query("DELETE FROM offline_bookmarked_post")
    public abstract void deleteAll();

    /**
     * Updates all instances of a logged-in user's post with any updated information to
     * the author of that post.
     *
     * @param updatedName              New full name of author.
     * @param updatedProfilePictureUrl New profile picture link for the author.
     * @param authorId                 String of author ID.
     */
    @Transaction
    public void updatePostAuthorInformation(final String updatedName, final String updatedProfilePictureUrl,
                                            final String authorId) {

        // A null or empty result writes nothing.
        final List<OfflineBookmarkedPost> posts = getOfflineBookmarkedPostsWithAuthorId(authorId);
        if (posts != null && !posts.isEmpty()) {
            for (OfflineBookmarkedPost post : posts) {
                // update all instances of the user's profile picture and full name in the db
                final PostInfo postInfo = post.getPostInfo();
                // Rows without post info are still written back, unchanged.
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

    /**
     * Used to grab all stored posts, with offline images, whose ID is not in the given array.
     * @param ids Array of ID Strings.
     * @return Posts whose ID is not in the given array.
     */
    @Query("SELECT * FROM offline_bookmarked_post WHERE id NOT IN(:ids) AND offline_thumb_quad_url is NOT NULL AND offline_thumb_quad_url != '' AND offline_full_quad_url is NOT NULL AND offline_full_quad_url != ''")
    public abstract List<OfflineBookmarkedPost> getOfflineBookmarkedPostsNotInIds(String[] ids);
}
