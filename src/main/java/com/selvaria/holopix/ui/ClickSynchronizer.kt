package com.selvaria.holopix.ui

import android.os.SystemClock

/**
 * Helper class for limiting the number of clicks over a time period for the specified elements
 * Callers should use [proceedWithClick] to determine when to run click actions
 */
object ClickSynchronizer {
    /**
     * This is shared by every caller, so a click on one element blocks all others for the
     * threshold. Starting at 0 lets the first click pass.
     */
    private var lastClickedTime: Long = 0

    private var threshold = 500 // 500ms

    @JvmStatic
    fun proceedWithClick(): Boolean {
        // Get current time
        val currentTime = SystemClock.elapsedRealtime()

        // Check whether sufficient time has elapsed since the last time there was a click
        if (currentTime - lastClickedTime < threshold) {
            // A rejected click does not reset the timer, so the window always counts from the last
            // accepted click.
            return false
        }
        // There is permission to perform a click
        // Reset the timer and indicate that clicking is allowed
        lastClickedTime = SystemClock.elapsedRealtime()
        return true
    }
}
