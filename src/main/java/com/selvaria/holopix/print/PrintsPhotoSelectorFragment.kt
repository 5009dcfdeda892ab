/*
 * Shows the user's profile feed as a thumbnail grid from which photos are picked for a print
 * order. Selected posts are tracked in the PrintsViewModel scoped to the nav_print graph, so the
 * other screens of that graph share the selection. A tapped post goes back to the parent fragment
 * manager as a fragment result.
 */
package com.selvaria.holopix.print

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter
import com.selvaria.holopix.feed.ui.adapter.ThumbnailPostsAdapter
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.print.NavigationUtil.Companion.navGraphViewModels
import com.selvaria.holopix.profile.ProfileFeedFragment
import com.selvaria.holopix.util.FeedUtil
import com.selvaria.holopix.util.ResourceUtil

class PrintsPhotoSelectorFragment : ProfileFeedFragment() {

    /**
     * Resolved lazily, so the nav-graph-scoped lookup runs on first use rather than when the
     * fragment is constructed.
     */
    private val mPrintsViewModel: PrintsViewModel by lazy {
        navGraphViewModels<PrintsViewModel>(R.id.nav_print).value
    }

    override fun getApolloFeedRecyclerAdapter(): ApolloFeedRecyclerAdapter<*, *> {
        val adapter = ThumbnailPostsAdapter()
        adapter.enableSelection(true, mPrintsViewModel.addPhotoPostList)
        adapter.setOnClickListener(object : ThumbnailPostsAdapter.OnItemSelectedListener {
            override fun onItemSelected(model: Post, position: Int) {
                val bundle = Bundle()
                // The whole Post is stored as a Parcelable under the key postId, and the listener
                // registered for selectedPost must read it with that key.
                bundle.putParcelable("postId", model)
                parentFragmentManager.setFragmentResult("selectedPost", bundle)
            }
        })
        return adapter
    }

    override fun setEmptyMessage(emptyMessageView: TextView) {
        emptyMessageView.text =
            FeedUtil.getSpannableEmptyMessage(context, emptyMessageView, mFeedType)
    }

    override fun getLayoutManager(): LinearLayoutManager {
        // Landscape: 5 columns; portrait: 4 on Lume Pad, 3 otherwise
        val spanCount = if (!ResourceUtil.isOrientationLandscape(mActivity)) {
            if (ApolloApp.isLumePadDevice()) 4 else 3
        } else {
            5
        }
        // GridLayoutManager extends LinearLayoutManager, which satisfies the overridden return
        // type.
        return GridLayoutManager(mActivity, spanCount)
    }
}
