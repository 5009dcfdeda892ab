/*
 * A GridLayoutManager that can hold a start position and offset until the next layout pass that
 * has items, and whose smooth scrolls stop with the target at the start edge. setTargetStartPos
 * only stores the request, and onLayoutChildren applies it. Restoring saved state clears the
 * request so that the restored position is used.
 */
package com.selvaria.holopix.ui;

import android.content.Context;
import android.graphics.PointF;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class OffsetGridLayoutManager extends GridLayoutManager {
    /**
     * NO_POSITION in mPendingTargetPos means no request is pending; the offset is only read
     * together with it.
     */
    private int mPendingTargetPos = RecyclerView.NO_POSITION;
    private int mPendingPosOffset = RecyclerView.NO_POSITION;

    public OffsetGridLayoutManager(@NonNull Context context, int spanCount) {
        super(context, spanCount);
    }

    public OffsetGridLayoutManager(@NonNull Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With zero items the request is kept for a later layout instead of being used up.
        if (mPendingTargetPos != RecyclerView.NO_POSITION && state.getItemCount() > 0) {
            scrollToPositionWithOffset(mPendingTargetPos, mPendingPosOffset);
            // Cleared so the jump happens once, not on every later layout.
            mPendingTargetPos = RecyclerView.NO_POSITION;
            mPendingPosOffset = RecyclerView.NO_POSITION;
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Dropping the pending target before restoring lets the saved scroll position take effect
        // instead of being overridden on the next layout.
        mPendingTargetPos = RecyclerView.NO_POSITION;
        mPendingPosOffset = RecyclerView.NO_POSITION;
        super.onRestoreInstanceState(state);
    }

    public void setTargetStartPos(int targetPos, int posOffset) {
        mPendingTargetPos = targetPos;
        mPendingPosOffset = posOffset;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    class TopSnappedSmoothScroller extends LinearSmoothScroller {
        TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return OffsetGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Aligns the target item's top with the list's top edge when the scroll ends.
            return SNAP_TO_START;
        }
    }
}
