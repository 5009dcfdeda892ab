/*
 * Thin access layer over the Room DAO for cached Person profiles, covering inserts, one-off and
 * LiveData reads, per-user block and follow updates, and deletion by id or in full.
 */
package com.selvaria.holopix.profile.repo;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.profile.dao.UserProfilesDao;

import java.util.List;

public class UserProfilesRepository {
    /**
     * Lazily created on the first getInstance call; only that call's context reaches the database.
     */
    private static UserProfilesRepository INSTANCE;
    private final UserProfilesDao mUserProfilesDao;

    private UserProfilesRepository(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        mUserProfilesDao = db.userProfilesDao();
    }

    public static UserProfilesRepository getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UserProfilesRepository(context);
        }
        return INSTANCE;
    }

    public void insert(Person person) {
        mUserProfilesDao.insert(person);
    }

    /**
     * The LiveData form lets observers receive later changes to the row, while getUserProfile
     * returns a single read on the calling thread.
     */
    public LiveData<Person> getUserProfileLive(String id) {
        return mUserProfilesDao.getUserProfileLive(id);
    }

    public Person getUserProfile(String id) {
        return mUserProfilesDao.getUserProfile(id);
    }

    public LiveData<List<Person>> getAllUserProfilesLive() {
        return mUserProfilesDao.getAllUserProfilesLive();
    }

    public void delete(String id) {
        mUserProfilesDao.deleteUser(id);
    }

    public void updateBlockUser(String id, boolean isBlocked) {
        mUserProfilesDao.updateBlockUser(id, isBlocked);
    }

    /**
     * followerCountDelta goes to the DAO unchanged; this class neither computes nor bounds it.
     */
    public void updateFollowUser(String id, boolean isFollowing, int followerCountDelta) {
        mUserProfilesDao.updateFollowUser(id, isFollowing, followerCountDelta);
    }

    public void deleteAll() {
        mUserProfilesDao.deleteAll();
    }
}
