/*
 * Pages through the users that one user follows, using Apollo queries keyed by the target from
 * setUserId. Responses become UserSearchResult lists, together with a next cursor and a has-next
 * flag. Each result is stored in the offline profile store. When the target is the signed-in user,
 * every result is marked as followed before it is stored, so the cache and UserFollowViewModel see
 * these people as followed. setUserId must precede query building.
 */
package com.selvaria.holopix.profile.follow;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.MainApp;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloFeedDataSource;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.profile.UserFollowingFeedQuery;
import com.selvaria.holopix.search.UserSearchResult;

import java.util.List;
import java.util.Objects;

/**
 * Implementation of {@link androidx.paging.PageKeyedDataSource} managing the getUserFollowingFeed
 * paginated requests.
 */
public class UserFollowingDataSource extends ApolloFeedDataSource<UserSearchResult, UserFollowingFeedQuery> {

    /**
     * Null until setUserId is called, and set once per instance.
     */
    private String mUserId;

    /**
     * Specify the userId to load people they're following. NOTE: an instance of this data should be created per userId.
     *
     * @param userId target userId
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    protected String queryName() {
        return UserFollowingFeedQuery.OPERATION_NAME.name();
    }

    @Override
    protected UserFollowingFeedQuery buildInitialQuery() {
        // Each request asks for 50 users, starting from the first page.
        return UserFollowingFeedQuery.builder()
                .targetId(mUserId)
                .size(50)
                .build();
    }

    @Override
    protected UserFollowingFeedQuery buildAfterQuery(String cursor) {
        // The cursor comes from parseNextPageCursor on the previous response.
        return UserFollowingFeedQuery.builder()
                .targetId(mUserId)
                .cursor(cursor)
                .size(50)
                .build();
    }

    @Override
    protected List<UserSearchResult> parseQueryResponse(Operation.Data data) {
        UserFollowingFeedQuery.Data feed = (UserFollowingFeedQuery.Data) data;
        // A missing feed yields a null list, not an empty one.
        if (feed.getUserFollowingFeed() == null) return null;

        // Computed once per response. Objects.equals tolerates nulls, so a null current user with
        // a null target also counts as a match.
        boolean isCallingForCurrentUserId = Objects.equals(ApolloApp.getCurrentUserId(MainApp.Companion.getAppContext()), mUserId);

        List<UserSearchResult> userSearchResultList = ApolloParser.getUserSearchResultListFromUserFeedFragments(feed.getUserFollowingFeed().fragments().userFeedFragment().data());
        for (UserSearchResult usf : userSearchResultList) {
            // The flag is set before the insert, so the stored profile records the follow.
            if (isCallingForCurrentUserId) {
                // if I am the currently signed in user, I should know I am following these users, so make that explicitly here
                usf.mUserFollowing = true;
            }

            // keep these in sync with cache
            OfflineCrudUtils.insertUserProfile(MainApp.Companion.getAppContext(), usf);
        }

        return userSearchResultList;
    }

    @Override
    protected String parseNextPageCursor(Operation.Data response) {
        UserFollowingFeedQuery.Data feed = (UserFollowingFeedQuery.Data) response;
        // Returns null when the feed is absent; otherwise it returns the feed's cursor for the
        // next buildAfterQuery.
        if (feed.getUserFollowingFeed() == null) return null;

        return feed.getUserFollowingFeed().fragments().userFeedFragment().cursor();
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data response) {
        UserFollowingFeedQuery.Data feed = (UserFollowingFeedQuery.Data) response;
        // hasNext is null-checked before unboxing; a null value or missing feed means no further
        // pages.
        return feed.getUserFollowingFeed() != null &&
                feed.getUserFollowingFeed().fragments().userFeedFragment().hasNext() != null &&
                feed.getUserFollowingFeed().fragments().userFeedFragment().hasNext();
    }
}
