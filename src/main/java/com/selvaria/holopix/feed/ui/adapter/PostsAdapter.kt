/*
 * Shared base for post feed adapters that routes a post option result to the holder currently
 * showing that post. Subclasses choose the diff rules, holder class and layout through the two
 * constructors. The owner must assign mRecyclerView before any result can reach a holder.
 */
package com.selvaria.holopix.feed.ui.adapter

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter
import com.selvaria.holopix.feed.ui.viewholder.FullPostViewHolder
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.post.ApolloPostOptionResult

abstract class PostsAdapter<H : RecyclerView.ViewHolder?> : ApolloFeedRecyclerAdapter<Post, H> {
    /**
     * Stays null until assigned, and while null every lookup returns no holder.
     */
    var mRecyclerView: RecyclerView? = null

    constructor(viewHolderClass: Class<H>?, @LayoutRes layoutResource: Int) : super(DIFF_CALLBACK,
            viewHolderClass, layoutResource)

    constructor(diffCallback: DiffUtil.ItemCallback<Post>,
                viewHolderClass: Class<H>?,
                @LayoutRes layoutResource: Int) : super(diffCallback, viewHolderClass, layoutResource)

    /**
     * Returns false when the post is not in the list or its row is not currently bound.
     */
    fun onPostOptionResult(result: ApolloPostOptionResult): Boolean {
        val viewHolder = getViewHolderByPost(result.post) ?: return false
        return viewHolder.onPostOptionResult(result)
    }

    private fun getViewHolderByPost(post: Post): FullPostViewHolder? {
        var viewHolder: FullPostViewHolder? = null
        val posts = currentList ?: return viewHolder
        var pos = -1
        // Scans the whole list, so with duplicate ids the last match wins, and unloaded null
        // entries never match.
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

    companion object {
        var DIFF_CALLBACK: DiffUtil.ItemCallback<Post> = object : DiffUtil.ItemCallback<Post>() {
            override fun areItemsTheSame(oldItem: Post, newItem: Post): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Post, newItem: Post): Boolean {
                // Compares only ids, so a post with an unchanged id is never reported as having
                // changed contents.
                return oldItem.id == newItem.id
            }
        }
    }
}
