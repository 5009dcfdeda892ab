package com.selvaria.holopix.bottomnav

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.MenuItem

import androidx.collection.SparseArrayCompat
import androidx.collection.forEach
import androidx.collection.set
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.OnBackStackChangedListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemReselectedListener
import com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener
import com.selvaria.holopix.R
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.SharedPreferenceUtil

/**
 * Keeps one NavHostFragment per graph, tagged by position, and swaps them with attach and detach
 * so each tab keeps its own back stack. Taps do nothing until setupWithNavController has stored a
 * FragmentManager.
 */
class HolopixBottomNavigationView : BottomNavigationView, OnNavigationItemReselectedListener,
    OnNavigationItemSelectedListener, OnBackStackChangedListener {

    interface OnItemSelectedListener {
        fun onBottomNavigationItemSelected(item: MenuItem)
        fun onBottomNavigationItemReselected(item: MenuItem)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Holds the NavController of the visible tab and is returned as LiveData from
     * setupWithNavController.
     */
    private var selectedNavController: MutableLiveData<NavController>

    /**
     * Keys are inflated graph ids, and they are looked up with menu item ids, so each graph id
     * must equal its menu item id.
     */
    private var graphIdToTagMap: SparseArrayCompat<String>

    private var firstFragmentGraphId = 0

    private var firstFragmentTag: String? = null
    private var selectedItemTag: String? = null
    /**
     * True while the first graph's tab is shown. onBackStackChanged uses it to decide whether to
     * fall back to that tab.
     */
    private var isOnFirstFragment = false

    /**
     * True while onBackStackChanged moves the selection back to the first tab, which is not a click.
     */
    private var isReturningToFirstTab = false

    private var fragmentManager: FragmentManager? = null

    /**
     * A graph's index in these lists becomes its fragment tag suffix, so reordering changes which
     * restored fragment a tag refers to.
     */
    private val onlineGraphIds = listOf(
        R.navigation.nav_home, R.navigation.nav_discover,
        R.navigation.nav_notifications, R.navigation.nav_profile
    )

    private val offlineGraphIds = listOf(
        R.navigation.nav_profile,
        R.navigation.nav_notifications
    )

    private var offlineMode = false

    var itemSelectedListener: OnItemSelectedListener? = null

    init {

        setOnNavigationItemSelectedListener(this)
        setOnNavigationItemReselectedListener(this)
        selectedNavController = MutableLiveData()
        graphIdToTagMap = SparseArrayCompat()
        // The mode is read once here. The menu, the default tab and the graph list used by
        // setupWithNavController all follow it.
        offlineMode =
            SharedPreferenceUtil.getOfflineModeConfiguration(context)
        inflateMenu(if (offlineMode) R.menu.bottom_navigation_offline else R.menu.bottom_navigation)
        // Setting this fires onNavigationItemSelected, which returns at once because
        // fragmentManager is still null.
        selectedItemId = if (offlineMode) R.id.nav_profile else R.id.nav_home
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        itemSelectedListener?.onBottomNavigationItemReselected(item)
        // A tab with no stored tag still notifies the listener but pops nothing.
        val newlySelectedItemTag = graphIdToTagMap[item.itemId] ?: return
        val navHostFragment =
            fragmentManager?.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
        val navController = navHostFragment.navController
        // Pop the back stack to the start destination of the current navController graph
        navController.popBackStack(navController.graph.startDestination, false)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Do nothing if fragment manager is already null
        val fragmentManager = fragmentManager ?: return true

        // Do nothing if the click is debounced
        if (!isReturningToFirstTab && !ClickSynchronizer.proceedWithClick()) return false

        // If click was NOT debounced, continue onto the code below...
        itemSelectedListener?.onBottomNavigationItemSelected(item)

        val tabPosition = BottomNavigationHelper.getTabPositionFromMenuId(item.itemId, false)

        // Position 0 has no host of its own. It navigates inside the current tab's controller and
        // returns false so the selected tab does not change.
        if (tabPosition == Constants.BOTTOM_NAV_TAB_CAMERA) {
            selectedNavController.value?.navigate(R.id.nav_gallery)
            return false
        }

        // Do nothing if the state has already been saved
        if (fragmentManager.isStateSaved) return false

        val newlySelectedItemTag = graphIdToTagMap[item.itemId]
        // Popping inclusive to firstFragmentTag discards any earlier switch, so the back stack
        // holds at most one switch and Back returns to the first tab.
        if (selectedItemTag != newlySelectedItemTag) {
            // Pop everything above the first fragment (the "fixed start destination")
            fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            val selectedFragment =
                fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment

            // Exclude the first fragment tag because it's always in the back stack
            if (firstFragmentTag != newlySelectedItemTag) {
                // Commit a transaction that detaches the showing fragment (after the pop above, the
                // first one), then attaches the selected fragment, then adds the transaction to the
                // back stack so it can be reversed with popBackStack() later. Detaching a tab that is
                // already detached would attach it again on that reversal, over the first tab.
                fragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim,
                        R.anim.nav_default_pop_enter_anim, R.anim.nav_default_pop_exit_anim
                    )
                    .attach(selectedFragment)
                    .setPrimaryNavigationFragment(selectedFragment)
                    .detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
                    .addToBackStack(firstFragmentTag)
                    .setReorderingAllowed(true)
                    .commit()
            }
            // This runs for the first tab too, where no transaction is committed because the pop
            // already restored it.
            selectedItemTag = newlySelectedItemTag
            isOnFirstFragment = selectedItemTag == firstFragmentTag
            selectedNavController.value = selectedFragment.navController
        }
        return true
    }

    /**
     * Called after every back stack change. If another tab is marked as shown but its switch entry
     * is gone, Back has returned to the first tab, so the bar selection follows.
     */
    override fun onBackStackChanged() {
        fragmentManager?.let { manager ->
            // When the back stack changes, invoke the callback again
            if (!isOnFirstFragment && !manager.isOnBackStack(firstFragmentTag!!)) {
                // Setting selectedItemId re-enters onNavigationItemSelected, which updates
                // selectedItemTag and isOnFirstFragment.
                isReturningToFirstTab = true
                try {
                    selectedItemId = firstFragmentGraphId
                } finally {
                    isReturningToFirstTab = false
                }
            }
            // Reset the graph if the currentDestination is not valid (happens when the back
            // stack is popped after using the back button).
            selectedNavController.value?.let { controller ->
                if (controller.currentDestination == null) {
                    controller.navigate(controller.graph.id)
                }
            }
        }
    }

    /**
     * Manages the various graphs needed for a [BottomNavigationView].
     *
     * This function will create a NavHostFragment per graph and store it using a tag into a SparseArrayCompat.
     * Next, it will detach all NavHostFragments except for the NavHostFragment for the currently
     * selected item. It will also handle deep linking for all graphs and select the correct
     * BottomNavigationView item if needed.
     *
     * A LiveData object is returned that can be observed and passed to the
     * [NavigationUI.setupWithNavController] method, which will do the work of setting up the appbar for the
     * [android.app.Activity].
     *
     * @param containerId   Id of the FrameLayout to place each NavHostFragment.
     * @param fragmentManager   FragmentManager for the [android.app.Activity].
     * @param intent    Intent object for deep linking when the [android.app.Activity] was created
     * from a deep link.
     * @return  LiveData object that stores the current NavController.
     */
    fun setupWithNavController(
        fragmentManager: FragmentManager,
        containerId: Int,
        intent: Intent
    ): LiveData<NavController> {
        // Stored first so that selection changes made below by setupDeepLinks reach
        // onNavigationItemSelected with a manager.
        this.fragmentManager = fragmentManager

        val graphList = if (offlineMode) offlineGraphIds else onlineGraphIds

        graphList.forEachIndexed { index, graphId ->
            // Get or create NavHostFragment for the specified graphId
            val fragmentTag = getFragmentTag(index, offlineMode)
            val navHostFragment =
                obtainNavHostFragment(
                    fragmentManager,
                    fragmentTag,
                    graphId,
                    containerId
                )

            // Shadows the resource id with the inflated graph's id, which is the value that menu
            // ids and graphIdToTagMap keys use.
            val graphId = navHostFragment.navController.graph.id

            // The first graph is the fixed start tab: nav_profile offline and nav_home online,
            // which match the default selection in init.
            if (index == 0) {
                firstFragmentGraphId = graphId
            }

            // Add the newly created NavHostFragment to the graphIdToTagList
            graphIdToTagMap[graphId] = fragmentTag

            // Hide fragments that are not the currently selected item
            if (selectedItemId == graphId) {
                // Register a new NavController into the selectedNavController LiveData
                selectedNavController.value = navHostFragment.navController
                // Show the selected item fragment
                showNavHostFragment(
                    fragmentManager,
                    navHostFragment,
                    index == 0
                )
            } else {
                // The fragment is detached, not removed, so it and its navigation state survive to
                // be attached later.
                hideNavHostFragment(fragmentManager, navHostFragment)
            }
        }

        // Now that all NavHostFragments have been created attempt to handle any deep link
        // now and set up the rest of the graph accordingly
        selectedItemTag = graphIdToTagMap[selectedItemId]
        // Both lookups depend on the default selection and the first graph having been registered
        // above; otherwise the tags stay null.
        firstFragmentTag = graphIdToTagMap[firstFragmentGraphId]
        isOnFirstFragment = selectedItemTag == firstFragmentTag

        // This runs after the tags are set, because changing selectedItemId calls
        // onNavigationItemSelected, which reads them.
        setupDeepLinks(graphList, fragmentManager, containerId, intent, offlineMode)

        fragmentManager.addOnBackStackChangedListener(this)

        return selectedNavController
    }

    /**
     * This function will set up the deep links for each NavController
     *
     * @param navGraphIds List of resource IDs for the navigation graph resources to handle deep links for.
     * @param fragmentManager   FragmentManager for the activity.
     * @param containerId   Resource ID for the fragment container layout resource.
     * @param intent    Intent that may or may not contain a deep link.
     * @param offlineMode Flag indicating whether this is offline mode or not
     */
    private fun setupDeepLinks(
        navGraphIds: List<Int>,
        fragmentManager: FragmentManager,
        containerId: Int,
        intent: Intent,
        offlineMode: Boolean
    ) {
        // The fragments created above are found again by tag, so none are added here. Each graph
        // that accepts the link selects its tab, so the last match wins.
        navGraphIds.forEachIndexed { index, navGraphId ->
            val fragmentTag = getFragmentTag(index, offlineMode)
            // Find or create the Navigation host fragment
            val navHostFragment =
                obtainNavHostFragment(fragmentManager, fragmentTag, navGraphId, containerId)
            // A detached tab's controller ignores navigation, so the tab that takes a link (one
            // opened after switching tabs) is shown before it handles it.
            val graph = navHostFragment.navController.graph
            if (intent.data?.let { graph.hasDeepLink(it) } == true && selectedItemId != graph.id) {
                selectedItemId = graph.id
                fragmentManager.executePendingTransactions()
            }
            // Handle Intent
            if (navHostFragment.navController.handleDeepLink(intent)) {
                if (selectedItemId != navHostFragment.navController.graph.id) {
                    selectedItemId = navHostFragment.navController.graph.id
                }
            }
        }
    }

    private fun hideNavHostFragment(
        fragmentManager: FragmentManager,
        navHostFragment: NavHostFragment
    ) {
        // commitNow applies the change before returning, so each graph is settled before the next
        // one; such a transaction cannot join the back stack.
        fragmentManager.beginTransaction()
            .detach(navHostFragment)
            .commitNow()
    }

    @Suppress("SameParameterValue")
    private fun showNavHostFragment(
        fragmentManager: FragmentManager,
        navHostFragment: NavHostFragment,
        isPrimaryNavFragment: Boolean
    ) {
        fragmentManager.beginTransaction()
            .attach(navHostFragment).apply {
                // At setup, only the first graph becomes the primary navigation fragment.
                if (isPrimaryNavFragment) setPrimaryNavigationFragment(navHostFragment)
            }
            .commitNow()
    }

    /**
     * Looking up by tag first means a fragment restored after recreation is reused, together with
     * its navigation state, rather than duplicated.
     */
    private fun obtainNavHostFragment(
        fragmentManager: FragmentManager,
        fragmentTag: String,
        navGraphId: Int,
        containerId: Int
    ): NavHostFragment {
        // If the Nav Host fragment exists, return it
        val existingFragment = fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?
        existingFragment?.let { return it }

        // Otherwise, create it and return it.
        val navHostFragment = NavHostFragment.create(navGraphId)
        fragmentManager.beginTransaction()
            .add(containerId, navHostFragment, fragmentTag)
            .commitNow()
        return navHostFragment
    }

    /**
     * Linear scan by entry name; returns false when the stack is empty.
     */
    private fun FragmentManager.isOnBackStack(backStackName: String): Boolean {
        val backStackCount = backStackEntryCount
        for (index in 0 until backStackCount) {
            val backStackEntry = getBackStackEntryAt(index)
            if (backStackEntry.name == backStackName) {
                return true
            }
        }
        return false
    }

    /**
     * Online and offline tags differ, so a fragment restored from the other mode is never reused
     * for a different graph.
     */
    private fun getFragmentTag(index: Int, isOffline: Boolean): String {
        return (if (isOffline) "offlineBottomNavigation#" else "bottomNavigation#") + index
    }

}
