/*
 * Shows a profile's followers or followed users as a paged list. The list, title, empty text and
 * analytics names are chosen from an integer mode and a my-profile flag read from the arguments.
 * onCreateView builds the view model and adapter and wires three observers: the initial request
 * state drives the progress, empty and error views; the next-page state goes to the adapter; and
 * each PagedList is submitted to the adapter. onResume and load-more call retry on the view model.
 * Back press and the up arrow both log an exit event and then pop the navigation back stack.
 */
package com.selvaria.holopix.profile.follow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter;
import com.selvaria.holopix.apollo.RequestState;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.search.UserSearchResult;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.BaseGestureDetector;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.FeedUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.viewmodel.BundledViewModelFactory;

public class UserConnectionsFragment extends BaseFragment
        implements BaseActivity.BaseGestureListener, ApolloFeedRecyclerAdapter.OnLoadMoreListener {

    public static final String BUNDLE_MODE_KEY = "connections.bundle.mode.key";
    public static final String BUNDLE_USER_KEY = "connections.bundle.user.key.string";
    /**
     * Read as a boolean argument that defaults to false. newInstance does not set it, so callers
     * must add it themselves.
     */
    public static final String SOURCE_MY_PROFILE = "source_my_profile";
    @BindView(R.id.connections_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.connections_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.connections_empty_msg)
    TextView mEmptyMessage;
    @BindView(R.id.connections_error_msg)
    TextView mErrorMessage;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private String mUserId;
    private int mCurrentMode;
    private boolean mIsMyProfile;
    private UserConnectionsAdapter mAdapter;
    private UserFollowViewModel mViewModel;
    /**
     * Registered with the fragment as owner, so it is active only while the fragment is started.
     * Modes other than the two handled here log nothing but still pop.
     */
    final OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
        @Override
        public void handleOnBackPressed() {
            if (mCurrentMode == Constants.TYPE_FEED_USER_FOLLOWERS) {
                AnalyticsUtil.trackEvent(mActivity, mIsMyProfile ? "ExitProfileFollowers" : "ExitOtherProfileFollowers",
                        AnalyticsUtil.getUserIdParamsMap(mActivity));
            } else if (mCurrentMode == Constants.TYPE_FEED_USER_FOLLOWING) {
                AnalyticsUtil.trackEvent(mActivity, mIsMyProfile ? "ExitProfileFollowing" : "ExitOtherProfileFollowing",
                        AnalyticsUtil.getUserIdParamsMap(mActivity));
            }
            NavHostFragment.findNavController(UserConnectionsFragment.this).popBackStack();
        }
    };

    /**
     * The mode is expected to be TYPE_FEED_USER_FOLLOWERS or TYPE_FEED_USER_FOLLOWING.
     */
    public static UserConnectionsFragment newInstance(String userId, int currentMode) {
        UserConnectionsFragment fragment = new UserConnectionsFragment();

        Bundle args = new Bundle();
        args.putString(BUNDLE_USER_KEY, userId);
        args.putInt(BUNDLE_MODE_KEY, currentMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        // Without arguments, mUserId stays null, yet getEmptyMessage calls mUserId.equals. A user
        // id argument is therefore required.
        if (bundle != null) {
            mUserId = bundle.getString(BUNDLE_USER_KEY);
            mCurrentMode = bundle.getInt(BUNDLE_MODE_KEY);
            mIsMyProfile = bundle.getBoolean(SOURCE_MY_PROFILE, false);
        }
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        // Needed so that onOptionsItemSelected receives the home (up) item.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connections, container, false);
        ButterKnife.bind(this, view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        // Only the text is set here; the observers decide whether the message is visible.
        mEmptyMessage.setText(getEmptyMessage());
        initFirebaseQueryAdapter();
        setupToolbar(mCurrentMode);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mViewModel is created in onCreateView, which precedes onResume. Every resume, including
        // the first, asks the view model to retry.
        mViewModel.retry();
    }

    /**
     * Any mode other than followers gets the following title. The title goes into the custom
     * toolbar_title view, and the action bar's own title is blanked so it doesn't appear twice.
     */
    private void setupToolbar(int currentMode) {
        String toolbarTitle;

        if (currentMode == Constants.TYPE_FEED_USER_FOLLOWERS) {
            toolbarTitle = getString(R.string.label_followers);
        } else {
            toolbarTitle = getString(R.string.label_following);
        }

        final TextView title = mToolbar.findViewById(R.id.toolbar_title);
        title.setText(toolbarTitle);
        mActivity.setSupportActionBar(mToolbar);
        mActivity.getSupportActionBar().setTitle("");
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActivity.getSupportActionBar().setHomeAsUpIndicator(
                ContextCompat.getDrawable(mActivity, R.drawable.ic_back_btn));
    }

    /**
     * The view model class is looked up by mode and cast to UserFollowViewModel, so the mode must
     * map to that type or a subtype. It is scoped to this fragment, so the same instance returns
     * when the view is recreated. The user id reaches it through the bundle key.
     */
    private void initFirebaseQueryAdapter() {
        final Class viewModelClass = FeedUtil.getFeedViewModel(mCurrentMode);
        Bundle bundle = new Bundle();
        bundle.putString("bundle.feed.param.key", mUserId);
        mViewModel = (UserFollowViewModel) new ViewModelProvider(this, new BundledViewModelFactory(mActivity.getApplication(), bundle))
                .get(viewModelClass);

        if (mCurrentMode == Constants.TYPE_FEED_USER_FOLLOWING) {
            mViewModel.setIsCurrentUser(mIsMyProfile);
        }

        mAdapter = new UserConnectionsAdapter(mCurrentMode, mIsMyProfile);
        mAdapter.setOnLoadMoreListener(this);

        // The getters return untyped LiveData, so values are cast. RUNNING shows the spinner;
        // every other state goes to clearLoadingIndicator.
        mViewModel.getInitialPageRequestState().observe(getViewLifecycleOwner(), requestState -> {
            if (requestState == RequestState.RUNNING) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                clearLoadingIndicator((RequestState) requestState);
            }
        });
        // Whenever we have a request to load more items, the LiveData changes.
        // So we keep track of this and update our PagedListAdapter in response.
        mViewModel.getNextPageRequestState().observe(getViewLifecycleOwner(), requestState ->
                mAdapter.setRequestState((RequestState) requestState)
        );
        // Visibility changes only once the initial state is known and not RUNNING (getValue can be
        // null before the first emission). This keeps an empty list that arrives mid-load from
        // showing the empty message. The adapter receives every list either way.
        mViewModel.getUserFollowPagedListLiveData().observe(getViewLifecycleOwner(), listObject -> {
            final PagedList<UserSearchResult> list = (PagedList<UserSearchResult>) listObject;
            final RequestState currentRequestState = (RequestState) mViewModel.getInitialPageRequestState().getValue();
            if (currentRequestState != null && currentRequestState != RequestState.RUNNING) {
                mRecyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                mEmptyMessage.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
            mAdapter.submitList(list);
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * This method checks the RequestState type of the ViewModel post list
     * to display the loading indicator appropriately.
     */
    private void clearLoadingIndicator(RequestState requestState) {
        // For example, SUCCEEDED shows the list and lets the toolbar scroll, while
        // SUCCEEDED_ZERO_POSTS shows the empty text and pins it. NETWORK_ERROR and FAILED hide
        // both, show the error text and open the offline dialog. Any other state hides all three
        // and leaves the scroll flags alone.
        mProgressBar.setVisibility(View.GONE);
        // if there is no follower
        if (requestState == RequestState.SUCCEEDED_ZERO_POSTS) {
            setScrollBehavior(false);
        } else if (requestState == RequestState.SUCCEEDED) {
            setScrollBehavior(true);
        }
        mRecyclerView.setVisibility(requestState == RequestState.SUCCEEDED ? View.VISIBLE : View.GONE);
        mEmptyMessage.setVisibility(requestState == RequestState.SUCCEEDED_ZERO_POSTS ? View.VISIBLE : View.GONE);
        mErrorMessage.setVisibility(View.GONE);
        // The dialog opens on every error emission.
        if (requestState == RequestState.NETWORK_ERROR || requestState == RequestState.FAILED) {
            mErrorMessage.setVisibility(View.VISIBLE);
            DialogUtil.showSwitchToOfflineModeDialog(getChildFragmentManager(), mActivity);
        }
    }

    private String getEmptyMessage() {
        final Context context = getContext();
        // Ownership is decided by comparing against the current user id, not by mIsMyProfile. A
        // null context falls through to the other-user texts.
        if (context != null && mUserId.equals(ApolloApp.getCurrentUserId(context))) {
            return mCurrentMode == Constants.TYPE_FEED_USER_FOLLOWERS ?
                    getString(R.string.empty_msg_own_followers) : getString(R.string.empty_msg_own_following);
        } else {
            return mCurrentMode == Constants.TYPE_FEED_USER_FOLLOWERS ?
                    getString(R.string.empty_msg_others_followers) : getString(R.string.empty_msg_others_following);
        }
    }

    @Override
    public boolean onSwipe(BaseGestureDetector.SwipeDirection direction) {
        // Returns whatever the base class's right-swipe close check returns.
        return closeOnSwipeRight(direction);
    }

    @Override
    public boolean onLongPressed() {
        return false;
    }

    @Override
    public boolean showLoadMore() {
        // The adapter is always allowed to offer loading more.
        return true;
    }

    @Override
    public void onLoadMore() {
        // Offline, a retry would not reach the network, so the offline dialog is shown instead.
        if (NetworkUtil.isConnectedToNetwork(mActivity)) {
            mViewModel.retry();
        } else {
            DialogUtil.showSwitchToOfflineModeDialog(getChildFragmentManager(), mActivity);
        }
    }

    @Override
    public void onRequestFailed() {
        // no-op
    }

    private void setScrollBehavior(boolean enabled) {
        // Guards against calls arriving when no toolbar is bound.
        if (mToolbar == null) {
            return;
        }
        final AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        if (enabled) {
            // SCROLL hides the toolbar as the list scrolls, and ENTER_ALWAYS brings it back on any
            // reverse scroll. A value of 0 pins it in place.
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            layoutParams.setScrollFlags(0);
        }
        // The params are set again so that the AppBarLayout picks up the new flags.
        mToolbar.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Logs the tap for the two known modes and pops, then still returns super's result for
        // this item.
        if (item.getItemId() == android.R.id.home) {
            if (mCurrentMode == Constants.TYPE_FEED_USER_FOLLOWERS) {
                AnalyticsUtil.trackEvent(mActivity, mIsMyProfile ? "TapProfileFollowersBackArrow" : "TapOtherProfileFollowersBackArrow",
                        AnalyticsUtil.getUserIdParamsMap(mActivity));
            } else if (mCurrentMode == Constants.TYPE_FEED_USER_FOLLOWING) {
                AnalyticsUtil.trackEvent(mActivity, mIsMyProfile ? "TapProfileFollowingBackArrow" : "TapOtherProfileFollowingBackArrow",
                        AnalyticsUtil.getUserIdParamsMap(mActivity));
            }
            NavHostFragment.findNavController(UserConnectionsFragment.this).popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching lets the RecyclerView release its holders with the old view. onCreateView
        // builds a new adapter for the next view.
        mRecyclerView.setAdapter(null);
    }
}
