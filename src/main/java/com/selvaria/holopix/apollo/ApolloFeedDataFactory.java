package com.selvaria.holopix.apollo;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.apollographql.apollo.ApolloClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * This abstract class creates the data source used by infinite scrolling.
 */
public abstract class ApolloFeedDataFactory<T extends ApolloFeedDataSource> extends DataSource.Factory {
    /**
     * Must declare a public no-arg constructor. When a snapshot is set, it must also declare a
     * public one taking ApolloFeedUpdateBlob. getConstructor only finds public constructors.
     */
    private final Class<T> mDataSourceClass;
    private MutableLiveData<T> mMutableLiveData;
    private final ApolloClient mApolloClient;
    private ApolloFeedUpdateBlob mFeedUpdateBlob;

    public ApolloFeedDataFactory(Class<T> dataSourceClass, ApolloClient apolloClient) {
        mMutableLiveData = new MutableLiveData<>();
        mDataSourceClass = dataSourceClass;
        mApolloClient = apolloClient;
    }

    /**
     * Sets the memory snapshot of an Apollo Feed Data Source incase the state of the view has been destroyed.
     *
     * @param apolloFeedUpdateBlob memory snapshot.
     */
    public void setMemorySnapshot(ApolloFeedUpdateBlob apolloFeedUpdateBlob) {
        T dataSource = mMutableLiveData.getValue();
        // A new LiveData object: observers of the old one receive no further data sources and must
        // fetch getMutableLiveData again.
        mMutableLiveData = new MutableLiveData<>();
        // Never cleared, so every later create() also restores from this same snapshot.
        mFeedUpdateBlob = apolloFeedUpdateBlob;
        // Invalidating makes the pager call create() again, which then builds from the snapshot;
        // it comes last, as create() may run at once on the pager's fetch thread.
        if (dataSource != null) {
            dataSource.invalidate();
        }
    }

    /**
     * Instantiates and returns the data source to be handled by a list pager.
     *
     * @return instantiated data source.
     */
    @SuppressWarnings("unchecked")
    @Override
    public DataSource create() {
        final T dataSource;
        try {
            // The snapshot constructor is used whenever a blob is set; otherwise the no-arg
            // constructor is used.
            dataSource = mFeedUpdateBlob != null ? getMemorySnapshotFeedDataSourceInstance() : getFeedDataSourceInstance();
            dataSource.setApolloClient(mApolloClient);
            onDataSourceCreated(dataSource);
            // postValue because create() may run off the main thread; observers get the value
            // asynchronously.
            mMutableLiveData.postValue(dataSource);
            return dataSource;
        } catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
            // A missing or failing constructor surfaces only here, as an unchecked crash during
            // paging.
            throw new RuntimeException(e);
        }
    }

    /*
     * Called each time a data source is created. This function may be overriden in the subclass
     * to do any intermediate steps required when the datasource is in the process of being created (e.g. instantiated
     * with a cursor etc).
     */
    protected void onDataSourceCreated(T dataSource){};

    private T getMemorySnapshotFeedDataSourceInstance() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Constructor<T> dataSourceConstructorInstance = mDataSourceClass.getConstructor(ApolloFeedUpdateBlob.class);
        return dataSourceConstructorInstance.newInstance(mFeedUpdateBlob);
    }

    private T getFeedDataSourceInstance() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Constructor<T> dataSourceConstructorInstance = mDataSourceClass.getConstructor();
        return dataSourceConstructorInstance.newInstance();
    }

    public MutableLiveData<T> getMutableLiveData() {
        return mMutableLiveData;
    }
}
