/*
 * Configures the newest-posts feed as a PostsFragment override, showing posts as a thumbnail grid
 * and logging an analytics event on each tap.
 */
package com.selvaria.holopix.feed.ui.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.feed.ui.adapter.PostsAdapter
import com.selvaria.holopix.feed.ui.adapter.ThumbnailPostsAdapter
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.util.AnalyticsUtil
import com.selvaria.holopix.util.FeedUtil
import com.selvaria.holopix.util.ResourceUtil

class NewestFeedFragment : PostsFragment() {
    /**
     * Built by FeedUtil from the feed type and the current user's id.
     */
    override fun tag(): String {
        return FeedUtil.getFeedTag(mFeedType, ApolloApp.getCurrentUserId(mActivity))
    }

    /**
     * This override only logs TapNewestFeedPost with the post's id and takes no other action.
     */
    override fun onPostClicked(post: Post, position: Int) {
        AnalyticsUtil.trackEvent(mActivity, "TapNewestFeedPost",
                AnalyticsUtil.getUserPostIdParamsMap(mActivity, post.id))
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Three thumbnail columns in landscape, two in portrait
        val numColumns =
                if (ResourceUtil.isOrientationLandscape(mActivity)) 3 else 2
        return GridLayoutManager(mActivity, numColumns)
    }

    override fun getAdapter(): PostsAdapter<*> {
        // A new thumbnail adapter on each call, matching the grid layout manager above.
        return ThumbnailPostsAdapter()
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_posts_feed
    }
}
