/*
 * Enumerates the five bottom navigation tabs, one constant for each.
 */
package com.selvaria.holopix.bottomnav

enum class BottomTabId {
    CAMERA,
    EXPLORE,
    HOME,
    NOTIFICATION,
    PROFILE,
}
