/*
 * Fetches the top-posts feed page by page with TopPostsFeedQuery and converts each response into
 * TopPost items. The initial query sends just the page size, and follow-up queries add the cursor
 * they receive. setPageSize must run before any query is built, since mPageSize otherwise stays 0.
 * parseQueryResponse reuses parseNextPageCursor and parseHasNextPage on the same response to build
 * the PagingInfo that ApolloParser attaches alongside the current time.
 */
package com.selvaria.holopix.discover;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.apollo.ApolloFeedDataSource;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.discover.entity.TopPost;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.model.PagingInfo;

import java.util.List;

public class TopPostsDataSource extends ApolloFeedDataSource<TopPost, TopPostsFeedQuery> {
    private int mPageSize;

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    protected String queryName() {
        return TopPostsFeedQuery.OPERATION_NAME.name();
    }

    @Override
    protected TopPostsFeedQuery buildInitialQuery() {
        return TopPostsFeedQuery.builder()
                .size(mPageSize)
                .build();
    }

    @Override
    protected TopPostsFeedQuery buildAfterQuery(String key) {
        return TopPostsFeedQuery.builder()
                .cursor(key)
                .size(mPageSize)
                .build();
    }

    @Override
    protected List<TopPost> parseQueryResponse(Operation.Data operationData) {
        TopPostsFeedQuery.GetTopPostsFeed getTopPostsFeed = ((TopPostsFeedQuery.Data) operationData)
                .getTopPostsFeed();
        // The current time is fetched even when the feed turns out to be null; it is only used
        // afterwards.
        Object currentTime = ((TopPostsFeedQuery.Data) operationData).getCurrentTime();
        if (getTopPostsFeed == null) {
            // A null feed returns a null list, not an empty one.
            return null;
        }
        UpdatedPostFeedFragment updatedPostFeedFragment = getTopPostsFeed.fragments().updatedPostFeedFragment();
        // For a response with cursor "k9" and hasNext true, this yields PagingInfo("k9", true).
        PagingInfo pagingInfo = new PagingInfo(
                parseNextPageCursor(operationData),
                parseHasNextPage(operationData));
        return ApolloParser.getTopPostListFromPostFeedFragmentList(updatedPostFeedFragment.data(), currentTime, pagingInfo);
    }

    @Override
    protected String parseNextPageCursor(Operation.Data operationData) {
        TopPostsFeedQuery.GetTopPostsFeed getTopPostsFeed = ((TopPostsFeedQuery.Data) operationData)
                .getTopPostsFeed();
        if (getTopPostsFeed == null) {
            // A missing feed gives a null cursor.
            return null;
        }
        UpdatedPostFeedFragment updatedPostFeedFragment = getTopPostsFeed.fragments().updatedPostFeedFragment();
        return updatedPostFeedFragment.cursor();
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data operationData) {
        TopPostsFeedQuery.GetTopPostsFeed getTopPostsFeed = ((TopPostsFeedQuery.Data) operationData)
                .getTopPostsFeed();
        if (getTopPostsFeed == null) {
            // A missing feed means no next page.
            return false;
        }
        UpdatedPostFeedFragment updatedPostFeedFragment = getTopPostsFeed.fragments().updatedPostFeedFragment();
        // A null hasNext maps to false, so a Boolean null is never unboxed.
        return updatedPostFeedFragment.hasNext() == null ? false : updatedPostFeedFragment.hasNext();
    }
}
