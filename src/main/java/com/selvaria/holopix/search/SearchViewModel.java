/*
 * Drives the search screen in two parts. One is a per-user history of recent suggestions, kept in
 * the local database and exposed through a LiveData. The other is a paged feed of user or hashtag
 * results, fetched with GraphQL queries and cached in a local results table. Database work runs on
 * the shared database write executor, and history is handed back with postValue. The mode set by
 * search() decides which query each paging hook builds and how each response is parsed for items,
 * cursor and has-next flag, while suggestions mode builds no query and parses nothing.
 */
package com.selvaria.holopix.search;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel;
import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.search.entity.SearchResult;
import com.selvaria.holopix.search.entity.SearchSuggestion;
import com.selvaria.holopix.search.repo.SearchResultRepository;
import com.selvaria.holopix.search.repo.SearchSuggestionRepository;
import com.selvaria.holopix.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class SearchViewModel extends ApolloRoomFeedViewModel<SearchResult, Query> {

    /**
     * Starts in suggestions mode, for which every query and parse hook returns null or false.
     */
    private SearchMode mCurrentMode = SearchMode.SEARCH_SUGGESTIONS;
    /**
     * Assigned only in buildDataSource. search and onCleared dereference it, so that method must
     * have run before either is called.
     */
    private SearchResultRepository mSearchResultRepository;
    private String mQuery = "";
    private final SearchSuggestionRepository mSearchSuggestionRepository;
    /**
     * Read once at construction; history reads are filtered by it and new suggestions are stamped
     * with it.
     */
    private final String mCurrentUserId;
    private final MutableLiveData<List<SearchSuggestion>> mSearchSuggestionLiveData = new MutableLiveData<>();

    public SearchViewModel(@NonNull Application application, Bundle savedInstanceState) {
        super(application, savedInstanceState);
        mSearchSuggestionRepository = SearchSuggestionRepository.getInstance(application);
        mCurrentUserId = ApolloApp.getCurrentUserId(application.getApplicationContext());
    }

    /**
     * Loads at most the 10 newest history entries for the current user off the main thread, so
     * observers of getSearchSuggestionResults receive the list later, not when this returns.
     */
    void querySearchHistory() {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            List<SearchSuggestion> searchSuggestionList = mSearchSuggestionRepository.getSearchSuggestionsByAddedTimeDesc(mCurrentUserId, 10);
            mSearchSuggestionLiveData.postValue(searchSuggestionList);
        });
    }

    /**
     * The owner is set on the caller's thread before the insert is queued. The history LiveData is
     * not re-posted here, so call querySearchHistory to see the new entry.
     */
    void addSearchSuggestion(SearchSuggestion searchSuggestion) {
        searchSuggestion.setOwner(mCurrentUserId);
        AppDatabase.databaseWriteExecutor.execute(() -> {
            mSearchSuggestionRepository.insert(searchSuggestion);
        });
    }

    /**
     * Deletes by id only and leaves the posted list unchanged, so the caller must update the shown
     * list or reload history.
     */
    void deleteSearchSuggestion(SearchSuggestion searchSuggestion) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            mSearchSuggestionRepository.deleteSuggestion(searchSuggestion.getId());
        });
    }

    /**
     * Posts an empty list before queueing the delete, so the screen clears at once instead of
     * waiting for the database work.
     */
    void deleteAllSuggestions() {
        mSearchSuggestionLiveData.postValue(new ArrayList<>());
        AppDatabase.databaseWriteExecutor.execute(mSearchSuggestionRepository::deleteAll);
    }

    MutableLiveData<List<SearchSuggestion>> getSearchSuggestionResults() {
        return mSearchSuggestionLiveData;
    }

    public enum SearchMode {
        SEARCH_FULL_USER,
        SEARCH_FULL_HASHTAG,
        SEARCH_FULL_LOCATION,
        SEARCH_SUGGESTIONS
    }

    public SearchMode getCurrentMode() {
        return mCurrentMode;
    }

    public void setCurrentMode(SearchMode mCurrentMode) {
        this.mCurrentMode = mCurrentMode;
    }

    public String getQuery() {
        return mQuery;
    }

    public void search(String query, SearchMode mode) {
        // These steps run in order on the executor. Cached results are wiped first so the
        // refreshed feed starts empty. Mode and query are set next so the page query builders read
        // the new values when refreshFeed runs.
        AppDatabase.databaseWriteExecutor.execute(() -> {
            mSearchResultRepository.deleteAll();
            mCurrentMode = mode;
            mQuery = query;
            refreshFeed();
        });

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Empties the cached results table when the model is cleared.
        AppDatabase.databaseWriteExecutor.execute(() -> {
            mSearchResultRepository.deleteAll();
        });
    }

    @Override
    protected String getQueryName() {
        // SEARCH_FULL_LOCATION has no case in this switch or in the query builders, so it falls
        // through to the throw.
        switch (mCurrentMode) {
            case SEARCH_FULL_USER:
                return UserQuery.OPERATION_NAME.name();
            case SEARCH_FULL_HASHTAG:
                return HashtagsQuery.OPERATION_NAME.name();
            case SEARCH_SUGGESTIONS:
                return null;
        }
        throw new IllegalArgumentException("Unknown mode");
    }

    @Override
    protected DataSource.Factory<Integer, SearchResult> buildDataSource(Application application) {
        // This is the one place the results repository field is set; the feed pages from the
        // factory it returns.
        mSearchResultRepository = SearchResultRepository.getInstance(application);
        return mSearchResultRepository.getSearchSuggestionsByRecency();
    }

    @Override
    protected Query buildFirstPageQuery() {
        // Both full modes send the current query text with their own page-size constant; the first
        // page carries no cursor.
        switch (mCurrentMode) {
            case SEARCH_FULL_USER:
                return UserQuery.builder()
                        .query(mQuery)
                        .size(Constants.USER_SEARCH_PAGINATION_LIMIT)
                        .build();
            case SEARCH_FULL_HASHTAG:
                return HashtagsQuery.builder()
                        .query(mQuery)
                        .size(Constants.HASHTAG_SEARCH_PAGINATION_LIMIT)
                        .build();
            case SEARCH_SUGGESTIONS:
                return null;
        }
        throw new IllegalArgumentException("Unknown mode");
    }

    @Override
    protected Query buildNextPageQuery(String cursor) {
        // cursor is the one returned by parseNextPageCursor for the previous page.
        switch (mCurrentMode) {
            case SEARCH_FULL_USER:
                return UserQuery.builder()
                        .query(mQuery)
                        .cursor(cursor)
                        .size(Constants.USER_SEARCH_PAGINATION_LIMIT)
                        .build();
            case SEARCH_FULL_HASHTAG:
                return HashtagsQuery.builder()
                        .query(mQuery)
                        .cursor(cursor)
                        .size(Constants.HASHTAG_SEARCH_PAGINATION_LIMIT)
                        .build();
            case SEARCH_SUGGESTIONS:
                return null;
        }
        throw new IllegalArgumentException("Unknown mode");
    }

    @Override
    protected String parseNextPageCursor(Operation.Data data) {
        // If the data type does not match the current mode, for example user data while in hashtag
        // mode, the case breaks and the method returns null.
        switch (mCurrentMode) {
            case SEARCH_FULL_USER:
                if (data instanceof UserQuery.Data) {
                    UserQuery.QueryUsers queryUsers = ((UserQuery.Data) data).queryUsers();
                    if (queryUsers == null){
                        return null;
                    }
                    return queryUsers.fragments().userFeedFragment().cursor();
                }
                break;
            case SEARCH_FULL_HASHTAG:
                if (data instanceof HashtagsQuery.Data) {
                    HashtagsQuery.QueryHashtags queryUsers = ((HashtagsQuery.Data) data).queryHashtags();
                    if (queryUsers == null){
                        return null;
                    }
                    return queryUsers.fragments().hashtagFeedFragment().cursor();
                }
                break;
            case SEARCH_SUGGESTIONS:
                return null;
            default:
                throw new IllegalArgumentException("Unknown mode");
        }
        return null;
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data data) {
        // hasNext() is a boxed value that may be null. The null check comes before unboxing, so a
        // missing flag counts as no next page instead of throwing.
        switch (mCurrentMode) {
            case SEARCH_FULL_USER:
                if (data instanceof UserQuery.Data) {
                    UserQuery.QueryUsers queryUsers = ((UserQuery.Data) data).queryUsers();
                    if (queryUsers == null){
                        return false;
                    }
                    return queryUsers.fragments().userFeedFragment().hasNext() != null &&
                            queryUsers.fragments().userFeedFragment().hasNext();
                }
                break;
            case SEARCH_FULL_HASHTAG:
                if (data instanceof HashtagsQuery.Data) {
                    HashtagsQuery.QueryHashtags queryUsers = ((HashtagsQuery.Data) data).queryHashtags();
                    if (queryUsers == null){
                        return false;
                    }
                    return queryUsers.fragments().hashtagFeedFragment().hasNext() != null &&
                            queryUsers.fragments().hashtagFeedFragment().hasNext();
                }
                break;
            case SEARCH_SUGGESTIONS:
                return false;
            default:
                throw new IllegalArgumentException("Unknown mode");
        }
        return false;
    }

    @Override
    protected void onNetworkPageLoaded(List<SearchResult> results, int offset, boolean clearAllOnInsert, boolean noMorePosts) {
        // Hands the parsed page to the results repository together with clearAllOnInsert; the
        // other arguments are not passed on.
        mSearchResultRepository.syncPosts(results, clearAllOnInsert);
    }

    @Override
    protected List<SearchResult> parsePageResponse(Operation.Data data, PagingInfo pagingInfo) {
        // Converts the feed fragment's data with the mode's parser, passing pagingInfo along. A
        // null top-level field or a mismatched data type yields null rather than an empty list.
        switch (mCurrentMode) {
            case SEARCH_FULL_USER:
                if (data instanceof UserQuery.Data) {
                    UserQuery.QueryUsers queryUsers = ((UserQuery.Data) data).queryUsers();
                    if (queryUsers == null){
                        return null;
                    }
                    return ApolloParser.getSearchSuggestionListFromUserFeedFragments(queryUsers.fragments().userFeedFragment().data(), pagingInfo);
                }
                break;
            case SEARCH_FULL_HASHTAG:
                if (data instanceof HashtagsQuery.Data) {
                    HashtagsQuery.QueryHashtags queryHashtags = ((HashtagsQuery.Data) data).queryHashtags();
                    if (queryHashtags == null){
                        return null;
                    }
                    return ApolloParser.getSearchSuggestionListFromHashtagFeedFragment(queryHashtags.fragments().hashtagFeedFragment().data(), pagingInfo);
                }
                break;
            case SEARCH_SUGGESTIONS:
                return null;
            default:
                throw new IllegalArgumentException("Unknown mode");
        }
        return null;
    }

    @Override
    protected PagingInfo getPagingInfoFromModel(SearchResult searchResult) {
        // Each cached result carries its own paging info, which is read back from the model here.
        return searchResult.getPagingInfo();
    }

    @Override
    protected boolean areItemsTheSame(SearchResult oldItem, SearchResult newItem) {
        return true;
    }

    @Override
    protected int getPageSize() {
        return 50;
    }
}
