/*
 * Creates top-posts data sources and passes each one the page size stored at construction, after
 * the superclass builds it from the TopPostsDataSource class and the Apollo client.
 */
package com.selvaria.holopix.discover;

import androidx.paging.DataSource;

import com.apollographql.apollo.ApolloClient;
import com.selvaria.holopix.apollo.ApolloFeedDataFactory;

public class TopPostsDataFactory extends ApolloFeedDataFactory<TopPostsDataSource> {
    private int mPageSize;

    public TopPostsDataFactory(int pageSize, ApolloClient apolloClient) {
        super(TopPostsDataSource.class, apolloClient);
        mPageSize = pageSize;
    }

    @Override
    public DataSource create() {
        DataSource dataSource = super.create();
        // Only a TopPostsDataSource receives the page size; any other instance is returned
        // untouched.
        if (dataSource instanceof TopPostsDataSource) {
            TopPostsDataSource convertedDataSource = (TopPostsDataSource) dataSource;
            convertedDataSource.setPageSize(mPageSize);
        }
        return dataSource;
    }
}
