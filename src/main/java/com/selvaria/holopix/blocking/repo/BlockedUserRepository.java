package com.selvaria.holopix.blocking.repo;

import android.content.Context;

import androidx.paging.DataSource;

import com.selvaria.holopix.blocking.dao.BlockedUserDao;
import com.selvaria.holopix.blocking.entity.BlockedUser;
import com.selvaria.holopix.local.database.AppDatabase;

import java.util.List;

/**
 * Single access point to the blocked users table, backed by the Room DAO.
 */
public class BlockedUserRepository {

    private final BlockedUserDao mBlockedUserDao;
    private static BlockedUserRepository INSTANCE;

    private BlockedUserRepository(Context context) {
        mBlockedUserDao = AppDatabase.getDatabase(context).blockedUserDao();
    }

    /**
     * Created on first use. The context is only read during that first call.
     */
    public static synchronized BlockedUserRepository getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new BlockedUserRepository(context);
        }
        return INSTANCE;
    }

    public DataSource.Factory<Integer, BlockedUser> getBlockedUserDataSource() {
        return mBlockedUserDao.getBlockedUsersByRecency();
    }

    public void insert(BlockedUser blockedUser) {
        mBlockedUserDao.insert(blockedUser);
    }

    public void insert(List<BlockedUser> blockedUsers) {
        mBlockedUserDao.insert(blockedUsers);
    }

    public void deleteBlockedUser(String userId) {
        mBlockedUserDao.deleteBlockedUser(userId);
    }

    /**
     * True when at least one row has this id. A null id always gives false.
     */
    public boolean isUserBlocked(String userId) {
        int userCount = mBlockedUserDao.getCountOfUsersWithId(userId);
        return userCount > 0;
    }

    public void deleteAll() {
        mBlockedUserDao.deleteAll();
    }

    /**
     * Synchronized so that concurrent page syncs do not interleave. The first page wipes and
     * refills the table, dropping users no longer in the list. Later pages add or overwrite rows.
     * Null input, or an empty later page, leaves the table untouched; an empty first page empties it.
     */
    public synchronized void syncBlockedUsers(List<BlockedUser> blockedUsers, boolean firstPage) {
        if (blockedUsers == null || (blockedUsers.isEmpty() && !firstPage)) {
            return;
        }

        if (firstPage) {
            mBlockedUserDao.freshInsert(blockedUsers);
        } else {
            mBlockedUserDao.insert(blockedUsers);
        }
    }
}
