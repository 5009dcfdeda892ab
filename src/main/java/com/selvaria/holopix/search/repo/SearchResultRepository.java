/*
 * Shared wrapper around the SearchResultDao taken from AppDatabase. Callers use it to get a paged
 * source of stored search results and to insert, replace or update rows, including the follow flag
 * of a single suggestion id.
 */
package com.selvaria.holopix.search.repo;

import android.content.Context;

import androidx.paging.DataSource;

import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.search.dao.SearchResultDao;
import com.selvaria.holopix.search.entity.SearchResult;

import java.util.List;

/**
 * Single access point for search data
 */
public class SearchResultRepository {

    private final SearchResultDao mSearchResultDao;

    private static SearchResultRepository INSTANCE;

    private SearchResultRepository(Context context) {
        AppDatabase database = AppDatabase.getDatabase(context);
        mSearchResultDao = database.searchResultDao();
    }

    /**
     * Builds the instance on the first call with that call's Context and returns the same object
     * afterwards; Context arguments of later calls are not used.
     */
    public static SearchResultRepository getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SearchResultRepository(context);
        }
        return INSTANCE;
    }

    /**
     * Returns the DAO's Paging Library factory; each DataSource it creates loads search_result
     * rows page by page.
     */
    public DataSource.Factory<Integer, SearchResult> getSearchSuggestionsByRecency() {
        return mSearchResultDao.getSearchResultByRecency();
    }

    public void deleteAll() {
        mSearchResultDao.deleteAll();
    }

    public void update(SearchResult searchResult) {
        mSearchResultDao.update(searchResult);
    }

    /**
     * isRefresh true sends the list to freshInsert, and false sends it to plain insert.
     */
    public void syncPosts(List<SearchResult> suggestionList, boolean isRefresh) {
        if (isRefresh) {
            mSearchResultDao.freshInsert(suggestionList);
        } else {
            mSearchResultDao.insert(suggestionList);
        }
    }

    public void update(String suggestionId, boolean isFollowed) {
        mSearchResultDao.update(suggestionId, isFollowed);
    }
}
