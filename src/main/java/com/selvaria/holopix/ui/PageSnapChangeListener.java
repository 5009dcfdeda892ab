package com.selvaria.holopix.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.Objects;

/**
 * Snap change listener for use with the SnapHelper attached to a Recycler.
 * Pass in an instance at scroll listener to a recycler view to receive notice when the recycler view is scrolled
 * to show a new item by {@link SnapHelper}.
 */
public class PageSnapChangeListener extends RecyclerView.OnScrollListener {
    @NonNull
    private final SnapHelper mSnapHelper;

    @NonNull
    private final OnSnapPositionChangeListener mListener;
    /**
     * Starts at NO_POSITION. The first scroll that finds a snap view reports it; if there is still
     * none, nothing is reported.
     */
    private int mCurrentSnapPosition = RecyclerView.NO_POSITION;

    public PageSnapChangeListener(@NonNull SnapHelper snapHelper, @NonNull OnSnapPositionChangeListener listener) {
        // Fails at construction if either argument is null, rather than on the first scroll.
        mSnapHelper = Objects.requireNonNull(snapHelper);
        mListener = Objects.requireNonNull(listener);
    }

    /**
     * Returns NO_POSITION when there is no layout manager or no view to snap to, for example when
     * the list is empty.
     */
    private static int getSnapPosition(RecyclerView recyclerView, SnapHelper snapHelper) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View snapView = snapHelper.findSnapView(layoutManager);
            return (snapView != null) ? layoutManager.getPosition(snapView) : RecyclerView.NO_POSITION;
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // This runs on every scroll callback, but the listener is called only on a change,
        // including a change to NO_POSITION.
        int snapPosition = getSnapPosition(recyclerView, mSnapHelper);
        boolean snapPositionChanged = mCurrentSnapPosition != snapPosition;
        if (snapPositionChanged) {
            mListener.onSnapPositionChanged(snapPosition);
            mCurrentSnapPosition = snapPosition;
        }
    }

    /**
     * Callback listener for events when snap position changes
     */
    public interface OnSnapPositionChangeListener {
        /**
         * Called when the snap position in recycler view changed. The
         * snapPosition is the position of the view which is currently in snap.
         * If snapPosition == NO_POSITION it means no view currently in snap.
         *
         * @param snapPosition position in adapter
         */
        void onSnapPositionChanged(int snapPosition);
    }
}
