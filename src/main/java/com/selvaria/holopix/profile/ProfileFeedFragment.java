/*
 * Shows one user's profile feed in a RecyclerView and keeps the list, progress bar and empty
 * message in step with a paged feed view model. A factory picks a concrete subclass from the feed
 * type and packs the arguments, which onCreate reads back. onCreateView inflates the layout, gets
 * the layout manager and adapter from the subclass, and builds the view model through a bundled
 * factory. On a fresh start it then either attaches the observers or shows the empty state for a
 * blocked user. Four LiveData streams drive the progress bar, empty message, adapter list,
 * load-more row and scrolling to the top. The flags mIsFeedEmpty, mIsRefreshing and
 * mAdapterInitialized are shared by those observers, refreshFeed and onBlockUser, which attaches
 * or removes the observers when the block state changes.
 */
package com.selvaria.holopix.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter;
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel;
import com.selvaria.holopix.apollo.RequestState;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.reactions.ReactionsFragment;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.FeedUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.NotificationUtil;
import com.selvaria.holopix.util.ResourceUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.viewmodel.BundledViewModelFactory;

/**
 * Subclasses supply the layout manager, the adapter and the empty-message text. Implementing
 * OnLoadMoreListener lets the adapter's load-more row call back into onLoadMore.
 */
public abstract class ProfileFeedFragment extends BaseFragment implements ApolloFeedRecyclerAdapter.OnLoadMoreListener
{
    /**
     * The host is told whether the feed is empty when the initial page succeeds, when the list
     * drops to zero items, and when an item arrives at the front of an empty feed.
     */
    public interface Callback
    {
        void onProfileFeedLoaded(boolean isEmpty);
    }

    protected RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected ProgressBar mProgressBar;

    private TextView mEmptyMessage;
    private NestedScrollView mEmptyMessageScrollView;

    /**
     * Keys under which the emptiness flag and the rounded scroll position are saved with the
     * instance state.
     */
    private static final String BUNDLE_FEED_EMPTY_KEY = "bundle.feed.empty.key";
    private static final String BUNDLE_FEED_LAYOUT_POSITION_KEY = "bundle.feed.layout.position";

    // The type of feed - passed to us as an argument
    protected int mFeedType;
    // The id of the user whose profile is shown
    protected String mUserId;
    // Null until it is read from the arguments in onCreate; updated by onBlockUser
    protected Boolean mIsBlockedUser = null;

    /**
     * Scoped to this fragment by ViewModelProvider, so the same instance is returned across
     * configuration changes. Its concrete class comes from the feed type.
     */
    private ApolloRoomFeedViewModel<?, ?> mApolloFeedViewModel;
    private ApolloFeedRecyclerAdapter mAdapter;
    protected LinearLayoutManager mLayoutManager;

    // Indicates that the feed is empty
    boolean mIsFeedEmpty = true;

    @Nullable
    private Callback mCallback;

    // The saved scroll position of the recycler view
    private int mLayoutPosition = -1;
    /**
     * Set by refreshFeed so that a RUNNING state during pull-to-refresh leaves the list visible.
     * Cleared when the initial page request succeeds.
     */
    private boolean mIsRefreshing = false;
    /**
     * True once the observers are attached and false after removeObservers. onBlockUser uses it to
     * avoid attaching a second set of observers.
     */
    private boolean mAdapterInitialized = false;

    @Override
    public String tag()
    {
        // Builds distinct tags for different feeds, users and block states. mIsBlockedUser prints
        // as null until onCreate reads it.
        return super.tag() + ":" + mFeedType + ":" + mUserId + ":" + mIsBlockedUser;
    }

    /**
     * Maps the feed type to a subclass. User posts and saved posts share ProfilePostsFragment, and
     * any unlisted type throws AssertionError before arguments are built.
     */
    public static ProfileFeedFragment newInstance(final int feedType,
                                                  @NonNull final String userId,
                                                  final boolean isBlocked)
    {
        final ProfileFeedFragment profileFeedFragment;
        if (feedType == Constants.TYPE_FEED_USER_POSTS || feedType == Constants.TYPE_FEED_SAVED_POSTS)
        {
            profileFeedFragment = new ProfilePostsFragment();
        }
        else if (feedType == Constants.TYPE_FEED_OTHER_USER_POSTS)
        {
            profileFeedFragment = new UserProfilePostsFragment();
        }
        else if (feedType == Constants.TYPE_FEED_REACTIONS_SELF)
        {
            profileFeedFragment = new ReactionsFragment();
        }
        else
        {
            throw new AssertionError("Unexpected feed type for ProfileFeedFragment " + feedType);
        }

        // Create the bundle and set it as arguments for the fragment that
        // was instantiated above.
        final Bundle args = new Bundle();
        // These three keys must match the reads in onCreate.
        args.putInt("feed_type", feedType);
        args.putString("user_id", userId);
        args.putBoolean("user_detail_extra", isBlocked);
        profileFeedFragment.setArguments(args);
        return profileFeedFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            mFeedType = args.getInt("feed_type");
            mUserId = args.getString("user_id");
            // After recreation mIsBlockedUser stays null until onBlockUser sets it. onCreateView
            // reads it only when savedInstanceState is null, so it is not unboxed on the restore
            // path.
            if (savedInstanceState == null)
            {
                // Note that this only is loaded from the arguments during onCreate, and never again.
                mIsBlockedUser = args.getBoolean("user_detail_extra");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        final View root;
        // The self-reactions feed uses the notification layout. Both layouts must contain the ids
        // looked up below; the swipe layout and the empty-message scroll view are null-checked
        // wherever they are used.
        if (mFeedType != Constants.TYPE_FEED_REACTIONS_SELF)
        {
            root = inflater.inflate(R.layout.fragment_profile_feed, container, false);
        }
        else
        {
            root = inflater.inflate(R.layout.fragment_notification, container, false);
        }

        mRecyclerView = root.findViewById(R.id.profile_feed);
        mSwipeRefreshLayout = root.findViewById(R.id.swipe_refresh);

        mProgressBar = root.findViewById(R.id.profile_feed_progress_bar);
        // Hidden until the initial page request reports RUNNING.
        mProgressBar.setVisibility(View.INVISIBLE);
        mEmptyMessage = root.findViewById(R.id.profile_feed_empty_msg);
        mEmptyMessageScrollView = root.findViewById(R.id.empty_message_scroll_view);

        // Called once per view, before the view model or adapter exist.
        setEmptyMessage(mEmptyMessage);

        mLayoutManager = getLayoutManager();

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        // The number of off-screen item views kept for reuse depends on whether this is the
        // reactions feed.
        final int cacheSize = this instanceof ReactionsFragment ? Constants.REACTION_RECYCLER_ITEM_CACHE_SIZE : Constants.POST_RECYCLER_ITEM_CACHE_SIZE;
        mRecyclerView.setItemViewCacheSize(cacheSize);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll event while item 0 is completely visible, so
                // onFeedScrolledToTop can run many times in a row.
                if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0)
                {
                    onFeedScrolledToTop();
                }
            }
        });

        final Class feedViewModelClass = FeedUtil.getFeedViewModel(mFeedType);

        final Bundle bundle = new Bundle();

        // Default post type; subclasses may augment the bundle
        bundle.putInt("bundle.post.type.key", ApolloRoomFeedViewModel.MODE_FEED);
        // The subclass hook must run before get(). The factory receives the bundle only when a new
        // view model is created; an existing instance is returned unchanged.
        onViewModelBundleCreated(bundle);

        mApolloFeedViewModel = (ApolloRoomFeedViewModel<?, ?>) new ViewModelProvider(
                this,
                new BundledViewModelFactory(
                        mActivity.getApplication(),
                        bundle)).get(feedViewModelClass);

        mAdapter = getApolloFeedRecyclerAdapter();
        mLayoutManager = getLayoutManager();

        // Offline mode is read from preferences. Pull-to-refresh is disabled while it is on.
        final boolean offline = SharedPreferenceUtil.getOfflineModeConfiguration(mActivity);

        // Make sure we stop any 'refreshing' action if we're offline
        if (mSwipeRefreshLayout != null)
        {
            ResourceUtil.setSwipeRefreshHolopixColorScheme(mSwipeRefreshLayout);
            // Pull-to-refresh goes through refreshFeed, which checks connectivity first.
            mSwipeRefreshLayout.setOnRefreshListener(this::refreshFeed);
            mSwipeRefreshLayout.setEnabled(!offline);
            if (offline)
            {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        // Only set up the adapter on a fresh start
        if (savedInstanceState == null)
        {
            // only init if we are not blocked
            if (!mIsBlockedUser)
            {
                // mIsBlockedUser is unboxed here. On this fresh-start path onCreate has just set
                // it from the arguments.
                initApolloFeedRecyclerAdapter();
            }
            else
            {
                // But still show the empty state
                showEmptyView();
            }
        }

        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reset the height to wrap content so the recycler view doesn't stay too small
        final ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        // Applied on every resume, so any height set on the list earlier is replaced by
        // WRAP_CONTENT.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRecyclerView.setLayoutParams(params);
    }

    /**
     * Use this to save the desired scroll position, otherwise it won't scroll to the right place if it isn't complete
     */
    @Override
    public void onSaveInstanceState(@NonNull final Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Recomputed from the current scroll, rounded down to a multiple of 6, and saved together
        // with the emptiness flag.
        mLayoutPosition = getRecyclerViewScrollPosition();
        savedInstanceState.putBoolean(BUNDLE_FEED_EMPTY_KEY, mIsFeedEmpty);
        savedInstanceState.putInt(BUNDLE_FEED_LAYOUT_POSITION_KEY, mLayoutPosition);
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null)
        {
            // This runs after onCreateView, so the restored values replace the defaults of true
            // and -1.
            mIsFeedEmpty = savedInstanceState.getBoolean(BUNDLE_FEED_EMPTY_KEY);
            mLayoutPosition = savedInstanceState.getInt(BUNDLE_FEED_LAYOUT_POSITION_KEY);
        }
    }

    /**
     * Takes a new adapter from the subclass, attaches four observers tied to the view lifecycle,
     * and then sets the adapter on the list. Calling it twice without removeObservers would add
     * duplicate observers, which is what the mAdapterInitialized check in onBlockUser prevents.
     */
    private void initApolloFeedRecyclerAdapter()
    {
        mAdapter = getApolloFeedRecyclerAdapter();
        // Set a callback to detect when more items need to be loaded
        mAdapter.setOnLoadMoreListener(this);
        // Only grid managers get a span lookup. With a span count of 3, for example, feed items
        // fill three per row, while the progress row takes all 3 cells on a row of its own.
        if (mLayoutManager instanceof GridLayoutManager)
        {
            ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(final int position)
                {
                    // Type 1003 takes one cell, type 1002 takes the full row
                    final int type = mAdapter.getItemViewType(position);
                    switch (type)
                    {
                        case ApolloFeedRecyclerAdapter.TYPE_ITEM:
                            return 1;
                        case ApolloFeedRecyclerAdapter.TYPE_PROGRESS:
                            return ((GridLayoutManager) mLayoutManager).getSpanCount();
                        default:
                            return -1;
                    }
                }
            });
        }

        mApolloFeedViewModel.getInitialPageRequestState().observe(getViewLifecycleOwner(), requestState -> {
            switch (requestState)
            {
                case RUNNING:
                    // During pull-to-refresh the swipe spinner already shows progress, so the list
                    // is left as it is and the centred progress bar stays hidden.
                    if (!mIsRefreshing)
                    {
                        clearLoadingIndicator(false);
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                // An empty first page clears the adapter list and shows the empty message, and the
                // swipe spinner is stopped.
                case SUCCEEDED_ZERO_POSTS:
                    mIsFeedEmpty = true;
                    mIsRefreshing = false;
                    clearLoadingIndicator(true);
                    if (mCallback != null)
                    {
                        mCallback.onProfileFeedLoaded(mIsFeedEmpty);
                    }
                    if (mSwipeRefreshLayout != null)
                    {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    break;
                // A non-empty first page shows the list, hides the message and progress bar, and
                // stops the swipe spinner.
                case SUCCEEDED:
                    mIsFeedEmpty = false;
                    mIsRefreshing = false;
                    if (mCallback != null)
                    {
                        mCallback.onProfileFeedLoaded(mIsFeedEmpty);
                    }
                    clearLoadingIndicator(false);
                    if (mSwipeRefreshLayout != null)
                    {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    break;
                default:
                    // Nothing to do
                    break;
            }
        });

        // The next page request state drives the load more item of the adapter
        mApolloFeedViewModel.getNextPageRequestState().observe(getViewLifecycleOwner(), requestState -> mAdapter.setRequestState(requestState));

        // There is data, load it to the recycler adapter
        mApolloFeedViewModel.getPagedFeedData().observe(getViewLifecycleOwner(), feedItems -> {

            // Only toggle the list and the empty view once the initial
            // page request is no longer running.
            final RequestState requestState = mApolloFeedViewModel.getInitialPageRequestState().getValue();
            if (requestState != null)
            {
                // A missing or RUNNING initial state leaves visibility untouched, so an empty list
                // delivered mid-load does not flash the empty message.
                if (requestState != RequestState.RUNNING)
                {
                    mRecyclerView.setVisibility(feedItems.isEmpty() ? View.GONE : View.VISIBLE);
                    if (mEmptyMessageScrollView != null)
                    {
                        mEmptyMessageScrollView.setVisibility(feedItems.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }
            }

            // The list is submitted in every case, even when visibility was not changed.
            mAdapter.submitList(feedItems);
        });

        // Changes of the paged list state
        mApolloFeedViewModel.getPagedListStateLiveData().observe(getViewLifecycleOwner(), pagedListState -> {
            switch (pagedListState)
            {
                case ZERO_ITEMS_LOADED:
                    // Acts only on a change from non-empty to empty, for example when the last
                    // post is removed. Because the flag is set afterwards, repeated zero-item
                    // events do nothing.
                    if (!mIsFeedEmpty)
                    {
                        if (mAdapter.getCurrentList().isEmpty())
                        {
                            clearLoadingIndicator(true);
                            if (mCallback != null)
                            {
                                mCallback.onProfileFeedLoaded(true);
                            }

                            scrollToTop();
                            mIsFeedEmpty = true;
                        }
                    }
                    break;
                case NEW_ITEM_AT_FRONT_LOADED:
                    // A new item was loaded at the front, so scroll to the top
                    if (mAdapter != null && mIsFeedEmpty)
                    {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // postValue delivers SUCCEEDED later on the main thread. The initial-page
                        // observer then runs its SUCCEEDED branch: it hides the empty views, shows
                        // the list and reports again to the callback.
                        mApolloFeedViewModel.getInitialPageRequestState().postValue(RequestState.SUCCEEDED);
                        mEmptyMessage.setVisibility(View.INVISIBLE);

                        mIsFeedEmpty = false;
                        if (mCallback != null)
                        {
                            mCallback.onProfileFeedLoaded(mIsFeedEmpty);
                        }
                    }
                    scrollToTop();
                    // The state is reset once handled. LiveData hands its latest value to any
                    // observer attached later, for instance when onBlockUser re-attaches.
                    mApolloFeedViewModel.resetPagedListState();
                    break;
                default:
                    // Nothing to do - we only care about these two cases
                    break;
            }
        });
        // The adapter is attached only after its observers are in place.
        mRecyclerView.setAdapter(mAdapter);

        mAdapterInitialized = true;
    }

    /**
     * Detaches every observer that the view lifecycle owner added to the four streams. The flag is
     * cleared so that a later unblock attaches them again.
     */
    private void removeObservers()
    {
        mApolloFeedViewModel.getInitialPageRequestState().removeObservers(getViewLifecycleOwner());
        mApolloFeedViewModel.getNextPageRequestState().removeObservers(getViewLifecycleOwner());
        mApolloFeedViewModel.getPagedFeedData().removeObservers(getViewLifecycleOwner());
        mApolloFeedViewModel.getPagedListStateLiveData().removeObservers(getViewLifecycleOwner());
        mAdapterInitialized = false;
    }

    /**
     * Does nothing without an activity. When offline it stops the spinner and offers offline mode.
     * When online it forgets the saved position and asks the view model to reload.
     */
    protected void refreshFeed()
    {
        if (mActivity == null)
        {
            // Early return - we don't have a context to determine connection status so lets just ignore
            return;
        }
        if (NetworkUtil.isConnectedToNetwork(mActivity))
        {
            mIsRefreshing = true;
            // Reset the saved layout position
            mLayoutPosition = -1;
            mApolloFeedViewModel.refreshFeed();
            NotificationUtil.clearPopupNotificationFlag(mActivity);
            if (this instanceof ReactionsFragment)
            {
                NotificationUtil.clearPopupNotificationFlag(mActivity);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            DialogUtil.showSwitchToOfflineModeDialog(getChildFragmentManager(), mActivity);
        }
    }

    abstract protected LinearLayoutManager getLayoutManager();

    /**
     * Called both in onCreateView and in initApolloFeedRecyclerAdapter. The result of the later
     * call is the adapter placed on the list.
     */
    abstract protected ApolloFeedRecyclerAdapter getApolloFeedRecyclerAdapter();

    /**
     * Hook that may be called repeatedly while the top item stays fully visible.
     */
    protected void onFeedScrolledToTop()
    {
        // Nothing by default
    }

    protected void onViewModelBundleCreated(@NonNull final Bundle bundle)
    {
        // Nothing for default, override if we need to augment with anything
    }

    /**
     * A null state counts as a change, and repeating the current state does nothing. Unblocking
     * attaches the observers if needed and reloads; blocking detaches them and shows the empty
     * state. Both branches use getViewLifecycleOwner or view fields, so this must be called while
     * the view exists.
     */
    protected void onBlockUser(final boolean isBlocked) {
        // Only act when the blocked state is unset or changes
        if (mIsBlockedUser == null || mIsBlockedUser != isBlocked) {
            mIsBlockedUser = isBlocked;
            if (!isBlocked)
            {
                if (!mAdapterInitialized)
                {
                    initApolloFeedRecyclerAdapter();
                }

                mApolloFeedViewModel.refreshFeed();
            }
            else
            {
                removeObservers();
                showEmptyView();
            }
        }
    }

    /**
     * Unlike clearLoadingIndicator(true), this leaves the adapter's list in place.
     */
    private void showEmptyView()
    {
        mEmptyMessage.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        if (mEmptyMessageScrollView != null)
        {
            mEmptyMessageScrollView.setVisibility(View.VISIBLE);
        }
    }

    // Shows the empty message and clears the list when showEmptyMessage is true,
    // otherwise hides the empty message and shows the feed. Always hides the progress bar.
    private void clearLoadingIndicator(final boolean showEmptyMessage)
    {
        if (mEmptyMessageScrollView != null)
        {
            mEmptyMessageScrollView.setVisibility(showEmptyMessage ? View.VISIBLE : View.GONE);
        }
        mEmptyMessage.setVisibility(showEmptyMessage ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(showEmptyMessage ? View.GONE : View.VISIBLE);
        if (mAdapter != null && showEmptyMessage)
        {
            // submitList(null) empties the adapter, so the hidden list holds no stale items.
            mAdapter.submitList(null);
        }
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Scroll to the top of the list
     */
    private void scrollToTop()
    {
        final int layoutPosition = getRecyclerViewScrollPosition();
        // -1 means no layout manager or no visible item; in that case, or beyond the limit, it
        // jumps, and otherwise it scrolls smoothly.
        if (layoutPosition == -1 || layoutPosition > Constants.SMOOTH_SCROLL_LIMIT)
        {
            // Position is unknown or far away, jump without animation
            scrollToPosition(0, false);
        }
        else
        {
            // Position is close so use smooth scrolling to get back to the top rather than jump
            scrollToPosition(0, true);
        }

    }

    /**
     * Falls back to the first partly visible item when none is fully visible. The result is
     * rounded down to a multiple of 6: position 13 gives 12 and position 5 gives 0.
     */
    protected int getRecyclerViewScrollPosition()
    {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null)
        {
            int pos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (pos == RecyclerView.NO_POSITION)
            {
                pos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }

            if (pos == RecyclerView.NO_POSITION)
            {
                return -1;
            }

            // Round the position down to a multiple of 6
            return Math.floorDiv(pos, 6) * 6;
        }

        return -1;
    }

    /**
     * Positions outside the adapter's range are ignored. On an empty adapter even position 0 does
     * nothing, and with no adapter nothing happens at all.
     */
    void scrollToPosition(final int position, boolean smoothScroll)
    {
        if (mAdapter != null)
        {
            if (position >= 0 && position < mAdapter.getItemCount())
            {
                if (smoothScroll)
                {
                    mRecyclerView.smoothScrollToPosition(position);
                }
                else
                {
                    mRecyclerView.scrollToPosition(position);
                }
            }
        }
    }

    protected abstract void setEmptyMessage(final @NonNull TextView emptyMessage);

    public void setCallback(final Callback callback)
    {
        // A null callback stops the emptiness reports, since every call site null-checks it.
        mCallback = callback;
    }

    /**
     * Try to retry the request.  Called when the onLoadItemViewHolder button is pressed.
     */
    @Override
    public void onLoadMore()
    {
        // When connected it asks the view model to retry; when offline it shows the
        // switch-to-offline dialog instead.
        final BaseActivity activity = mActivity;
        final boolean isConnected = NetworkUtil.isConnectedToNetwork(activity);
        if (isConnected)
        {
            mApolloFeedViewModel.retryFeed();
        }
        else
        {
            DialogUtil.showSwitchToOfflineModeDialog(getChildFragmentManager(), activity);
        }
    }

    @Override
    public boolean showLoadMore()
    {
        // The adapter may show its load-more row for every feed handled here.
        return true;
    }

    @Override
    public void onRequestFailed()
    {
        // Nothing to do
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Detaching the adapter drops the list's reference to it. Observers bound to the view
        // lifecycle are removed by LiveData when the view is destroyed.
        mRecyclerView.setAdapter(null);
    }
}
