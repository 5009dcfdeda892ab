/*
 * Builds the linear feed adapter: it reuses the theater-mode diff rules, picks the Lume Pad layout
 * when ApolloApp reports that device, and passes the reaction delegate to each holder as it is
 * created.
 */
package com.selvaria.holopix.feed.ui.adapter

import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.feed.ui.viewholder.LinearViewHolder
import com.selvaria.holopix.post.PostReactionDelegate

class LinearPostsAdapter constructor(private val mPostReactionDelegate: PostReactionDelegate) :
        PostsAdapter<LinearViewHolder>(
                TheaterModePostQueryAdapter.FULL_POST_DIFF_CALLBACK,
                LinearViewHolder::class.java,
                if (ApolloApp.isLumePadDevice()) {
                    R.layout.view_linear_post_item_lumepad
                } else {
                    R.layout.view_linear_post_item
                }
        ) {
    override fun onViewHolderCreated(viewHolder: LinearViewHolder?) {
        // A null holder is skipped by the safe call.
        viewHolder?.setPostReactionDelegate(mPostReactionDelegate)
    }
}
