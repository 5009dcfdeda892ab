/*
 * Shows a full-screen, snapping vertical feed of posts backed by an ApolloRoomFeedViewModel whose
 * class is chosen from the feed type in the arguments. onCreate reads the feed type, parameter and
 * start position. onViewCreated then builds the view model from them and observes its paged list,
 * request state and list state. When the front item loads, the list scrolls once to the start
 * position before it is made visible. Taps and right swipes reach the attached view holders, and a
 * shared companion flag tracks whether post overlays show. Three showcase tutorials are chained
 * through stored preferences, each showing only after the previous one is done.
 */
package com.selvaria.holopix.feed.ui.fragment

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvaria.holopix.BaseActivity
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel
import com.selvaria.holopix.apollo.PagedListState
import com.selvaria.holopix.apollo.RequestState
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.feed.ui.adapter.TheaterModePostQueryAdapter
import com.selvaria.holopix.feed.ui.pagersnaphelper.TheaterModePagerSnapHelper
import com.selvaria.holopix.feed.ui.viewholder.TheaterModeViewHolder
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.post.ApolloPostOptionResult
import com.selvaria.holopix.post.NetworkDisconnected
import com.selvaria.holopix.post.PostReactionDelegateFragment
import com.selvaria.holopix.util.AnalyticsUtil
import com.selvaria.holopix.util.AnimationUtils
import com.selvaria.holopix.util.BaseGestureDetector
import com.selvaria.holopix.util.FeedUtil
import com.selvaria.holopix.util.ShowcasePreferencesUtil
import com.selvaria.holopix.util.ShowcaseUtil
import com.selvaria.holopix.viewmodel.BundledViewModelFactory
import com.welterex.androidsdk.display.LeiaDisplayManager
import uk.co.deanwild.materialshowcaseview.IShowcaseListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

/**
 * Theater Mode Fragment that displays a feed of posts
 */
class TheaterModeFragment : PostReactionDelegateFragment(), BaseActivity.BaseGestureListener,
  ApolloFeedRecyclerAdapter.OnLoadMoreListener {

  /**
   * Starts GONE in onCreateView and is shown only after a 100 ms delay, so the jump to the start
   * position is not seen.
   */
  private var mRecyclerView: RecyclerView? = null
  private var mLayoutManager: LinearLayoutManager? = null
  private var mAdapter: TheaterModePostQueryAdapter? = null
  private var mShowcaseRotateImage: ImageView? = null
  private var mInvisibleBtn: ImageButton? = null
  /**
   * Passed to FeedUtil.getFeedViewModel to choose the view model class; 0 when the argument is
   * missing.
   */
  private var mFeedType = 0
  /**
   * Position to scroll to on the first front-item load; -1 means no scroll is pending. The value
   * is also sent to the view model in its creation bundle.
   */
  private var mFeedStartPosition = 0
  private var mFeedParam: String? = null
  private var mRoomViewModel: ApolloRoomFeedViewModel<*, *>? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Missing keys fall back to feed type 0, an empty parameter and start position 0.
    arguments?.let {
      mFeedType = arguments?.getInt("feed_type", 0) ?: 0
      mFeedParam = arguments?.getString("theater_mode_param") ?: ""
      mFeedStartPosition =
        it.getInt("post_position", 0)
    }

    if (savedInstanceState != null) {
      // The overlay flag comes back from saved state and defaults to shown.
      showPostOverlay = savedInstanceState.getBoolean(KEY_POST_OVERLAY_STATE, true)
      // After recreation the list is not forced back to the argument position, so the front-item
      // observer skips its scroll.
      mFeedStartPosition = -1
    }

    // The callback is tied to this fragment's lifecycle, so the dispatcher drops it when the
    // fragment is destroyed.
    requireActivity().onBackPressedDispatcher.addCallback(this, callback)
  }

  /**
   * Enabled from creation, so it takes every back press while registered, including the one sent
   * when the feed loads zero items.
   */
  var callback: OnBackPressedCallback = object : OnBackPressedCallback(
    true // default to enabled
  ) {
    override fun handleOnBackPressed() {
      // If the fragment is detached, nothing is logged and nothing is popped.
      val context = context ?: return
      AnalyticsUtil.trackEvent(
        context,
        "ExitTheaterMode",
        AnalyticsUtil.getUserIdParamsMap(context)
      )
      val controller = NavHostFragment.findNavController(this@TheaterModeFragment)
      val currentDestination = controller.currentDestination
      // Pops only while the theater destination is current. If back arrives after navigation has
      // moved elsewhere, the press is consumed and does nothing.
      if (currentDestination != null && currentDestination.id == R.id.destination_theater) {
        controller.popBackStack()
      }
    }
  }

  override fun onSaveInstanceState(savedInstanceState: Bundle) {
    // Persists the companion flag so a recreated fragment restores the same overlay state.
    savedInstanceState.putBoolean(KEY_POST_OVERLAY_STATE, showPostOverlay)
    super.onSaveInstanceState(savedInstanceState)
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val postsView = inflater.inflate(R.layout.fragment_theater_mode, container, false)
    postsView.tag = tag()

    mRecyclerView = postsView
      .findViewById(R.id.posts_recycler_view)
    // Kept hidden until the delayed show in onViewCreated.
    mRecyclerView?.visibility = View.GONE

    mShowcaseRotateImage = postsView.findViewById(R.id.showcase_rotate_icon)
    mInvisibleBtn = postsView.findViewById(R.id.invisible_btn)

    mAdapter = TheaterModePostQueryAdapter(
      TheaterModeViewHolder::class.java, this, mRecyclerView,
      R.layout.view_post_full_item
    )
    mAdapter?.setOnLoadMoreListener(this)
    // LinearLayoutManager with its default vertical orientation; the snap helper attached below
    // makes each fling settle on one item.
    mLayoutManager = LinearLayoutManager(mActivity)
    mRecyclerView?.layoutManager = mLayoutManager

    mRecyclerView?.itemAnimator = AnimationUtils.LeiaItemAnimator()

    mRecyclerView?.adapter = mAdapter

    TheaterModePagerSnapHelper().attachToRecyclerView(mRecyclerView)

    // Show tutorial
    showTheaterModeTutorial()

    // Hide or Show UI tutorial
    presentHideOrShowUITutorial()
    // The tutorials are checked on every view creation, and each one shows only when its
    // preference conditions hold.
    return postsView
  }

  override fun onPostOptionResult(result: ApolloPostOptionResult) {
    if (result is NetworkDisconnected) {
      super.onPostOptionResult(result)
    }

    // Runs for every result type, whether or not the base class or the adapter handles it.
    DialogUtil.dismissProgressDialog(mActivity)

    // The adapter gets the result first. The base class handles it when the adapter is null or
    // returns false, unless it already handled a disconnection above.
    if (!(mAdapter != null && mAdapter!!.onPostOptionResult(result)) &&
      result !is NetworkDisconnected
    ) {
      super.onPostOptionResult(result)
    }
  }

  override fun backlightMode(): LeiaDisplayManager.BacklightMode {
    // The theater screen asks for the 3D backlight mode.
    return LeiaDisplayManager.BacklightMode.MODE_3D
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val viewModelClass: Class<*> = FeedUtil.getFeedViewModel(mFeedType)
    initializeApolloRoomFeedViewModelObservers(viewModelClass)
  }

  private fun initializeApolloRoomFeedViewModelObservers(viewModelClass: Class<*>) {
    val bundle = Bundle()
    // Sends the continued-feed mode, the start position and the parameter to the view model
    // factory through this bundle.
    bundle.putInt("bundle.post.type.key", ApolloRoomFeedViewModel.MODE_CONTINUED_FEED)
    bundle.putInt("bundle.start.position.key", mFeedStartPosition)
    bundle.putString("bundle.feed.param.key", mFeedParam)

    val factory: ViewModelProvider.Factory = BundledViewModelFactory(mActivity.application, bundle)

    // The provider is scoped to this fragment, so a view model kept across recreation is reused
    // and the new bundle does not rebuild it.
    @Suppress("UNCHECKED_CAST")
    mRoomViewModel = ViewModelProvider(this, factory).get(
      viewModelClass as Class<ViewModel>
    ) as ApolloRoomFeedViewModel<*, *>?

    mRoomViewModel?.pagedFeedData?.observe(viewLifecycleOwner) { pagedList ->
      @Suppress("UNCHECKED_CAST")
      mAdapter?.submitList(
        pagedList as PagedList<Post>?
      )
    }
    // The observer types the value as Any, so it is cast to RequestState before reaching the
    // adapter.
    mRoomViewModel?.nextPageRequestState?.observe(viewLifecycleOwner) { requestState: Any ->
      mAdapter?.setRequestState(
        requestState as RequestState
      )
    }
    mRoomViewModel?.pagedListStateLiveData
      ?.observe(viewLifecycleOwner) { pagedListState: PagedListState ->
        if (pagedListState == PagedListState.ITEM_AT_FRONT_LOADED) {
          // Scrolls only once per pending start position. Resetting to -1 stops later front-item
          // loads from pulling the list back.
          if (mFeedStartPosition != -1) {
            mRecyclerView?.scrollToPosition(mFeedStartPosition)
            mFeedStartPosition = -1

            // small delay so recyclerview can be initialized to correct pos
            mRecyclerView?.postDelayed({
              mRecyclerView?.visibility = View.VISIBLE
            }, 100)
          }
        } else if (pagedListState == PagedListState.ZERO_ITEMS_LOADED) {
          // An empty feed triggers the back press, which runs the callback above: it logs
          // ExitTheaterMode and pops this destination.
          if (mActivity != null) {
            requireActivity().onBackPressed()
          }
        }
      }

    // Show the recycler view with a delay so we don't see the scroll-to process
    mRecyclerView?.postDelayed({
      mRecyclerView?.visibility = View.VISIBLE
    }, 100)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Make sure post overlay is visible by default
    showPostOverlay = true
  }

  override fun onLongPressed(): Boolean {
    return false
  }

  override fun onPostClick(post: Post?) {
    // Hide or show the post overlays
    showPostOverlay = !showPostOverlay
    var i = 0
    val len = mRecyclerView?.childCount
    while (i < len!!) {
      val viewHolder: TheaterModeViewHolder?
      viewHolder = if (mRecyclerView == null) {
        null
      } else {
        mRecyclerView!!.getChildViewHolder(mRecyclerView!!.getChildAt(i)) as
          TheaterModeViewHolder
      }
      viewHolder!!.togglePostOverlay()
      i++
    }
  }

  override fun onPostRemoved() {
    mAdapter ?: return
    // Leaves the screen once removing a post empties the adapter, so an empty page is never shown.
    if (mAdapter!!.getItemCount() <= 0) {
      val controller = NavHostFragment.findNavController(this)
      controller.popBackStack()
    }
  }

  override fun onBookmarkRemoved() {
    mAdapter ?: return
    // Same rule as onPostRemoved, applied when a bookmark is removed.
    if (mAdapter!!.getItemCount() <= 0) {
      val controller = NavHostFragment.findNavController(this)
      controller.popBackStack()
    }
  }

  override fun onSwipe(swipeDirection: BaseGestureDetector.SwipeDirection): Boolean {
    val context = context
    if (context != null) {
      // Each direction logs its own analytics event. A bottom-to-top swipe also offers the
      // rotation tutorial.
      when (swipeDirection) {
        BaseGestureDetector.SwipeDirection.UP_TO_DOWN -> {
          AnalyticsUtil.trackEvent(
            requireContext(),
            "PostSwipePrevious",
            AnalyticsUtil.getUserIdParamsMap(context)
          )
        }
        BaseGestureDetector.SwipeDirection.DOWN_TO_UP -> {
          showRotationTutorial()
          AnalyticsUtil.trackEvent(
            requireContext(),
            "PostSwipeNext",
            AnalyticsUtil.getUserIdParamsMap(context)
          )
        }
        BaseGestureDetector.SwipeDirection.LEFT_TO_RIGHT -> {
          AnalyticsUtil.trackEvent(
            requireContext(),
            "PostSwipeExit",
            AnalyticsUtil.getUserIdParamsMap(context)
          )
        }
        else -> {
        }
      }
    }
    // The return value comes from closeOnSwipeRight, whatever the direction.
    return closeOnSwipeRight(swipeDirection)
  }

  override fun closeOnSwipeRight(swipeDirection: BaseGestureDetector.SwipeDirection): Boolean {
    // The base class decides whether a swipe closes the screen. Only when it does is each attached
    // holder told through onCloseSwipeRight.
    val closeOnSwipeRight = super.closeOnSwipeRight(swipeDirection)
    if (closeOnSwipeRight) {
      var i = 0
      val len = mRecyclerView?.childCount
      while (i < len!!) {
        val viewHolder: TheaterModeViewHolder?
        viewHolder = if (mRecyclerView == null) {
          null
        } else {
          mRecyclerView!!.getChildViewHolder(mRecyclerView!!.getChildAt(i)) as
            TheaterModeViewHolder
        }
        viewHolder!!.onCloseSwipeRight()
        i++
      }
    }
    return closeOnSwipeRight
  }

  override fun onRequestFailed() {
    // On a failed request the adapter reports here, and the view model retries the feed.
    mRoomViewModel?.retryFeed()
  }

  override fun onLoadMore() {
  }

  override fun showLoadMore(): Boolean {
    return false
  }

  private fun showTheaterModeTutorial() {
    if (mActivity == null) {
      return
    }

    // Second link in the tutorial chain: it needs the home page tutorial done and this one not
    // done yet.
    if (ShowcasePreferencesUtil.getHomePageTutorialDone(mActivity) &&
      !ShowcasePreferencesUtil.getTheaterModeMainTutorialDone(
        mActivity
      )
    ) {
      val showcaseViewModes = ShowcaseUtil.getTheaterModeMainShowcaseView(
        mActivity,
        mInvisibleBtn
      )
      showcaseViewModes.addShowcaseListener(object : IShowcaseListener {
        @SuppressLint("SourceLockedOrientationActivity")
        override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
          if (mActivity != null) {
            // While the showcase is up, the orientation stays within its current landscape or
            // portrait family. Dismissing it gives the sensor full control again and marks the
            // tutorial done.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
              mActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
              mActivity?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
          }
        }

        override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
          if (mActivity != null) {
            mActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            ShowcasePreferencesUtil.setTheaterModeMainTutorialDone(mActivity, true, true)
          }
        }
      })
      showcaseViewModes.show(mActivity)
    }
  }

  private fun showRotationTutorial() {
    if (mActivity == null) {
      return
    }

    // Third link: it runs from a next-post swipe once the main theater tutorial is done, and only
    // until the rotation tutorial is recorded.
    if (ShowcasePreferencesUtil.getTheaterModeMainTutorialDone(mActivity) &&
      !ShowcasePreferencesUtil.getRotationTutorialDone(mActivity)
    ) {
      // The showcase is told whether the activity is currently in landscape.
      val showcasePostOrientation = ShowcaseUtil.getRotationShowcaseView(
        mActivity,
        mShowcaseRotateImage, mActivity.resources.configuration.orientation ==
          Configuration.ORIENTATION_LANDSCAPE
      )
      showcasePostOrientation.addShowcaseListener(object : IShowcaseListener {
        override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
          // The rotate icon is visible only while this showcase is displayed; dismissing the
          // showcase hides it again.
          if (mShowcaseRotateImage != null) {
            mShowcaseRotateImage?.visibility = View.VISIBLE
          }
          if (mActivity != null) {
            // Unlike the other two tutorials, this one counts as done as soon as it is displayed,
            // not when it is dismissed.
            ShowcasePreferencesUtil.setRotationTutorialDone(mActivity, true, true)
          }
        }

        override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
          mShowcaseRotateImage?.visibility = View.GONE
        }
      })
      showcasePostOrientation.show(mActivity)
    }
  }

  private fun presentHideOrShowUITutorial() {
    if (mActivity == null) {
      return
    }

    // Last link: it needs the rotation tutorial done. On a fresh install it shows on a later view
    // creation, after a swipe has displayed the rotation tutorial.
    if (ShowcasePreferencesUtil.getRotationTutorialDone(mActivity) &&
      !ShowcasePreferencesUtil.getHideOrShowUITutorialDone(
        mActivity
      )
    ) {
      val showcaseViewHideOrShowUI = ShowcaseUtil.getHideOrShowUIShowcaseView(
        mActivity,
        mInvisibleBtn
      )
      showcaseViewHideOrShowUI.addShowcaseListener(object : IShowcaseListener {
        @SuppressLint("SourceLockedOrientationActivity")
        override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
          if (mActivity != null) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
              mActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
              mActivity?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
          }
        }

        override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
          if (mActivity != null) {
            mActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            ShowcasePreferencesUtil.setHideOrShowUITutorialDone(mActivity, true, true)
          }
        }
      })
      showcaseViewHideOrShowUI.show(mActivity)
    }
  }

  override fun onDestroyView() {
    // Release mAdapter resources
    if (mRecyclerView != null) {
      // Detaching the adapter before the view is torn down lets the adapter and its holders drop
      // their link to this RecyclerView.
      mRecyclerView?.adapter = null
    }

    super.onDestroyView()
  }

  companion object {
    /**
     * Saved-state key for the overlay flag.
     */
    private const val KEY_POST_OVERLAY_STATE = "show_post_overlay"

    @JvmField
    var showPostOverlay = true
  }
}
