/*
 * Pages posts into theater-mode holders through the Apollo feed adapter, with Apollo caching
 * switched on. Each holder gets the reaction delegate when it is created. Option results are
 * matched by post id and sent to the holder bound at that position in the given RecyclerView. The
 * companion's diff callback is shared with other adapters and decides which field changes cause a
 * rebind.
 */
package com.selvaria.holopix.feed.ui.adapter

import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter
import com.selvaria.holopix.feed.ui.viewholder.FullPostViewHolder
import com.selvaria.holopix.feed.ui.viewholder.TheaterModeViewHolder
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.post.ApolloPostOptionResult
import com.selvaria.holopix.post.PostReactionDelegate

import kotlin.jvm.JvmField

/**
 * A class that creates [TheaterModeViewHolder]s from [Post]s
 *
 */
class TheaterModePostQueryAdapter(
    viewHolderclass: Class<TheaterModeViewHolder>,
    private val mPostReactionDelegate: PostReactionDelegate,
    private val mRecyclerView: RecyclerView?,
    layoutResource: Int
) : ApolloFeedRecyclerAdapter<Post, TheaterModeViewHolder>(FULL_POST_DIFF_CALLBACK, viewHolderclass, layoutResource) {

    override fun onViewHolderCreated(viewHolder: TheaterModeViewHolder) {
        viewHolder.setPostReactionDelegate(mPostReactionDelegate)
    }

    fun onPostOptionResult(result: ApolloPostOptionResult): Boolean {
        val viewHolder = getViewHolderByPost(result.post) ?: return false
        return viewHolder.onPostOptionResult(result)
    }

    private fun getViewHolderByPost(post: Post): FullPostViewHolder? {
        var viewHolder: FullPostViewHolder? = null
        // With no list loaded yet, there is nothing to route the result to.
        val posts: PagedList<Post?> = currentList ?: return null
        var pos = -1
        // Full scan that keeps the last matching index, and a position that is not on screen
        // yields null.
        for (x in 0 until posts.size) {
            if (post.id == posts[x]?.id) {
                pos = x
            }
        }
        if (pos != -1) {
            viewHolder = mRecyclerView?.findViewHolderForAdapterPosition(pos) as FullPostViewHolder?
        }
        return viewHolder
    }

    override fun enableApolloCaching(): Boolean {
        return true
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field that Java code can read directly.
         */
        @JvmField
        var FULL_POST_DIFF_CALLBACK: DiffUtil.ItemCallback<Post> = object : DiffUtil.ItemCallback<Post>() {
            override fun areItemsTheSame(oldItem: Post, newItem: Post): Boolean =
                    oldItem.id == newItem.id

            // The same id is not enough: any change to censoring, view mode, boosting or the
            // compared postInfo fields makes the item count as changed.
            override fun areContentsTheSame(oldItem: Post, newItem: Post): Boolean =
                    oldItem.id == newItem.id && oldItem.isCensored == newItem.isCensored && oldItem.viewMode == newItem.viewMode
                && oldItem.isBoosted == newItem.isBoosted && comparePostInfo(oldItem, newItem)

            // A missing postInfo on either side counts as equal. For example, old info with 3
            // likes against new null info gives true, while 3 likes against 4 likes gives false.
            private fun comparePostInfo(oldItem: Post, newItem: Post): Boolean =
                    oldItem.postInfo == null || newItem.postInfo == null || (oldItem.postInfo != null && newItem.postInfo != null && oldItem.postInfo.text == newItem.postInfo.text
                            && oldItem.postInfo.postCommentsCount == newItem.postInfo.postCommentsCount
                            && oldItem.postInfo.postLikesCount == newItem.postInfo.postLikesCount
                            && oldItem.postInfo.isBookmarked == newItem.postInfo.isBookmarked)
        }
    }
}
