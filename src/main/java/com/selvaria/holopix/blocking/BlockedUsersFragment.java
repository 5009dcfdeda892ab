/*
 * Screen that lists the current user's blocked users page by page and lets them unblock someone
 * after a confirmation. onCreateView binds the views and builds the view model and adapter. It
 * then observes three streams: the initial request state drives the progress bar and the empty and
 * error views, the next-page state goes to the adapter, and the paged data is submitted to the
 * list. Unblocking takes two steps: onUnblock stores the chosen id in the view model and opens a
 * dialog, and onPositiveConfirmation reads that id back, calls the server and updates the offline
 * copy.
 */
package com.selvaria.holopix.blocking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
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
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.apollo.RequestState;
import com.selvaria.holopix.dialog.ConfirmationMessageDialog;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.ui.ToastUtil;
import com.selvaria.holopix.util.BaseGestureDetector;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.viewmodel.BundledViewModelFactory;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.display.LeiaDisplayManager;

public class BlockedUsersFragment extends BaseFragment implements
        BaseActivity.BaseGestureListener,
        ApolloFeedRecyclerAdapter.OnLoadMoreListener,
        BlockedUsersAdapter.BlockedUserClickListener,
        ConfirmationMessageDialog.Callbacks {

    /**
     * A fixed tag that marks the unblock confirmation dialog when it is shown through the child
     * fragment manager.
     */
    private static final String UNBLOCK_CONFIRMATION_DIALOG_TAG =
            ConfirmationMessageDialog.class.getSimpleName() + "unblock";

    @BindView(R.id.recycler_view_blocked_users)
    RecyclerView mBlockedUsersView;

    @BindView(R.id.blocked_users_empty_msg)
    AntialiasingTextView mEmptyTextView;

    @BindView(R.id.blocked_users_error_msg)
    AntialiasingTextView mErrorTextView;

    @BindView(R.id.blocked_users_progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private BlockedUsersAdapter mAdapter;
    private BlockedUsersViewModel mViewModel;
    private String mUserId;

    public static BlockedUsersFragment newInstance() {
        return new BlockedUsersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blocked_users, container, false);
        // This must come before initApolloAdapter, which hands the id to the view model as the
        // target of the feed queries.
        mUserId = ApolloApp.getCurrentUserId(mActivity);
        // Binding has to happen before anything below touches mBlockedUsersView, mEmptyTextView or
        // mToolbar.
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mBlockedUsersView.setLayoutManager(layoutManager);

        mEmptyTextView.setText(getString(R.string.empty_msg_blocked_users));

        initApolloAdapter();
        setupToolbar();
        return view;
    }

    private void setupToolbar() {
        String title = getString(R.string.pref_blocked_users);
        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
        mToolbar.setNavigationIcon(R.drawable.ic_back_btn);
        // Back pops only while the blocked-users screen is current, so a repeated tap after the
        // first pop cannot pop the screen underneath.
        mToolbar.setNavigationOnClickListener(v -> {
            NavController navController = NavHostFragment.findNavController(this);
            NavDestination navDestination = navController.getCurrentDestination();
            if (navDestination != null
                    && navDestination.getId() == R.id.destination_blocked_users) {
                navController.popBackStack();
            }
        });
    }

    private void initApolloAdapter() {
        Bundle extras = new Bundle();
        extras.putInt("bundle.post.type.key", ApolloRoomFeedViewModel.MODE_FEED);

        BundledViewModelFactory factory =
                new BundledViewModelFactory(mActivity.getApplication(), extras);
        // The view model is scoped to this fragment and built by the factory from the application
        // and these extras.
        mViewModel = new ViewModelProvider(this, factory)
                .get(BlockedUsersViewModel.class);
        // The first-page and next-page queries read this id as their targetId.
        mViewModel.setUserId(mUserId);

        mAdapter = new BlockedUsersAdapter(this);
        mAdapter.setOnLoadMoreListener(this);

        // The observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are added again with each new view.
        mViewModel.getInitialPageRequestState().observe(getViewLifecycleOwner(), requestState -> {
            if (requestState == RequestState.RUNNING) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                clearLoadingIndicator(requestState);
            }
        });

        // The next-page state goes to the adapter and does not touch the screen-wide progress bar.
        mViewModel.getNextPageRequestState().observe(getViewLifecycleOwner(), requestState ->
                mAdapter.setRequestState(requestState)
        );

        mViewModel.getPagedFeedData().observe(getViewLifecycleOwner(), pagedUsers -> {
            // While the initial state is null or RUNNING, visibility is left to the initial-state
            // observer. After that, every new list decides it. For example, a reload that comes
            // back empty after a successful load hides the list and shows the empty message.
            RequestState initialState = mViewModel.getInitialPageRequestState().getValue();
            if (initialState != null && initialState != RequestState.RUNNING) {
                // Initial loading request has completed, so refresh the view with the data.
                toggleEmptyView(pagedUsers.isEmpty());
            }
            mAdapter.submitList(pagedUsers);
        });

        mBlockedUsersView.setAdapter(mAdapter);
    }

    @Override
    public boolean showLoadMore() {
        return true;
    }

    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        return LeiaDisplayManager.BacklightMode.MODE_2D;
    }

    @Override
    public boolean onSwipe(BaseGestureDetector.SwipeDirection swipeDirection) {
        return closeOnSwipeRight(swipeDirection);
    }

    @Override
    public boolean onLongPressed() {
        return false;
    }

    @Override
    public void onLoadMore() {
        // Loading more reuses retryFeed on the view model.
        mViewModel.retryFeed();
    }

    @Override
    public void onUnblock(String userId, int adapterPosition) {
        // The id is kept in the view model, not in a local, so onPositiveConfirmation can still
        // find it when the dialog answers.
        mViewModel.setUnblockedUserId(userId);
        DialogUtil.showConfirmationMessageDialog(
                UNBLOCK_CONFIRMATION_DIALOG_TAG,
                getChildFragmentManager(),
                R.string.confirmation_unblock_user,
                R.string.unblock,
                R.string.cancel
        );
    }

    /**
     * Maps a finished initial state to views. SUCCEEDED shows the list and lets the toolbar
     * scroll. SUCCEEDED_ZERO_POSTS shows the empty message and pins the toolbar. NETWORK_ERROR or
     * FAILED hides both, shows the error text and offers offline mode. Any other state hides both
     * and leaves the scroll flags as they were.
     */
    private void clearLoadingIndicator(RequestState requestState) {
        mProgressBar.setVisibility(View.GONE);
        if (requestState == RequestState.SUCCEEDED_ZERO_POSTS) {
            setScrollBehavior(false);
        } else if (requestState == RequestState.SUCCEEDED) {
            setScrollBehavior(true);
        }
        mBlockedUsersView.setVisibility(requestState == RequestState.SUCCEEDED
                ? View.VISIBLE
                : View.GONE);
        mEmptyTextView.setVisibility(requestState == RequestState.SUCCEEDED_ZERO_POSTS
                ? View.VISIBLE
                : View.GONE);

        if (requestState == RequestState.NETWORK_ERROR || requestState == RequestState.FAILED) {
            mErrorTextView.setVisibility(View.VISIBLE);
            DialogUtil.showSwitchToOfflineModeDialog(getChildFragmentManager(), mActivity);
        }
    }

    /**
     * Used once the initial load is done. An empty list pins the toolbar and swaps the list for
     * the empty message, and a non-empty one does the reverse.
     */
    private void toggleEmptyView(boolean isEmpty) {
        setScrollBehavior(!isEmpty);
        mBlockedUsersView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mEmptyTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private void setScrollBehavior(boolean enableScrolling) {
        // This returns early once the views are unbound and mToolbar is null.
        if (mToolbar == null) {
            return;
        }
        // The cast requires the toolbar's parent to be an AppBarLayout.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        if (enableScrolling) {
            // With SCROLL and ENTER_ALWAYS the toolbar scrolls off with the list and comes back on
            // any upward scroll; flags of 0 keep it fixed.
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            params.setScrollFlags(0);
        }
        mToolbar.setLayoutParams(params);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        // A dialog that the child fragment manager restores after recreation calls back into this
        // new fragment instance rather than the old one.
        if (fragment instanceof ConfirmationMessageDialog) {
            ((ConfirmationMessageDialog) fragment).setCallback(this);
        }
    }

    @Override
    public void onPositiveConfirmation(String dialogTag) {
        // Without a network no progress dialog is shown and no request is sent; the user gets a
        // toast and the offline-mode prompt.
        if (!NetworkUtil.isConnectedToNetwork(requireContext())) {
            ToastUtil.showToast(requireContext(), R.string.alert_connection_error_message,
                    Toast.LENGTH_SHORT);
            promptSwitchToOfflineMode();
            return;
        }

        DialogUtil.showProgressDialog(
                mActivity,
                getString(R.string.progress_unblock)
        );
        // Both outcomes dismiss the progress dialog shown above. Only success updates the offline
        // copy.
        ApolloService.Callback callback = new ApolloService.Callback() {
            @Override
            public void onApolloSuccess() {
                // The id is read from the view model when the success arrives, and it is the same
                // id that was sent to toggleUserBlock.
                OfflineCrudUtils.unblockUser(mActivity, mViewModel.getUnblockedUserId());
                DialogUtil.dismissProgressDialog(mActivity);
                ToastUtil.showToast(mActivity, R.string.unblock_user_success, Toast.LENGTH_LONG);
            }

            @Override
            public void onApolloError(Exception e) {
                DialogUtil.dismissProgressDialog(mActivity);
                ToastUtil.showToast(mActivity, R.string.unblock_user_error, Toast.LENGTH_LONG);
            }
        };
        ApolloService.toggleUserBlock(mActivity, mViewModel.getUnblockedUserId(), callback);
    }

    private void promptSwitchToOfflineMode() {
        // Uses the activity's fragment manager, which requires the context to be an
        // AppCompatActivity.
        DialogUtil.showSwitchToOfflineModeDialog(
                ((AppCompatActivity) requireContext()).getSupportFragmentManager(),
                requireContext()
        );
    }

    @Override
    public void onNegativeConfirmation(String s) {
        // Nothing
    }

    @Override
    public void onRequestFailed() {
        // Nothing
    }

    @Override
    public void onDialogDismissed(String s) {
        // Nothing
    }

}
