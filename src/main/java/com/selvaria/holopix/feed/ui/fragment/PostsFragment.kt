/*
 * Shows a paged feed of posts in a RecyclerView, backed by a view model class chosen from the feed
 * type in the fragment arguments. onCreateView inflates the subclass layout and calls
 * initializeQueryAdapter. That method wires up the layout manager, view model and adapter, then
 * observes four LiveData streams: the initial page state, the paged-list state, the next page
 * state and the paged data itself. The first drives the progress bar, empty message, refresh
 * spinner and poor-network banner, and the second scrolls to the top. Choosing grid or linear mode
 * in the menu saves the choice and rebuilds the adapter after a delay. Subclasses supply the
 * layout, layout manager, adapter and click handling.
 */
package com.selvaria.holopix.feed.ui.fragment

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel
import com.selvaria.holopix.apollo.PagedListState
import com.selvaria.holopix.apollo.RequestState
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.feed.ui.adapter.PostsAdapter
import com.selvaria.holopix.feed.ui.adapter.ThumbnailPostsAdapter
import com.selvaria.holopix.model.Post
import androidx.paging.PagedList
import com.selvaria.holopix.post.ApolloPostOptionResult
import com.selvaria.holopix.post.NetworkDisconnected
import com.selvaria.holopix.post.PostReactionDelegateFragment
import com.selvaria.holopix.util.AnalyticsUtil
import com.selvaria.holopix.util.AnimationUtils
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.FeedUtil
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.util.ResourceUtil
import com.selvaria.holopix.util.SharedPreferenceUtil
import com.selvaria.holopix.util.ShowcasePreferencesUtil
import com.selvaria.holopix.util.ShowcaseUtil
import com.selvaria.holopix.viewmodel.BundledViewModelFactory
import com.welterex.androidsdk.display.LeiaDisplayManager
import uk.co.deanwild.materialshowcaseview.IShowcaseListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

/**
 * Subclasses implement the four abstract hooks. getAdapter may return null; then no load-more
 * listener, click listener or submitted list reaches any adapter. The fragment registers itself as
 * the adapter's OnLoadMoreListener, so the adapter's load-more callback lands in onLoadMore.
 */
abstract class PostsFragment : PostReactionDelegateFragment(),
    ApolloFeedRecyclerAdapter.OnLoadMoreListener {

    /**
     * Replaced by a fresh getLayoutManager() result on every initializeQueryAdapter call, so each
     * grid or linear rebuild gets a new instance.
     */
    protected var mLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * Comes from a ViewModelProvider scoped to this fragment, so a rebuild asking for the same
     * class gets the same instance back. Set to null in onDetach.
     */
    protected var mViewModel : ApolloRoomFeedViewModel<*, *>? = null
    @JvmField
    protected var mRecyclerView: RecyclerView? = null
    private var mLayoutResourceId = 0
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mEmptyMessage: TextView? = null
    /**
     * True from a connected refreshFeed call until clearLoadingIndicator runs for a finished
     * initial page request. While it is true, RUNNING hides the list but leaves the progress bar
     * hidden, because the swipe spinner is already showing. Restored from saved state in onCreate.
     */
    private var mIsRefreshing = false
    /**
     * -1 means no position. initializeQueryAdapter copies it from the view model, or sets 0
     * without one, and refreshFeed resets it to -1. The value is written into the saved state.
     */
    private var mLayoutPosition = -1
    protected var mProgressBar: ProgressBar? = null
    protected var mToolbar: Toolbar? = null
    /**
     * Anchor for the home page tutorial; if the layout has no view with that id, the tutorial is
     * not shown.
     */
    @JvmField
    protected var mInvisibleBtn: ImageButton? = null
    /**
     * Shown only on NETWORK_ERROR from either request state, and hidden again by any successful
     * request.
     */
    private var mPoorNetworkConnectionView: ConstraintLayout? = null
    protected var mAdapter: PostsAdapter<*>? = null
    /**
     * Read from the "feed_type" argument in onCreate. It selects both the view model class and the
     * empty message text, and stays 0 when there are no arguments.
     */
    @JvmField
    protected var mFeedType = 0
    /**
     * Does nothing; request outcomes reach the UI through the request state observers in
     * initializeQueryAdapter.
     */
    override fun onRequestFailed() {
    }

    /**
     * Returns true for every subclass that does not override it.
     */
    override fun showLoadMore(): Boolean {
        return true
    }

    /**
     * The feed type must be read here, before onCreateView, which uses it for the empty message
     * and the view model class. A bundle without the "feed_type" key yields getInt's default of 0;
     * the ?: fallback applies only when the second arguments read comes back null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
        if (arguments != null) {
            mFeedType = arguments?.getInt("feed_type") ?: Constants.TYPE_FEED_CONNECTED
        }
        if (savedInstanceState != null) {
            mIsRefreshing = savedInstanceState.getBoolean(KEY_IS_REFRESHING, false)
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putInt(KEY_LAYOUT_POSITION, mLayoutPosition)
        savedInstanceState.putBoolean(KEY_IS_REFRESHING, mIsRefreshing)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onPostOptionResult(result: ApolloPostOptionResult) {
        // A disconnect is passed to super first. The adapter still gets the result afterwards.
        if (result is NetworkDisconnected) {
            super.onPostOptionResult(result)
        }
        // Every result closes the progress dialog, disconnects included, and this happens before
        // the adapter sees the result.
        DialogUtil.dismissProgressDialog(mActivity)
        // The adapter gets the first chance at the result. A false or null reply falls through to
        // super, unless super has already had the disconnect.
        if (mAdapter?.onPostOptionResult(result) != true && result !is NetworkDisconnected) {
            super.onPostOptionResult(result)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mLayoutResourceId = getLayoutResourceId()
        val v = inflater.inflate(mLayoutResourceId, container, false)
        v.tag = tag()
        mToolbar = v.findViewById(R.id.feed_toolbar)
        mRecyclerView = v.findViewById(R.id.posts_recycler_view)
        mRecyclerView?.setItemViewCacheSize(Constants.POST_RECYCLER_ITEM_CACHE_SIZE)
        mRecyclerView?.itemAnimator = AnimationUtils.LeiaItemAnimator()
        mEmptyMessage = v.findViewById(R.id.empty)
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_refresh)
        mProgressBar = v.findViewById(R.id.progress_bar)
        mPoorNetworkConnectionView = v.findViewById(R.id.poor_network_connection_view)
        ResourceUtil.setSwipeRefreshHolopixColorScheme(mSwipeRefreshLayout)
        // A pull gesture goes through refreshFeed. Online, that starts a view model refresh;
        // offline, it stops the spinner and offers offline mode.
        mSwipeRefreshLayout?.setOnRefreshListener { refreshFeed() }
        mEmptyMessage?.text = FeedUtil.getEmptyMessage(mActivity, mFeedType, null)
        mInvisibleBtn = v.findViewById(R.id.invisible_btn)
        initializeQueryAdapter()
        return v
    }

    /**
     * Menu items are addressed by position: item 0 is shown for grid mode and item 1 for linear
     * mode, the same pairing onOptionsItemSelected uses. Linear counts only in portrait with the
     * saved linear preference, so landscape always shows item 0. When the ApolloApp device check
     * is true, the method returns before any visibility change or tutorial, leaving the menu as
     * inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_unified_feed_option, menu)
        if (ApolloApp.isLumePadDevice()) return
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            && SharedPreferenceUtil.getLinearFeedModeConfiguration(mActivity)
        ) {
            menu.getItem(0).isVisible = false
            menu.getItem(1).isVisible = true
        } else {
            menu.getItem(0).isVisible = true
            menu.getItem(1).isVisible = false
        }
        // Posting defers the lookup of the menu item's view to a later message on this thread's
        // queue. If the fragment has no view by then, the tutorial is skipped.
        Handler().post {
            val v = view ?: return@post
            showLinearFeedTutorial(v.findViewById(R.id.action_switch_linear))
        }
    }

    /**
     * Shows only once, only after the profile tutorial is done, only with a visible anchor, and
     * only in portrait. While it is displayed, orientation is held at sensor portrait. Dismissing
     * it returns to sensor orientation and stores the done flag; without an activity neither
     * happens.
     */
    private fun showLinearFeedTutorial(menuView: View?) {
        if ((mActivity == null) || !ShowcasePreferencesUtil.getMyProfileTutorialDone(mActivity)
            || ShowcasePreferencesUtil.getLinearFeedTutorialDone(mActivity)
            || menuView == null || menuView.visibility != View.VISIBLE
            || resources.configuration.orientation !=
            Configuration.ORIENTATION_PORTRAIT
        ) return

        val showcaseView: MaterialShowcaseView = ShowcaseUtil.getLinearFeedShowcaseView(mActivity, menuView)
        showcaseView.addShowcaseListener(object : IShowcaseListener {
            override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                mActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }

            override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                if (mActivity != null) {
                    mActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    ShowcasePreferencesUtil.setLinearFeedTutorialDone(mActivity, true, true)
                }
            }

        })

        showcaseView.show(mActivity)
    }

    /**
     * Grid mode always switches. A linear request in landscape shows a warning dialog and changes
     * nothing, though the LINEAR analytics event is sent in both cases. Both switch items return
     * true; any other item goes to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId: Int = item.itemId
        val menu = mToolbar?.menu
        when (itemId) {
            R.id.action_switch_grid -> {
                menu?.getItem(0)?.isVisible = true
                menu?.getItem(1)?.isVisible = false
                SharedPreferenceUtil.setLinearFeedModeConfiguration(mActivity, false)
                reinitializeQueryAdapter()
                AnalyticsUtil.trackEvent(requireContext(), "TapFeedSwitcherButton",
                    AnalyticsUtil.getFeedSwitcherParamsMap(requireContext(), "GRID"))
            }
            R.id.action_switch_linear -> {
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    DialogUtil.showWarningDialog(parentFragmentManager, context,
                        getString(R.string.linear_feed_option_error_msg))
                } else {
                    menu?.getItem(1)?.isVisible = true
                    menu?.getItem(0)?.isVisible = false
                    SharedPreferenceUtil.setLinearFeedModeConfiguration(mActivity, true)
                    reinitializeQueryAdapter()
                }
                AnalyticsUtil.trackEvent(requireContext(), "TapFeedSwitcherButton",
                    AnalyticsUtil.getFeedSwitcherParamsMap(requireContext(), "LINEAR"))
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    /**
     * Detaches the adapter, hides the list, and removes every observer this view owner holds on
     * the four LiveData streams. The provider returns the same view model on rebuild, so without
     * this removal each switch would add another set of observers to the same LiveData.
     * initializeQueryAdapter then runs 300 ms later on the recycler view's queue; with no recycler
     * view, nothing is rebuilt.
     */
    private fun reinitializeQueryAdapter() {
        if (mRecyclerView != null) mRecyclerView?.adapter = null
        if (mRecyclerView != null) mRecyclerView?.visibility = View.GONE
        mViewModel?.initialPageRequestState?.removeObservers(viewLifecycleOwner)
        mViewModel?.pagedListStateLiveData?.removeObservers(viewLifecycleOwner)
        mViewModel?.nextPageRequestState?.removeObservers(viewLifecycleOwner)
        mViewModel?.getPagedFeedData()?.removeObservers(viewLifecycleOwner)
        mRecyclerView?.postDelayed({
            initializeQueryAdapter()
        }, 300)
    }

    /**
     * Runs on every onResume, so the support action bar is bound again each time. In landscape
     * with the linear preference saved, and the device check false, the warning dialog appears on
     * each resume.
     */
    private fun setToolbar() {
        if (mToolbar != null) {
            setHasOptionsMenu(true)
            mActivity.setSupportActionBar(mToolbar)
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                && SharedPreferenceUtil.getLinearFeedModeConfiguration(mActivity) && !ApolloApp.isLumePadDevice()
            ) DialogUtil.showWarningDialog(parentFragmentManager, context,
                getString(R.string.linear_feed_orientation_error_msg))
        }
    }

    /**
     * The layout manager and view model come first. The span lookup reads mAdapter at call time,
     * so it can be installed before the adapter exists. The adapter is attached after the initial
     * and paged-list observers and before the next page and data observers, and the list is made
     * visible last.
     */
    private fun initializeQueryAdapter() {
        val feedViewModelClass = FeedUtil.getFeedViewModel(mFeedType)
        mLayoutManager = getLayoutManager()
        val args = Bundle()
        // Every feed built here starts in MODE_FEED. onViewModelBundleCreated can add or overwrite
        // keys before the factory receives the bundle.
        args.putInt("bundle.post.type.key", ApolloRoomFeedViewModel.MODE_FEED)
        onViewModelBundleCreated(args)
        val viewModelFactory = BundledViewModelFactory(mActivity.application, args)
        // The Class from FeedUtil is cast so it can be passed to get. A view model that is not an
        // ApolloRoomFeedViewModel makes the second cast throw ClassCastException.
        mViewModel = ViewModelProvider(this, viewModelFactory).get(feedViewModelClass as Class<ViewModel>)
                as ApolloRoomFeedViewModel<*, *>?
        mLayoutPosition = if (mViewModel == null) 0 else mViewModel!!.layoutPosition

        /**
         * Lookup to be used with GridLayoutManager
         */
        if (mLayoutManager is GridLayoutManager) {
            (mLayoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With a span count of 2, a progress row takes both spans and fills its row, while
                // each post takes one, giving two posts per row. Other view types, and every
                // position while mAdapter is null, take the else branch.
                override fun getSpanSize(position: Int): Int {
                    return when (mAdapter?.getItemViewType(position)) {
                        // this view type fills the whole row
                        ApolloFeedRecyclerAdapter.TYPE_PROGRESS -> (mLayoutManager as GridLayoutManager).spanCount
                        ApolloFeedRecyclerAdapter.TYPE_ITEM -> 1
                        else -> -1
                    }
                }
            }
        }
        mRecyclerView?.setLayoutManager(mLayoutManager)
        mAdapter = getAdapter()
        // The adapter gets the recycler view reference before it is attached. For a
        // ThumbnailPostsAdapter, item clicks are routed to the subclass's onPostClicked.
        mAdapter?.mRecyclerView = mRecyclerView
        if (mAdapter is ThumbnailPostsAdapter) {
            (mAdapter as? ThumbnailPostsAdapter)?.setOnClickListener(object : ThumbnailPostsAdapter.OnItemSelectedListener {
                override fun onItemSelected(model: Post, position: Int) {
                    onPostClicked(model, position)
                }
            })
        }
        // Set load more listener
        if (mAdapter != null) {
            mAdapter?.setOnLoadMoreListener(this)
        }
        // RUNNING hides the list and shows the progress bar unless a swipe refresh is spinning.
        // SUCCEEDED_ZERO_POSTS shows the empty message and leaves the list's visibility as it was.
        // SUCCEEDED shows the list and may start the home page tutorial. FAILED and NETWORK_ERROR
        // show the list and offer offline mode unless already offline; only NETWORK_ERROR shows
        // the poor-network banner.
        if (mViewModel?.initialPageRequestState != null) {
            mViewModel?.initialPageRequestState?.observe(viewLifecycleOwner, Observer { requestState ->
                when (requestState) {
                    RequestState.RUNNING -> {
                        if (!mIsRefreshing) {
                            mProgressBar?.visibility = View.VISIBLE
                        }
                        mRecyclerView?.visibility = View.INVISIBLE
                    }
                    RequestState.SUCCEEDED_ZERO_POSTS -> {
                        clearLoadingIndicator(true)
                        if (mIsRefreshing) {
                            // stop refresh
                            mSwipeRefreshLayout?.isRefreshing = false
                            mIsRefreshing = false
                        }
                        togglePoorNetworkConnectionView(false)
                    }
                    RequestState.SUCCEEDED -> {
                        showHomePageTutorial()
                        mRecyclerView?.visibility = View.VISIBLE
                        clearLoadingIndicator(false)
                        if (mIsRefreshing) {
                            // stop refresh
                            mSwipeRefreshLayout?.isRefreshing = false
                            mIsRefreshing = false
                        }
                        togglePoorNetworkConnectionView(false)
                    }
                    RequestState.FAILED -> {
                        mRecyclerView?.visibility = View.VISIBLE
                        clearLoadingIndicator(false)
                        if (!mIsOfflineMode) {
                            DialogUtil.showSwitchToOfflineModeDialog(childFragmentManager,
                                mActivity)
                        }
                    }
                    RequestState.NETWORK_ERROR -> {
                        // There was a connectivity issue.
                        mRecyclerView?.visibility = View.VISIBLE
                        clearLoadingIndicator(false)
                        if (!mIsOfflineMode) {
                            DialogUtil.showSwitchToOfflineModeDialog(childFragmentManager,
                                mActivity)
                        }
                        togglePoorNetworkConnectionView(true)
                    }
                    else -> {
                    }
                }
            })
        }

        if (mViewModel?.pagedListStateLiveData != null) {
            mViewModel?.pagedListStateLiveData?.observe(viewLifecycleOwner,
                Observer { pagedListState: PagedListState? ->
                    if (pagedListState!! == PagedListState.NEW_ITEM_AT_FRONT_LOADED) {
                        // Only NEW_ITEM_AT_FRONT_LOADED acts. The list scrolls smoothly to the
                        // top, then the state is reset so that a later delivery of the stored
                        // value does not scroll again.
                        scrollToPosition(0, true)
                        mViewModel?.resetPagedListState()
                    }
                })
        }


        // dataset
        mRecyclerView?.adapter = mAdapter


        // Set next page listener
        if (mViewModel?.nextPageRequestState != null) {
            // Each next-page state is passed to the adapter first. Then success hides the banner,
            // failure offers offline mode, and NETWORK_ERROR does both the offer and showing the
            // banner.
            mViewModel?.nextPageRequestState
                ?.observe(viewLifecycleOwner, Observer { requestState ->
                    mAdapter?.setRequestState(requestState)
                    when (requestState) {
                        RequestState.SUCCEEDED_ZERO_POSTS, RequestState.SUCCEEDED -> {
                            togglePoorNetworkConnectionView(false)
                        }
                        RequestState.FAILED -> {
                            if (!mIsOfflineMode) {
                                DialogUtil.showSwitchToOfflineModeDialog(childFragmentManager,
                                    mActivity)
                            }
                        }
                        RequestState.NETWORK_ERROR -> {

                            // There was a connectivity issue.
                            if (!mIsOfflineMode) {
                                DialogUtil.showSwitchToOfflineModeDialog(childFragmentManager,
                                    mActivity)
                            }
                            togglePoorNetworkConnectionView(true)
                        }
                        else -> {
                        }
                    }
                })
        }

        if (mViewModel?.getPagedFeedData() != null) {
            // Each new PagedList goes to the adapter through submitList. The cast is unchecked, so
            // the view model's items must be Post.
            mViewModel?.getPagedFeedData()?.observe(viewLifecycleOwner,
                Observer { posts -> @Suppress("UNCHECKED_CAST") mAdapter?.submitList(posts as PagedList<Post>?) })
        }

        // Shown even if the first page is still loading; the RUNNING branch hides it again when
        // that state is delivered.
        mRecyclerView?.visibility = View.VISIBLE
    }

    /**
     * Runs on every SUCCEEDED initial page state until dismissal stores the done flag. It needs
     * mInvisibleBtn as its anchor and does nothing without it.
     */
    private fun showHomePageTutorial() {
        if (!ShowcasePreferencesUtil.getHomePageTutorialDone(mActivity)) {
            val invisibleBtn = mInvisibleBtn
            if (invisibleBtn != null) {
                val showcaseView = ShowcaseUtil.getHomePageShowcaseView(mActivity, invisibleBtn)
                showcaseView.addShowcaseListener(object : IShowcaseListener {
                    override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {}
                    override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                        if (mActivity != null) {
                            ShowcasePreferencesUtil.setHomePageTutorialDone(mActivity, true, true)
                        }
                    }
                })
                showcaseView.show(mActivity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setToolbar()
    }

    /**
     * Every subclass requests the 3D backlight mode unless it overrides this.
     */
    override fun backlightMode(): LeiaDisplayManager.BacklightMode {
        return LeiaDisplayManager.BacklightMode.MODE_3D
    }

    private fun togglePoorNetworkConnectionView(isDisplayed: Boolean) {
        mPoorNetworkConnectionView?.visibility = if (isDisplayed) View.VISIBLE else View.GONE
    }

    /**
     * Online, it sets mIsRefreshing so the initial page observer stops the swipe spinner instead
     * of showing the progress bar, and resets the layout position to -1. Offline, it stops the
     * spinner the gesture started and offers offline mode, leaving mIsRefreshing unchanged.
     */
    fun refreshFeed() {
        if (NetworkUtil.isConnectedToNetwork(mActivity)) {
            // refreshFeed
            mIsRefreshing = true
            mLayoutPosition = -1
            mViewModel?.refreshFeed()
        } else {
            // no network connection: offer offline mode
            mSwipeRefreshLayout?.isRefreshing = false
            DialogUtil.showSwitchToOfflineModeDialog(childFragmentManager, mActivity)
        }
    }

    /**
     * Ends every loading indicator and clears mIsRefreshing. feedEmpty decides whether the empty
     * message is shown; only SUCCEEDED_ZERO_POSTS passes true.
     */
    private fun clearLoadingIndicator(feedEmpty: Boolean) {
        mEmptyMessage?.visibility = if (feedEmpty) View.VISIBLE else View.GONE
        mProgressBar?.visibility = View.GONE
        mSwipeRefreshLayout?.isRefreshing = false
        mIsRefreshing = false
    }

    fun scrollToPosition(position: Int, smooth: Boolean) {
        // Ignored while there is no adapter and for negative positions such as NO_POSITION. A
        // position past the end is passed to RecyclerView unchanged.
        if (mAdapter != null && position >= 0) {
            if (smooth) {
                mRecyclerView?.smoothScrollToPosition(position)
            } else {
                mRecyclerView?.scrollToPosition(position)
            }
        }
    }

    /**
     * Returns NO_POSITION for an empty or missing list, a missing layout manager or layout params,
     * any null child, or no visible item. Otherwise it takes the first fully visible item, falls
     * back to the first partly visible one, and rounds down to a multiple of six.
     */
    fun getRecyclerViewScrollPosition(): Int {
        var scrollPosition = RecyclerView.NO_POSITION
        if (mRecyclerView?.layoutManager != null && mAdapter?.currentList != null
            && !(mAdapter!!.currentList?.size == 0)
        ) {
            val layoutManager = mRecyclerView?.layoutManager
            if (layoutManager == null) {
                return scrollPosition
            }
            if (mRecyclerView?.layoutParams == null) {
                return scrollPosition
            }
            // first attempt to grab a fully visible item.
            var firstVisibleItemPosition = RecyclerView.NO_POSITION // This is the position in the list.
            // check if any view is null, then return -1 directly.
            for (i in 0 until layoutManager.childCount) {
                // A null child at any index aborts with NO_POSITION before any position is looked
                // up.
                val child = layoutManager.getChildAt(i)
                if (child == null) {
                    return RecyclerView.NO_POSITION
                }
            }

            // Check if LinearLayoutManager
            if (layoutManager is LinearLayoutManager) {
                firstVisibleItemPosition = layoutManager.
                findFirstCompletelyVisibleItemPosition()
            } else if (layoutManager is StaggeredGridLayoutManager) {
                var lastVisibleItemPositions: IntArray? = null
                // The array holds 3 entries in landscape and 2 otherwise. The staggered manager
                // fills one position per span, and only the entry at index 0 is used.
                val span = if (ResourceUtil.isOrientationLandscape(mActivity)) 3 else 2
                lastVisibleItemPositions = IntArray(span)
                val positions = layoutManager.findFirstCompletelyVisibleItemPositions(lastVisibleItemPositions)
                // get minimum position.
                firstVisibleItemPosition = positions[0]
            }
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                // If there were no fully visible views, load the first view of the layout
                if (layoutManager is LinearLayoutManager) {
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                } else if (layoutManager is StaggeredGridLayoutManager) {
                    var lastVisibleItemPositions: IntArray? = null
                    val span = if (ResourceUtil.isOrientationLandscape(mActivity)) 3 else 2
                    lastVisibleItemPositions = IntArray(span)
                    val positions: IntArray = layoutManager.
                    findFirstVisibleItemPositions(lastVisibleItemPositions)

                    // get minimum position.
                    firstVisibleItemPosition = positions[0]
                }
            }
            // if it's still -1, just return -1.
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                return RecyclerView.NO_POSITION
            }

            // divide by six and then floor and multiply by six.
            val numFeedColumns = 2
            // For item 13, floorDiv(13, 6) is 2 and 6 times 2 gives 12; items 0 to 5 all give 0.
            val firstVisibleItemRow: Int = Math.floorDiv(firstVisibleItemPosition, numFeedColumns + 4)
            scrollPosition = (numFeedColumns + 4) * firstVisibleItemRow
        }
        return scrollPosition
    }

    /**
     * Receives the view model argument bundle before the factory is built; the default adds
     * nothing.
     */
    protected open fun onViewModelBundleCreated(bundle: Bundle?) {}
    protected abstract fun getLayoutManager(): RecyclerView.LayoutManager
    protected abstract fun getLayoutResourceId(): Int
    protected abstract fun onPostClicked(post: Post, position: Int)
    protected abstract fun getAdapter(): PostsAdapter<*>?
    override fun onDetach() {
        if (mRecyclerView != null) mRecyclerView?.adapter = null
        if (mViewModel != null) {
            mViewModel = null
        }
        super.onDetach()
    }

    /**
     * Online, asks the view model to retry the feed; offline, offers offline mode instead.
     */
    override fun onLoadMore() {
        if (NetworkUtil.isConnectedToNetwork(mActivity)) {
            if (mViewModel != null) mViewModel?.retryFeed()
        } else {
            // no network connection: offer offline mode
            DialogUtil.showSwitchToOfflineModeDialog(childFragmentManager, mActivity)
        }
    }


    /**
     * Detaches the adapter as the view goes away. LiveData removes the observers bound to
     * viewLifecycleOwner once that owner is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mRecyclerView != null) mRecyclerView!!.adapter = null
    }

    companion object {
        private const val KEY_LAYOUT_POSITION = "layout_position"
        private const val KEY_IS_REFRESHING = "is_refreshing"
        /**
         * Accepts only TYPE_FEED_CAROUSEL_NEWEST_POSTS, which gives a NewestFeedFragment; any
         * other type throws RuntimeException. The type is stored under "feed_type", which onCreate
         * reads back.
         */
        fun newInstance(feedType: Int): PostsFragment {
            val fragment: PostsFragment
            fragment = when (feedType) {
                Constants.TYPE_FEED_CAROUSEL_NEWEST_POSTS -> {
                    NewestFeedFragment()
                }
                else -> throw RuntimeException("Unexpected feed type for PostsFragment::getInstance $feedType")
            }
            val args = Bundle()
            args.putInt("feed_type", feedType)
            fragment.arguments = args
            return fragment
        }
    }
}
