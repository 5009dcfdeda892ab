package com.selvaria.holopix.profile.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.selvaria.holopix.profile.entities.OfflineUser;

/**
 * Insert replaces a row with the same key. Update only changes a row whose id matches and never
 * adds one.
 */
@Dao
public abstract class OfflineUserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(OfflineUser model);

    /**
     * Update a user in the database.
     *
     * @param user OfflineUser to update.
     */
    @Update
    public abstract void update(OfflineUser user);

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM offline_user WHERE id=:id")
    public abstract OfflineUser getUser(String id);

    /**
     * Delete data within the offline_user entity.
     */
    @Query("DELETE FROM offline_user")
    public abstract void delete();


}
