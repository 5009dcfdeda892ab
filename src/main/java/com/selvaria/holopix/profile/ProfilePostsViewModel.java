/*
 * Supplies the paged post feed built from UserPostsQuery in pages of 100 and backed by
 * ProfilePostsRepository. buildDataSource picks an offline or an online data source according to
 * the offline-mode setting. Each network page is parsed into ProfilePosts and synced into the
 * repository, and the rows to display come from that repository's source. Both queries target
 * mCurrentUserId, the signed-in user, and do not read the bundle.
 */
package com.selvaria.holopix.profile;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.paging.DataSource;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.profile.entities.ProfilePosts;
import com.selvaria.holopix.profile.repo.ProfilePostsRepository;
import com.selvaria.holopix.util.SharedPreferenceUtil;

import java.util.List;

public class ProfilePostsViewModel extends ApolloRoomFeedViewModel<ProfilePosts, UserPostsQuery> {
    /**
     * Assigned in buildDataSource rather than the constructor, so onNetworkPageLoaded depends on
     * buildDataSource having run first.
     */
    private ProfilePostsRepository mProfilePostsRepository;
    private final String mCurrentUserId;

    public ProfilePostsViewModel(Application application, Bundle args) {
        super(application, args);
        mCurrentUserId = ApolloApp.getCurrentUserId(application.getApplicationContext());
    }

    @Override
    protected String getQueryName() {
        return UserPostsQuery.OPERATION_NAME.name();
    }

    @Override
    protected DataSource.Factory<Integer, ProfilePosts> buildDataSource(Application application) {
        Context context = application.getApplicationContext();
        mProfilePostsRepository = ProfilePostsRepository.getInstance(context);
        boolean offline = SharedPreferenceUtil.getOfflineModeConfiguration(context);
        // The offline source receives 100, the same value as the page size.
        return offline
                ? mProfilePostsRepository.getOfflineProfilePostsDataSource(100)
                : mProfilePostsRepository.getProfilePostsDataSource();
    }

    @Override
    protected UserPostsQuery buildFirstPageQuery() {
        // The first page carries no cursor; later pages add the cursor returned by
        // parseNextPageCursor.
        return UserPostsQuery.builder().targetId(mCurrentUserId).size(100).build();
    }

    @Override
    protected UserPostsQuery buildNextPageQuery(String cursor) {
        return UserPostsQuery.builder()
                .targetId(mCurrentUserId)
                .cursor(cursor)
                .size(100)
                .build();
    }

    @Override
    protected String parseNextPageCursor(Operation.Data data) {
        UserPostsQuery.GetUserPostsFeed userPostsFeed =
                ((UserPostsQuery.Data) data).getUserPostsFeed();
        // A missing feed yields a null cursor.
        return userPostsFeed == null
                ? null : userPostsFeed.fragments().updatedPostFeedFragment().cursor();
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data data) {
        UserPostsQuery.GetUserPostsFeed userPostsFeed =
                ((UserPostsQuery.Data) data).getUserPostsFeed();
        if (userPostsFeed == null) {
            return false;
        }
        UpdatedPostFeedFragment updatedPostFeedFragment = userPostsFeed.fragments().updatedPostFeedFragment();
        // hasNext is a nullable Boolean. A null value counts as false, so no further page is
        // requested.
        return updatedPostFeedFragment.hasNext() != null && updatedPostFeedFragment.hasNext();
    }

    @Override
    protected List<ProfilePosts> parsePageResponse(Operation.Data data, PagingInfo pagingInfo) {
        UserPostsQuery.GetUserPostsFeed userPostsFeed =
                ((UserPostsQuery.Data) data).getUserPostsFeed();
        // The server's current time is passed to the parser together with pagingInfo.
        Object currentTime = ((UserPostsQuery.Data) data).getCurrentTime();
        // A missing feed returns null rather than an empty list.
        return userPostsFeed == null ? null : ApolloParser.getProfilePostsFromPostFeedFragmentList(
                userPostsFeed.fragments().updatedPostFeedFragment().data(), currentTime, pagingInfo);
    }

    @Override
    protected void onNetworkPageLoaded(List<ProfilePosts> models, int offset, boolean reload, boolean noMorePosts) {
        Context context = getApplication().getApplicationContext();
        // Only reload is forwarded. offset and noMorePosts are not used here.
        mProfilePostsRepository.syncProfilePosts(context, models, reload);
    }

    @Override
    protected int getPageSize() {
        // Matches the size(100) passed in both queries.
        return 100;
    }

    @Override
    protected PagingInfo getPagingInfoFromModel(ProfilePosts profilePosts) {
        return profilePosts.getPagingInfo();
    }

    @Override
    protected boolean areItemsTheSame(ProfilePosts item1, ProfilePosts item2) {
        // Rows count as the same item when their ids match, even if other fields differ.
        return item1.getId().equals(item2.getId());
    }
}
