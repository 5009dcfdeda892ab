/*
 * Drives a paged reactions feed. The base class pages through ReactionsFeedQuery results, and this
 * subclass supplies the queries, reads the cursor and items out of each response, and hands every
 * network page to ReactionRepository, whose local data source backs the list. When a first page
 * arrives it subscribes to socket pushes for the current user; pushed reactions are inserted into
 * or deleted from the repository, and the subscription is dropped when the ViewModel is cleared.
 */
package com.selvaria.holopix.reactions;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.paging.DataSource;

import com.apollographql.apollo.api.Operation;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel;
import com.selvaria.holopix.fragment.ReactionFeedFragment;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.Reaction;
import com.selvaria.holopix.pubsub.Acknowledge;
import com.selvaria.holopix.pubsub.SocketManager;
import com.selvaria.holopix.reactions.repo.ReactionRepository;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;

import java.util.List;

import timber.log.Timber;

/**
 * ViewModel backing the reactions feed.
 * Keeps the feed up to date through a socket subscription for the current user.
 */
public class ReactionsViewModel extends ApolloRoomFeedViewModel<Reaction, ReactionsFeedQuery> implements SocketManager.ReactionFeedListener {

    private static final String TAG = "ReactionsViewModel";

    /**
     * Captured once at construction, so subscribe and unsubscribe always target the same user id.
     */
    private final String mCurrentUserId;
    /**
     * Assigned only in buildDataSource; onNetworkPageLoaded and updateReaction use it without a
     * null check, so they depend on that method having run first.
     */
    private ReactionRepository mReactionRepository;

    public ReactionsViewModel(Application application, Bundle intent) {
        super(application, intent);
        mCurrentUserId = ApolloApp.getCurrentUserId(application.getApplicationContext());
    }

    /**
     * Returns the local source the list reads from. In offline mode the limited source is chosen
     * (called with 100) in place of the full one.
     */
    @Override
    protected DataSource.Factory<Integer, Reaction> buildDataSource(Application application) {
        final Context context = application.getApplicationContext();
        mReactionRepository = ReactionRepository.getInstance(context);
        if (SharedPreferenceUtil.getOfflineModeConfiguration(context)) {
            return mReactionRepository.getLimitedOfflineReactionsDataSource(100);
        }
        return mReactionRepository.getReactionsDataSource();
    }

    @Override
    protected String getQueryName() {
        return ReactionsFeedQuery.OPERATION_NAME.name();
    }

    @Override
    protected int getPageSize() {
        return Constants.REACTIONS_PAGINATION_LIMIT;
    }

    @Override
    protected ReactionsFeedQuery buildFirstPageQuery() {
        return ReactionsFeedQuery
                .builder()
                .size(Constants.REACTIONS_PAGINATION_LIMIT)
                .build();
    }

    @Override
    protected ReactionsFeedQuery buildNextPageQuery(String cursor) {
        return ReactionsFeedQuery
                .builder()
                .cursor(cursor)
                .size(Constants.REACTIONS_PAGINATION_LIMIT)
                .build();
    }

    @Override
    protected String parseNextPageCursor(Operation.Data data) {
        final ReactionsFeedQuery.GetUpdatedReactionFeed feed = ((ReactionsFeedQuery.Data) data).getUpdatedReactionFeed();
        if (feed == null) {
            return null;
        }
        return feed.fragments().reactionFeedFragment().cursor();
    }

    /**
     * A missing feed or a null hasNext both mean no next page; only an explicit true keeps paging.
     */
    @Override
    protected boolean parseHasNextPage(Operation.Data data) {
        final ReactionsFeedQuery.GetUpdatedReactionFeed feed = ((ReactionsFeedQuery.Data) data).getUpdatedReactionFeed();
        if (feed == null) {
            return false;
        }
        final ReactionFeedFragment fragment = feed.fragments().reactionFeedFragment();
        return fragment.hasNext() != null && fragment.hasNext();
    }

    /**
     * Stores each page through the repository, passing isFirstPage along; offset and noMorePosts
     * go unused here. The subscription runs on every first-page load, such as a refresh, because
     * nothing here checks for an existing one.
     */
    @Override
    protected void onNetworkPageLoaded(
            List<Reaction> items,
            int offset,
            boolean isFirstPage,
            boolean noMorePosts) {

        final Context context = getApplication().getApplicationContext();
        mReactionRepository.syncReactions(context, items, isFirstPage);
        if (isFirstPage) {
            SocketManager.getSocketManager(getApplication().getApplicationContext())
                    .subscribeReaction(mCurrentUserId, this);
        }
    }

    /**
     * Returns null when the feed is absent; otherwise the feed's data list becomes Reaction models
     * carrying the given paging info.
     */
    @Override
    protected List<Reaction> parsePageResponse(Operation.Data data, PagingInfo pagingInfo) {
        ReactionsFeedQuery.GetUpdatedReactionFeed feed = ((ReactionsFeedQuery.Data) data).getUpdatedReactionFeed();
        if (feed == null) {
            return null;
        }

        return ApolloParser.getReactionsListFromReactionsFeedFragmentList(feed.fragments().reactionFeedFragment().data(), pagingInfo);
    }

    @Override
    protected PagingInfo getPagingInfoFromModel(Reaction reaction) {
        return reaction.getPagingInfo();
    }

    /**
     * Items match by id alone, so an edited reaction that keeps its id counts as the same item.
     */
    @Override
    protected boolean areItemsTheSame(Reaction reaction, Reaction newItem) {
        return reaction.getId().equals(newItem.getId());
    }

    /**
     * Only the exact result "success" is logged at debug level; any other result is reported as an
     * exception built from the acknowledgement's reason.
     */
    @Override
    public void subscribeAck(final Acknowledge acknowledge) {
        if (acknowledge.getResult().equals("success")) {
            Timber.d("Successfully subscribed reactions feed for  %s"
                    , acknowledge.getUserId());
        } else {
            LogUtil.logException(TAG, new Exception(acknowledge.getReason()));
        }
    }

    @Override
    public void unsubscribeAck(final Acknowledge acknowledge) {
        if (acknowledge.getResult().equals("success")) {
            Timber.d("Successfully unsubscribed reactions feed for %s"
                    , acknowledge.getUserId());
        } else {
            LogUtil.logException(TAG, new Exception(acknowledge.getReason()));
        }
    }

    /**
     * Socket push handler. A reaction with a null object is taken as removed and deleted by id;
     * any other is inserted, and the repository's data source then refreshes the list.
     */
    @Override
    public void updateReaction(Reaction reaction) {

        if (reaction.getObject() == null) {
            mReactionRepository.deleteReaction(reaction.getId());
        } else {
            mReactionRepository.insert(reaction);
        }
    }

    /**
     * Pairs with the first-page subscription and uses the same captured user id.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        SocketManager.getSocketManager(getApplication().getApplicationContext())
                .unsubscribeReaction(mCurrentUserId);

    }
}
