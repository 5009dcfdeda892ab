/*
 * Gives callers one shared access point to the pending-new-post table: the constructor pulls the
 * DAO from the app's Room database, and every method forwards its arguments unchanged to that DAO
 * and returns the DAO's result. getInstance builds the instance on its first call and returns that
 * same object afterwards. The constructor is public, so code that calls it directly gets a
 * separate instance on the same DAO.
 */
package com.selvaria.holopix.local.repo;

import android.content.Context;

import androidx.paging.DataSource;

import com.selvaria.holopix.local.dao.PendingNewPostDao;
import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.local.entities.PendingNewPost;

import java.util.List;

public class PendingNewPostRepository {

    /**
     * Set on the first getInstance call and never replaced, so any Context passed on later calls
     * is ignored.
     */
    private static PendingNewPostRepository INSTANCE;
    private final PendingNewPostDao mPendingNewPostDao;

    public PendingNewPostRepository(Context context) {

        AppDatabase db = AppDatabase.getDatabase(context);
        mPendingNewPostDao = db.pendingNewPostDao();
    }

    public static PendingNewPostRepository getInstance(Context context) {
        if (INSTANCE == null)
            INSTANCE = new PendingNewPostRepository(context);
        return INSTANCE;
    }

    /**
     * Returns a paging factory, not rows, so a paged list can load pending posts page by page from
     * the DAO query.
     */
    public DataSource.Factory<Integer, PendingNewPost> getAllPendingPostsDataSource() {
        return mPendingNewPostDao.getAllPendingPostsDataSource();
    }

    /**
     * Returns a list at once, filtered by author id and status value, in whatever order the DAO
     * query sets.
     */
    public List<PendingNewPost> getNewPendingPostsInQueuedOrderWithAuthorIdAndStatusId(
            String authorId, int postStatus) {
        return mPendingNewPostDao
                .getNewPendingPostsInQueuedOrderWithAuthorIdAndStatusId(authorId, postStatus);
    }

    public PendingNewPost getPendingPostForId(int id) {
        return mPendingNewPostDao.getPendingPostForId(id);
    }

    public void insert(PendingNewPost pendingNewPost) {
        mPendingNewPostDao.insert(pendingNewPost);
    }

    public void update(PendingNewPost pendingNewPost) { mPendingNewPostDao.update(pendingNewPost); }

    /**
     * Changes only the status column of the row whose uid matches; nothing happens when no row has
     * that uid.
     */
    public void updateStatusByUid(int uid, int postStatusId) {
        mPendingNewPostDao.updateStatusByUid(uid, postStatusId);
    }

    /**
     * Deletes by uid alone, so callers don't need the full entity.
     */
    public void deletePendingPost(int uid) {
        mPendingNewPostDao.delete(uid);
    }

    public void deletePendingPostWithStatus(int status) {
        mPendingNewPostDao.deletePostWithStatus(status);
    }

    /**
     * Sets status and upload progress in one DAO call, so both values change together for that
     * uid.
     */
    public void updateStatusAndProgress(int uid, int postStatusId, int uploadProgress) {
        mPendingNewPostDao.updateStatusAndProgress(uid, postStatusId, uploadProgress);
    }

    public void deleteAll() {
        mPendingNewPostDao.deleteAll();
    }
}
