/*
 * Contract for a tab's content: it reports its BottomTabId, which may be null, and receives the
 * select, reselect and unselect callbacks with the current activity.
 */
package com.selvaria.holopix.bottomnav

import com.selvaria.holopix.BaseActivity

interface BottomNavFragment {

    fun tabId(): BottomTabId?

    fun onTabReselected(activity: BaseActivity?)

    fun onTabSelected(activity: BaseActivity?)

    fun onTabUnselected(activity: BaseActivity?)

}
