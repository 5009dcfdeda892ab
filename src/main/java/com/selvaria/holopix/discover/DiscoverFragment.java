/*
 * Shows the Discover screen: a snapping carousel of featured items with one tab per item, a grid
 * of trending hashtags, pull-to-refresh and a poor-connection panel. DiscoverViewModel supplies
 * both lists and a RequestState through LiveData observed in setupViews, and the state decides
 * which views are visible. A Timer runs from onResume to onPause and advances the carousel; a
 * manual swipe restarts its countdown through the autoScroll flag. A connectivity receiver lives
 * from onStart to onStop, and taps on carousel items or hashtags both go through onContentClicked,
 * which picks a navigation target by content type.
 */
package com.selvaria.holopix.discover;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.RequestState;
import com.selvaria.holopix.bottomnav.BottomNavFragment;
import com.selvaria.holopix.bottomnav.BottomTabId;
import com.selvaria.holopix.databinding.FragmentDiscoverBinding;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.model.FeaturedContent;
import com.selvaria.holopix.notification.ConnectionBroadcastReceiver;
import com.selvaria.holopix.ui.ClickSynchronizer;
import com.selvaria.holopix.ui.PageSnapChangeListener;
import com.selvaria.holopix.ui.PostImagePresenter;
import com.selvaria.holopix.ui.ToastUtil;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.BacklightHelper;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.ResourceUtil;
import com.selvaria.holopix.util.UserDetailUtil;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DiscoverFragment extends BaseFragment implements BottomNavFragment, ConnectionBroadcastReceiver.NetworkCallbacks {
    private DiscoverViewModel mViewModel;
    private FragmentDiscoverBinding mBinding;

    private FeaturedContentAdapter mFeaturedHashtagsAdapter;
    private FeaturedContentCircularAdapter mFeaturedContentCircularAdapter;

    /**
     * Created by startCountDown and cancelled and nulled by stopCountDown; null means no
     * auto-swipe is scheduled, which is how startCountDown avoids creating a second timer.
     */
    private Timer mAutoSwipeTimer;
    private PostImagePresenter mPresenter;
    /**
     * Set just before an automatic smooth scroll so onFeaturedContentScrolled can tell it apart
     * from a user swipe and leave the timer running; the next snap callback clears it.
     */
    private boolean autoScroll = false;
    /**
     * Shared by the scroll listener, which reports the snapped page, and scrollToNextPosition,
     * which reads the current snap view; it is attached to the carousel only after the first data
     * arrives.
     */
    private PagerSnapHelper mSnapHelper;
    /**
     * Recreated on every onStart and unregistered in onStop; this fragment receives its connect
     * and disconnect callbacks.
     */
    protected ConnectionBroadcastReceiver mConnectionReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before both setup calls, since each reaches its views through it.
        mBinding = FragmentDiscoverBinding.inflate(inflater, container, false);
        setupSearchView();
        setupViews();
        return mBinding.getRoot();
    }

    private void setupSearchView() {
        mBinding.searchView.setOnClickListener(view -> {
            NavController navController = NavHostFragment.findNavController(this);
            final NavDestination currentDestination = navController.getCurrentDestination();
            // Navigating only while Discover is the current destination makes a repeated tap do
            // nothing once search is already showing, because the search action belongs to the
            // discover destination.
            if (currentDestination != null
                    && currentDestination.getId() == R.id.destination_discover) {
                NavDirections action =
                        DiscoverFragmentDirections.actionDiscoverToSearch();
                navController.navigate(action);
            }
        });
    }

    private void setupViews() {
        // Scoped to this fragment, so the view model and its first-load flag outlive a view
        // recreation and its data is not queried again then.
        mViewModel = new ViewModelProvider(this).get(DiscoverViewModel.class);
        LinearLayoutManager titleLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);

        // The hashtag grid gets five columns in landscape and three in portrait.
        int spanCount = ResourceUtil.isOrientationLandscape(mActivity) ? 5 : 3;
        GridLayoutManager hashtagLayoutManager = new GridLayoutManager(getContext(), spanCount);
        mPresenter = PostImagePresenter.getInstance();
        // Both adapters route taps to onContentClicked, so carousel items and hashtag cells share
        // one navigation path.
        mFeaturedContentCircularAdapter = new FeaturedContentCircularAdapter(R.layout.view_featured_content, this::onContentClicked);
        mFeaturedHashtagsAdapter = new FeaturedContentAdapter(R.layout.view_featured_hashtag, this::onContentClicked);
        mBinding.featuredContentRecyclerView.setLayoutManager(titleLayoutManager);
        mBinding.featuredHashtagsGrid.setLayoutManager(hashtagLayoutManager);
        mBinding.poorConnectionView.poorConnectionIcon.setOnClickListener(view -> {
            // The retry icon checks connectivity itself first; only when online does it ask the
            // view model to query again.
            if (!NetworkUtil.isConnectedToNetwork(requireContext())) {
                // inform the user that they are still offline
                ToastUtil.showToast(requireContext(), R.string.alert_connection_error_message, Toast.LENGTH_SHORT);
                // prompt them to turn on offline mode
                promptSwitchToOfflineMode();
                return;
            }
            mViewModel.refreshFeed();
        });
        mBinding.featuredContentRecyclerView.setAdapter(mFeaturedContentCircularAdapter);
        mBinding.featuredHashtagsGrid.setAdapter(mFeaturedHashtagsAdapter);
        ResourceUtil.setSwipeRefreshHolopixColorScheme(mBinding.swipeRefresh);
        mBinding.swipeRefresh.setOnRefreshListener(() -> {
            // Clears the presenter and queries again; the spinner is turned off when featured
            // content arrives or in the failure branch of togglePoorNetworkVisibility.
            mPresenter.removeAll();
            mViewModel.refreshFeed();
        });

        ViewCompat.setNestedScrollingEnabled(mBinding.featuredHashtagsGrid, false);

        mSnapHelper = new PagerSnapHelper();
        // The listener hands onFeaturedContentScrolled the snapped adapter position.
        PageSnapChangeListener snapListener = new PageSnapChangeListener(mSnapHelper, this::onFeaturedContentScrolled);
        mBinding.featuredContentRecyclerView.addOnScrollListener(snapListener);

        mViewModel.getFeaturedContentList().observe(getViewLifecycleOwner(), featuredContent -> {
            // The one-time setup (initial scroll, tabs, snap helper) runs only while the adapter
            // is still empty; later emissions just swap the data, so the tab count stays at the
            // size of the first list set.
            if (mFeaturedContentCircularAdapter.getCurrentList().size() == 0) {
                mFeaturedContentCircularAdapter.setDataList(featuredContent);

                //Start at a large multiple of the list size
                if (mViewModel.isFirstLoad() && featuredContent.size() > 0) {
                    // Takes the largest multiple of the list size not above 1073741823
                    // (Integer.MAX_VALUE / 2), which the modulo in onFeaturedContentScrolled maps
                    // to index 0: with 4 items, 1073741823 % 4 = 3, so the start is 1073741820.
                    int startingPosition = 1073741823 - 1073741823 % featuredContent.size();
                    mBinding.featuredContentRecyclerView.scrollToPosition(startingPosition);
                    mViewModel.setFirstLoad(false);
                }

                setupTabs(featuredContent);
                // The snap helper is attached 100 ms after the initial scrollToPosition call is
                // made.
                mBinding.featuredContentRecyclerView.postDelayed(() -> {
                    mSnapHelper.attachToRecyclerView(mBinding.featuredContentRecyclerView);
                }, 100);
            } else {
                mFeaturedContentCircularAdapter.setDataList(featuredContent);
            }

            // Ends a pull-to-refresh once featured content has been delivered.
            mBinding.swipeRefresh.setRefreshing(false);

        });
        mViewModel.getFeaturedHashtagList().observe(getViewLifecycleOwner(), hashtags -> {
            mFeaturedHashtagsAdapter.setDataList(hashtags);
        });
        mViewModel.getRequestStateLiveData().observe(getViewLifecycleOwner(), requestState -> {
            // RequestState alone decides whether content, the progress bar or the poor-connection
            // panel is visible.
            togglePoorNetworkVisibility(requestState);
        });

        BacklightHelper backlightHelper = BacklightHelper.getInstance(getContext());
        // When the display backlight is in 2D mode, this asks for 3D under the "Discover" tag; any
        // other mode is left alone.
        if (backlightHelper.getBacklightMode() == LeiaDisplayManager.BacklightMode.MODE_2D)
            backlightHelper.requestBacklightMode("Discover", LeiaDisplayManager.BacklightMode.MODE_3D);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter and the auto-swipe timer run only while the fragment is resumed; onPause
        // stops both.
        if (mPresenter != null)
            mPresenter.start();
        startCountDown();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The network receiver covers the wider onStart to onStop window.
        registerNetworkReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterNetworkReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null)
            mPresenter.stop();
        stopCountDown();
    }

    @Override
    public void onTabSelected(BaseActivity activity) {
        // Stores the host activity in the inherited mActivity, which setupViews reads for its
        // orientation check.
        mActivity = activity;
    }

    @Override
    public void onTabUnselected(BaseActivity activity) {

    }

    @Override
    public void onTabReselected(BaseActivity activity) {

    }

    @Override
    public void onInternetDisconnected() {
        // Posts NETWORK_ERROR so the poor-connection panel appears; the null check covers
        // callbacks arriving after onDestroyView has cleared mViewModel.
        if (mViewModel != null)
            mViewModel.getRequestStateLiveData().postValue(RequestState.NETWORK_ERROR);
    }

    @Override
    public void onInternetConnected() {
        if (mViewModel != null)
            mViewModel.refreshFeed();
    }

    private void startCountDown() {
        // Does nothing if a timer already exists, so repeated calls cannot stack schedules.
        if (mAutoSwipeTimer == null) {
            mAutoSwipeTimer = new Timer();
            mAutoSwipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the timer's background thread, so the scroll is posted
                    // to the RecyclerView to run on the main thread.
                    mBinding.featuredContentRecyclerView.post(() -> scrollToNextPosition());
                }
            }, 10000L, 7000L);

        }
    }

    private void togglePoorNetworkVisibility(RequestState requestState) {
        // Either failure state hides all content and the progress bar, ends any pull-to-refresh
        // and shows the poor-connection panel, whose icon retries.
        if (requestState == RequestState.FAILED || requestState == RequestState.NETWORK_ERROR) {
            mBinding.featuredContentRecyclerView.setVisibility(View.GONE);
            mBinding.featuredTabs.setVisibility(View.GONE);
            mBinding.featuredHashtagsGrid.setVisibility(View.GONE);
            mBinding.swipeRefresh.setRefreshing(false);
            mBinding.poorConnectionView.poorConnectionView.setVisibility(View.VISIBLE);
            mBinding.progressBar.setVisibility(View.GONE);
        } else if (requestState == RequestState.RUNNING) {
            // During a pull-to-refresh the existing content and the swipe spinner stay on screen;
            // only a load started another way swaps the content for the progress bar.
            if(!mBinding.swipeRefresh.isRefreshing()) {
                mBinding.featuredContentRecyclerView.setVisibility(View.GONE);
                mBinding.featuredTabs.setVisibility(View.GONE);
                mBinding.featuredHashtagsGrid.setVisibility(View.GONE);
                mBinding.poorConnectionView.poorConnectionView.setVisibility(View.GONE);
                mBinding.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other state, including SUCCEEDED, shows the content and hides both the panel and
            // the progress bar.
            mBinding.swipeRefresh.setVisibility(View.VISIBLE);
            mBinding.featuredContentRecyclerView.setVisibility(View.VISIBLE);
            mBinding.featuredTabs.setVisibility(View.VISIBLE);
            mBinding.featuredHashtagsGrid.setVisibility(View.VISIBLE);
            mBinding.poorConnectionView.poorConnectionView.setVisibility(View.GONE);
            mBinding.progressBar.setVisibility(View.GONE);
        }
    }

    private void scrollToNextPosition() {
        RecyclerView.LayoutManager layoutManager = mBinding.featuredContentRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            // With no snap view there is no current page to advance from, so this tick is skipped
            // and the timer keeps running.
            View view = mSnapHelper.findSnapView(layoutManager);
            if (view == null) {
                // ignore this action
            } else {
                // Marked as automatic before scrolling, so the snap callback this scroll triggers
                // does not restart the countdown.
                autoScroll = true;
                int currentPosition = layoutManager.getPosition(view);
                mBinding.featuredContentRecyclerView.smoothScrollToPosition(currentPosition + 1);
            }
        }
    }

    private void stopCountDown() {
        if (mAutoSwipeTimer != null) {
            // cancel stops future runs and purge drops cancelled tasks; nulling the field lets
            // startCountDown create a fresh timer.
            mAutoSwipeTimer.cancel();
            mAutoSwipeTimer.purge();
            mAutoSwipeTimer = null;
        }
    }

    private void onContentClicked(FeaturedContent contentClicked) {
        // Null items, a detached fragment or a click that ClickSynchronizer refuses are dropped.
        if (contentClicked == null) return;
        if (getContext() == null || !ClickSynchronizer.proceedWithClick()) return;

        NavController navController = NavHostFragment.findNavController(this);
        final NavDestination currentDestination = navController.getCurrentDestination();
        // The action ids below are defined from the discover destination, so a second tap arriving
        // after navigation finds another destination and is dropped.
        if (currentDestination != null
                && currentDestination.getId() == R.id.destination_discover) {
            Bundle bundle = new Bundle();
            // Every accepted tap is logged with its content type; a MOST_LIKES tap also logs a
            // second event with the user id parameters.
            AnalyticsUtil.trackEvent(requireContext(), "TapFeaturedItem", AnalyticsUtil.getFeaturedContentTypeParamsMap(requireContext(), contentClicked.getType()));

            switch (contentClicked.getType()) {
                case HASHTAG:
                    bundle.putInt("feed_type", Constants.TYPE_FEED_HASHTAG_POSTS);
                    // The hashtag feed receives the item's id to query and its label as the page
                    // title.
                    bundle.putString("hashtag", contentClicked.getId());
                    bundle.putString("hashtag-page-title", contentClicked.getLabel());
                    navController.navigate(R.id.action_destination_hashtag_posts, bundle);
                    break;
                case NEWEST:
                    bundle.putInt("feed_type", Constants.TYPE_FEED_NEWEST_POSTS);
                    navController.navigate(R.id.action_destination_newest_posts, bundle);
                    break;
                case MOST_LIKES:
                    AnalyticsUtil.trackEvent(requireContext(), "TapTop100", AnalyticsUtil.getUserIdParamsMap(requireContext()));
                    bundle.putInt("feed_type", Constants.TYPE_FEED_TOP_POSTS);
                    navController.navigate(R.id.action_destination_top_posts, bundle);
                    break;
                case USER:
                    UserDetailUtil.startUserDetailFragment(navController, contentClicked.getId(), getContext());
                    break;
                default:
                    break;
            }
        }
    }

    private void onFeaturedContentScrolled(int position) {
        // A position of -1 is ignored, leaving tabs and timer unchanged.
        if (position == -1) return;

        List<FeaturedContent> featuredContentList = mFeaturedContentCircularAdapter.getCurrentList();
        int size = featuredContentList != null ? featuredContentList.size() : 0;
        if (size != 0) {
            // Adapter positions run far beyond the list size, so the modulo maps them back to a
            // tab: with 4 items, position 1073741825 selects tab 1.
            position = position % size;
            TabLayout.Tab tab = mBinding.featuredTabs.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }
        // A snap caused by the timer only clears the flag; a user swipe restarts the countdown, so
        // the next automatic swipe waits the full 10 s again.
        if (autoScroll) {
            autoScroll = false;
        } else {
            stopCountDown();
            startCountDown();
        }
    }

    private void setupTabs(List<FeaturedContent> featuredContentList) {
        // Adds one empty tab per featured item so each index from the modulo above has a tab; new
        // tabs are appended to any already present.
        if (featuredContentList != null) {
            for (int i = 0; i < featuredContentList.size(); i++) {
                mBinding.featuredTabs.addTab(mBinding.featuredTabs.newTab());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapters drops the old views, and a new view gets fresh adapters in
        // setupViews; with mViewModel nulled the network callbacks skip their work until
        // setupViews runs again.
        mBinding.featuredContentRecyclerView.setAdapter(null);
        mBinding.featuredHashtagsGrid.setAdapter(null);
        mViewModel = null;
    }

    /**
     * Registers a broadcast receiver that listens on network connectivity changes
     */
    private void registerNetworkReceiver() {
        // Each call creates and registers a new receiver for connectivity broadcasts, with this
        // fragment as its callback.
        mConnectionReceiver = new ConnectionBroadcastReceiver(requireContext(), this);
        requireContext().registerReceiver(mConnectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    /**
     * Unregisters a broadcast receiver that listens on network connectivity changes
     */
    private void unregisterNetworkReceiver() {
        // Skips the call when onStart never registered a receiver.
        if (mConnectionReceiver != null) requireContext().unregisterReceiver(mConnectionReceiver);
    }

    private void promptSwitchToOfflineMode() {
        Context ctx = requireContext();
        // The context must be an AppCompatActivity, whose support fragment manager hosts the
        // dialog; any other host type throws ClassCastException here.
        DialogUtil.showSwitchToOfflineModeDialog(((AppCompatActivity) ctx).getSupportFragmentManager(), ctx);
    }

    @Override
    public BottomTabId tabId() {
        // Identifies this fragment as the EXPLORE bottom tab.
        return BottomTabId.EXPLORE;
    }
}
