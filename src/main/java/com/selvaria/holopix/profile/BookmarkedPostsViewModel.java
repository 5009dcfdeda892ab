/*
 * Supplies the bookmarked-posts hooks of ApolloRoomFeedViewModel. It builds UserSavedPostsQuery
 * pages of 100 and reads the cursor, the hasNext flag and the posts out of each response. Each
 * network page is written into the repository, while the paged list comes from a
 * DataSource.Factory over that repository. buildDataSource is the only place that assigns
 * mBookmarkedPostsRepository, and onNetworkPageLoaded dereferences it, so buildDataSource has to
 * run before any network page arrives.
 */
package com.selvaria.holopix.profile;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.paging.DataSource;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.profile.entities.BookmarkedPost;
import com.selvaria.holopix.profile.repo.BookmarkedPostsRepository;
import com.selvaria.holopix.util.SharedPreferenceUtil;

import java.util.List;

/**
 * Paged feed of the posts the signed-in user bookmarked (feed type 1011), cached through
 * BookmarkedPostsRepository, as ProfilePostsViewModel does for the user's own posts.
 */
public class BookmarkedPostsViewModel extends ApolloRoomFeedViewModel<BookmarkedPost, UserSavedPostsQuery> {
    /**
     * Null until buildDataSource assigns it from the repository's getInstance.
     */
    private BookmarkedPostsRepository mBookmarkedPostsRepository;

    public BookmarkedPostsViewModel(Application application, Bundle args) {
        super(application, args);
    }

    @Override
    protected String getQueryName() {
        return UserSavedPostsQuery.OPERATION_NAME.name();
    }

    @Override
    protected DataSource.Factory<Integer, BookmarkedPost> buildDataSource(Application application) {
        Context context = application.getApplicationContext();
        mBookmarkedPostsRepository = BookmarkedPostsRepository.getInstance(context);
        // Offline mode reads the offline source, passing it 100, the same figure getPageSize
        // returns. Otherwise the regular bookmarked-posts source is used.
        return SharedPreferenceUtil.getOfflineModeConfiguration(context)
                ? mBookmarkedPostsRepository.getOfflineBookmarkedPostsDataSource(100)
                : mBookmarkedPostsRepository.getBookmarkedPostsDataSource();
    }

    @Override
    protected UserSavedPostsQuery buildFirstPageQuery() {
        // The first page carries no cursor. Its size of 100 matches getPageSize.
        return UserSavedPostsQuery.builder().size(100).build();
    }

    @Override
    protected UserSavedPostsQuery buildNextPageQuery(String cursor) {
        // The cursor is the one parseNextPageCursor read from the previous response, and the page
        // size stays at 100.
        return UserSavedPostsQuery.builder().cursor(cursor).size(100).build();
    }

    @Override
    protected String parseNextPageCursor(Operation.Data data) {
        UserSavedPostsQuery.GetUserSavedPostsFeed feed = ((UserSavedPostsQuery.Data) data).getUserSavedPostsFeed();
        // A response without a feed yields a null cursor.
        return feed == null ? null : feed.fragments().updatedPostFeedFragment().cursor();
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data data) {
        UserSavedPostsQuery.GetUserSavedPostsFeed feed = ((UserSavedPostsQuery.Data) data).getUserSavedPostsFeed();
        if (feed == null) {
            return false;
        }
        UpdatedPostFeedFragment fragment = feed.fragments().updatedPostFeedFragment();
        // hasNext is a nullable Boolean, so the null check avoids unboxing null, and null counts
        // as no next page.
        return fragment.hasNext() != null && fragment.hasNext();
    }

    @Override
    protected List<BookmarkedPost> parsePageResponse(Operation.Data data, PagingInfo pagingInfo) {
        UserSavedPostsQuery.GetUserSavedPostsFeed feed = ((UserSavedPostsQuery.Data) data).getUserSavedPostsFeed();
        // The response's current time is passed on untouched to the parser, together with
        // pagingInfo.
        Object currentTime = ((UserSavedPostsQuery.Data) data).getCurrentTime();
        // A missing feed gives a null list rather than an empty one.
        return feed == null ? null : ApolloParser.getBookmarkedPostsFromPostFeedFragmentList(
                feed.fragments().updatedPostFeedFragment().data(), currentTime, pagingInfo);
    }

    @Override
    protected void onNetworkPageLoaded(List<BookmarkedPost> models, int offset, boolean reload, boolean noMorePosts) {
        // Each page loaded from the network goes to the repository with the reload flag, so the
        // cached rows that the data source reads follow the server.
        mBookmarkedPostsRepository.syncBookmarkedPosts(getApplication().getApplicationContext(), models, reload);
    }

    @Override
    protected int getPageSize() {
        return 100;
    }

    @Override
    protected PagingInfo getPagingInfoFromModel(BookmarkedPost post) {
        return post.getPagingInfo();
    }

    @Override
    protected boolean areItemsTheSame(BookmarkedPost item1, BookmarkedPost item2) {
        // Two rows are the same item when their ids are equal.
        return item1.getId().equals(item2.getId());
    }
}
