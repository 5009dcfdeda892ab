/*
 * Loads the newest-posts feed page by page through a GraphQL query and mirrors it in a local
 * repository that the UI pages from. The base class calls buildDataSource for the repository's
 * recency-ordered source, the two query builders for the first and later pages, the parse methods
 * for the posts, cursor and has-next flag, and onNetworkPageLoaded to store each page. Unlike the
 * hashtag feed, no feed key is read.
 */
package com.selvaria.holopix.discover;

import android.app.Application;
import android.os.Bundle;

import androidx.paging.DataSource;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel;
import com.selvaria.holopix.feed.NewestFeedQuery;
import com.selvaria.holopix.feed.entity.NewestPost;
import com.selvaria.holopix.feed.repo.NewestPostRepository;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.util.Constants;

import java.util.List;

public class NewestPostsViewModel extends ApolloRoomFeedViewModel<NewestPost, NewestFeedQuery> {

    /**
     * Assigned in buildDataSource, and onNetworkPageLoaded depends on that having run first.
     */
    private NewestPostRepository mNewestPostRepository;

    public NewestPostsViewModel(Application application, Bundle args) {
        super(application, args);
    }

    @Override
    protected String getQueryName() {
        return NewestFeedQuery.OPERATION_NAME.name();
    }

    @Override
    public int getPageSize() {
        return Constants.POSTS_GRID_PAGINATION_LIMIT;
    }

    @Override
    protected DataSource.Factory<Integer, NewestPost> buildDataSource(Application application) {
        mNewestPostRepository = NewestPostRepository.getInstance(getApplication().getApplicationContext());
        return mNewestPostRepository.getNewestPostsByRecency();
    }

    @Override
    protected NewestFeedQuery buildFirstPageQuery() {
        // Uses the constant directly rather than getPageSize(), so the query size matches the page
        // size only while getPageSize returns this same constant.
        return NewestFeedQuery.builder()
                .size(Constants.POSTS_GRID_PAGINATION_LIMIT)
                .build();
    }

    @Override
    protected NewestFeedQuery buildNextPageQuery(String cursor) {
        return NewestFeedQuery.builder().cursor(cursor).size(Constants.POSTS_GRID_PAGINATION_LIMIT).build();
    }

    @Override
    protected String parseNextPageCursor(Operation.Data data) {
        NewestFeedQuery.GetNewestFeed getNewestFeed = ((NewestFeedQuery.Data) data).getNewestFeed();
        // A response without the feed gives a null cursor here and false from parseHasNextPage.
        if (getNewestFeed == null) {
            return null;
        }
        return getNewestFeed.fragments().updatedPostFeedFragment().cursor();
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data data) {
        NewestFeedQuery.GetNewestFeed getNewestFeed = ((NewestFeedQuery.Data) data).getNewestFeed();
        if (getNewestFeed == null) {
            return false;
        }
        UpdatedPostFeedFragment updatedPostFeedFragment = getNewestFeed.fragments().updatedPostFeedFragment();
        // A null hasNext counts as no next page, and the null check avoids unboxing null.
        return updatedPostFeedFragment.hasNext() != null && updatedPostFeedFragment.hasNext();
    }

    @Override
    protected List<NewestPost> parsePageResponse(Operation.Data data, PagingInfo pagingInfo) {
        NewestFeedQuery.Data responseData = (NewestFeedQuery.Data) data;
        NewestFeedQuery.GetNewestFeed getNewestFeed = responseData.getNewestFeed();
        // The server's current time from the response, handed to the parser along with the posts.
        Object now = responseData.getCurrentTime();
        if (getNewestFeed == null) {
            // Returns null, not an empty list, when the response carries no feed.
            return null;
        }
        return ApolloParser.getNewestPostListFromPostFeedFragmentList(
                getNewestFeed.fragments().updatedPostFeedFragment().data(), now, pagingInfo);
    }

    @Override
    protected void onNetworkPageLoaded(List<NewestPost> items, int offset, boolean fullRefresh, boolean noMorePosts) {
        // Only fullRefresh is passed on. offset and noMorePosts are not used here.
        mNewestPostRepository.syncPosts(items, fullRefresh);
    }

    @Override
    protected PagingInfo getPagingInfoFromModel(NewestPost model) {
        return model.getPagingInfo();
    }

    @Override
    protected boolean areItemsTheSame(NewestPost oldModel, NewestPost newModel) {
        // Posts match by id alone.
        return oldModel.getId().equals(newModel.getId());
    }
}
