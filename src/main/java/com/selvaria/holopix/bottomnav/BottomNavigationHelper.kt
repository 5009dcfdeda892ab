package com.selvaria.holopix.bottomnav

import androidx.annotation.IdRes

import com.selvaria.holopix.R

object BottomNavigationHelper {

    /**
     * Returns the name of the tracked event for the tab the user clicked on,
     * or null if there is none for that tab.
     */
    fun getClickedTrackedEventForPosition(bottomTabId: Int, isOffline: Boolean): String? {
        // Offline positions 0–2 map to upload, profile and notifications. Online positions 0–4 map
        // to upload, discover, home, notifications and profile.
        if (isOffline) {
            when (bottomTabId) {
                0 -> return "OfflineModeUpload"
                1 -> return "OfflineModeProfile"
                2 -> return "OfflineModeNotifications"
            }
        } else {
            when (bottomTabId) {
                0 -> return "TapUploadIcon"
                1 -> return "TapDiscoverIcon"
                2 -> return "TapHomeIcon"
                3 -> return "TapNotificationIcon"
                4 -> return "TapProfileIcon"
            }
        }
        // An out-of-range position, such as 3 while offline, has no tracked event.
        return null
    }

    /**
     * Returns the id of the menu item for the given position.
     */
    @IdRes
    fun getMenuIdForBottomNavPosition(position: Int, isOffline: Boolean): Int {
        // Offline position 1 and any unmatched position fall through to nav_profile, so a position
        // such as 7 selects profile.
        if (isOffline) {
            when (position) {
                0 -> return R.id.nav_gallery
                2 -> return R.id.nav_notifications
            }
        } else {
            when (position) {
                0 -> return R.id.nav_gallery
                1 -> return R.id.nav_discover
                2 -> return R.id.nav_home
                3 -> return R.id.nav_notifications
            }
        }
        return R.id.nav_profile
    }

    /**
     * Returns the position of the menu item for the given id.
     *
     * We need this because our menu positions changes based on whether we are offline or not,
     * and when the user clicks on a menu item, the click listener sends the ID of the menu item,
     * not the position. So we need to convert from ID to position.
     */
    fun getTabPositionFromMenuId(menuId: Int, isOffline: Boolean): Int {
        // This is the inverse of getMenuIdForBottomNavPosition. Offline, profile is 1 and
        // notifications is 2; online they are 4 and 3. An unknown id yields 0.
        when (menuId) {
            R.id.nav_gallery -> return 0
            R.id.nav_discover -> return 1
            R.id.nav_home -> return 2
            R.id.nav_notifications -> return if (isOffline) 2 else 3
            R.id.nav_profile -> return if (isOffline) 1 else 4
        }
        return 0
    }
}
