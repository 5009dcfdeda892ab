/*
 * Supplies the blocked-users feed. Pages are fetched with BlockedUsersFeedQuery, parsed into
 * BlockedUser items and written to BlockedUserRepository. The list that is displayed comes from
 * that repository's data source, not straight from the network. The base class runs the paging and
 * calls these overrides to build queries, read the cursor and hasNext flag, compare items and size
 * pages. The view model also keeps the id whose blocked list is read and the id picked for
 * unblocking between the row tap and the confirmation.
 */
package com.selvaria.holopix.blocking;

import android.app.Application;
import android.os.Bundle;

import androidx.paging.DataSource;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel;
import com.selvaria.holopix.blocking.entity.BlockedUser;
import com.selvaria.holopix.blocking.repo.BlockedUserRepository;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.profile.BlockedUsersFeedQuery;
import com.selvaria.holopix.util.Constants;

import java.util.List;

public class BlockedUsersViewModel extends ApolloRoomFeedViewModel<BlockedUser, BlockedUsersFeedQuery> {

    private static final String TAG = "BlockedUsersViewModel";

    private String mUserId;
    private String mUnblockedUserId;
    private BlockedUserRepository mBlockedUserRepository;

    public BlockedUsersViewModel(Application application,
                                 Bundle arguments) {
        super(application, arguments);
    }

    @Override
    protected String getQueryName() {
        return BlockedUsersFeedQuery.OPERATION_NAME.name();
    }

    @Override
    protected DataSource.Factory<Integer, BlockedUser> buildDataSource(Application application) {
        // mBlockedUserRepository is set only here, so onNetworkPageLoaded depends on
        // buildDataSource having run first.
        mBlockedUserRepository = BlockedUserRepository.getInstance(application.getApplicationContext());
        return mBlockedUserRepository.getBlockedUserDataSource();
    }

    @Override
    protected BlockedUsersFeedQuery buildFirstPageQuery() {
        // The first page is sent without a cursor; the next pages add the cursor that
        // parseNextPageCursor took from the previous response.
        return BlockedUsersFeedQuery.builder()
                .targetId(mUserId)
                .size(getPageSize())
                .build();
    }

    @Override
    protected BlockedUsersFeedQuery buildNextPageQuery(String nextPageId) {
        return BlockedUsersFeedQuery.builder()
                .targetId(mUserId)
                .cursor(nextPageId)
                .size(getPageSize())
                .build();
    }

    @Override
    protected String parseNextPageCursor(Operation.Data responseData) {
        BlockedUsersFeedQuery.Data data = (BlockedUsersFeedQuery.Data) responseData;
        BlockedUsersFeedQuery.GetBlockedUsersFeed feed = data.getBlockedUsersFeed();
        // A missing feed gives a null cursor.
        return feed == null ? null : feed.fragments().userFeedFragment().cursor();
    }

    @Override
    protected boolean parseHasNextPage(Operation.Data responseData) {
        BlockedUsersFeedQuery.Data data = (BlockedUsersFeedQuery.Data) responseData;
        BlockedUsersFeedQuery.GetBlockedUsersFeed feed = data.getBlockedUsersFeed();
        if (feed == null) {
            return false;
        }
        // hasNext is a boxed Boolean, so a null flag counts as false and ends paging just like a
        // missing feed.
        Boolean hasNext = feed.fragments().userFeedFragment().hasNext();
        return hasNext != null && hasNext;
    }

    @Override
    protected void onNetworkPageLoaded(List<BlockedUser> blockedUsers,
                                       int offset,
                                       boolean clearAllOnInsert,
                                       boolean noMorePosts) {
        // clearAllOnInsert is passed through so the repository can decide how to merge this
        // page.
        mBlockedUserRepository.syncBlockedUsers(blockedUsers, clearAllOnInsert);
    }

    @Override
    protected List<BlockedUser> parsePageResponse(Operation.Data responseData,
                                                  PagingInfo pagingInfo) {
        BlockedUsersFeedQuery.Data data = (BlockedUsersFeedQuery.Data) responseData;
        BlockedUsersFeedQuery.GetBlockedUsersFeed feed = data.getBlockedUsersFeed();

        // A missing feed gives null, not an empty list. pagingInfo is handed on to the parser
        // together with the feed entries.
        return feed == null ? null : ApolloParser.getBlockedUsersListFromUserFeedFragments(feed.fragments().userFeedFragment().data(), pagingInfo);
    }

    @Override
    protected PagingInfo getPagingInfoFromModel(BlockedUser blockedUser) {
        return blockedUser.getPagingInfo();
    }

    @Override
    protected boolean areItemsTheSame(BlockedUser oldItem, BlockedUser newItem) {
        // Uses the same id-based identity as the adapter's DIFF_CALLBACK.
        return oldItem.getId().equals(newItem.getId());
    }

    @Override
    protected int getPageSize() {
        // Both query builders pass this as the page size.
        return Constants.BLOCKED_USERS_PAGINATION_LIMIT;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUnblockedUserId() {
        return mUnblockedUserId;
    }

    /**
     * Called from the row's unblock tap and read back when the confirmation and the server
     * callback arrive.
     */
    public void setUnblockedUserId(String userId) {
        mUnblockedUserId = userId;
    }
}
