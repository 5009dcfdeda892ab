package com.selvaria.holopix.reactions.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.selvaria.holopix.model.Reaction;
import com.selvaria.holopix.reactions.entity.OfflineReaction;

import java.util.List;

/**
 * A Dao class, used to access offline reactions database
 */
@Dao
public abstract class OfflineReactionDao {

  /**
   * Queries Offline Reactions, most recent first
   *
   * @param limit limit to query
   * @return reactions stored in local database
   */
  @Query("SELECT * from offline_reaction WHERE author_offline_profile_picture is NOT NULL AND author_offline_profile_picture != '' ORDER BY timestamp DESC LIMIT :limit")
  public abstract DataSource.Factory<Integer, Reaction> getLimitedReactionsByDate(int limit);

  /**
   * Insert/Update reactions into db
   *
   * @param list a list of reactions to insert/update
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @Transaction
  public abstract void insert(List<OfflineReaction> list);

  /**
   * Single-row form of the list insert. A stored row with the same primary key is replaced, so all
   * its columns take the new reaction's values, including nulls. The transaction covers only this
   * one row.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @Transaction
  public abstract void insert(OfflineReaction reaction);

  /**
   * @param ids Ids of reactions that are currently in db so they won't be deleted
   */
  @Query("DELETE from offline_reaction WHERE id NOT IN(:ids)")
  public abstract void deleteReactionsNotInIds(String[] ids);

  /**
   * @param ids Ids of reactions to leave out of the result
   */
  @Query("SELECT * FROM offline_reaction WHERE id NOT IN(:ids) AND offlineObject IS NOT NULL AND offlineObject != ''")
  public abstract List<OfflineReaction> getOfflineReactionsNotInIds(String[] ids);

  /**
   * Delete all reactions for a post from db
   *
   * @param postId id of the post
   */
  @Query("DELETE FROM offline_reaction WHERE object=:postId")
  public abstract void deleteReactionWithPostId(String postId);

  /**
   * Delete a single reaction from the db
   *
   * @param id reaction id to delete from db
   */
  @Query("DELETE FROM offline_reaction WHERE id = :id")
  public abstract void deleteReaction(String id);

  /**
   * Delete all reactions in db
   */
  @Query("DELETE FROM offline_reaction")
  public abstract void deleteAll();
}
