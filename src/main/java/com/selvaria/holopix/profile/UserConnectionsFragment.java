/*
 * Lists the users who follow, or are followed by, one user, with the mode from the arguments
 * choosing which. The mode picks the view model class, the toolbar title, the empty message and
 * the analytics event names. Three LiveData streams from the view model drive the screen: the
 * first page's request state switches between progress, list, empty and error views; the next
 * page's state goes to the adapter; and each new paged list is submitted to it. The system back
 * press and the toolbar up arrow both log an event and pop the navigation back stack.
 */
package com.selvaria.holopix.profile;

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
import com.selvaria.holopix.apollo.ApolloFeedViewModel;
import com.selvaria.holopix.apollo.RequestState;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.BaseGestureDetector;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.FeedUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.viewmodel.BundledViewModelFactory;

/**
 * Fragment that displays a user's followers or following users in a RecyclerView list.
 */
public class UserConnectionsFragment extends BaseFragment implements BaseActivity.BaseGestureListener,
        ApolloFeedRecyclerAdapter.OnLoadMoreListener {
    public static final String BUNDLE_USER_KEY = "connections.bundle.user.key.string";
    public static final String BUNDLE_MODE_KEY = "connections.bundle.mode.key";
    /**
     * Read as a boolean argument key, not a mode value; newInstance never puts it, so mIsMyProfile
     * is false unless the caller adds it to the bundle.
     */
    public static final String SOURCE_MY_PROFILE = "source_my_profile";

    private String mUserId;
    /**
     * One of Constants.TYPE_FEED_USER_FOLLOWERS or TYPE_FEED_USER_FOLLOWING in the branches below;
     * any other value is treated as following for the title and empty message.
     */
    private int mCurrentMode;
    private boolean mIsMyProfile;

    /**
     * Obtained with this fragment as owner, so it outlives view recreation and keeps its loaded
     * pages while the fragment stays on the back stack.
     */
    private ApolloFeedViewModel mViewModel;

    private UserConnectionsAdapter mAdapter;

    @BindView(R.id.connections_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.connections_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.connections_empty_msg)
    TextView mEmptyMessage;
    @BindView(R.id.connections_error_msg)
    TextView mErrorMessage;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Builds the fragment with the user id and mode as arguments; see the note on
     * SOURCE_MY_PROFILE.
     */
    public static UserConnectionsFragment newInstance(String userId, int mode) {
        UserConnectionsFragment fragment = new UserConnectionsFragment();

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_USER_KEY, userId);
        bundle.putInt(BUNDLE_MODE_KEY, mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: a null user id, mode 0 and false.
        if (bundle != null) {
            mUserId = bundle.getString(BUNDLE_USER_KEY);
            mCurrentMode = bundle.getInt(BUNDLE_MODE_KEY);
            mIsMyProfile = bundle.getBoolean(SOURCE_MY_PROFILE, false);

        }

        // The field initializer below has already run at construction, so the callback exists
        // here. Tying it to this fragment's lifecycle keeps it active only while the fragment is
        // started and removes it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        setHasOptionsMenu(true);
    }

    /**
     * Enabled from the start, so while registered it takes every back press and pops this
     * destination through the NavController instead of the activity's default handling.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
        @Override
        public void handleOnBackPressed() {
            // 1007: followers mode, 1006: following mode
            if (mCurrentMode == Constants.TYPE_FEED_USER_FOLLOWERS) {
                AnalyticsUtil.trackEvent(mActivity, mIsMyProfile ? "ExitProfileFollowers" :
                        "ExitOtherProfileFollowers", AnalyticsUtil.getUserIdParamsMap(mActivity));
            } else if (mCurrentMode == Constants.TYPE_FEED_USER_FOLLOWING) {
                AnalyticsUtil.trackEvent(mActivity, mIsMyProfile ? "ExitProfileFollowing" :
                        "ExitOtherProfileFollowing", AnalyticsUtil.getUserIdParamsMap(mActivity));
            }
            NavHostFragment.findNavController(UserConnectionsFragment.this).popBackStack();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connections, container, false);
        // Binding has to come before any use of the bound views in the lines that follow.
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);

        mEmptyMessage.setText(getEmptyMessage());

        initFirebaseQueryAdapter();
        setupToolbar(mCurrentMode);

        return view;
    }

    private void setupToolbar(int currentMode) {

        // Only the followers mode gets the followers title; every other mode shows following.
        String title = (currentMode == Constants.TYPE_FEED_USER_FOLLOWERS ?
                getString(R.string.label_followers) : getString(R.string.label_following));

        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);

        // The up arrow only reaches onOptionsItemSelected as android.R.id.home because this
        // toolbar becomes the action bar and setHasOptionsMenu(true) was called in onCreate. The
        // action bar title is cleared because the title is shown in the toolbar's own TextView.
        mActivity.setSupportActionBar(mToolbar);
        mActivity.getSupportActionBar().setTitle("");
        mActivity.getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        mActivity.getSupportActionBar()
                .setHomeAsUpIndicator(ContextCompat.getDrawable(mActivity, R.drawable.ic_back_btn));
    }

    private void initFirebaseQueryAdapter() {

        // The view model class depends on the mode, and the user id reaches it through the factory
        // under the "bundle.feed.param.key" extra.
        Class viewModelClass = FeedUtil.getFeedViewModel(mCurrentMode);
        Bundle extras = new Bundle();
        extras.putString("bundle.feed.param.key", mUserId);
        mViewModel = (ApolloFeedViewModel)
                new ViewModelProvider(this, new BundledViewModelFactory(mActivity.getApplication(), extras))
                        .get(viewModelClass);

        mAdapter = new UserConnectionsAdapter(mCurrentMode, mIsMyProfile);
        mAdapter.setOnLoadMoreListener(this);

        // Observers use the view's lifecycle owner, so they are removed when the view is destroyed
        // and added once again when it is recreated, never piling up.
        mViewModel.getInitialPageRequestState().observe(getViewLifecycleOwner(), requestState -> {
            if (requestState == RequestState.RUNNING) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                clearLoadingIndicator(requestState);
            }
        });

        // Later pages report to the adapter, which shows their state inside the list rather than
        // through the full-screen views.
        mViewModel.getNextPageRequestState().observe(getViewLifecycleOwner(),
                requestState -> mAdapter.setRequestState(requestState));

        mViewModel.getPagedListLiveData().observe(getViewLifecycleOwner(),
                fullList -> mAdapter.submitList(fullList));

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Traced by state: SUCCEEDED shows the list, hides the empty and error views and turns toolbar
     * scrolling on; SUCCEEDED_ZERO_POSTS shows only the empty message and turns scrolling off;
     * NETWORK_ERROR or FAILED shows only the error message plus the offline dialog. Any other
     * non-running state hides all three and leaves the scroll flags as they were.
     */
    private void clearLoadingIndicator(RequestState requestState) {
        mProgressBar.setVisibility(View.GONE);

        if (requestState == RequestState.SUCCEEDED_ZERO_POSTS) {
            // Remove scrolling behavior since there are no items.
            setScrollBehavior(false);
        } else if (requestState == RequestState.SUCCEEDED) {
            // Add scroll behavior.
            setScrollBehavior(true);
        }

        mRecyclerView.setVisibility(requestState == RequestState.SUCCEEDED ? View.VISIBLE : View.GONE);
        mEmptyMessage.setVisibility(requestState == RequestState.SUCCEEDED_ZERO_POSTS ?
                View.VISIBLE : View.GONE);
        // The error view is hidden first and shown again only for failure states, so a later
        // success clears an earlier error.
        mErrorMessage.setVisibility(View.GONE);

        if (requestState == RequestState.NETWORK_ERROR || requestState == RequestState.FAILED) {
            mErrorMessage.setVisibility(View.VISIBLE);
            DialogUtil.showSwitchToOfflineModeDialog(getChildFragmentManager(), mActivity);
        }
    }

    private String getEmptyMessage() {
        String emptyMsg;
        Context context = getContext();
        // Own-profile messages are chosen only when the id matches the signed-in user; without a
        // context the messages for others are used.
        if (context != null && mUserId.equals(ApolloApp.getCurrentUserId(context))) {
            if (mCurrentMode == Constants.TYPE_FEED_USER_FOLLOWERS) {
                emptyMsg = getString(R.string.empty_msg_own_followers);
            } else {
                emptyMsg = getString(R.string.empty_msg_own_following);
            }
        } else {
            if (mCurrentMode == Constants.TYPE_FEED_USER_FOLLOWERS) {
                emptyMsg = getString(R.string.empty_msg_others_followers);
            } else {
                emptyMsg = getString(R.string.empty_msg_others_following);
            }
        }
        return emptyMsg;
    }

    @Override
    public boolean onSwipe(BaseGestureDetector.SwipeDirection direction) {
        // Delegates to the base fragment's swipe handling and returns whether the swipe was
        // consumed.
        return closeOnSwipeRight(direction);
    }

    @Override
    public boolean onLongPressed() {
        // Nothing to do.
        return false;
    }

    @Override
    public void onLoadMore() {
        BaseActivity activity = mActivity;
        // Retries the paged load only when a network is available; otherwise it shows the offline
        // dialog and sends no request.
        if (NetworkUtil.isConnectedToNetwork(activity)) {
            mViewModel.retry();
        } else {
            DialogUtil.showSwitchToOfflineModeDialog(getChildFragmentManager(), activity);
        }
    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public boolean showLoadMore() {
        return true;
    }

    private void setScrollBehavior(boolean enabled) {
        // Returns without change when the toolbar is not bound.
        if (mToolbar == null) {
            return;
        }

        // Toggle the toolbar's scroll flags.
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        if (enabled) {
            // With SCROLL and ENTER_ALWAYS the toolbar scrolls off with the list and comes back on
            // any upward scroll; flag 0 pins it in place.
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            params.setScrollFlags(0);
        }
        // Setting the params again makes AppBarLayout apply the new flags.
        mToolbar.setLayoutParams(params);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The home item logs its own event names, distinct from the back-press events, pops
            // the back stack, and still falls through to the superclass for the return value.
            case android.R.id.home:
                if (mCurrentMode == Constants.TYPE_FEED_USER_FOLLOWERS) {
                    AnalyticsUtil.trackEvent(mActivity,
                            mIsMyProfile ? "TapProfileFollowersBackArrow" :
                                    "TapOtherProfileFollowersBackArrow", AnalyticsUtil.getUserIdParamsMap(mActivity));
                } else if (mCurrentMode == Constants.TYPE_FEED_USER_FOLLOWING) {
                    AnalyticsUtil.trackEvent(mActivity,
                            mIsMyProfile ? "TapProfileFollowingBackArrow" :
                                    "TapOtherProfileFollowingBackArrow", AnalyticsUtil.getUserIdParamsMap(mActivity));
                }
                NavHostFragment.findNavController(this).popBackStack();
                break;
            default:
                // Do nothing.
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The RecyclerView drops the adapter when the view goes away; a new adapter is built the
        // next time the view is created.
        mRecyclerView.setAdapter(null);
    }
}
