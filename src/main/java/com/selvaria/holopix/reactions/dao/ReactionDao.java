/*
 * Declares the Room queries for the reactions table. They cover lookups by id or id list, paged
 * reads newest first, REPLACE inserts of one or many rows, updates, and deletes by id, by post or
 * of all rows. freshInsert combines two of these into a full replacement.
 */
package com.selvaria.holopix.reactions.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.model.Reaction;

import java.util.List;

@Dao
public abstract class ReactionDao {

    @Query("SELECT * FROM reactions WHERE id = :reactionId")
    @Transaction
    public abstract Reaction getReaction(String reactionId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(Reaction reaction);

    @Query("SELECT * from reactions ORDER BY timestamp DESC")
    public abstract DataSource.Factory<Integer, Reaction> getReactionsByDate();

    /**
     * Room expands the ids array into one placeholder per element when the query runs.
     */
    @Query("SELECT * from reactions WHERE id IN(:ids)")
    public abstract List<Reaction> getReactionsWithIds(String[] ids);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    public abstract void insert(List<Reaction> reactions);

    @Query("DELETE FROM reactions")
    public abstract void deleteAll();

    @Query("DELETE FROM reactions WHERE id = :id")
    public abstract void deleteReaction(String id);

    @Query("DELETE FROM reactions WHERE object=:postId")
    public abstract void deleteReactionWithPostId(String postId);

    /**
     * deleteAll and insert run in one transaction. Readers never see the empty table in between,
     * and if the insert throws, the delete is rolled back too.
     */
    @Transaction
    public void freshInsert(List<Reaction> reactions) {
        deleteAll();
        insert(reactions);
    }

    @Update
    public abstract void updateReaction(Reaction reaction);

    /**
     * Same filter and ordering as the offline table's limited query, applied to the reactions
     * table.
     */
    @Query("SELECT * from reactions WHERE author_offline_profile_picture is NOT NULL AND author_offline_profile_picture != '' ORDER BY timestamp DESC LIMIT :limit")
    public abstract DataSource.Factory<Integer, Reaction> getLimitedReactionsByDate(int limit);
}
