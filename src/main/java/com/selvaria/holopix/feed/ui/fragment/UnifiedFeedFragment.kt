/*
 * Shows the unified feed as a posts list in the HOME bottom tab, switching between a linear list
 * and a thumbnail grid. getAdapter and getLayoutManager make the same choice from isLumePadDevice,
 * the current orientation and the stored linear-feed preference, so the adapter and its layout
 * always match. Tapping the logo or reselecting the tab scrolls to the top, and selecting the tab
 * can offer offline mode when there is no network. Each resume may show a one-time tutorial
 * showcase.
 */
package com.selvaria.holopix.feed.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.selvaria.holopix.BaseActivity
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.bottomnav.BottomNavFragment
import com.selvaria.holopix.bottomnav.BottomTabId
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.feed.ui.adapter.LinearPostsAdapter
import com.selvaria.holopix.feed.ui.adapter.PostsAdapter
import com.selvaria.holopix.feed.ui.adapter.ThumbnailPostsAdapter
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.util.AnalyticsUtil
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.FeedUtil
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.util.ResourceUtil
import com.selvaria.holopix.util.SharedPreferenceUtil
import com.selvaria.holopix.util.ShowcasePreferencesUtil
import com.selvaria.holopix.util.ShowcaseUtil
import com.selvaria.holopix.util.TheaterModeUtil

import uk.co.deanwild.materialshowcaseview.IShowcaseListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

class UnifiedFeedFragment : PostsFragment(), BottomNavFragment {

    /**
     * Reads mFeedType, so the tag it builds is only meaningful once onCreate has set the unified
     * feed type.
     */
    override fun tag(): String = FeedUtil.getFeedTag(mFeedType, ApolloApp.getCurrentUserId(mActivity))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned after super.onCreate; code that reads mFeedType before this point sees whatever
        // the base class left there.
        mFeedType = Constants.TYPE_FEED_UNIFIED
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val imageView = view?.findViewById<ImageView>(R.id.leiapix_logo)
        imageView?.setOnClickListener {
            scrollToTopOnCurrentFeed()
        }

        // On these devices the list gets 16dp of left and top padding only, with right and bottom
        // left at zero; if mRecyclerView is still null after super.onCreateView, no padding is
        // applied.
        if (ApolloApp.isLumePadDevice()) {
            val paddingPx =
                this.requireContext().resources.getDimensionPixelSize(R.dimen.DP_16)
            mRecyclerView?.setPadding(paddingPx, paddingPx, 0, 0)
        }

        return view
    }

    /**
     * Apart from isLumePadDevice, a portrait screen with linear mode on gets LinearPostsAdapter
     * and every other case gets thumbnails. For example, landscape always gives thumbnails,
     * whatever the preference says.
     */
    override fun getAdapter(): PostsAdapter<*> {
        return if (ApolloApp.isLumePadDevice()) {
            LinearPostsAdapter(this)
        } else {
            if (!ResourceUtil.isOrientationLandscape(mActivity) && SharedPreferenceUtil.getLinearFeedModeConfiguration(
                    mActivity
                )
            ) {
                LinearPostsAdapter(this)
            } else {
                ThumbnailPostsAdapter()
            }
        }
    }

    override fun onPostClicked(post: Post, position: Int) {
        AnalyticsUtil.trackEvent(
            requireContext(),
            "TapUnifiedFeedPost",
            AnalyticsUtil.getUserPostIdParamsMap(requireContext(), post.id)
        )
        // Theater mode opens only while the current destination is destination_home, so a tap at
        // any other moment records the analytics event and nothing else.
        val navController = NavHostFragment.findNavController(this)
        navController.currentDestination?.let { currentDestination ->
            if (currentDestination.id == R.id.destination_home) {
                TheaterModeUtil.launchTheaterMode(
                    navController,
                    mFeedType,
                    ApolloApp.getCurrentUserId(mActivity),
                    position
                )
            }
        }
    }

    /**
     * Returns the feed layout, which holds the leiapix_logo view that onCreateView wires to
     * scroll-to-top.
     */
    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_posts_feed
    }

    /**
     * The phone branch is the exact complement of getAdapter's test, so portrait with linear mode
     * on gets LinearLayoutManager to match LinearPostsAdapter. Otherwise it builds a grid with 3
     * columns in landscape and 2 in portrait.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return if (ApolloApp.isLumePadDevice()) {
            StaggeredGridLayoutManager(
                if (ResourceUtil.isOrientationLandscape(mActivity)) COLUMN_COUNT_LANDSCAPE else COLUMN_COUNT_PORTRAIT,
                StaggeredGridLayoutManager.VERTICAL
            ).apply {
                // Turns off the gap handling that could move items between columns after layout.
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
        } else {
            if (ResourceUtil.isOrientationLandscape(mActivity) || !SharedPreferenceUtil.getLinearFeedModeConfiguration(
                    mActivity
                )
            ) {
                GridLayoutManager(
                    mActivity,
                    if (ResourceUtil.isOrientationLandscape(mActivity)) COLUMN_COUNT_LANDSCAPE else COLUMN_COUNT_PORTRAIT
                )
            } else {
                LinearLayoutManager(mActivity)
            }
        }
    }

    override fun tabId(): BottomTabId = BottomTabId.HOME

    override fun onTabSelected(activity: BaseActivity?) {
        // Stored first because the network check and the dialog below both read mActivity rather
        // than the parameter.
        mActivity = activity

        // The dialog appears only when offline mode is off, no network is found and the fragment
        // is attached; isAdded is tested last, just before childFragmentManager is used.
        if (!SharedPreferenceUtil.getOfflineModeConfiguration(activity) && !NetworkUtil.isConnectedToNetwork(mActivity) && isAdded) {
            DialogUtil.showSwitchToOfflineModeDialog(childFragmentManager, mActivity)
        }
    }

    override fun onTabUnselected(activity: BaseActivity?) {}

    override fun onTabReselected(activity: BaseActivity?) {
        scrollToTopOnCurrentFeed()
    }

    private fun scrollToTopOnCurrentFeed() {
        // A value of -1 means no known position, so the list jumps to the top without animation.
        val scrollPosition = getRecyclerViewScrollPosition()
        // Only animate the scroll when the list is already close to the top
        val smoothScroll = scrollPosition != -1 && scrollPosition <= Constants.SMOOTH_SCROLL_LIMIT
        scrollToPosition(0, smoothScroll)
    }

    override fun onResume() {
        super.onResume()
        showAllSetTutorial()
    }

    private fun showAllSetTutorial() {
        // Runs only after the back-arrow tutorial is finished and before the all-set one is
        // recorded, and only when mInvisibleBtn exists to anchor the showcase.
        mActivity?.let { activity ->
            if (ShowcasePreferencesUtil.getBackArrowTutorialDone(activity)
                && !ShowcasePreferencesUtil.getAllSetTutorialDone(activity)
            ) {
                mInvisibleBtn?.let { invisibleBtn ->
                    ShowcaseUtil.getAllSetShowcaseView(activity, invisibleBtn).let {
                        it.addShowcaseListener(object : IShowcaseListener {
                            override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                            }

                            // Completion is saved only on dismissal, so a showcase that is never
                            // dismissed appears again on the next resume.
                            override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                                mActivity?.let {
                                    ShowcasePreferencesUtil.setAllSetTutorialDone(
                                        it,
                                        true,
                                        true
                                    )
                                }
                            }
                        })
                        it.show(activity)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter once the view is torn down, so the list no longer refers to it.
        mRecyclerView?.adapter = null
    }

    companion object {
        /**
         * Column counts shared by the staggered grid and the phone grid in getLayoutManager.
         */
        const val COLUMN_COUNT_PORTRAIT = 2
        const val COLUMN_COUNT_LANDSCAPE = 3
    }
}
