package com.selvaria.holopix.bottomnav

import androidx.annotation.IdRes

import com.selvaria.holopix.R
import com.selvaria.holopix.util.Constants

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
                Constants.OFFLINE_BOTTOM_NAV_TAB_CAMERA -> return "OfflineModeUpload"
                Constants.OFFLINE_BOTTOM_NAV_TAB_PROFILE -> return "OfflineModeProfile"
                Constants.OFFLINE_BOTTOM_NAV_TAB_NOTIFICATION -> return "OfflineModeNotifications"
            }
        } else {
            when (bottomTabId) {
                Constants.BOTTOM_NAV_TAB_CAMERA -> return "TapUploadIcon"
                Constants.BOTTOM_NAV_TAB_EXPLORE -> return "TapDiscoverIcon"
                Constants.BOTTOM_NAV_TAB_HOME -> return "TapHomeIcon"
                Constants.BOTTOM_NAV_TAB_NOTIFICATION -> return "TapNotificationIcon"
                Constants.BOTTOM_NAV_TAB_PROFILE -> return "TapProfileIcon"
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
                Constants.OFFLINE_BOTTOM_NAV_TAB_CAMERA -> return R.id.nav_gallery
                Constants.OFFLINE_BOTTOM_NAV_TAB_NOTIFICATION -> return R.id.nav_notifications
            }
        } else {
            when (position) {
                Constants.BOTTOM_NAV_TAB_CAMERA -> return R.id.nav_gallery
                Constants.BOTTOM_NAV_TAB_EXPLORE -> return R.id.nav_discover
                Constants.BOTTOM_NAV_TAB_HOME -> return R.id.nav_home
                Constants.BOTTOM_NAV_TAB_NOTIFICATION -> return R.id.nav_notifications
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
            R.id.nav_gallery -> return Constants.BOTTOM_NAV_TAB_CAMERA
            R.id.nav_discover -> return Constants.BOTTOM_NAV_TAB_EXPLORE
            R.id.nav_home -> return Constants.BOTTOM_NAV_TAB_HOME
            R.id.nav_notifications -> return if (isOffline) Constants.OFFLINE_BOTTOM_NAV_TAB_NOTIFICATION else Constants.BOTTOM_NAV_TAB_NOTIFICATION
            R.id.nav_profile -> return if (isOffline) Constants.OFFLINE_BOTTOM_NAV_TAB_PROFILE else Constants.BOTTOM_NAV_TAB_PROFILE
        }
        return 0
    }
}
