/*
 * Supplies a paged unified feed of posts by combining a local repository, exposed as a paging data
 * source ordered by recency, with pages fetched through a GraphQL query. The overrides build
 * first-page and cursor-based next-page queries, pull the post list, next cursor and has-next flag
 * out of each response, and write each fetched page into the repository. A local broadcast
 * receiver registered at construction calls refreshFeed, and it is unregistered in onCleared.
 */
package com.selvaria.holopix.feed.ui.viewmodel

import android.app.Application
import android.content.IntentFilter
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.DataSource

import com.apollographql.apollo.api.Operation
import com.selvaria.holopix.apollo.ApolloParser
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel
import com.selvaria.holopix.feed.NewUnifiedFeedQuery
import com.selvaria.holopix.feed.entity.UnifiedPost
import com.selvaria.holopix.feed.repo.UnifiedPostRepository
import com.selvaria.holopix.feed.ui.receiver.FeedRefreshReceiver
import com.selvaria.holopix.model.PagingInfo

class UnifiedFeedViewModel(application: Application, bundleArgs: Bundle?)
    : ApolloRoomFeedViewModel<UnifiedPost, NewUnifiedFeedQuery>(application, bundleArgs) {

    /**
     * Assigned in buildDataSource; onNetworkPageLoaded dereferences it with !!, so buildDataSource
     * must run before any network page is handled.
     */
    private var mUnifiedPostRepository: UnifiedPostRepository? = null

    private val mFeedRefreshReceiver = FeedRefreshReceiver(object : FeedRefreshReceiver.ReceiverCallbacks {
        override fun onTriggerRefresh() {
            this@UnifiedFeedViewModel.refreshFeed()
        }
    })

    init {
        val refreshFeedIntentFilter = IntentFilter("com.selvaria.holopix.background.launch.feed.refresh")
        val localBroadcastManager = LocalBroadcastManager.getInstance(application.applicationContext)
        // This registration is paired with the unregister call in onCleared; without that pairing
        // the broadcast manager would keep this receiver, and through its callback this view
        // model, reachable after the view model is cleared.
        localBroadcastManager.registerReceiver(mFeedRefreshReceiver, refreshFeedIntentFilter)
    }

    override fun getQueryName(): String {
        return NewUnifiedFeedQuery.OPERATION_NAME.name()
    }

    override fun getPageSize(): Int {
        return PAGE_SIZE
    }

    override fun buildDataSource(application: Application): DataSource.Factory<Int, UnifiedPost>? {
        // The application parameter is not used; the repository comes from the view model's own
        // application context and is cached in the field.
        mUnifiedPostRepository = UnifiedPostRepository.getInstance(getApplication<Application>().applicationContext)

        return mUnifiedPostRepository!!.getUnifiedPostsByRecency()
    }

    override fun buildFirstPageQuery(): NewUnifiedFeedQuery {
        val query = NewUnifiedFeedQuery
            .builder()
            .size(PAGE_SIZE)
            .build()

        return query
    }

    override fun buildNextPageQuery(nextPageCursor: String): NewUnifiedFeedQuery {
        // Uses the same page size as the first page, plus a cursor such as the one returned by
        // parseNextPageCursor.
        val query = NewUnifiedFeedQuery
            .builder()
            .cursor(nextPageCursor)
            .size(PAGE_SIZE)
            .build()

        return query
    }

    override fun parseNextPageCursor(data: Operation.Data): String? {
        // A missing feed yields null; a present feed with a null cursor makes the !! below throw.
        val newUnifiedFeed = (data as NewUnifiedFeedQuery.Data).newUnifiedFeed
            ?: return null

        val nextCursor = newUnifiedFeed.fragments().updatedPostFeedFragment().cursor()!!
        return nextCursor
    }

    override fun parseHasNextPage(data: Operation.Data): Boolean {
        val newUnifiedFeed = (data as NewUnifiedFeedQuery.Data).newUnifiedFeed
            ?: return false

        val hasNext = newUnifiedFeed.fragments().updatedPostFeedFragment().hasNext()

        // hasNext is nullable, so a null value counts as no further page.
        return hasNext != null && hasNext
    }

    override fun onNetworkPageLoaded(pageList: List<UnifiedPost>, totalCount: Int, isFirstPage: Boolean, hasLoadedAllItems: Boolean) {
        // Writes the fetched page into the repository and tells it whether this is the first page.
        mUnifiedPostRepository!!.syncPosts(pageList, isFirstPage)
    }

    override fun parsePageResponse(data: Operation.Data, pagingInfo: PagingInfo): List<UnifiedPost>? {
        return parseUnifiedPostPage(data as NewUnifiedFeedQuery.Data, pagingInfo)
    }

    override fun getPagingInfoFromModel(model: UnifiedPost): PagingInfo {
        return model.pagingInfo
    }

    override fun areItemsTheSame(oldItem: UnifiedPost, newItem: UnifiedPost): Boolean {
        // Items match by id alone, so a post whose content changed is still treated as the same
        // item.
        return oldItem.id == newItem.id
    }

    override fun onCleared() {
        super.onCleared()

        // The application is passed as the context here, matching the application context used at
        // registration.
        val broadcastmanager = LocalBroadcastManager.getInstance(getApplication())
        broadcastmanager.unregisterReceiver(mFeedRefreshReceiver)
    }

    companion object {

        /**
         * Shared by both query builders and by getPageSize, so the requested and reported page
         * sizes stay equal.
         */
        private const val PAGE_SIZE = 25

        private fun parseUnifiedPostPage(
            data: NewUnifiedFeedQuery.Data,
            pagingInfo: PagingInfo
        ): List<UnifiedPost>? {
            val unifiedFeed = data.newUnifiedFeed
            // The response's currentTime is passed to the parser along with the post list and
            // paging info.
            val currentTime = data.currentTime

            return if (unifiedFeed == null) {
                null
            } else {
                ApolloParser.getUnifiedPostListFromPostFeedFragmentList(
                    unifiedFeed.fragments().updatedPostFeedFragment().data(),
                    currentTime,
                    pagingInfo
                )
            }
        }
    }
}
