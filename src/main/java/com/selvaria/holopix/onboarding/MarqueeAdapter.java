package com.selvaria.holopix.onboarding;

import androidx.annotation.LayoutRes;

import com.selvaria.holopix.apollo.SinglePageRecyclerAdapter;

import java.util.List;

/**
 * Endless strip of the landing screen's marquee: the pictures repeat in order, so the strip can
 * start in the middle (Integer.MAX_VALUE / 2) and scroll either way without reaching an end.
 */
public class MarqueeAdapter extends SinglePageRecyclerAdapter<String, MarqueeViewHolder> {

    public MarqueeAdapter(Class<MarqueeViewHolder> viewHolderClass, @LayoutRes int layoutResource) {
        super(viewHolderClass, layoutResource);
    }

    @Override
    public int getItemCount() {
        return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public String getData(List<String> data, int position) {
        return data.get(position % data.size());
    }
}
