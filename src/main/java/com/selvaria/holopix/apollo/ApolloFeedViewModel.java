/*
 * Builds a paged list from a factory of feed data sources and exposes the current source's request
 * states and update blobs. Each exposed state is a switchMap over the factory's source LiveData,
 * so observers follow whichever source the factory publishes. onPagedListUpdated hands a blob to
 * the factory and builds a fresh LiveData of PagedList, which callers must fetch again through
 * getPagedListLiveData. retry and onCleared reach the current source through the same factory
 * LiveData.
 */
package com.selvaria.holopix.apollo;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.viewmodel.BundledAndroidViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An apollo view model that paginates a given data type T
 **/
public abstract class ApolloFeedViewModel<T, S extends ApolloFeedDataSource> extends BundledAndroidViewModel {

    private LiveData<RequestState> mNextPageRequestState;
    private LiveData<RequestState> mInitialPageRequestState;
    private LiveData<PagedList<T>> mPagedList;
    private ApolloFeedDataFactory<S> mFeedDataFactory;
    private LiveData<ApolloFeedUpdateBlob> mFeedUpdateLiveData;
    /**
     * Field initializers run before the constructor body, so buildPagedList can use this executor
     * during construction; onCleared shuts it down.
     */
    private final ExecutorService mFetchExecutor = Executors.newFixedThreadPool(Constants.PAGED_LIST_EXECUTOR_SIZE);

    public ApolloFeedViewModel(@NonNull Application application, @Nullable final Bundle savedState) {
        super(application, savedState);
        // Runs from the constructor, so subclass overrides of getFeedDataFactoryInstance and
        // getPageSize execute before the subclass's own fields are initialized and must not depend
        // on them.
        initializePagedList();
    }

    /**
     * Configures the data source for pagination using Apollo
     */
    public void initializePagedList() {
        mFeedDataFactory =
                getFeedDataFactoryInstance(getApplication().getApplicationContext());
        mNextPageRequestState = Transformations.switchMap(mFeedDataFactory.getMutableLiveData(),
                ApolloFeedDataSource::getNextPageRequestState);
        mInitialPageRequestState = Transformations.switchMap(mFeedDataFactory.getMutableLiveData(),
                ApolloFeedDataSource::getInitialRequestState);
        mFeedUpdateLiveData = Transformations.switchMap(mFeedDataFactory.getMutableLiveData(),
                ApolloFeedDataSource::getUpdateBlobLiveData);
        mPagedList = buildPagedList();
    }

    protected abstract ApolloFeedDataFactory<S> getFeedDataFactoryInstance(final Context context);

    public abstract int getPageSize();

    public void onPagedListUpdated(final String tag, final ApolloFeedUpdateBlob memorySnapshot) {
        mFeedDataFactory.setMemorySnapshot(memorySnapshot);
        // Replaces the field with a new LiveData; observers of the earlier one keep the old list.
        mPagedList = buildPagedList();
    }

    protected LiveData<PagedList<T>> buildPagedList() {
        // Pages are fetched on a pool of 5 threads
        final ExecutorService executor = mFetchExecutor;
        final int pageSize = getPageSize();
        // Placeholders are on and the first load asks for one page, so the first load and later
        // loads request the same size.
        final PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setInitialLoadSizeHint(pageSize)
                .setPageSize(pageSize).build();
        final LivePagedListBuilder builder = new LivePagedListBuilder(mFeedDataFactory, config)
                .setFetchExecutor(executor);
        return builder.build();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mFetchExecutor.shutdown();
        if (mFeedDataFactory != null) {
            final ApolloFeedDataSource dataSource = mFeedDataFactory.getMutableLiveData().getValue();
            if (dataSource != null) {
                // Passes the clear on to the active source; if no source has been created yet,
                // this step is skipped.
                dataSource.onClear();
            }
        }
    }

    public LiveData<PagedList<T>> getPagedListLiveData() {
        return mPagedList;
    }

    public LiveData<RequestState> getNextPageRequestState() {
        return mNextPageRequestState;
    }

    public LiveData<RequestState> getInitialPageRequestState() {
        return mInitialPageRequestState;
    }

    public LiveData<ApolloFeedUpdateBlob> getFeedUpdateLiveData() {
        return mFeedUpdateLiveData;
    }

    /**
     * Re-fetches the latest failed page from the data source
     * **/
    public void retry() {
        final ApolloFeedDataSource dataSource = mFeedDataFactory.getMutableLiveData().getValue();
        if (dataSource != null) {
            // Repeats the last failed load of the current source; nothing happens if none has
            // failed yet.
            dataSource.refetchPage();
        }
    }

}
