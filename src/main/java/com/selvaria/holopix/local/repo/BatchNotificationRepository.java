package com.selvaria.holopix.local.repo;

import android.content.Context;

import com.selvaria.holopix.local.dao.BatchNotificationDao;
import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.local.entities.BatchNotification;
import com.selvaria.holopix.type.ReactionType;

import java.util.List;

/**
 * Process-wide holder for the batch notification DAO. Every method forwards straight to it without
 * caching or transforming results.
 */
public class BatchNotificationRepository {

    /**
     * Marked volatile so a thread that takes the unsynchronized first check in getInstance sees a
     * fully constructed instance.
     */
    private volatile static BatchNotificationRepository INSTANCE;
    private final BatchNotificationDao mBatchNotificationDao;

    private BatchNotificationRepository(Context context) {

        AppDatabase db = AppDatabase.getDatabase(context);
        mBatchNotificationDao = db.batchNotificationDao();
    }

    public static BatchNotificationRepository getInstance(Context context) {
        // Double check locking pattern
        if (INSTANCE == null) {
            synchronized (BatchNotificationRepository.class) { // Check for the second time.
                //if there is no instance available... create new one
                if (INSTANCE == null) {
                    // Only the first caller's context builds the DAO. Later calls return this
                    // instance whatever context they pass.
                    INSTANCE = new BatchNotificationRepository(context);
                }
            }
        }
        return INSTANCE;
    }

    public List<BatchNotification> getAllBatchNotification() {
        return mBatchNotificationDao.getAllBatchNotification();
    }

    public BatchNotification getCurrentBatchNotification(String postId, String reactionType){
        // A follow's batch is stored with the followed user's uid as its object id, so FOLLOW is
        // looked up by object id too. A null reactionType throws NullPointerException here.
        if (reactionType.equals(ReactionType.FOLLOW.rawValue()))
            return mBatchNotificationDao.getBatchNotification(postId, reactionType);
        else
            return mBatchNotificationDao.getBatchNotification(postId, reactionType);
    }

    public void insert(BatchNotification batchNotification) {
        mBatchNotificationDao.insert(batchNotification);
    }

    public void delete(BatchNotification batchNotification) {
        mBatchNotificationDao.delete(batchNotification);
    }

    public void deleteAll() {
        mBatchNotificationDao.deleteAll();
    }

    public void update (BatchNotification batchNotification) {
        mBatchNotificationDao.update(batchNotification);
    }

}
