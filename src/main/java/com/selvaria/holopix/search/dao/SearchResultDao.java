/*
 * Holds the queries and writes for the search_result table: bulk and single upserts that replace
 * conflicting rows, full-row and follow-flag updates, deletes, and a paged read ordered oldest
 * first by added time.
 */
package com.selvaria.holopix.search.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.search.entity.SearchResult;

import java.util.List;

@Dao
public abstract class SearchResultDao {

  @Transaction
  @Insert(onConflict = REPLACE)
  public abstract void insert(List<SearchResult> searchResult);

  @Transaction
  @Insert(onConflict = REPLACE)
  public abstract void insert(SearchResult searchResult);

  @Transaction
  @Update
  public abstract void update(SearchResult searchResult);

  @Query("UPDATE search_result SET mFollowed = :followed WHERE mSuggestionId = :id")
  public abstract void update(String id, boolean followed);

  @Transaction
  public void freshInsert(List<SearchResult> searchResults) {
    // Deleting and then inserting inside one transaction replaces the table's contents as a unit,
    // so a failure during insert rolls back the delete as well.
    deleteAll();
    insert(searchResults);
  }

  @Query("DELETE FROM search_result")
  public abstract void deleteAll();

  @Query("DELETE FROM search_result WHERE mId = :id")
  public abstract void deleteSearchResult(int id);

  @Query("SELECT * from search_result ORDER BY mAddedTime ASC")
  public abstract DataSource.Factory<Integer, SearchResult> getSearchResultByRecency();
}
