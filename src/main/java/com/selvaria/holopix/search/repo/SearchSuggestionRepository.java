/*
 * Shared wrapper around SearchSuggestionDao for the search_suggestion table. Callers delete rows
 * by key, by suggestion id or all at once, fetch a limited number of rows using a sort clause,
 * update rows, and insert new history entries stamped with the current time.
 */
package com.selvaria.holopix.search.repo;

import android.content.Context;

import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.search.dao.SearchSuggestionDao;
import com.selvaria.holopix.search.entity.SearchSuggestion;

import java.util.Calendar;
import java.util.List;

/**
 * Single access point for search data
 */
public class SearchSuggestionRepository {

    private final SearchSuggestionDao mSearchSuggestionDao;

    private static SearchSuggestionRepository INSTANCE;

    private SearchSuggestionRepository(Context context) {
        AppDatabase database = AppDatabase.getDatabase(context);
        mSearchSuggestionDao = database.searchSuggestionDao();
    }

    /**
     * Uses the same lazy pattern as SearchResultRepository: the instance is built on the first
     * call, and the Context of later calls is ignored.
     */
    public static SearchSuggestionRepository getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SearchSuggestionRepository(context);
        }
        return INSTANCE;
    }

    public void deleteSuggestion(int id) {
        mSearchSuggestionDao.deleteSuggestion(id);
    }

    public void deleteSuggestionBySuggestionId(String suggestionId) {
        mSearchSuggestionDao.deleteSuggestionBySuggestionId(suggestionId);
    }

    /**
     * Passes sortClause and numResultToFetch straight to the DAO; this class applies no order or
     * limit of its own.
     */
    public List<SearchSuggestion> getSearchSuggestionsByAddedTimeDesc(String sortClause, int numResultToFetch) {
        return mSearchSuggestionDao.getSearchSuggestionsByAddedTimeDesc(sortClause, numResultToFetch);
    }

    public void deleteAll() {
        mSearchSuggestionDao.deleteAll();
    }

    /**
     * Modifies the caller's object before storing it: isHistory becomes true and addedTime becomes
     * the current time in milliseconds. The row that is stored is therefore always a history entry
     * stamped with when it was added.
     */
    public void insert(SearchSuggestion searchSuggestion) {
        searchSuggestion.setHistory(true);
        searchSuggestion.setAddedTime(Calendar.getInstance().getTimeInMillis());
        mSearchSuggestionDao.addSuggestion(searchSuggestion);
    }

    public void update(SearchSuggestion suggestion) {
        mSearchSuggestionDao.update(suggestion);
    }
}
