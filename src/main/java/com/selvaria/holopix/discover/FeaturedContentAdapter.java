/*
 * Binds FeaturedContent items into FeaturedContentViewHolder rows built from a layout the caller
 * chooses, and gives each created holder the click callback passed at construction.
 * DiscoverFragment uses it for the hashtag grid.
 */
package com.selvaria.holopix.discover;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.selvaria.holopix.apollo.SinglePageRecyclerAdapter;
import com.selvaria.holopix.model.FeaturedContent;

public class FeaturedContentAdapter extends SinglePageRecyclerAdapter<FeaturedContent, FeaturedContentViewHolder> {
    protected final ContentClickCallback mCallback;

    FeaturedContentAdapter(@LayoutRes int itemLayoutId, ContentClickCallback callback) {
        super(FeaturedContentViewHolder.class, itemLayoutId);
        mCallback = callback;
    }

    @Override
    protected FeaturedContentViewHolder getViewHolderInstance(Class<FeaturedContentViewHolder> viewHolderClass, View view) {
        // The class argument goes unused; the holder is constructed directly so the callback can
        // be set on it.
        FeaturedContentViewHolder holder = new FeaturedContentViewHolder(view);
        holder.setContentClickCallback(mCallback);
        return holder;
    }

    /**
     * Receives the FeaturedContent behind a tapped row.
     */
    public interface ContentClickCallback {
        void onContentClicked(FeaturedContent clickedItem);
    }
}
