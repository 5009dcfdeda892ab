/*
 * Makes the featured-content carousel wrap around: whenever there is data it reports
 * Integer.MAX_VALUE items, and getData maps each position back onto the real list with a modulo.
 * Each holder it creates is a FeaturedContentCarouselViewHolder wired to the click callback and
 * sized from the screen width.
 */
package com.selvaria.holopix.discover;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.selvaria.holopix.model.FeaturedContent;
import com.selvaria.holopix.util.ResourceUtil;

import java.util.List;

public class FeaturedContentCircularAdapter extends FeaturedContentAdapter {

    /**
     * The cast applies to 8 before the division, so this is float division (about 0.615), not
     * integer division giving 0.
     */
    private static final float HEIGHT_MULTIPLIER = (float) 8/13;

    FeaturedContentCircularAdapter(int layoutResId, FeaturedContentAdapter.ContentClickCallback callback) {
        super(layoutResId, callback);
    }

    @Override
    protected void onViewHolderCreated(FeaturedContentViewHolder holder) {
        setViewHolderLayoutParams(holder);
    }

    @Override
    protected FeaturedContentViewHolder getViewHolderInstance(Class<FeaturedContentViewHolder> viewHolderClass, View v) {
        FeaturedContentViewHolder viewHolder = new FeaturedContentCarouselViewHolder(v);
        viewHolder.setContentClickCallback(mCallback);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero items, so getData is never asked to take a modulo by
        // zero.
        return mData == null || mData.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public FeaturedContent getData(List<FeaturedContent> data, int position) {
        // Wraps the position onto the real list: with 3 items, position 7 maps to index 7 % 3 = 1.
        return data.get(position % data.size());
    }

    /**
     * Sizes each view holder relative to the screen width and orientation
     *
     * @param holder View holder to set layout params for
     */
    private void setViewHolderLayoutParams(FeaturedContentViewHolder holder) {
        int screenWidth;
        Context context = holder.itemView.getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        // This cast requires the item view's context to be an Activity.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Example: a 1080 px wide portrait screen gives a width of 864 and a height of round(864 *
        // 8/13) = round(531.7) = 532.
        float viewWidth = screenWidth * (ResourceUtil.isOrientationLandscape(context)? 0.55f : 0.8f);
        layoutParams.width = Math.round(viewWidth);
        layoutParams.height = Math.round(viewWidth * HEIGHT_MULTIPLIER);
        holder.itemView.setLayoutParams(layoutParams);
    }
}
