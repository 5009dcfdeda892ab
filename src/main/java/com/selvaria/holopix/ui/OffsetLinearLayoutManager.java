/*
 * Linear layout manager that can open at a chosen position and pixel offset once data arrives, and
 * whose vertical smooth scrolls bring the target item to the top. setTargetStartPos only records
 * the request; the next layout pass with at least one item applies and clears it, and restoring
 * saved state discards it so the saved scroll position wins.
 */
package com.selvaria.holopix.ui;

import android.content.Context;
import android.graphics.PointF;
import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager with options that give more control during programmatic snapping
 * and smooth scrolling, like the top snap preference option.
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {
    /**
     * NO_POSITION in the position field means no pending start; the offset is only used when a
     * position is set.
     */
    private int mPendingTargetPos = RecyclerView.NO_POSITION, mPendingPosOffset = RecyclerView.NO_POSITION;

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    public OffsetLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //apply a pending target position once there are items to lay out
        if (mPendingTargetPos != RecyclerView.NO_POSITION && state.getItemCount() > 0) {
            // Must run before super.onLayoutChildren, which performs the scroll this call queues;
            // a request of (5, 40) lays item 5 out 40 px from the start edge.
            scrollToPositionWithOffset(mPendingTargetPos, mPendingPosOffset);
            mPendingTargetPos = RecyclerView.NO_POSITION;
            mPendingPosOffset = RecyclerView.NO_POSITION;
        }

        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        //drop any pending target position before restoring the saved state
        mPendingTargetPos = RecyclerView.NO_POSITION;
        mPendingPosOffset = RecyclerView.NO_POSITION;
        super.onRestoreInstanceState(state);
    }

    public void setTargetStartPos(int pos, int offset) {
        mPendingTargetPos = pos;
        mPendingPosOffset = offset;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The default scroller stops at whichever edge is nearest; this one aligns the target with
        // the top.
        LinearSmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    class TopSnappedSmoothScroller extends LinearSmoothScroller {
        TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the manager so the scroller knows which direction leads to the target.
            return OffsetLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
