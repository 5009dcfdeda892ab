/*
 * Pages through one user's followers with Apollo queries. It builds the first query and later
 * cursor-based queries for the target set by setUserId. It turns each response into
 * UserSearchResult items and stores each one in the offline profile store. It also reads the next
 * cursor and whether another page exists. setUserId must be called before any query is built,
 * because both builders pass mUserId as the target.
 */
package com.selvaria.holopix.profile.follow;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.MainApp;
import com.selvaria.holopix.apollo.ApolloFeedDataSource;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.profile.UserFollowersFeedQuery;
import com.selvaria.holopix.search.UserSearchResult;

import java.util.List;

/**
 * Implementation of {@link androidx.paging.PageKeyedDataSource} managing the getUserFollowersFeed
 * paginated requests.
 */
public class UserFollowersDataSource extends ApolloFeedDataSource<UserSearchResult, UserFollowersFeedQuery> {

    /**
     * Package-private, and null until setUserId is called.
     */
    String mUserId;

    /**
     * Specify the userId to load followers. NOTE: an instance of this data should be created per userId.
     *
     * @param mUserId target userId
     */
    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    @Override
    protected String queryName() {
        return UserFollowersFeedQuery.OPERATION_NAME.name();
    }

    @Override
    protected UserFollowersFeedQuery buildInitialQuery() {
        // Each request asks for 50 users, starting from the first page.
        return UserFollowersFeedQuery.builder()
                .targetId(mUserId)
                .size(50)
                .build();
    }

    @Override
    protected UserFollowersFeedQuery buildAfterQuery(String cursor) {
        // The cursor comes from parseNextPageCursor on the previous response.
        return UserFollowersFeedQuery.builder()
                .targetId(mUserId)
                .cursor(cursor)
                .size(50)
                .build();
    }

    @Override
    protected List<UserSearchResult> parseQueryResponse(Operation.Data data) {
        UserFollowersFeedQuery.Data feed = (UserFollowersFeedQuery.Data) data;
        // A missing feed yields a null list, not an empty one.
        if (feed.getUserFollowersFeed() == null) return null;

        List<UserSearchResult> userSearchResultList = ApolloParser.getUserSearchResultListFromUserFeedFragments(feed.getUserFollowersFeed().fragments().userFeedFragment().data());

        for (UserSearchResult usf : userSearchResultList) {
            // Each result is written to the offline profile store, and UserFollowViewModel
            // observes that same store. Loading a page can therefore also trigger its
            // follow-status refresh.
            OfflineCrudUtils.insertUserProfile(MainApp.Companion.getAppContext(), usf);
        }

        return userSearchResultList;
    }

    @Override
    protected String parseNextPageCursor(Operation.Data response) {
        UserFollowersFeedQuery.Data feed = (UserFollowersFeedQuery.Data) response;
        if (feed.getUserFollowersFeed() == null) return null;

        return feed.getUserFollowersFeed().fragments().userFeedFragment().cursor();
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data response) {
        UserFollowersFeedQuery.Data feed = (UserFollowersFeedQuery.Data) response;
        // hasNext is a nullable Boolean, so it is null-checked before unboxing. A null value, or a
        // missing feed, means there are no more pages.
        return feed.getUserFollowersFeed() != null && feed.getUserFollowersFeed().fragments().userFeedFragment().hasNext() != null && feed.getUserFollowersFeed().fragments().userFeedFragment().hasNext();
    }
}
