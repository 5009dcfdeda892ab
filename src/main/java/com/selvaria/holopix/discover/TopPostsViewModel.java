/*
 * Supplies the most-liked posts feed to the Room-and-GraphQL feed model it extends. The first
 * query asks for POSTS_GRID_PAGINATION_LIMIT posts, and each later query passes the cursor taken
 * from the previous response. Each response is parsed three ways: into posts, a next cursor and a
 * has-next flag. Loaded pages are handed to TopPostRepository, whose paged data source is what
 * buildDataSource returns, so network results reach the list through the local store.
 * buildDataSource assigns the repository field that onNetworkPageLoaded uses, so it must run
 * before any page is loaded.
 */
package com.selvaria.holopix.discover;

import android.app.Application;
import android.os.Bundle;

import androidx.paging.DataSource;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel;
import com.selvaria.holopix.discover.entity.TopPost;
import com.selvaria.holopix.discover.repo.TopPostRepository;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.util.Constants;

import java.util.List;

/**
 * Top-posts (most likes) feed, paged through GraphQL queries and cached in a Room-backed repository.
 */
public class TopPostsViewModel extends ApolloRoomFeedViewModel<TopPost, TopPostsFeedQuery> {

    /**
     * Stays null until buildDataSource runs.
     */
    private TopPostRepository mTopPostRepository;

    public TopPostsViewModel(Application application, Bundle args) {
        super(application, args);
    }

    @Override
    protected String getQueryName() {
        return TopPostsFeedQuery.OPERATION_NAME.name();
    }

    @Override
    public int getPageSize() {
        return Constants.POSTS_GRID_PAGINATION_LIMIT;
    }

    @Override
    protected DataSource.Factory<Integer, TopPost> buildDataSource(Application application) {
        mTopPostRepository = TopPostRepository.getInstance(getApplication().getApplicationContext());
        return mTopPostRepository.getTopPostsByRecency();
    }

    @Override
    protected TopPostsFeedQuery buildFirstPageQuery() {
        return TopPostsFeedQuery.builder()
                .size(Constants.POSTS_GRID_PAGINATION_LIMIT)
                .build();
    }

    @Override
    protected TopPostsFeedQuery buildNextPageQuery(String cursor) {
        // The cursor comes from parseNextPageCursor on the previous page. Reusing the same size
        // keeps every page the same length as the first.
        return TopPostsFeedQuery.builder().cursor(cursor).size(Constants.POSTS_GRID_PAGINATION_LIMIT).build();
    }

    @Override
    protected String parseNextPageCursor(Operation.Data data) {
        TopPostsFeedQuery.GetTopPostsFeed getTopPostsFeed = ((TopPostsFeedQuery.Data) data).getTopPostsFeed();
        // A response without the feed object yields no cursor.
        if (getTopPostsFeed == null) {
            return null;
        }
        return getTopPostsFeed.fragments().updatedPostFeedFragment().cursor();
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data data) {
        TopPostsFeedQuery.GetTopPostsFeed getTopPostsFeed = ((TopPostsFeedQuery.Data) data).getTopPostsFeed();
        if (getTopPostsFeed == null) {
            return false;
        }
        UpdatedPostFeedFragment updatedPostFeedFragment = getTopPostsFeed.fragments().updatedPostFeedFragment();
        // hasNext is a nullable Boolean. The null check avoids an unboxing NullPointerException
        // and treats null as "no further page".
        return updatedPostFeedFragment.hasNext() != null && updatedPostFeedFragment.hasNext();
    }

    @Override
    protected List<TopPost> parsePageResponse(Operation.Data data, PagingInfo pagingInfo) {
        TopPostsFeedQuery.Data responseData = (TopPostsFeedQuery.Data) data;
        TopPostsFeedQuery.GetTopPostsFeed getTopPostsFeed = responseData.getTopPostsFeed();
        // The server's current time is read from the response and passed to the parser with the
        // posts.
        Object now = responseData.getCurrentTime();
        if (getTopPostsFeed == null) {
            // A missing feed returns null, not an empty list.
            return null;
        }
        return ApolloParser.getTopPostListFromPostFeedFragmentList(
                getTopPostsFeed.fragments().updatedPostFeedFragment().data(), now, pagingInfo);
    }

    @Override
    protected void onNetworkPageLoaded(List<TopPost> items, int offset, boolean fullRefresh, boolean noMorePosts) {
        // fullRefresh is forwarded so the repository can tell a refresh from an appended page.
        // offset and noMorePosts are not used here.
        mTopPostRepository.syncPosts(items, fullRefresh);
    }

    @Override
    protected PagingInfo getPagingInfoFromModel(TopPost model) {
        return model.getPagingInfo();
    }

    @Override
    protected boolean areItemsTheSame(TopPost oldModel, TopPost newModel) {
        // Items are matched by id alone, so a post whose content changed is still treated as the
        // same row.
        return oldModel.getId().equals(newModel.getId());
    }
}
