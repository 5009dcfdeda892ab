/*
 * Loads the paged post feed for one hashtag through a GraphQL query and keeps it in a local
 * repository that the UI pages from. The base class drives the cycle. buildDataSource opens the
 * repository's recency-ordered source, and buildFirstPageQuery and buildNextPageQuery fetch pages.
 * The parse methods pull the posts, the cursor and the has-next flag from each response, and
 * onNetworkPageLoaded writes the posts back into the repository. Every step lowercases the feed
 * param key, so the queries and the stored rows use one form of the hashtag.
 */
package com.selvaria.holopix.discover;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.paging.DataSource;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel;
import com.selvaria.holopix.discover.entity.HashtagPost;
import com.selvaria.holopix.discover.repo.HashtagPostRepository;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.Constants;

import java.util.List;

public class HashtagPostsViewModel extends ApolloRoomFeedViewModel<HashtagPost, HashtagPostsFeedQuery> {

    /**
     * Set in buildDataSource and used in onNetworkPageLoaded, so the data source must be built
     * before any network page is synced.
     */
    private HashtagPostRepository mHashtagPostRepository;

    public HashtagPostsViewModel(Application application, Bundle args) {
        super(application, args);
    }

    @Override
    protected String getQueryName() {
        return HashtagPostsFeedQuery.OPERATION_NAME.name();
    }

    @Override
    public int getPageSize() {
        return Constants.POSTS_GRID_PAGINATION_LIMIT;
    }

    @Override
    protected DataSource.Factory<Integer, HashtagPost> buildDataSource(Application application) {
        Context appContext = getApplication().getApplicationContext();
        // Lowercasing here and in each query maps "Sunset" and "sunset" to the same stored feed.
        final String hashtag = getFeedParamKey().toLowerCase();
        mHashtagPostRepository = HashtagPostRepository.getInstance(appContext);
        return mHashtagPostRepository.getHashtagPostsByRecency(hashtag);
    }

    @Override
    protected HashtagPostsFeedQuery buildFirstPageQuery() {
        final String hashtag = getFeedParamKey().toLowerCase();
        return HashtagPostsFeedQuery.builder()
                .hashtag(hashtag)
                .size(getPageSize())
                .build();
    }

    @Override
    protected HashtagPostsFeedQuery buildNextPageQuery(String cursor) {
        final String hashtag = getFeedParamKey().toLowerCase();
        // An analytics event is logged each time a next-page query is built, so once for every
        // page after the first.
        AnalyticsUtil.trackEvent(getApplication(), "SwipeHashtag", AnalyticsUtil.getUserHashtagIdParamsMap(getApplication(), hashtag));
        return HashtagPostsFeedQuery.builder().hashtag(hashtag).size(getPageSize()).cursor(cursor)
                .build();
    }
    @Override
    protected String parseNextPageCursor(Operation.Data data) {
        HashtagPostsFeedQuery.GetHashtagPostsFeed getHashtagPostsFeed = ((HashtagPostsFeedQuery.Data) data).getHashtagPostsFeed();
        // A response without the feed gives no cursor here and no next page in parseHasNextPage.
        if (getHashtagPostsFeed == null) {
            return null;
        }
        return getHashtagPostsFeed.fragments().updatedPostFeedFragment().cursor();
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data data) {
        HashtagPostsFeedQuery.GetHashtagPostsFeed getHashtagPostsFeed = ((HashtagPostsFeedQuery.Data) data).getHashtagPostsFeed();
        if (getHashtagPostsFeed == null) {
            return false;
        }
        UpdatedPostFeedFragment updatedPostFeedFragment = getHashtagPostsFeed.fragments().updatedPostFeedFragment();
        // hasNext is a nullable Boolean. The null check makes a missing flag count as false and
        // avoids unboxing null.
        return updatedPostFeedFragment.hasNext() != null && updatedPostFeedFragment.hasNext();
    }

    @Override
    protected List<HashtagPost> parsePageResponse(Operation.Data data, PagingInfo pagingInfo) {
        HashtagPostsFeedQuery.Data responseData = (HashtagPostsFeedQuery.Data) data;
        HashtagPostsFeedQuery.GetHashtagPostsFeed getHashtagPostsFeed = responseData.getHashtagPostsFeed();
        // The server's current time from the response, passed to the parser along with the posts.
        Object now = responseData.getCurrentTime();
        if (getHashtagPostsFeed == null) {
            // Returns null, not an empty list, when the response carries no feed.
            return null;
        }
        final String hashtag = getFeedParamKey().toLowerCase();
        return ApolloParser.getHashtagPostListFromPostFeedFragmentList(
                getHashtagPostsFeed.fragments().updatedPostFeedFragment().data(), hashtag, now, pagingInfo);
    }

    @Override
    protected void onNetworkPageLoaded(List<HashtagPost> items, int offset, boolean fullRefresh, boolean noMorePosts) {
        final String hashtag = getFeedParamKey().toLowerCase();
        // The lowercased hashtag and fullRefresh are passed to the repository. offset and
        // noMorePosts are not used here.
        mHashtagPostRepository.syncPosts(items, hashtag, fullRefresh);
    }

    @Override
    protected PagingInfo getPagingInfoFromModel(HashtagPost model) {
        return model.getPagingInfo();
    }

    @Override
    protected boolean areItemsTheSame(HashtagPost oldModel, HashtagPost newModel) {
        // Identity is the post id alone, so two rows with the same id count as one item even if
        // other fields differ.
        return oldModel.getId().equals(newModel.getId());
    }
}
