/*
 * Keeps the activity's first content child sized to the window area that stays visible, so the
 * child shrinks when the on-screen keyboard takes up part of the screen. The constructor captures
 * the child, its FrameLayout params and a global-layout listener. addListener and removeListener
 * attach and detach that listener, first swapping in the child's current ViewTreeObserver if the
 * stored one has died. On each layout pass, the child's height is updated and it is laid out
 * again, but only when the visible frame height has changed.
 */
package com.selvaria.holopix.ui

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

/**
 * Helper class related to the issue the section @SoftInputMode should solve. This works
 * around the need to handle screen resizing events from the on screen keyboard.
 */
class AndroidBug5497Workaround(activity: Activity) {
    private val contentContainer: ViewGroup = activity.findViewById(android.R.id.content)
    private val rootView: View = contentContainer.getChildAt(0)
    private val rootViewLayout: FrameLayout.LayoutParams
    private var viewTreeObserver: ViewTreeObserver
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
    private val contentAreaOfWindowBounds = Rect()
    private var usableHeightPrevious : Int = 0

    fun addListener() {
        if (!viewTreeObserver.isAlive) {
            // viewTreeObserver is not alive, use the newest one
            viewTreeObserver = rootView.viewTreeObserver
        }

        viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun removeListener() {
        if (!viewTreeObserver.isAlive) {
            // viewTreeObserver is not alive, use the newest one
            viewTreeObserver = rootView.viewTreeObserver
        }

        viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    init {
        val resizeChildOfContent = Runnable { possiblyResizeChildOfContent() }
        listener = ViewTreeObserver.OnGlobalLayoutListener { resizeChildOfContent.run() }
        // The cast throws if the child was not laid out inside a FrameLayout.
        rootViewLayout = rootView.layoutParams as FrameLayout.LayoutParams
        viewTreeObserver = rootView.viewTreeObserver
    }

    private fun possiblyResizeChildOfContent() {
        contentContainer.getWindowVisibleDisplayFrame(contentAreaOfWindowBounds)
        val usableHeightNow: Int = contentAreaOfWindowBounds.height()
        // Because the previous height starts at 0, the first callback resizes unless the visible
        // frame height is also 0.
        if (usableHeightNow != usableHeightPrevious) {
            rootViewLayout.height = usableHeightNow
            rootView.layout(contentAreaOfWindowBounds.left,
                    contentAreaOfWindowBounds.top,
                    contentAreaOfWindowBounds.right,
                    contentAreaOfWindowBounds.bottom)
            // layout() positions the child now, and requestLayout() makes the new height in its
            // params stick on the next pass.
            rootView.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }
}
