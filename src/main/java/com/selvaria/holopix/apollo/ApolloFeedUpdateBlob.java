/*
 * Immutable carrier of a feed's loaded items, next-page flag and cursor, handed from one data
 * source to the one that replaces it. The list is stored as given, not copied.
 */
package com.selvaria.holopix.apollo;

import java.util.List;

public class ApolloFeedUpdateBlob<T> {

    private final List<T> feedMemorySnapshot;
    private final boolean hasNextPage;
    private final String nextPageCursor;

    public ApolloFeedUpdateBlob(final List<T> feedMemorySnapshot, final boolean hasNextPage,
                                final String nextPageCursor) {
        this.feedMemorySnapshot = feedMemorySnapshot;
        this.hasNextPage = hasNextPage;
        this.nextPageCursor = nextPageCursor;
    }

    public List<T> getFeedMemorySnapshot() {
        return feedMemorySnapshot;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    public String getNextPageCursor() {
        return nextPageCursor;
    }
}
