/*
 * Pages through the newest-posts feed with NewestFeedQuery. The first request sends only a size,
 * and later ones send a size plus the cursor they are given. The page size must be set before a
 * query is built; until then it is 0. Each parse method reads the getNewestFeed node of the same
 * response, and parseQueryResponse combines the cursor and next-page flag into a PagingInfo, which
 * it hands to ApolloParser with the server's current time.
 */
package com.selvaria.holopix.discover;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.apollo.ApolloFeedDataSource;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.feed.NewestFeedQuery;
import com.selvaria.holopix.feed.entity.NewestPost;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.model.PagingInfo;

import java.util.List;

public class NewestPostsDataSource extends ApolloFeedDataSource<NewestPost, NewestFeedQuery> {
    private int mPageSize;

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    protected String queryName() {
        return NewestFeedQuery.OPERATION_NAME.name();
    }

    @Override
    protected NewestFeedQuery buildInitialQuery() {
        return NewestFeedQuery.builder()
                .size(mPageSize)
                .build();
    }

    @Override
    protected NewestFeedQuery buildAfterQuery(String key) {
        return NewestFeedQuery.builder()
                .cursor(key)
                .size(mPageSize)
                .build();
    }

    @Override
    protected List<NewestPost> parseQueryResponse(Operation.Data operationData) {
        NewestFeedQuery.GetNewestFeed getNewestFeed = ((NewestFeedQuery.Data) operationData)
                .getNewestFeed();
        Object currentTime = ((NewestFeedQuery.Data) operationData).getCurrentTime();
        // No feed node means a null result, and no PagingInfo is built.
        if (getNewestFeed == null) {
            return null;
        }
        UpdatedPostFeedFragment updatedPostFeedFragment = getNewestFeed.fragments().updatedPostFeedFragment();
        // Both values come from the same response object, so they always describe the page being
        // parsed.
        PagingInfo pagingInfo = new PagingInfo(
                parseNextPageCursor(operationData),
                parseHasNextPage(operationData));
        return ApolloParser.getNewestPostListFromPostFeedFragmentList(updatedPostFeedFragment.data(), currentTime, pagingInfo);
    }

    @Override
    protected String parseNextPageCursor(Operation.Data operationData) {
        NewestFeedQuery.GetNewestFeed getNewestFeed = ((NewestFeedQuery.Data) operationData)
                .getNewestFeed();
        if (getNewestFeed == null) {
            // Without a feed there is no cursor to return.
            return null;
        }
        UpdatedPostFeedFragment updatedPostFeedFragment = getNewestFeed.fragments().updatedPostFeedFragment();
        return updatedPostFeedFragment.cursor();
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data operationData) {
        NewestFeedQuery.GetNewestFeed getNewestFeed = ((NewestFeedQuery.Data) operationData)
                .getNewestFeed();
        // Without a feed, the response reports no next page.
        if (getNewestFeed == null) {
            return false;
        }
        UpdatedPostFeedFragment updatedPostFeedFragment = getNewestFeed.fragments().updatedPostFeedFragment();
        // A null hasNext is treated as false instead of being unboxed.
        return updatedPostFeedFragment.hasNext() == null ? false : updatedPostFeedFragment.hasNext();
    }
}
