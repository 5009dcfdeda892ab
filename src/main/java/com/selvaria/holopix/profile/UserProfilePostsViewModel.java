/*
 * Loads one user's posts as a paged grid feed by filling in the hooks of ApolloRoomFeedViewModel.
 * A local data source comes from UserProfilePostsRepository, ordered by descending time and keyed
 * by the feed param key, which is the user id. First and next page queries carry that same key as
 * targetId. Each response is read for its cursor, its hasNext flag and its post list, and loaded
 * pages are passed back to the same repository.
 */
package com.selvaria.holopix.profile;

import android.app.Application;
import android.os.Bundle;

import androidx.paging.DataSource;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.profile.entities.UserProfilePost;
import com.selvaria.holopix.profile.repo.UserProfilePostsRepository;
import com.selvaria.holopix.util.Constants;

import java.util.List;

/**
 * This view model always need a valid uid for feed key
 */
public class UserProfilePostsViewModel extends ApolloRoomFeedViewModel<UserProfilePost, UserPostsQuery> {
    
    /**
     * Assigned only in buildDataSource, so onNetworkPageLoaded expects that call to have happened
     * first; until then the field is null.
     */
    private UserProfilePostsRepository mUserProfilePostsRepository;
    
    public UserProfilePostsViewModel(Application application, Bundle extras) {
        super(application, extras);
    }
    
    @Override
    protected String getQueryName() {
        return UserPostsQuery.OPERATION_NAME.name();
    }
    
    @Override
    protected DataSource.Factory<Integer, UserProfilePost> buildDataSource(Application application) {
        mUserProfilePostsRepository = UserProfilePostsRepository.getInstance(getApplication().getApplicationContext());
        // The same feed param key scopes the local query, the network targetId and the sync call,
        // so all three refer to one user's list.
        return mUserProfilePostsRepository.getUserProfilePostsByDescendingTime(getFeedParamKey());
    }
    
    @Override
    public int getPageSize() {
        return Constants.POSTS_GRID_PAGINATION_LIMIT;
    }
    
    @Override
    protected UserPostsQuery buildFirstPageQuery() {
        // No cursor is set, so the cursor input stays absent and is left out of the request
        // variables entirely.
        return UserPostsQuery.builder()
                .targetId(getFeedParamKey())
                .size(getPageSize())
                .build();
    }
    
    @Override
    protected UserPostsQuery buildNextPageQuery(String cursor) {
        return UserPostsQuery.builder()
                .targetId(getFeedParamKey())
                .cursor(cursor)
                .size(getPageSize())
                .build();
    }
    
    @Override
    protected String parseNextPageCursor(Operation.Data response) {
        // The cast relies on the response coming from a UserPostsQuery built by this class. A
        // missing feed yields a null cursor.
        UserPostsQuery.GetUserPostsFeed feedResponse = ((UserPostsQuery.Data) response).getUserPostsFeed();
        if(feedResponse == null) {
            return null;
        }
        UserPostsQuery.GetUserPostsFeed.Fragments fragments = feedResponse.fragments();
        // Neither fragments nor updatedPostFeedFragment is checked for null here.
        return fragments.updatedPostFeedFragment().cursor();
    }
    
    @Override
    protected boolean parseHasNextPage(Operation.Data response) {
        UserPostsQuery.GetUserPostsFeed feedResponse = ((UserPostsQuery.Data) response).getUserPostsFeed();
        if(feedResponse == null) {
            return false;
        }
        UserPostsQuery.GetUserPostsFeed.Fragments fragments = feedResponse.fragments();
        Boolean hasNext = fragments.updatedPostFeedFragment().hasNext();
        // A missing hasNext counts as no more pages: null gives false, TRUE gives true, FALSE
        // gives false.
        return hasNext != null && hasNext.booleanValue();
    }
    
    @Override
    protected PagingInfo getPagingInfoFromModel(UserProfilePost model) {
        return model.getPagingInfo();
    }
    
    @Override
    protected void onNetworkPageLoaded(List<UserProfilePost> newItems, int offset, boolean isFirstPage, boolean noMorePosts) {
        // The isFirstPage flag is forwarded to the repository along with the items and the user
        // key. The offset and noMorePosts arguments are not used.
        mUserProfilePostsRepository.syncUserProfilePosts(newItems, getFeedParamKey(), isFirstPage);
    }
    
    @Override
    protected List<UserProfilePost> parsePageResponse(Operation.Data response, PagingInfo pagingInfo) {
        UserPostsQuery.Data data = (UserPostsQuery.Data) response;
        UserPostsQuery.GetUserPostsFeed feedResponse = data.getUserPostsFeed();
        // The server time is read before the null check, but it is only used when a feed is
        // present.
        Object currentServerTime = data.getCurrentTime();
        if(feedResponse == null) {
            return null;
        }
        UserPostsQuery.GetUserPostsFeed.Fragments fragments = feedResponse.fragments();
        // The parser gets the raw post fragments plus the user key, server time and paging info,
        // and builds UserProfilePost rows from them.
        return ApolloParser.getUserProfilePostListFromPostFeedFragment(fragments.updatedPostFeedFragment().data(), getFeedParamKey(), currentServerTime, pagingInfo);
    }
    
    @Override
    protected boolean areItemsTheSame(UserProfilePost oldItem, UserProfilePost newItem) {
        // Only the post id decides identity; content changes with the same id still count as the
        // same item.
        return oldItem.getId().equals(newItem.getId());
    }
    
}
