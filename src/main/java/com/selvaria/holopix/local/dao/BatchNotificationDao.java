/*
 * Declares the Room queries for the batch_notification table. These are single-row insert, delete
 * and update, a full clear, two single-row lookups and a list of unseen rows.
 */
package com.selvaria.holopix.local.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.selvaria.holopix.local.entities.BatchNotification;

import java.util.List;

@Dao
public interface BatchNotificationDao {

    /**
     * When the new row conflicts on a key or unique constraint, the existing row stays and the new
     * one is dropped without an error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(BatchNotification batchNotification);

    @Delete
    void delete(BatchNotification batchNotification);

    @Update
    void update(BatchNotification batchNotification);

    @Query("DELETE FROM batch_notification")
    void deleteAll();

    /**
     * Returns null when no row matches. If several rows share the object id and type, LIMIT 1
     * returns just one of them.
     */
    @Query("SELECT * FROM batch_notification WHERE object_id = :objectId AND type = :type LIMIT 1")
    BatchNotification getBatchNotification(String objectId, String type);

    @Query("SELECT * FROM batch_notification WHERE top_author_uid = :userId AND type = :type LIMIT 1")
    BatchNotification getBatchNotificationByUserId(String userId, String type);

    /**
     * Only unseen rows come back, in ascending id order.
     */
    @Query("SELECT * FROM batch_notification WHERE seen = 0 ORDER BY id ASC")
    List<BatchNotification> getAllBatchNotification();
}
