/*
 * Room data-access object keeping Person rows in user_profiles. Targeted UPDATE queries change
 * only the follow or block columns, while updateUser rewrites the whole row. Reads by id come back
 * as a plain value or as LiveData, and the LiveData forms re-emit when the table changes.
 */
package com.selvaria.holopix.profile.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.model.Person;

import java.util.List;

@Dao
public abstract class UserProfilesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(Person user);

    @Query("DELETE FROM user_profiles")
    public abstract void deleteAll();

    @Query("DELETE FROM user_profiles WHERE id = :userId")
    public abstract void deleteUser(String userId);

    /**
     * The caller supplies the new follower count; nothing is computed here. An id with no row
     * matches nothing and changes nothing.
     */
    @Query("UPDATE user_profiles SET followed = :followed, numFollowers =:numFollowers WHERE id = :userId")
    public abstract void updateFollowUser(String userId, boolean followed, int numFollowers);

    @Update
    public abstract void updateUser(Person user);

    @Query("UPDATE user_profiles SET blocked = :blocked WHERE id = :userId")
    public abstract void updateBlockUser(String userId, boolean blocked);

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM user_profiles WHERE id = :userId")
    @Transaction
    public abstract Person getUserProfile(String userId);

    @Query("SELECT * FROM user_profiles WHERE id = :userId")
    @Transaction
    public abstract LiveData<Person> getUserProfileLive(String userId);

    @Transaction
    @Query("SELECT * FROM user_profiles")
    public abstract LiveData<List<Person>> getAllUserProfilesLive();

}
