/*
 * Stores recent search suggestions per owner, with upsert, update and delete operations and reads
 * ordered newest first. addSuggestion combines a lookup by suggestion id and owner with either an
 * insert or an added-time refresh, so a repeated search moves the existing entry up instead of
 * adding a second one.
 */
package com.selvaria.holopix.search.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.search.entity.SearchSuggestion;

import java.util.List;

@Dao
public abstract class SearchSuggestionDao {


  @Transaction
  @Insert(onConflict = REPLACE)
  public abstract void insert(SearchSuggestion entity);

  @Transaction
  @Update
  public abstract void update(SearchSuggestion entity);

  // Special atomic operation to update existing addedTime if it exists.
  // Otherwise insert a new one
  @Transaction
  public void addSuggestion(SearchSuggestion searchSuggestion) {
    SearchSuggestion searchSuggestionFromDb = getSearchSuggestionForSuggestionIdAndOwnerId(
        searchSuggestion.getSuggestionId(), searchSuggestion.getOwner());
    // When the owner is null, the lookup's mOwner = NULL never matches in SQL, so a null owner
    // always goes to insert.
    if (searchSuggestionFromDb == null) {
      insert(searchSuggestion);
    } else {
      // Only the added time is copied over; the other fields of the incoming suggestion are
      // dropped, and the update targets the stored row's own id.
      searchSuggestionFromDb.setAddedTime(searchSuggestion.getAddedTime());
      update(searchSuggestionFromDb);
    }
  }

  @Query("DELETE FROM search_suggestion")
  public abstract void deleteAll();

  @Query("DELETE FROM search_suggestion WHERE mId = :id")
  public abstract void deleteSuggestion(int id);

  /**
   * Deletes the matching rows of every owner, not only one.
   */
  @Query("DELETE FROM search_suggestion WHERE mSuggestionId = :suggestionId")
  public abstract void deleteSuggestionBySuggestionId(String suggestionId);

  /**
   * In SQLite a negative limit returns all matching rows.
   */
  @Query("SELECT * from search_suggestion WHERE mOwner =:ownerId ORDER BY mAddedTime DESC LIMIT :limit")
  public abstract List<SearchSuggestion> getSearchSuggestionsByAddedTimeDesc(String ownerId, int limit);

  @Query("SELECT * from search_suggestion WHERE mSuggestionId = :suggestionId AND mOwner = :ownerId")
  public abstract SearchSuggestion getSearchSuggestionForSuggestionIdAndOwnerId(
      String suggestionId, String ownerId);
}
