/*
 * Pages through the posts for one hashtag by building HashtagPostsFeedQuery requests and turning
 * their responses into HashtagPost lists. The hashtag key and page size must be set before any
 * query is built, because both builders read them; the factory sets them right after creation. The
 * first query carries no cursor, and each later one passes the cursor it is given. All three parse
 * methods read the same getHashtagPostsFeed node, and parseQueryResponse calls the other two to
 * bundle the cursor and next-page flag into a PagingInfo.
 */
package com.selvaria.holopix.discover;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.apollo.ApolloFeedDataSource;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.discover.entity.HashtagPost;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.model.PagingInfo;

import java.util.List;

public class HashtagPostsDataSource extends ApolloFeedDataSource<HashtagPost, HashtagPostsFeedQuery> {

    private int mPageSize;
    private String mHashtagKey;

    /**
     * The key is stored lowercased, so queries and parsed posts both use that form; a null key
     * throws here.
     */
    public void setHashtagKey(String hashtagKey) {
        mHashtagKey = hashtagKey.toLowerCase();
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    protected String queryName() {
        return HashtagPostsFeedQuery.OPERATION_NAME.name();
    }

    @Override
    protected HashtagPostsFeedQuery buildInitialQuery() {
        return HashtagPostsFeedQuery.builder()
                .hashtag(mHashtagKey)
                .size(mPageSize)
                .build();
    }

    @Override
    protected HashtagPostsFeedQuery buildAfterQuery(String key) {
        return HashtagPostsFeedQuery.builder()
                .hashtag(mHashtagKey)
                .size(mPageSize)
                .cursor(key)
                .build();
    }

    @Override
    protected List<HashtagPost> parseQueryResponse(Operation.Data operationData) {
        HashtagPostsFeedQuery.GetHashtagPostsFeed getHashtagPostsFeed = ((HashtagPostsFeedQuery.Data) operationData)
                .getHashtagPostsFeed();

        // The current time is read before the null check but is used only when the feed is
        // present.
        Object currentTime = ((HashtagPostsFeedQuery.Data) operationData).getCurrentTime();
        // A missing feed yields a null list rather than an empty one, and no PagingInfo is built.
        if (getHashtagPostsFeed == null) {
            return null;
        }
        UpdatedPostFeedFragment updatedPostFeedFragment = getHashtagPostsFeed.fragments().updatedPostFeedFragment();
        // This re-parses the same response, so a feed with cursor "c2" and a null hasNext gives
        // PagingInfo("c2", false).
        PagingInfo pagingInfo = new PagingInfo(
                parseNextPageCursor(operationData),
                parseHasNextPage(operationData));
        return ApolloParser.getHashtagPostListFromPostFeedFragmentList(updatedPostFeedFragment.data(), mHashtagKey, currentTime, pagingInfo);
    }

    @Override
    protected String parseNextPageCursor(Operation.Data operationData) {
        HashtagPostsFeedQuery.GetHashtagPostsFeed getHashtagPostsFeed = ((HashtagPostsFeedQuery.Data) operationData)
                .getHashtagPostsFeed();
        if (getHashtagPostsFeed == null) {
            return null;
        }
        UpdatedPostFeedFragment updatedPostFeedFragment = getHashtagPostsFeed.fragments().updatedPostFeedFragment();
        return updatedPostFeedFragment.cursor();
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data operationData) {
        HashtagPostsFeedQuery.GetHashtagPostsFeed getHashtagPostsFeed = ((HashtagPostsFeedQuery.Data) operationData)
                .getHashtagPostsFeed();
        if (getHashtagPostsFeed == null) {
            return false;
        }
        UpdatedPostFeedFragment updatedPostFeedFragment = getHashtagPostsFeed.fragments().updatedPostFeedFragment();
        // A null hasNext counts as no further page, which avoids unboxing a null Boolean.
        return updatedPostFeedFragment.hasNext() == null ? false : updatedPostFeedFragment.hasNext();
    }
}
