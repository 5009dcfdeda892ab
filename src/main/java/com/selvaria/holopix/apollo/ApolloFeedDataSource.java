/*
 * Pages a GraphQL feed for the Paging library. loadInitial and loadAfter build a query through the
 * subclass hooks, enqueue it on the Apollo client, and hand the parsed items and next cursor to
 * the paging callbacks. Each kind of load posts its progress to its own RequestState LiveData, and
 * each page that loads successfully is appended to an in-memory list. notifyDataChanged publishes
 * that list, the next-page flag and the cursor as a blob, and a new instance built from that blob
 * serves its first page from memory without a query. A failed load keeps an action that
 * refetchPage runs again on the io scheduler.
 */
package com.selvaria.holopix.apollo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.ApolloQueryCall;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.exception.ApolloNetworkException;
import com.selvaria.holopix.exception.ApolloResponseErrorsException;
import com.selvaria.holopix.util.LogUtil;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys are String cursors; T is the item type and Q the query type that the subclass builds.
 */
public abstract class ApolloFeedDataSource<T, Q extends Query> extends PageKeyedDataSource<String, T> {

    protected boolean mIsInitialResponse = true;

    /**
     * The first page and later pages have separate states so the UI can tell them apart; both are
     * written with postValue, so any thread may set them.
     */
    private final MutableLiveData<RequestState> mNextPageRequestState = new MutableLiveData<>();
    private final MutableLiveData<RequestState> mInitialRequestState = new MutableLiveData<>();

    /**
     * No load path in this class sets this; it changes only through notifyDataChanged.
     */
    private final MutableLiveData<ApolloFeedUpdateBlob> mUpdateBlobLiveData = new MutableLiveData<>();

    private ApolloQueryCall<Operation.Data> mInitialQueryCall;
    private ApolloQueryCall<Operation.Data> mNextPageQueryCall;
    /**
     * Becomes true once a load has delivered results through a callback; after that, loadInitial
     * does not deliver the memory snapshot again.
     */
    private boolean mOnResultCalled;

    private ApolloClient mApolloClient;

    // Defines if the backend has more pages of items can be fetched
    private boolean mHasNextPage;

    //Defines the cursor for the next set of data to be fetched from Apollo
    private String mNextPageCursor;

    /**
     * Grows by each page that loads successfully, in load order, and is never cleared here; the
     * second constructor fills it from a blob.
     */
    private final List<T> mFeedMemorySnapshot = new ArrayList<>();

    /**
     * Holds the last failed load; each new failure replaces it, and a later success does not clear
     * it.
     */
    private Completable mRefetchPageCompletable;

    public String tag() {
        return getClass().getSimpleName();
    }

    public ApolloFeedDataSource() {
    }

    /**
     * Restores memory states from a previous {@link ApolloFeedDataSource}.
     *
     * **/
    public ApolloFeedDataSource(ApolloFeedUpdateBlob updateBlob) {
        this();
        mHasNextPage = updateBlob.hasNextPage();
        mNextPageCursor = updateBlob.getNextPageCursor();
        // The cast is unchecked, so the blob's list must hold items of this source's type T. The
        // items are copied into this source's own list, so pages appended here later don't change
        // the blob's list.
        mFeedMemorySnapshot.addAll((List<T>) updateBlob.getFeedMemorySnapshot());
    }

    /**
     * Internal state that aggregates the latest results from the calls to Apollo's servers.
     **/
    public MutableLiveData<RequestState> getNextPageRequestState() {
        return mNextPageRequestState;
    }


    public MutableLiveData<RequestState> getInitialRequestState() {
        return mInitialRequestState;
    }

    public MutableLiveData<ApolloFeedUpdateBlob> getUpdateBlobLiveData() {
        return mUpdateBlobLiveData;
    }


    /**
     * Builds the graphql query for the initial page
     * **/
    protected abstract Q buildInitialQuery();

    /**
     * Builds the graphql query for pages loaded after the initial list
     * **/
    protected abstract Q buildAfterQuery(@NonNull String cursor);

    /**
     * Retrieves data from the query response
     * @param data must not be null
     **/
    @Nullable
    protected abstract List<T> parseQueryResponse(@NonNull Operation.Data data);

    /**
     * Retrieves the cursor from the query response
     * @param data must not be null
     * **/
    @Nullable
    protected abstract String parseNextPageCursor(@NonNull Operation.Data data);

    /**
     * Check if there's a next page from the query response
     * @param data must not be null
     * **/
    protected abstract boolean parseHasNextPage(final @NonNull Operation.Data data);

    /**
     * Reserved for subclass usage
     **/
    protected void onInitialResult() {
    }

    /**
     * The name of the query used for debugging purposes
     * **/
    protected abstract String queryName();

    public void setApolloClient(final ApolloClient apolloClient) {
        this.mApolloClient = apolloClient;
    }

    protected void notifyDataChanged() {
        // The blob holds this source's live list, not a copy, so pages appended later also show
        // through that blob.
        final ApolloFeedUpdateBlob blob = new ApolloFeedUpdateBlob<>(mFeedMemorySnapshot, mHasNextPage,
                mNextPageCursor);
        // setValue must run on the main thread, unlike the postValue calls used for the request
        // states.
        mUpdateBlobLiveData.setValue(blob);
    }

    private void setHasNextPage(final boolean hasNextPage) {
        this.mHasNextPage = hasNextPage;
    }

    protected void setNextPageCursor(final String cursor) {
        this.mNextPageCursor = cursor;
    }

    private boolean hasNextPage() {
        return this.mHasNextPage;
    }

    @Nullable
    protected String getNextPageCursor() {
        return this.mNextPageCursor;
    }

    private void updateFeedMemorySnapshot(final List<T> items) {
        mFeedMemorySnapshot.addAll(items);
    }

    /**
     * Uses the latest snapshot of this data source in memory
     * (the list of items in the feed).
     * **/
    @Nullable
    protected List<T> getMemorySnapshot() {
        return mFeedMemorySnapshot;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<String> params,
                            @NonNull final LoadInitialCallback<String, T> callback) {
        mIsInitialResponse = true;

        //Checks if we have a snapshot of the data source in memory
        final List<T> items = getMemorySnapshot();
        // A restored or already-filled snapshot skips the network: a copy of the items is
        // delivered with the stored cursor as the next key. For example, a source restored with 40
        // items returns all 40 at once, and the next loadAfter starts from the restored cursor.
        if (items != null && !items.isEmpty()) {
            if (!mOnResultCalled) {
                callback.onResult(new ArrayList<>(items), null, getNextPageCursor());
            }
            // Runs in both branches, so subclasses get it whether the first page came from memory
            // or from the server.
            onInitialResult();
            return;
        }

        // The state stays RUNNING if the response is dropped below, because cached or data-less
        // responses post nothing.
        mInitialRequestState.postValue(RequestState.RUNNING);
        mInitialQueryCall = mApolloClient.query(buildInitialQuery());
        if (mInitialQueryCall.isCanceled()) {
            return;
        }
        mInitialQueryCall.enqueue(new ApolloUIThreadCallback<Operation.Data>() {

            @Override
            public String tag() {
                return ApolloFeedDataSource.this.queryName();
            }

            @Override
            public void onApolloSuccess(@NonNull Response<Operation.Data> response) {
                // Cached responses and responses without data are dropped with no state change;
                // only network data reaches the list.
                if (response.getFromCache() || response.getData() == null) {
                    return;
                }
                final List<T> results = parseQueryResponse(response.getData());
                // A null list from the subclass counts as a failure and stops further paging by
                // clearing the next-page flag.
                if (results == null) {
                    LogUtil.logException(tag(), new ApolloResponseErrorsException("Unexpected null response", null));
                    setHasNextPage(false);
                    mInitialRequestState.postValue(RequestState.FAILED);
                    return;
                }
                final String nextPageCursor = parseNextPageCursor(response.getData());
                final boolean hasNextPage = parseHasNextPage(response.getData());
                // Set before onResult, so that loadAfter, which returns at once while the flag is
                // false, sees the value from this page.
                setHasNextPage(hasNextPage);
                // There is no earlier page, so the previous key is null; the parsed cursor becomes
                // the key of the next loadAfter.
                callback.onResult(results, null, nextPageCursor);
                mOnResultCalled = true;
                // An empty first page gets its own state so the UI can tell an empty feed from a
                // filled one.
                final RequestState requestState = results.isEmpty() ? RequestState.SUCCEEDED_ZERO_POSTS : RequestState.SUCCEEDED;
                mInitialRequestState.postValue(requestState);
                onInitialResult();

                //Save to memory a snapshot of the loaded data for restoration later
                updateFeedMemorySnapshot(results);
            }

            @Override
            public void onApolloFailure(@Nullable ApolloException exception) {
                // A retry re-runs this same load with the original params and callback. A null
                // exception maps to FAILED, because instanceof is false for null.
                setRefetchPageCompletable(() -> loadInitial(params, callback));
                final RequestState requestState = exception instanceof ApolloNetworkException ?
                        RequestState.NETWORK_ERROR:RequestState.FAILED;
                mInitialRequestState.postValue(requestState);
            }
        });
    }

    /**
     * Empty, so the feed never pages backward and items are only appended.
     */
    @Override
    public void loadBefore(@NonNull final LoadParams<String> params,
                           @NonNull final LoadCallback<String, T> callback) {

    }

    @Override
    public void loadAfter(@NonNull final LoadParams<String> params,
                          @NonNull final LoadCallback<String, T> callback) {
        mIsInitialResponse = false;
        // Once a null page or a response without a next page has cleared the flag, no more queries
        // are made.
        if (!hasNextPage()) {
            return;
        }
        mNextPageRequestState.postValue(RequestState.RUNNING);
        // params.key is the cursor that the previous onResult call handed over.
        final String cursor = params.key;
        mNextPageQueryCall = mApolloClient.query(buildAfterQuery(cursor));
        if (mNextPageQueryCall.isCanceled()) {
            return;
        }
        mNextPageQueryCall.enqueue(new ApolloUIThreadCallback<Operation.Data>() {

            @Override
            public String tag() {
                return ApolloFeedDataSource.this.queryName();
            }

            @Override
            public void onApolloSuccess(@NonNull final Response<Operation.Data> response) {
                if (response.getFromCache() || response.getData() == null) {
                    return;
                }
                final List<T> results = parseQueryResponse(response.getData());
                if (results == null) {
                    LogUtil.logException(tag(), new ApolloResponseErrorsException("Unexpected null response", null));
                    setHasNextPage(false);
                    mNextPageRequestState.postValue(RequestState.FAILED);
                    return;
                }
                final String nextPageCursor = parseNextPageCursor(response.getData());
                final boolean hasNextPage = parseHasNextPage(response.getData());
                setHasNextPage(hasNextPage);
                // Appends the page and sets its cursor as the key for the following loadAfter.
                callback.onResult(results, nextPageCursor);
                mOnResultCalled = true;
                // Later pages report SUCCEEDED even when empty; only the first page uses
                // SUCCEEDED_ZERO_POSTS.
                mNextPageRequestState.postValue(RequestState.SUCCEEDED);

                //Save to memory a snapshot of the loaded data for restoration later
                updateFeedMemorySnapshot(results);
            }

            @Override
            public void onApolloFailure(@Nullable final ApolloException exception) {
                // A retry repeats this page with the same cursor and callback.
                setRefetchPageCompletable(() -> loadAfter(params, callback));
                final RequestState requestState = exception instanceof ApolloNetworkException ?
                        RequestState.NETWORK_ERROR:RequestState.FAILED;
                mNextPageRequestState.postValue(requestState);
            }
        });
    }

    /**
     * Cancels the pending initial and next page queries
     **/
    public void cancelQuery() {
        // Each call stays null until its kind of load has started once.
        if (mInitialQueryCall != null) {
            mInitialQueryCall.cancel();
        }
        if (mNextPageQueryCall != null) {
            mNextPageQueryCall.cancel();
        }
    }

    public void refetchPage() {
        // Does nothing before the first failure. Completable.fromAction runs the action again on
        // each subscription, so each call repeats the stored load on an io thread.
        if (mRefetchPageCompletable != null) {
            mRefetchPageCompletable
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    private void setRefetchPageCompletable(final Action action) {
        mRefetchPageCompletable = action == null ? null : Completable.fromAction(action);
    }

    /**
     * Called by the view model from onCleared on the current source.
     */
    void onClear() {}

}
