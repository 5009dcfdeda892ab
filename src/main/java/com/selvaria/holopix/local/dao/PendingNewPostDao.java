/*
 * Declares the Room operations on the pending_new_post table. They insert or replace a post, read
 * one by uid, page or list posts oldest date first, change status and progress, and delete.
 * Because it is an abstract class, it can hold concrete methods that combine a read and an update
 * inside one Room transaction.
 */
package com.selvaria.holopix.local.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.local.entities.PendingNewPost;

import java.util.List;

@Dao
public abstract class PendingNewPostDao {

    /**
     * INSERT
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(PendingNewPost post);

    /**
     * GET
     */
    @Query("SELECT * FROM pending_new_post WHERE uid=:id")
    public abstract PendingNewPost getPendingPostForId(int id);

    /**
     * Returns a paging factory instead of a list, so posts are loaded page by page in ascending
     * date order.
     */
    @Query("SELECT * FROM pending_new_post ORDER BY date ASC")
    public abstract DataSource.Factory<Integer, PendingNewPost> getAllPendingPostsDataSource();

    /**
     * Loads, in one list, only the given author's posts in the given status, oldest date first.
     */
    @Query("SELECT * FROM pending_new_post WHERE authorId=:authorId AND status=:status ORDER BY date ASC")
    public abstract List<PendingNewPost> getNewPendingPostsInQueuedOrderWithAuthorIdAndStatusId(String authorId, int status);


    /**
     * UPDATE
     */
    @Transaction
    public void updateStatusAndProgress(int id, int status, int progress) {
        // The read and the update run in one transaction, so the row written is the row just read.
        // An unknown id leaves the table untouched and raises no error.
        PendingNewPost pendingPost = getPendingPostForId(id);
        if (pendingPost != null) {
            pendingPost.setProgress(progress);
            pendingPost.setStatus(status);
            update(pendingPost);
        }
    }

    @Transaction
    public void updateStatusByUid(int id, int status) {
        // Same read-then-update pattern as updateStatusAndProgress, but progress keeps its stored
        // value.
        PendingNewPost pendingPost = getPendingPostForId(id);
        if (pendingPost != null) {
            pendingPost.setStatus(status);
            update(pendingPost);
        }
    }

    @Update
    public abstract void update(PendingNewPost entity);


    /**
     * DELETE
     */
    @Query("DELETE FROM pending_new_post")
    public abstract void deleteAll();

    /**
     * Removes every post with this status in one statement, whatever its author.
     */
    @Query("DELETE FROM pending_new_post WHERE status =:status")
    public abstract void deletePostWithStatus(int status);

    @Query("DELETE FROM pending_new_post WHERE uid=:id")
    public abstract void delete(int id);

}
