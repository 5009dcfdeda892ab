/*
 * Shows the signed-in user's own profile on top of ProfileFragment. It takes its user id from the
 * app at creation and fills in the bio, profile photo and cover, switching to offline URLs when
 * offline. Once profile data loads, it builds a two-page pager of ProfileFeedFragment children,
 * one for the user's posts and one for saved posts, joined to icon tabs. It also watches
 * pending-post upload progress to drive a floating toast, a progress bar and a queue badge. Edit,
 * settings, prints and pending-post taps lead to other screens, and navigation happens only while
 * the current destination is one of the two profile destinations.
 */
package com.selvaria.holopix.profile;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.feed.asynctask.BitmapLoaderTask;
import com.selvaria.holopix.feed.asynctask.DiskMultiviewImageLoaderTask;
import com.selvaria.holopix.feed.asynctask.MultiviewImageLoaderTask;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.offline.OfflineModeBitmapLoader;
import com.selvaria.holopix.offline.PendingNewPostsViewModel;
import com.selvaria.holopix.ui.ClickSynchronizer;
import com.selvaria.holopix.ui.LeiaToastView;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.BaseGestureDetector;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.GlideUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.welterex.androidsdk.core.AntialiasingTextView;

/**
 * {@link Fragment} to display my profile page, which contains the user's profile and two tabs. Posts
 * on the first tab and bookmarks on the second tab.
 */
public class MyProfileFragment extends ProfileFragment implements BaseActivity.BaseGestureListener {

    /**
     * Position of the posts tab; every other position (only 1, since the adapter has two pages) is
     * treated as the bookmarks tab by the tab icons, the analytics and getFeedType.
     */
    private static final int PROFILE_POSTS_TAB_POSITION = 0;

    // Action contants as string on post upload and its saved key on bundle
    private static final String BUNDLE_UPLOAD_PROGRESS_KEY = "bundle.upload.progress.key";

    // boolean on dialog flag and its saved key on bundle
    private static final String BUNDLE_IS_COVER_SHOWN_KEY = "bundle.edit.stored.key";

    /**
     * Read back in onViewStateRestored and written in onSaveInstanceState only when non-null, so a
     * bundle without the key leaves it null.
     */
    @Nullable
    private String mRecentPostUploadAction;

    /**
     * Saved under BUNDLE_IS_COVER_SHOWN_KEY and read back in both onCreate and
     * onViewStateRestored, defaulting to false when the key is absent.
     */
    private boolean mIsCoverDialogShown;

    /**
     * Floating upload toast; its tick icon and success text are preset in onCreateView so the
     * completed-upload branch only has to reveal them.
     */
    private LeiaToastView mUploadToastView;
    /**
     * Queue badge, visible when more than one post is pending or any upload failed; tapping it
     * opens the pending posts screen.
     */
    private AntialiasingTextView mUploadQueueLayout;

    /**
     * Pager holding the two feed pages; user swiping is turned off in onCreateView, so pages
     * change only through the tabs.
     */
    private ViewPager2 mProfilePostsPager;
    ImageButton mEditBtn;
    ImageButton mPrintsBtn;
    Button mAddCoverBtn;
    private ProgressBar mUploadProgressBar;
    private TabLayout mTabLayout;
    /**
     * Recreated on every profile data load, so the previous instance is detached first; null until
     * the first load.
     */
    @Nullable
    private TabLayoutMediator mTabLayoutMediator;

    /**
     * Only selects the analytics event name in launchEditProfileActivity; the same edit screen is
     * started for both options.
     */
    private static final String PROFILE_EDIT_OPTION_EDIT = "edit_profile";
    private static final String PROFILE_EDIT_OPTION_ADD_COVER = "add_cover_photo";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Always the current user's id, since this screen shows only the signed-in user; the
        // pager's child feeds are created with it.
        mUserId = ApolloApp.getCurrentUserId(mActivity);
        if (savedInstanceState != null) {
            mIsCoverDialogShown = savedInstanceState.getBoolean(BUNDLE_IS_COVER_SHOWN_KEY, false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = super.onCreateView(inflater, container, savedInstanceState);
        mProfilePostsPager = root.findViewById(R.id.profile_posts_view_pager);

        // set up tab layout
        setupTabLayout();
        // The toast starts without icon and icon text; only the upload-completed path in
        // observePostUpload shows them again.
        mUploadToastView.hideIconAndIconText();

        mUploadToastView.setIcon(R.drawable.ic_tick);
        mUploadToastView.setIconText(getString(R.string.upload_successful));

        // Registered with the view lifecycle owner, so the observer is dropped with the view and
        // registered again for each new view.
        observePostUpload();

        // disable swipe on View Pager
        mProfilePostsPager.setUserInputEnabled(false);
        // Refresh requests reach refreshPostFeed, which resets the value to false once handled.
        mViewModel.getRefreshLiveData().observe(getViewLifecycleOwner(), this::refreshPostFeed);
        return root;
    }

    /**
     * Observes a PendingNewPostsViewModel scoped to this fragment. A null value hides the bar and
     * badge (GONE). Text equal to the success string runs the completion path. Any other value
     * updates the badge, toast and bar.
     */
    private void observePostUpload() {
        new ViewModelProvider(this).get(PendingNewPostsViewModel.class)
                .getProgressInfoLiveData().observe(getViewLifecycleOwner(), progressInfo -> {
            if (progressInfo != null) {
                // Completion is recognised only by text equal to the upload_successful string;
                // then the badge and bar hide, the tick shows, and the toast fades out.
                if (progressInfo.getText().equals(getContext().getString(R.string.upload_successful))) {
                    // post upload completed, hide all float UI elements after a delay
                    setMotionViewStartVisibility(mUploadQueueLayout, View.INVISIBLE);
                    setMotionViewVisibility(mUploadProgressBar, View.INVISIBLE);
                    mUploadToastView.showIconAndIconText();
                    hideUploadToast();
                } else {
                    // decide on pending post queue UI depending on the number of posts to upload
                    if (progressInfo.getFailedCount() > 0 || progressInfo.getTotalCount() > 1) {
                        // show queue count layout if there is more than 1 post to upload or if any
                        // upload has failed
                        setMotionViewStartVisibility(mUploadQueueLayout, View.VISIBLE);
                    } else {
                        // hide queue count layout
                        setMotionViewStartVisibility(mUploadQueueLayout, View.INVISIBLE);
                    }

                    // decide on upload toast to show depending on the pending post upload progress
                    // if empty string, hide everything
                    if (progressInfo.getText().isEmpty()) {
                        // Empty text means nothing to report, so the toast and progress bar are
                        // both hidden while the badge rule above still applies.
                        mUploadToastView.setVisibility(View.INVISIBLE);
                        setMotionViewVisibility(mUploadProgressBar, View.INVISIBLE);
                    } else {
                        // if not empty, show toast and progress bar
                        mUploadToastView.animate().cancel();
                        // Cancelling any running fade from hideUploadToast and resetting alpha to
                        // 1 is needed because a toast faded to alpha 0 would otherwise stay
                        // invisible despite VISIBLE.
                        mUploadToastView.setAlpha(1.f);
                        mUploadToastView.setVisibility(View.VISIBLE);
                        mUploadToastView.hideIconAndIconText();
                        setMotionViewVisibility(mUploadProgressBar, View.VISIBLE);
                        // set toast text
                        mUploadToastView.setCenterText(progressInfo.getText());
                        // Negative progress hides the bar (see setUploadProgress); for example 40
                        // shows it at 40.
                        setUploadProgress(progressInfo.getProgress());
                    }
                }
            } else {
                // No progress info means no uploads in flight, so the bar and badge are removed
                // from layout with GONE rather than INVISIBLE.
                setMotionViewVisibility(mUploadProgressBar, View.GONE);
                setMotionViewStartVisibility(mUploadQueueLayout, View.GONE);
            }
        });
    }

    /**
     * Fades the toast to alpha 0 over 500 ms after a 3000 ms delay, so it stays fully visible for
     * about 3 s and is gone about 3.5 s after the call.
     */
    private void hideUploadToast() {
        mUploadToastView.animate()
                .alpha(0.f)
                .setDuration(500)
                .setStartDelay(3000)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // no op
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once faded, the toast is set GONE so it no longer takes layout space;
                        // observePostUpload sets it VISIBLE again with alpha 1 for the next
                        // upload.
                        mUploadToastView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // no op
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // no op
                    }
                });
    }

    /**
     * Only delegates; the view-lifecycle observers registered in this class are removed by that
     * lifecycle owner on its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing once the fragment is detached or has no context. Otherwise each call installs a
     * fresh PostsPagerAdapter, which rebuilds both feed pages, and a new mediator.
     */
    @Override
    protected void onProfileDataLoaded() {
        if (getContext() == null || !isAdded()) {
            return;
        }
        if (mTabLayoutMediator != null) {
            // Detaching first stops the old mediator from syncing the tabs with the pager before
            // the adapter and mediator are replaced.
            mTabLayoutMediator.detach();
        }
        PostsPagerAdapter adapter = new PostsPagerAdapter(this);
        mProfilePostsPager.setAdapter(adapter);
        // Gives tab 0 the posts selector icon and any other tab the bookmark selector, both
        // inflated from the same layout; if the view is already gone the tab keeps no custom view.
        mTabLayoutMediator = new TabLayoutMediator(mTabLayout, mProfilePostsPager, (tab, position) -> {
            View myProfileFragmentView = getView();
            if (myProfileFragmentView == null) {
                return;
            }
            ViewGroup viewParent = (ViewGroup) myProfileFragmentView.getParent();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (position == PROFILE_POSTS_TAB_POSITION) {
                // Inflated against the parent for layout parameters but not attached (false),
                // since the tab itself takes ownership through setCustomView.
                View customTab = inflater.inflate(R.layout.view_tab_icon, viewParent, false);
                ImageView icon = customTab.findViewById(R.id.icon);
                Drawable backgroundDrawable = ContextCompat.getDrawable(mActivity, R.drawable.profile_posts_tab_selector);
                icon.setBackground(backgroundDrawable);
                tab.setCustomView(customTab);
            } else {
                View customTab = inflater.inflate(R.layout.view_tab_icon, viewParent, false);
                ImageView icon = customTab.findViewById(R.id.icon);
                Drawable backgroundDrawable = ContextCompat.getDrawable(mActivity, R.drawable.profile_bookmark_tab_selector);
                icon.setBackground(backgroundDrawable);
                tab.setCustomView(customTab);
            }
        });
        mTabLayoutMediator.attach();

        // A profile reload may follow a pull-to-refresh, so the spinner is stopped here once data
        // is in.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Acts only on true: every ProfileFeedFragment child refreshes, the spinner stops, and false
     * is posted back. Without that reset, LiveData would hand the stale true to the next observer
     * and trigger an extra refresh.
     */
    @Override
    protected void refreshPostFeed(boolean refreshFlag) {
        if (refreshFlag) {
            for (Fragment childFragment : getChildFragmentManager().getFragments()) {
                if (childFragment instanceof ProfileFeedFragment) {
                    ((ProfileFeedFragment) childFragment).refreshFeed();
                }
            }
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mViewModel.getRefreshLiveData().postValue(Boolean.FALSE);
        }
    }

    /**
     * Runs the base lookups first, then finds the views that exist only in this screen's layout.
     */
    @Override
    protected void setupView(View root) {
        super.setupView(root);
        mEditBtn = root.findViewById(R.id.edit_bio_btn);
        mPrintsBtn = root.findViewById(R.id.profile_prints_button);
        mAddCoverBtn = root.findViewById(R.id.backdrop_add_btn);
        mUploadProgressBar = root.findViewById(R.id.upload_progress_bar);
        mTabLayout = root.findViewById(R.id.profile_posts_tab);
        mUploadToastView = root.findViewById(R.id.upload_toast_view);
        mUploadQueueLayout = root.findViewById(R.id.upload_queue_layout);
    }

    /**
     * The listener only records analytics; the event name depends on tab and offline mode, e.g.
     * tab 1 in offline mode sends "OfflineModeBookmarks" and tab 0 online sends "TapPostsButton".
     */
    private void setupTabLayout() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // check if offline mode and send corresponding tag while tracking analytics data
                boolean isOfflineMode = SharedPreferenceUtil.getOfflineModeConfiguration(mActivity);
                if (tab.getPosition() == PROFILE_POSTS_TAB_POSITION) {
                    AnalyticsUtil.trackEvent(mActivity, isOfflineMode ?
                                    "OfflineModeProfilePosts" : "TapPostsButton",
                            AnalyticsUtil.getUserIdParamsMap(mActivity));
                } else {
                    AnalyticsUtil.trackEvent(mActivity, isOfflineMode ?
                                    "OfflineModeBookmarks" : "TapBookmarkButton",
                            AnalyticsUtil.getUserIdParamsMap(mActivity));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Any progress of 0 or more shows the bar; a negative value hides it, but the value is still
     * passed to setProgress, which ProgressBar clamps into its range.
     */
    private void setUploadProgress(int progress) {
        if (progress >= 0) {
            setMotionViewStartVisibility(mUploadProgressBar, View.VISIBLE);
        } else {
            // hide progress bar
            setMotionViewStartVisibility(mUploadProgressBar, View.INVISIBLE);
        }
        mUploadProgressBar.setProgress(progress);
    }

    /**
     * Wires the click handlers and observers after the base listeners. Taps pass through
     * ClickSynchronizer.proceedWithClick, and a false result ignores the tap.
     */
    @Override
    protected void attachDataListeners() {
        super.attachDataListeners();
        mEditBtn.setOnClickListener(view -> launchEditProfileActivity(PROFILE_EDIT_OPTION_EDIT));

        mSettingsBtn.setOnClickListener(view -> {
            if (mActivity == null || !ClickSynchronizer.proceedWithClick()) {
                return;
            }
            AnalyticsUtil.trackEvent(mActivity, "TapGearIcon",
                    AnalyticsUtil.getUserIdParamsMap(mActivity));

            NavController navController = NavHostFragment.findNavController(this);
            NavDestination currentDestination = navController.getCurrentDestination();
            // NavController throws when asked for an action the current destination lacks, so
            // navigation runs only from the two profile destinations, e.g. not after a quick
            // double tap has already left.
            if (currentDestination != null && (currentDestination.getId() == R.id.destination_my_profile ||
                    currentDestination.getId() == R.id.destination_profile)) {
                navController.navigate(R.id.action_destination_settings);
            }
        });

        mAddCoverBtn.setOnClickListener(view -> launchEditProfileActivity(PROFILE_EDIT_OPTION_ADD_COVER));
        mUploadQueueLayout.setOnClickListener(view -> openPendingPostsView());
        // The progress dialog is dismissed in the userInUS observer below once the country check
        // returns.
        mPrintsBtn.setOnClickListener(view -> {
            // The dialog stays up until the userInUS observer below receives a result from
            // checkUserCountry.
            DialogUtil.showProgressDialog(requireActivity(), getString(R.string.verifying_location));
            mViewModel.checkUserCountry();
        });

        // Observed with the view lifecycle, so a recreated view does not stack observers. The
        // progress dialog is dismissed first in both branches. Users outside the US can still
        // reach the cart through "continue anyway".
        mViewModel.getUserInUSLiveData().observe(getViewLifecycleOwner(), userInUS -> {
            DialogUtil.dismissProgressDialog(getActivity());
            if (userInUS) {
                NavController navController = NavHostFragment.findNavController(this);
                NavDestination currentDestination = navController.getCurrentDestination();
                if (currentDestination != null && (currentDestination.getId() == R.id.destination_my_profile ||
                        currentDestination.getId() == R.id.destination_profile)) {
                    navController.navigate(R.id.action_destination_print_cart);
                }
            } else {
                // The first callback is the continue action and navigates to the print cart with
                // the same destination guard as the settings button.
                DialogUtil.showPrintsDialog(requireContext(), 0, null,
                        getString(R.string.prints_non_us_message),
                        getString(R.string.continue_anyway),
                        getString(R.string.cancel),
                        () -> {
                            NavController navController = NavHostFragment.findNavController(this);
                            NavDestination currentDestination = navController.getCurrentDestination();
                            if (currentDestination != null && (currentDestination.getId() == R.id.destination_my_profile ||
                                    currentDestination.getId() == R.id.destination_profile)) {
                                navController.navigate(R.id.action_destination_print_cart);
                            }
                        },
                        null, true);
            }
        });

        // Tied to this fragment's lifecycle under "printsRequestKey"; a bundle without
        // "paymentResult" reads as false and shows nothing.
        getParentFragmentManager().setFragmentResultListener(
                "printsRequestKey", this, (requestKey, bundle) -> {
                    boolean isSuccess = bundle.getBoolean("paymentResult");
                    if (isSuccess) {
                        DialogUtil.showPrintsDialog(requireContext(),
                                R.drawable.ic_tick,
                                getString(R.string.order_placed),
                                getString(R.string.prints_thanks),
                                getString(R.string.view_order),
                                getString(R.string.cancel_italic),
                                () -> {
                                    NavController navController = NavHostFragment.findNavController(this);
                                    NavDestination currentDestination = navController.getCurrentDestination();
                                    if (currentDestination != null && (currentDestination.getId() == R.id.destination_my_profile ||
                                            currentDestination.getId() == R.id.destination_profile)) {
                                        Bundle printsBundle = new Bundle();
                                        printsBundle.putBoolean("bundle.view.order.key", true);
                                        // The flag travels with the settings action so that screen
                                        // receives "bundle.view.order.key" set to true.
                                        navController.navigate(R.id.action_destination_settings, printsBundle);
                                    }
                                },
                                null, true);
                    }
                });
    }

    @Override
    protected String getProfilePictureUrl(Person profileData) {
        // With a connection the online picture URL is used, without one the offline copy.
        return NetworkUtil.isConnectedToNetwork(mActivity) ?
                profileData.getProfilePictureUrl() : profileData.getOffline_profile_picture_url();
    }

    @Override
    protected String getCoverPhotoUrl(Person profileData) {
        // Online this returns the quad cover URL, unlike setupCoverPhoto, which picks the plain
        // cover URL in the 2D flavor.
        return NetworkUtil.isConnectedToNetwork(mActivity) ?
                profileData.getCover_photo_quad_url() : profileData.getOffline_cover_photo_url();
    }

    @Override
    protected void setupBio(String bio) {
        // A null or empty bio shows the default bio text; the bio view is made visible in either
        // case.
        if (bio != null && !bio.isEmpty()) {
            mBioText.setText(bio);
        } else {
            mBioText.setText(getString(R.string.profile_default_bio_text));
        }
        setMotionViewStartVisibility(mBioText, View.VISIBLE);
    }

    @Override
    protected void setupProfilePhoto() {
        if (mActivity == null) {
            return;
        }

        // Offline mode swaps in the offline picture URL; nothing loads when the app has no current
        // user id.
        String profilePhotoUrl = mProfileData.getProfilePictureUrl();
        if (mIsOfflineMode) {
            profilePhotoUrl = mProfileData.getOffline_profile_picture_url();
        }

        if (ApolloApp.getCurrentUserId(mActivity) == null) {
            return;
        }
        setProfilePhoto(profilePhotoUrl);
    }

    @Override
    protected void setupCoverPhoto() {
        if (mActivity == null) {
            return;
        }

        // The 2D flavor uses the plain cover URL, other flavors the quad URL; offline mode
        // overrides both with the offline URL.
        String coverPhotoUrl = (Constants.BUILD_FLAVOR_2D) ?
                mProfileData.getCover_photo_url() : mProfileData.getCover_photo_quad_url();
        if (mIsOfflineMode) {
            coverPhotoUrl = mProfileData.getOffline_cover_photo_url();
        }

        // No cover: show the default backdrop, and show the add-cover button only outside offline
        // mode, since editing needs a network.
        if (coverPhotoUrl == null) {
            setMotionViewStartVisibility(mAddCoverBtn, mIsOfflineMode ? View.INVISIBLE : View.VISIBLE);

            setMotionViewStartVisibility(mBackdropImage, View.INVISIBLE);
            setMotionViewStartVisibility(mDefaultBackDropImage, View.VISIBLE);

        } else {
            // Hide add cover button
            setMotionViewStartVisibility(mAddCoverBtn, View.GONE);

            setMotionViewStartVisibility(mBackdropImage, View.VISIBLE);
            setCoverPhoto(ApolloApp.getCurrentUserId(mActivity), coverPhotoUrl);
        }
    }

    /**
     * Chooses one of three loaders, each reporting back to this fragment. The 2D flavor uses a
     * multiview task (disk-based when offline). Offline with a Glide-usable context loads through
     * Glide into OfflineModeBitmapLoader. Anything else falls back to BitmapLoaderTask.
     */
    @Override
    void setCoverPhoto(String userId, String imageUrl) {
        if (imageUrl == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }
        if (Constants.BUILD_FLAVOR_2D) {
            MultiviewImageLoaderTask loader;
            if (mIsOfflineMode) {
                loader = new DiskMultiviewImageLoaderTask(context,
                        userId, MultiviewImageLoaderTask.ImageType.FULL_SIZE, this);
            } else {
                loader = new MultiviewImageLoaderTask(context,
                        userId, MultiviewImageLoaderTask.ImageType.FULL_SIZE, this);
            }
            // The URL is passed as the task argument here, while BitmapLoaderTask below takes it
            // in its constructor; both run on the shared BITMAP_EXECUTOR.
            loader.executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR, imageUrl);
        } else if (mIsOfflineMode && GlideUtil.isValidContextForGlide(context)) {
            Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new OfflineModeBitmapLoader(userId, this::onFinalImageLoaded));
        } else {
            new BitmapLoaderTask(context, userId, null, imageUrl, this).executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR);
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save cover dialog flag and recent post upload action
        outState.putBoolean(BUNDLE_IS_COVER_SHOWN_KEY, mIsCoverDialogShown);
        // Only a non-null action is written, keeping the key absent so the restore reads null.
        if (mRecentPostUploadAction != null) {
            outState.putString(BUNDLE_UPLOAD_PROGRESS_KEY, mRecentPostUploadAction);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onCreate, so the cover flag read there is read again from the same bundle.
        if (savedInstanceState != null) {
            mRecentPostUploadAction = savedInstanceState.getString(BUNDLE_UPLOAD_PROGRESS_KEY);
            mIsCoverDialogShown = savedInstanceState.getBoolean(BUNDLE_IS_COVER_SHOWN_KEY);
        }
    }

    /**
     * The result of the base closeOnSwipeRight is returned as this listener's answer for the
     * swipe.
     */
    @Override
    public boolean onSwipe(BaseGestureDetector.SwipeDirection swipeDirection) {
        return closeOnSwipeRight(swipeDirection);
    }

    /**
     * Long presses are not handled here, so false is returned.
     */
    @Override
    public boolean onLongPressed() {
        return false;
    }

    /**
     * Without a network, the switch-to-offline dialog is shown and the edit screen is not started.
     * The option only chooses between the two analytics events and is not passed to the activity.
     */
    private void launchEditProfileActivity(String option) {
        if (mActivity == null || !ClickSynchronizer.proceedWithClick()) {
            return;
        }

        if (!NetworkUtil.isConnectedToNetwork(getContext())) {
            DialogUtil.showSwitchToOfflineModeDialog(getParentFragmentManager(), getContext());
            return;
        }

        String eventType = option.equals(PROFILE_EDIT_OPTION_EDIT) ?
                "TapProfileEditButton" :
                "TapProfileEditCoverPhoto";

        AnalyticsUtil.trackEvent(mActivity, eventType,
                AnalyticsUtil.getUserIdParamsMap(mActivity));

        startActivity(new Intent(mActivity, ProfileEditActivity.class));
    }

    /**
     * Uses the same profile-destination guard as the other navigation handlers before opening
     * pending posts.
     */
    private void openPendingPostsView() {
        if (mActivity == null || !ClickSynchronizer.proceedWithClick()) {
            return;
        }

        NavController navController = NavHostFragment.findNavController(this);
        NavDestination currentDestination = navController.getCurrentDestination();
        if (currentDestination != null && (currentDestination.getId() == R.id.destination_my_profile ||
                currentDestination.getId() == R.id.destination_profile)) {
            navController.navigate(R.id.action_destination_pending_posts);
        }
    }

    /**
     * Position 0 maps to the user's posts feed; any other position maps to the saved posts feed.
     */
    private int getFeedType(int pos) {
        // feed type ids for the posts tab and the bookmarks tab
        return (pos == PROFILE_POSTS_TAB_POSITION) ? Constants.TYPE_FEED_USER_POSTS : Constants.TYPE_FEED_SAVED_POSTS;
    }

    @Override
    public int getResourceLayoutId() {
        return R.layout.fragment_my_profile;
    }

    /**
     * Marks this subclass as the signed-in user's own profile for the base class.
     */
    @Override
    protected boolean isMyProfile() {
        return true;
    }

    /**
     * Built with this fragment, so FragmentStateAdapter hosts the pages in its child fragment
     * manager, which is the manager refreshPostFeed walks to find ProfileFeedFragment children.
     */
    private class PostsPagerAdapter extends FragmentStateAdapter {

        public PostsPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each page gets the feed type for its position and the current user's id.
            return ProfileFeedFragment.newInstance(getFeedType(position), mUserId, false);
        }

        @Override
        public int getItemCount() {
            // Fixed at two pages, matching the two tabs set up in onProfileDataLoaded.
            return 2;
        }
    }
}
