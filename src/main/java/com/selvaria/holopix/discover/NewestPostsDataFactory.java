/*
 * Creates newest-feed data sources and hands each one the page size stored at construction, after
 * the superclass builds it from the NewestPostsDataSource class and the Apollo client.
 */
package com.selvaria.holopix.discover;

import androidx.paging.DataSource;

import com.apollographql.apollo.ApolloClient;
import com.selvaria.holopix.apollo.ApolloFeedDataFactory;

public class NewestPostsDataFactory extends ApolloFeedDataFactory<NewestPostsDataSource> {
    private int mPageSize;

    public NewestPostsDataFactory(int pageSize, ApolloClient apolloClient) {
        super(NewestPostsDataSource.class, apolloClient);
        mPageSize = pageSize;
    }

    @Override
    public DataSource create() {
        DataSource dataSource = super.create();
        // Only a NewestPostsDataSource gets the page size; anything else is returned as is.
        if (dataSource instanceof NewestPostsDataSource) {
            NewestPostsDataSource convertedDataSource = (NewestPostsDataSource) dataSource;
            convertedDataSource.setPageSize(mPageSize);
        }
        return dataSource;
    }
}
