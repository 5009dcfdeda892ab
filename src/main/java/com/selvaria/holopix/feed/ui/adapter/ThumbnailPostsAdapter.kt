package com.selvaria.holopix.feed.ui.adapter

import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloFeedViewHolder
import com.selvaria.holopix.feed.ui.viewholder.ThumbnailViewHolder
import com.selvaria.holopix.model.Post

import java.util.function.Consumer

/**
 * A class that creates [ThumbnailViewHolder]s from [Post]s
 *
 */
class ThumbnailPostsAdapter
/**
 * Creates a new instance of [ThumbnailPostsAdapter]
 */
    : PostsAdapter<ThumbnailViewHolder>(ThumbnailViewHolder::class.java, R.layout.view_thumbnail_post_item) {
    private var mClickListener: OnItemSelectedListener? = null
    private var mSelectedList: List<Post>? = null
    private var mSelectionEnabled = false

    /**
     * Enable or disable thumbnail selection
     *
     * @param selectionEnabled True will enable selection, false will disable.
     * @param selectedList     A list of selected [Post]s.
     */
    fun enableSelection(selectionEnabled: Boolean, selectedList: List<Post>?) {
        // Holders read the selection flag only when created, so existing holders keep their old
        // mode.
        mSelectionEnabled = selectionEnabled
        // The list is stored by reference, so later changes by the caller show up on the next
        // bind.
        mSelectedList = selectedList
    }

    override fun onViewHolderCreated(viewHolder: ThumbnailViewHolder) {
        // The listener is read at holder creation, so set it before any holders are created.
        viewHolder.setClickListener(mClickListener)
        viewHolder.enableSelection(mSelectionEnabled)
    }

    override fun onBindApolloFeedViewHolder(vh: ApolloFeedViewHolder<*>, position: Int) {
        super.onBindApolloFeedViewHolder(vh, position)
        //need to make sure stays on also if scrolled away and back down
        if (vh is ThumbnailViewHolder && mSelectionEnabled) {
            // This only ever marks rows selected, never unselected; getItem must be non-null, or
            // the !! throws.
            mSelectedList?.forEach(Consumer { post: Post -> if (post.id == getItem(position)!!.id) (vh as ThumbnailViewHolder).selected(true) })
        }
    }

    /**
     * Set a listener to listen for thumbnail click events.
     *
     * @param clickListener The new click listener.
     */
    fun setOnClickListener(clickListener: OnItemSelectedListener?) {
        mClickListener = clickListener
    }

    interface OnItemSelectedListener {
        fun onItemSelected(model: Post, position: Int)
    }
}
