/*
 * Produces hashtag feed data sources and configures each one after the superclass builds it from
 * the HashtagPostsDataSource class and the Apollo client, passing on the hashtag and page size
 * given to this factory's constructor.
 */
package com.selvaria.holopix.discover;

import androidx.paging.DataSource;

import com.apollographql.apollo.ApolloClient;
import com.selvaria.holopix.apollo.ApolloFeedDataFactory;

public class HashtagPostsDataFactory extends ApolloFeedDataFactory<HashtagPostsDataSource> {
    private int mPageSize;
    private String mHashtagKey;

    public HashtagPostsDataFactory(String hashtagKey, int pageSize, ApolloClient apolloClient) {
        super(HashtagPostsDataSource.class, apolloClient);
        mHashtagKey = hashtagKey;
        mPageSize = pageSize;
    }

    @Override
    public DataSource create() {
        // The setters run only when the built instance is a HashtagPostsDataSource; any other
        // result is returned unconfigured.
        DataSource dataSource = super.create();
        if (dataSource instanceof HashtagPostsDataSource) {
            HashtagPostsDataSource convertedDataSource = (HashtagPostsDataSource) dataSource;
            convertedDataSource.setHashtagKey(mHashtagKey);
            convertedDataSource.setPageSize(mPageSize);
        }
        return dataSource;
    }
}
