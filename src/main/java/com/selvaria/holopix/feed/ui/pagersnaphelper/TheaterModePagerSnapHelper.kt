/*
 * Snaps a vertical theater-mode list so that one fling moves at most one item. The target is the
 * item at the snap view, stepped one up or down only when the fling is faster than a
 * device-specific threshold, then kept inside the list bounds.
 */
package com.selvaria.holopix.feed.ui.pagersnaphelper

import android.view.View

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.selvaria.holopix.apollo.ApolloApp

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class TheaterModePagerSnapHelper : PagerSnapHelper() {

    companion object {
        // Fling velocity threshold for H1 devices
        private const val RV_VELOCITY_Y_THRESHOLD_H1 = 5000

        // Fling velocity threshold for Lume Pad devices
        private const val RV_VELOCITY_Y_THRESHOLD_LUMEPAD = 2000
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        // With no snap view, no target is returned and the list is not moved.
        val centerView: View = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val position = layoutManager.getPosition(centerView)
        var targetPosition = -1

        val velocityThreshold = if (ApolloApp.isLumePadDevice()) {
            RV_VELOCITY_Y_THRESHOLD_LUMEPAD
        } else {
            RV_VELOCITY_Y_THRESHOLD_H1
        }

        // If the layout cannot scroll vertically, targetPosition stays -1 and the clamp below
        // turns it into 0.
        if (layoutManager.canScrollVertically()) {
            // For example, at position 4 with a threshold of 2000, velocityY -3000 gives 3, 3000
            // gives 5 and 1500 keeps 4.
            targetPosition = if (abs(velocityY) > velocityThreshold) {
                if (velocityY < 0) position - 1 else position + 1
            } else {
                position
            }
        }

        // Clamps to 0..itemCount-1; for an empty list this gives -1, which equals
        // RecyclerView.NO_POSITION.
        return min((layoutManager.itemCount - 1), max(targetPosition, 0))
    }
}
