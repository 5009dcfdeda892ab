/*
 * Declares the Room operations on the blocked_users table. Both inserts replace any row that has
 * the same key. Rows can be deleted by id or all at once, read page by page newest first by
 * recency, and counted by id to test whether a user is present. freshInsert wipes the table and
 * refills it from one list.
 */
package com.selvaria.holopix.blocking.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.selvaria.holopix.blocking.entity.BlockedUser;

import java.util.List;

@Dao
public abstract class BlockedUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(List<BlockedUser> users);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(BlockedUser user);

    /**
     * Runs deleteAll and the list insert inside one transaction, so if the insert throws, the
     * delete is rolled back and the old rows stay.
     */
    @Transaction
    public void freshInsert(List<BlockedUser> users) {
        deleteAll();
        insert(users);
    }

    @Query("DELETE FROM blocked_users WHERE id = :userId")
    public abstract void deleteBlockedUser(String userId);

    @Query("DELETE FROM blocked_users")
    public abstract void deleteAll();

    @Query("SELECT * FROM blocked_users ORDER BY recency DESC")
    public abstract DataSource.Factory<Integer, BlockedUser> getBlockedUsersByRecency();

    @Query("SELECT COUNT(id) FROM blocked_users WHERE id = :userId")
    public abstract int getCountOfUsersWithId(String userId);

}
