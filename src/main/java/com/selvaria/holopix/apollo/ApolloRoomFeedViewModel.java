/*
 * Drives a paged feed whose items are read from a local data source and topped up from a GraphQL
 * backend through Apollo. The constructor builds a LivePagedList over the subclass's
 * DataSource.Factory and attaches one of two boundary callbacks, chosen by the mode in the bundle.
 * The feed callback fetches the first page when the list is empty or first shows an item, then
 * fetches next pages by cursor; the continued callback only fetches next pages. Each network page
 * is parsed by subclass hooks and handed to onNetworkPageLoaded to be written to the local
 * database. Request progress goes to two RequestState LiveData, a forever observer on the list
 * posts PagedListState events, and failed requests leave a retry step that retryFeed replays on an
 * IO thread.
 */
package com.selvaria.holopix.apollo;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.cache.http.HttpCachePolicy;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.exception.ApolloNetworkException;
import com.selvaria.holopix.exception.ApolloResponseErrorsException;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.viewmodel.BundledAndroidViewModel;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * T is the item type held in the paged list and Q the Apollo query type the subclass builds;
 * subclasses supply the data source, queries, parsing and storage hooks declared at the end.
 */
public abstract class ApolloRoomFeedViewModel<T, Q extends Query> extends BundledAndroidViewModel {
    private static final String TAG = ApolloRoomFeedViewModel.class.getSimpleName();
    /**
     * Read from the bundle in the constructor and exposed to subclasses; this class itself never
     * uses it.
     */
    private final String mFeedParamKey;
    private final ApolloClient mApolloClient;
    /**
     * Built once in the constructor and observed forever by mPagedListObserver until onCleared.
     */
    private final LiveData<PagedList<T>> mPagedFeedData;
    private final MutableLiveData<PagedListState> mPagedListStateLiveData;
    private final MutableLiveData<RequestState> mInitialRequestState;
    private final MutableLiveData<RequestState> mNextPageRequestState;
    /**
     * Set once in initializePagedList; it decides which boundary callback is attached and which
     * one retryFeed uses. A bundle without the mode key gives 0, which matches neither mode, so
     * the feed callback is attached but retryFeed does nothing.
     */
    private int mCurrentMode;
    /**
     * mFirstLoad makes the observer post ITEM_AT_FRONT_LOADED only for the first non-empty list;
     * mFeedEmpty records that the list was seen with no loaded items, so the next non-empty list
     * is announced as new front items.
     */
    private boolean mFirstLoad = true;
    private boolean mFeedEmpty = false;
    /**
     * Mode values compared against the bundle's mode entry; only these two select behaviour.
     */
    public static final int MODE_FEED = 0x3fe;
    public static final int MODE_CONTINUED_FEED = 0x3ff;
    public static final String BUNDLE_FEED_PARAM_KEY = "bundle.feed.param.key";
    public static final String BUNDLE_START_POSITION_KEY = "bundle.start.position.key";
    public static final String BUNDLE_MODE_KEY = "bundle.post.type.key";
    /**
     * Stored between calls for the UI; nothing in this class reads it.
     */
    private int mLayoutPosition;
    /**
     * mItemAtFront and mPreviousCount hold the front item and loaded count the observer compares
     * against; mPreviousCount starts at 0 and changes only when a new front item is detected.
     */
    private T mItemAtFront;
    private int mPreviousCount;
    private Observer<PagedList<T>> mPagedListObserver;
    /**
     * Only one of the two callbacks is ever created, the one initializePagedList attaches; the
     * other stays null.
     */
    private ApolloContinuedFeedBoundaryCallback mApolloContinuedFeedBoundaryCallback;
    private ApolloFeedBoundaryCallback mFeedBoundaryCallback;

    public MutableLiveData<RequestState> getNextPageRequestState() {
        return mNextPageRequestState;
    }

    public MutableLiveData<RequestState> getInitialPageRequestState() {
        return mInitialRequestState;
    }

    protected String getFeedParamKey() {
        return mFeedParamKey;
    }

    public LiveData<PagedList<T>> getPagedFeedData() {
        return mPagedFeedData;
    }

    /**
     * Called from the constructor before the paged list is built, so overrides can read bundle
     * values that buildDataSource or getPageSize rely on; the subclass's own field initializers
     * have not run yet at that point.
     */
    protected void onBundleAvailable(Bundle bundle) {
    }

    private LiveData<PagedList<T>> initializePagedList(Application application) {
        // A null bundle keeps MODE_FEED.
        final Bundle bundle = getBundle();
        mCurrentMode = MODE_FEED;
        if (bundle != null) {
            mCurrentMode = bundle.getInt(BUNDLE_MODE_KEY);
        }
        // Placeholders are enabled, so size() counts unloaded slots while getLoadedCount() does
        // not, and the observer relies on that difference. The first load asks for one page, e.g.
        // 20 items when getPageSize returns 20.
        PagedList.Config config = new PagedList.Config.Builder()
                .setInitialLoadSizeHint(getPageSize())
                .setEnablePlaceholders(true)
                .setPageSize(getPageSize())
                .build();
        LivePagedListBuilder<Integer, T> pagedListBuilder = new LivePagedListBuilder<>(
                buildDataSource(application),
                config);
        // Continued mode gets the next-page-only callback; every other mode value gets the full
        // feed callback.
        pagedListBuilder.setBoundaryCallback(mCurrentMode == MODE_CONTINUED_FEED ? getContinuedFeedBoundaryCallback() : getFeedBoundaryCallback());

        return pagedListBuilder.build();
    }

    protected ApolloClient getApolloClient() {
        return mApolloClient;
    }

    public MutableLiveData<PagedListState> getPagedListStateLiveData() {
        return mPagedListStateLiveData;
    }

    /**
     * Clears the feed callback's guards and sends the first-page query again if the network is up.
     * It does nothing in continued mode, where the feed callback was never created.
     */
    public void refreshFeed() {
        if (mFeedBoundaryCallback != null) {
            mFeedBoundaryCallback.resetIndices();
        }
    }

    /**
     * Replays the last stored failure step of the active callback; that step stays stored after it
     * runs, so each call repeats it. Any other mode value does nothing.
     */
    public void retryFeed() {
        if (mCurrentMode == MODE_FEED) {
            mFeedBoundaryCallback.refetchPage();
        } else if (mCurrentMode == MODE_CONTINUED_FEED) {
            mApolloContinuedFeedBoundaryCallback.refetchPage();
        }
    }

    public int getLayoutPosition() {
        return mLayoutPosition;
    }

    public void resetPagedListState() {
        // postValue can be called from any thread; the value reaches observers later on the main
        // thread.
        mPagedListStateLiveData.postValue(PagedListState.IDLE);
    }

    public void setLayoutPosition(int layoutPosition) {
        mLayoutPosition = layoutPosition;
    }

    /**
     * The bundle must be non-null because the feed key is read from it directly. Order matters:
     * onBundleAvailable runs before the list is built, and observeLiveData needs mPagedFeedData
     * already assigned.
     */
    public ApolloRoomFeedViewModel(Application application, Bundle bundle) {
        super(application, bundle);
        mApolloClient = ApolloApp.getApolloClientInstance(application.getApplicationContext());
        mNextPageRequestState = new MutableLiveData<>();
        mInitialRequestState = new MutableLiveData<>();
        mPagedListStateLiveData = new MutableLiveData<>();
        mFeedParamKey = bundle.getString(BUNDLE_FEED_PARAM_KEY);
        onBundleAvailable(bundle);
        mPagedFeedData = initializePagedList(application);
        observeLiveData();
    }

    /**
     * Lazily creates the single feed callback; later calls return the same instance, so retry and
     * refresh act on the callback attached to the list.
     */
    private ApolloFeedBoundaryCallback getFeedBoundaryCallback() {
        if (mFeedBoundaryCallback == null) {
            mFeedBoundaryCallback = new ApolloFeedBoundaryCallback();
        }
        return mFeedBoundaryCallback;
    }

    private ApolloContinuedFeedBoundaryCallback getContinuedFeedBoundaryCallback() {
        if (mApolloContinuedFeedBoundaryCallback == null) {
            mApolloContinuedFeedBoundaryCallback = new ApolloContinuedFeedBoundaryCallback();
        }
        return mApolloContinuedFeedBoundaryCallback;
    }

    /**
     * Feed-mode boundary callback. Its three query callbacks share mIsLoading, so at most one
     * request is in flight, and mInitialRequestComplete stops front and zero-item triggers from
     * refetching the first page until resetIndices. hasNextPage starts false, so next pages are
     * fetched only after a first-page response has reported more data.
     */
    private class ApolloFeedBoundaryCallback extends PagedList.BoundaryCallback<T> {
        private boolean hasNextPage;
        private String nextPageKey;

        private boolean mInitialRequestComplete = false;
        private boolean mIsLoading = false;
        private T mItemAtEnd;
        /**
         * Number of items written so far, passed as the offset of the next page. Example: a first
         * page of 20 is written at offset 0 and the count becomes 20; a next page of 20 is then
         * written at offset 20 and the count becomes 40.
         */
        private int mTotalCount = 0;
        /**
         * Step to replay on refetchPage; set on failure and kept until another failure replaces
         * it.
         */
        private Completable mRefetchPageCompletable;

        private final ApolloBackgroundCallback<Operation.Data> nextPageQueryCallback = new ApolloBackgroundCallback<Operation.Data>() {
            @Override
            public String tag() {
                return getQueryName();
            }

            @Override
            public void onResponseSuccess(@NotNull Response<Operation.Data> response) {
                // Cached responses and responses without data are dropped without touching any
                // state.
                if (response.getFromCache() || response.getData() == null) {
                    return;
                }

                // parse has next page data using overridden function
                hasNextPage = parseHasNextPage(response.getData());
                // parse next cursor using overridden function
                nextPageKey = parseNextPageCursor(response.getData());

                // create paging info object out of parsed data
                PagingInfo pagingInfo = new PagingInfo(nextPageKey, hasNextPage);

                // parse page response
                List<T> items = parsePageResponse(response.getData(), pagingInfo);

                // Null items is an error
                if (items == null) {
                    // A null list is logged, ends paging and marks the next-page request FAILED;
                    // no new retry step is stored, so retryFeed replays whatever step was stored
                    // earlier.
                    LogUtil.logException(TAG, new ApolloResponseErrorsException("Unexpected null response", null));
                    hasNextPage = false;
                    nextPageKey = null;
                    mNextPageRequestState.postValue(RequestState.FAILED);
                    mIsLoading = false;
                    return;
                }
                // noMorePosts is the inverse of the parsed hasNextPage, and clearAllOnInsert is
                // false so earlier pages stay. A full disk is reported through the callback's
                // onFailure and returns before the count and state are updated.
                try {
                    onNetworkPageLoaded(items, mTotalCount, false, !hasNextPage);
                } catch (SQLiteFullException e) {
                    LogUtil.logException(TAG, e);
                    onFailure(new ApolloResponseErrorsException("Disk Storage is full. Can't save to room database", null));
                    return;
                }
                // increase total count for what we currently have in the database
                mTotalCount = mTotalCount + items.size();
                mNextPageRequestState.postValue(RequestState.SUCCEEDED);
                mIsLoading = false;
            }

            @Override
            public void onResponseFailure(@NotNull ApolloException e) {
                mIsLoading = false;
                // ApolloNetworkException maps to NETWORK_ERROR and any other failure to FAILED.
                // hasNextPage is left as it was, so the replayed onItemAtEndLoaded can pass its
                // guard and read the cursor from the same end item again.
                RequestState requestState = e instanceof ApolloNetworkException ? RequestState.NETWORK_ERROR : RequestState.FAILED;
                mNextPageRequestState.postValue(requestState);
                /* Register completable lambda function to be run
                 * onRefetchPage. */
                setRefetchPageCompletable(() -> onItemAtEndLoaded(mItemAtEnd));
            }
        };

        /**
         * Answers the first-page query sent from onItemAtFrontLoaded or resetIndices. Apart from
         * an empty page, it posts no initial request state.
         */
        private final ApolloBackgroundCallback<Operation.Data> initialQueryCallback = new ApolloBackgroundCallback<Operation.Data>() {

            @Override
            public String tag() {
                return getQueryName();
            }

            @Override
            public void onResponseSuccess(@NotNull Response<Operation.Data> response) {
                if (response.getFromCache() || response.getData() == null) {
                    return;
                }

                // parse has next page data using overridden function
                hasNextPage = parseHasNextPage(response.getData());
                // parse next cursor using overridden function
                nextPageKey = parseNextPageCursor(response.getData());

                // create paging info object out of parsed data
                PagingInfo pagingInfo = new PagingInfo(nextPageKey, hasNextPage);

                // parse page response
                List<T> items = parsePageResponse(response.getData(), pagingInfo);

                // Null items is an error
                if (items == null) {
                    LogUtil.logException(TAG, new ApolloResponseErrorsException("Unexpected null response", null));
                    hasNextPage = false;
                    nextPageKey = null;
                    mInitialRequestComplete = false;
                    mIsLoading = false;
                    return;
                }
                // An empty first page posts SUCCEEDED_ZERO_POSTS but still goes to
                // onNetworkPageLoaded with clearAllOnInsert true, so stored items can be cleared.
                if (items.size() == 0) {
                    mInitialRequestState.postValue(RequestState.SUCCEEDED_ZERO_POSTS);
                }

                // A first page always starts at offset 0, so the count restarts; e.g. with 40
                // stored before, a 20-item first page leaves mTotalCount at 20.
                mTotalCount = 0;
                try {
                    onNetworkPageLoaded(items, mTotalCount, true, !hasNextPage);
                } catch (SQLiteFullException e) {
                    LogUtil.logException(TAG, e);
                    onFailure(new ApolloResponseErrorsException("Disk Storage is full. Can't save to room database", null));
                    return;
                }
                // increase total count for what we currently have in the database
                mTotalCount = mTotalCount + items.size();
                // Once set, front and zero-item triggers no longer fetch until resetIndices clears
                // it.
                mInitialRequestComplete = true;
                mIsLoading = false;
            }

            @Override
            public void onResponseFailure(@NotNull ApolloException e) {
                initialRequestFailed();
            }

            // Posts no request state. retryFeed runs resetIndices, which sends the first-page
            // query again whenever the network is up.
            private void initialRequestFailed() {
                hasNextPage = false;
                nextPageKey = null;
                mIsLoading = false;
                mInitialRequestComplete = false;
                setRefetchPageCompletable(() -> resetIndices());
            }
        };

        /**
         * Answers the first-page query sent from onZeroItemsLoaded. Unlike initialQueryCallback,
         * it posts the initial request state on every outcome, and it writes at the current
         * mTotalCount rather than resetting it to 0.
         */
        private final ApolloBackgroundCallback<Operation.Data> zeroItemsLoadedCallback = new ApolloBackgroundCallback<Operation.Data>() {

            @Override
            public String tag() {
                return getQueryName();
            }

            @Override
            public void onResponseSuccess(@NotNull Response<Operation.Data> response) {
                if (response.getFromCache() || response.getData() == null) {
                    return;
                }

                // parse has next page data using overridden function
                hasNextPage = parseHasNextPage(response.getData());
                // parse next cursor using overridden function
                nextPageKey = parseNextPageCursor(response.getData());

                // create paging info object out of parsed data
                PagingInfo pagingInfo = new PagingInfo(nextPageKey, hasNextPage);

                // parse page response
                List<T> items = parsePageResponse(response.getData(), pagingInfo);

                // Null items is an error
                if (items == null) {
                    LogUtil.logException(TAG, new ApolloResponseErrorsException("Unexpected null response", null));
                    hasNextPage = false;
                    nextPageKey = null;
                    mInitialRequestState.postValue(RequestState.FAILED);
                    mInitialRequestComplete = false;
                    mIsLoading = false;
                    return;
                }

                try {
                    onNetworkPageLoaded(items, mTotalCount, true, !hasNextPage);
                } catch (SQLiteFullException e) {
                    onFailure(new ApolloResponseErrorsException("Disk Storage is full. Can't save to room database", null));
                    LogUtil.logException(TAG, e);
                    return;
                }
                // increase total count for what we currently have in the database
                mTotalCount = mTotalCount + items.size();
                // A result of 0 items reports SUCCEEDED_ZERO_POSTS; any other count reports
                // SUCCEEDED.
                mInitialRequestState.postValue(items.size() == 0 ? RequestState.SUCCEEDED_ZERO_POSTS : RequestState.SUCCEEDED);
                mInitialRequestComplete = true;
                mIsLoading = false;
            }

            @Override
            public void onResponseFailure(@NotNull ApolloException e) {
                hasNextPage = false;
                nextPageKey = null;
                mIsLoading = false;
                mInitialRequestComplete = false;
                // The replay step calls onZeroItemsLoaded again, which passes its guards because
                // mIsLoading and mInitialRequestComplete were just cleared.
                RequestState requestState = e instanceof ApolloNetworkException ? RequestState.NETWORK_ERROR : RequestState.FAILED;
                mInitialRequestState.postValue(requestState);
                setRefetchPageCompletable(() -> onZeroItemsLoaded());
            }
        };

        public ApolloFeedBoundaryCallback() {
            super();
        }

        @Override
        public void onZeroItemsLoaded() {
            // Posted before the guards, so observers learn the list is empty even when no request
            // is sent.
            mPagedListStateLiveData.postValue(PagedListState.ZERO_ITEMS_LOADED);
            if (mIsLoading || mInitialRequestComplete) {
                return;
            }
            Context context = getApplication().getApplicationContext();
            // Offline, the empty state is reported as a finished zero-post result and no request
            // is sent.
            if (!NetworkUtil.isConnectedToNetwork(context)) {
                mInitialRequestState.postValue(RequestState.SUCCEEDED_ZERO_POSTS);
                return;
            }
            // A null query from buildFirstPageQuery means nothing is fetched and no state is
            // posted. The query is built once for the null check and again for the request.
            Query query = getFirstPageQuery();
            if (query != null) {
                mIsLoading = true;
                mApolloClient
                        .query(getFirstPageQuery())
                        .httpCachePolicy(HttpCachePolicy.NETWORK_ONLY)
                        .enqueue(zeroItemsLoadedCallback);
                // RUNNING is posted after enqueueing; zeroItemsLoadedCallback later posts the
                // final state.
                mInitialRequestState.postValue(RequestState.RUNNING);
            }
        }

        @Override
        public void onItemAtFrontLoaded(@NonNull T itemAtFront) {
            // Stored items already exist when this runs. The first page is fetched from the
            // network once; after that this returns early until resetIndices.
            if (mIsLoading || mInitialRequestComplete) {
                return;
            }

            Context context = getApplication().getApplicationContext();
            if (!NetworkUtil.isConnectedToNetwork(context)) {
                return;
            }
            Query query = getFirstPageQuery();
            if (query != null) {
                mIsLoading = true;
                mApolloClient
                        .query(getFirstPageQuery())
                        .httpCachePolicy(HttpCachePolicy.NETWORK_ONLY)
                        .enqueue(initialQueryCallback);
                // SUCCEEDED is posted as soon as the query is queued, not when the response
                // arrives.
                mInitialRequestState.postValue(RequestState.SUCCEEDED);
            }
        }

        @Override
        public void onItemAtEndLoaded(@NonNull T itemAtEnd) {
            // Needs a prior response that reported more pages, and no request in flight.
            if (!hasNextPage || mIsLoading) {
                return;
            }

            Context context = getApplication().getApplicationContext();
            if (!NetworkUtil.isConnectedToNetwork(context)) {
                return;
            }

            // Kept for the retry step, which calls this method again with the same item.
            mItemAtEnd = itemAtEnd;
            // Paging state is re-read from the end item, overriding what the last response set; a
            // null result leaves the fields as they were and sends nothing.
            PagingInfo pagingInfo = getPagingInfoFromModel(itemAtEnd);
            if (pagingInfo != null) {
                hasNextPage = pagingInfo.hasNext();
                nextPageKey = pagingInfo.getNextPageCursor();

                if (hasNextPage) {
                    Query nextPageQuery = getNextPageQuery(nextPageKey);
                    if (nextPageQuery != null) {
                        mIsLoading = true;
                        mApolloClient
                                .query(getNextPageQuery(nextPageKey))
                                .httpCachePolicy(HttpCachePolicy.NETWORK_ONLY)
                                .enqueue(nextPageQueryCallback);
                        mNextPageRequestState.postValue(RequestState.RUNNING);
                    } else {
                        mIsLoading = false;
                    }
                }
            }
        }

        /**
         * Used by refreshFeed and as the initial query's retry step. It clears both guards so
         * onItemAtFrontLoaded sends the first-page query again, given a network connection and a
         * non-null query; the null item it passes is not read there.
         */
        void resetIndices() {
            mInitialRequestComplete = false;
            mIsLoading = false;
            onItemAtFrontLoaded(null);
        }

        /** Execute the Completable function to run the methods in this
         * class to reload the page due to network failure from
         * onItemAtEndLoaded. */
        public void refetchPage() {
            if (mRefetchPageCompletable != null) {
                // subscribeOn runs the replayed step on an RxJava IO thread, so the callback's
                // fields are then changed from that thread.
                mRefetchPageCompletable.subscribeOn(Schedulers.io()).subscribe();
            }
        }

        /** If function is passed, create a completable from that function,
         * and set the variable to that completable.
         *
         * @param runnable A runnable function that will call onItemAtEndLoaded()
         * from this class. */
        private void setRefetchPageCompletable(Action runnable) {
            // fromAction defers the call, so nothing runs until refetchPage subscribes; a null
            // action clears any stored step.
            mRefetchPageCompletable =
                    runnable == null ? null : Completable.fromAction(runnable);
        }
    }

    /**
     * Continued-mode boundary callback. It never fetches a first page and only loads the page
     * after the last item, driven by the paging info read from that item, with no initial-request
     * tracking and no running count.
     */
    private class ApolloContinuedFeedBoundaryCallback extends PagedList.BoundaryCallback<T> {

        private boolean hasNextPage;
        private String nextPageKey;
        private boolean mIsLoading = false;
        private T mItemAtEnd;
        private Completable mRefetchPageCompletable;

        private final ApolloBackgroundCallback<Operation.Data> nextPageQueryCallback = new ApolloBackgroundCallback<Operation.Data>() {
            @Override
            public String tag() {
                return getQueryName();
            }

            @Override
            public void onResponseSuccess(@NotNull Response<Operation.Data> response) {
                if (response.getFromCache() || response.getData() == null) {
                    return;
                }

                // parse has next page data using overridden function
                hasNextPage = parseHasNextPage(response.getData());
                // parse next cursor using overridden function
                nextPageKey = parseNextPageCursor(response.getData());

                // create paging info object out of parsed data
                PagingInfo pagingInfo = new PagingInfo(nextPageKey, hasNextPage);

                // parse page response
                List<T> items = parsePageResponse(response.getData(), pagingInfo);

                // Null items is an error
                if (items == null) {
                    LogUtil.logException(TAG, new ApolloResponseErrorsException("Unexpected null response", null));
                    hasNextPage = false;
                    nextPageKey = null;
                    mNextPageRequestState.postValue(RequestState.FAILED);
                    mIsLoading = false;
                    return;
                }
                try {
                    // This mode keeps no running count, so it passes -1 as the offset and never
                    // asks for existing items to be cleared.
                    onNetworkPageLoaded(items, -1, false, !hasNextPage);
                } catch (SQLiteFullException e) {
                    LogUtil.logException(TAG, e);
                    onFailure(new ApolloResponseErrorsException("Disk Storage is full. Can't save to room database", null));
                    return;
                }
                mNextPageRequestState.postValue(RequestState.SUCCEEDED);
                mIsLoading = false;
            }

            @Override
            public void onResponseFailure(@NotNull ApolloException e) {
                // hasNextPage is cleared here, but onItemAtEndLoaded in this mode does not check
                // it, so the replayed call re-reads the cursor from the stored end item.
                hasNextPage = false;
                nextPageKey = null;
                mIsLoading = false;
                RequestState requestState = e instanceof ApolloNetworkException ? RequestState.NETWORK_ERROR : RequestState.FAILED;
                mNextPageRequestState.postValue(requestState);

                /* Register completable lambda function to be run
                 * onRefetchPage. */
                setRefetchPageCompletable(() -> onItemAtEndLoaded(mItemAtEnd));
            }
        };

        ApolloContinuedFeedBoundaryCallback() {
            super();
        }

        @Override
        public void onZeroItemsLoaded() {
            // Posts ZERO_ITEMS_LOADED after 50 ms through a Handler bound to the calling thread's
            // Looper; no request is sent.
            new android.os.Handler().postDelayed(() -> mPagedListStateLiveData.postValue(PagedListState.ZERO_ITEMS_LOADED), 50);
        }

        /**
         * In continued mode nothing is fetched ahead of the first item.
         */
        @Override
        public void onItemAtFrontLoaded(@NonNull T itemAtFront) {
        }

        @Override
        public void onItemAtEndLoaded(@NonNull T itemAtEnd) {
            // Only the in-flight flag guards this path; hasNextPage is not checked, so paging
            // state always comes from the end item.
            if (mIsLoading) {
                return;
            }

            Context context = getApplication().getApplicationContext();
            if (!NetworkUtil.isConnectedToNetwork(context)) {
                return;
            }

            mItemAtEnd = itemAtEnd;
            // Only Post items are asked for paging info. Any other type fetches nothing.
            if (itemAtEnd instanceof Post) {
                PagingInfo pagingInfo = getPagingInfoFromModel(itemAtEnd);
                if (pagingInfo != null) {
                    hasNextPage = pagingInfo.hasNext();
                    nextPageKey = pagingInfo.getNextPageCursor();

                    if (hasNextPage) {
                        Query nextPageQuery = getNextPageQuery(nextPageKey);
                        if (nextPageQuery != null) {
                            mIsLoading = true;
                            // Sent through the client from ApolloApp with no cache policy set
                            // here, unlike the feed callback's NETWORK_ONLY requests; cached
                            // responses are still dropped by nextPageQueryCallback.
                            ApolloApp.getApolloClientInstance(context)
                                    .query(nextPageQuery)
                                    .enqueue(nextPageQueryCallback);
                            mNextPageRequestState.postValue(RequestState.RUNNING);
                        }
                    }
                }
            }
        }

        /** Execute the Completable function to run the methods in this
         * class to reload the page due to network failure from
         * onItemAtEndLoaded. */
        public void refetchPage() {
            if (mRefetchPageCompletable != null) {
                mRefetchPageCompletable.subscribeOn(Schedulers.io()).subscribe();
            }
        }

        /** If function is passed, create a completable from that function,
         * and set the variable to that completable.
         *
         * @param runnable A runnable function that will call onItemAtEndLoaded()
         * from this class. */
        private void setRefetchPageCompletable(Action runnable) {
            mRefetchPageCompletable =
                    runnable == null ? null : Completable.fromAction(runnable);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // observeForever has no lifecycle owner, so the observer has to be removed here or the
        // LiveData keeps holding it and, through it, this view model.
        if (mPagedFeedData != null) {
            mPagedFeedData.removeObserver(mPagedListObserver);
        }
    }

    /**
     * Builds the observer that turns list updates into PagedListState events and registers it for
     * the view model's lifetime. Mode and start position are read from the bundle again, so
     * getBundle must return non-null here.
     */
    private void observeLiveData() {
        final Bundle bundle = getBundle();
        final int type = bundle.getInt(BUNDLE_MODE_KEY);
        // -1 when the key is absent, which turns off the jump to a start position.
        final int startPosition = bundle.getInt(BUNDLE_START_POSITION_KEY, -1);

        mPagedListObserver = pagedList -> {
            if (pagedList != null) {
                int pagedListSize = pagedList.size();
                if (pagedListSize > 0 && mFirstLoad) {
                    // In continued mode the list jumps near the start position once; e.g. start 30
                    // with 50 slots loads around 30, while start 60 is skipped because it is
                    // beyond the list.
                    if (type == MODE_CONTINUED_FEED && startPosition != -1 && startPosition < pagedListSize) {
                        pagedList.loadAround(startPosition);
                    }
                    mFirstLoad = false;
                    mPagedListStateLiveData.postValue(PagedListState.ITEM_AT_FRONT_LOADED);
                }
                // The loaded count excludes placeholders, so it only grows when real items arrive.
                final int currentCount = pagedList.getLoadedCount();
                if (currentCount > 0) {
                    final T currentModelItemAtFront = pagedList.get(0);
                    // get(0) is null while the first slot is still a placeholder; in that case, or
                    // on the first sighting, the front item is only recorded. If the list had been
                    // seen empty, new front items are announced after 100 ms.
                    if (mItemAtFront == null || currentModelItemAtFront == null) {
                        mItemAtFront = currentModelItemAtFront;
                        if (mFeedEmpty) {
                            new android.os.Handler().postDelayed(() -> mPagedListStateLiveData.postValue(PagedListState.NEW_ITEM_AT_FRONT_LOADED), 100);
                            mFeedEmpty = false;
                        }
                    } else if (!areItemsTheSame(mItemAtFront, currentModelItemAtFront) && mPreviousCount < currentCount) {
                        mItemAtFront = currentModelItemAtFront;
                        mPreviousCount = currentCount;
                        new Handler().postDelayed(() -> mPagedListStateLiveData.postValue(PagedListState.NEW_ITEM_AT_FRONT_LOADED), 100);
                    }
                } else if (currentCount == 0) {
                    mFeedEmpty = true;
                }
            }
        };
        mPagedFeedData.observeForever(mPagedListObserver);
    }

    /**
     * Factory for the locally stored list, keyed by Integer position; this class adds data to it
     * only through onNetworkPageLoaded.
     */
    protected abstract DataSource.Factory<Integer, T> buildDataSource(Application application);

    /**
     * @return The query to fetch the first time, set null for no query.
     */
    protected abstract Q buildFirstPageQuery();

    /**
     * @param cursor Cursor of the next page
     * @return The query to fetch the next page, set null for no query.
     */
    protected abstract Q buildNextPageQuery(String cursor);

    /**
     * Stores a parsed page. It gets clearAllOnInsert true for first pages, the running offset in
     * feed mode or -1 in continued mode, and noMorePosts as the inverse of the parsed hasNextPage.
     * Each caller catches a SQLiteFullException thrown here and reports it as a failure.
     */
    protected abstract void onNetworkPageLoaded(List<T> posts, int offset, boolean clearAllOnInsert, boolean noMorePosts);

    /**
     * Used for both the page size and the initial load hint.
     */
    protected abstract int getPageSize();

    /**
     * Reads paging state back from an item; the boundary callbacks use the result for the last
     * item to decide whether to fetch and from which cursor. Null stops that fetch.
     */
    protected abstract PagingInfo getPagingInfoFromModel(T item);

    /**
     * Used as the tag of every Apollo callback.
     */
    protected abstract String getQueryName();

    /**
     * Compared by the observer to detect a new front item.
     */
    protected abstract boolean areItemsTheSame(T item1, T item2);

    /**
     * Package-private wrappers that return the subclass query as a plain Query; callers treat null
     * as no request.
     */
    Query getFirstPageQuery() {
        return buildFirstPageQuery();
    }

    Query getNextPageQuery(String cursor) {
        return buildNextPageQuery(cursor);
    }

    /**
     * Called after hasNext and the cursor are parsed, with both packed into a PagingInfo; every
     * response handler treats a null return as an error.
     */
    protected abstract List<T> parsePageResponse(Operation.Data data, PagingInfo pagingInfo);

    /**
     * Parsed from each non-cached response before the items; in feed mode the result replaces the
     * callback's hasNextPage.
     */
    protected abstract boolean parseHasNextPage(Operation.Data data);

    /**
     * Parsed alongside parseHasNextPage and stored as the callback's nextPageKey.
     */
    protected abstract String parseNextPageCursor(Operation.Data data);
}
