package com.selvaria.holopix.apollo;

import android.app.Application;
import android.os.Bundle;

import com.apollographql.apollo.api.Query;

/**
 * Chooses between query types Q and A for each page. shouldUseAlternateQuery is read on every
 * request, so switching mid-feed sends later pages through the other query with the same cursor.
 */
public abstract class ApolloSwitchableFeedViewModel<T, Q extends Query, A extends Query>
        extends ApolloRoomFeedViewModel<T, Q> {

    public ApolloSwitchableFeedViewModel(Application application, Bundle queryArgs) {
        super(application, queryArgs);
    }

    /**
     * Get a query builder for the paginated data.
     */
    @Override
    Query getFirstPageQuery() {
        return shouldUseAlternateQuery() ? buildAlternateFirstPageQuery() : buildFirstPageQuery();
    }

    @Override
    Query getNextPageQuery(String cursor) {
        return shouldUseAlternateQuery() ? buildAlternateNextPageQuery(cursor) : buildNextPageQuery(cursor);
    }

    /**
     * Query used for fetching the first page of paginated data.
     */
    protected abstract A buildAlternateFirstPageQuery();

    /**
     * Query used for fetching the next page of paginated data.
     */
    protected abstract A buildAlternateNextPageQuery(String cursor);

    /**
     * Evaluated on every first-page and next-page request.
     */
    protected abstract boolean shouldUseAlternateQuery();
}
