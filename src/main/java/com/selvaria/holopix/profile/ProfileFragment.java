/*
 * Base class for a profile screen, used both for the user's own profile and for other users'
 * profiles. It reads a user id from the fragment arguments and hands it to a view model, then
 * observes that view model's person data. Each person it receives goes to onPersonLoaded. On the
 * first load every header field is filled; on later loads only fields that differ from the
 * previous person are redrawn. Toolbar offset changes turn pull-to-refresh on or off and reshape
 * the name, bio and photo. Subclasses supply the layout, the photo, cover and bio setup, the URL
 * getters and the own-profile flag, and cover images come back through the loader callbacks.
 */
package com.selvaria.holopix.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.feed.asynctask.BitmapLoaderTask;
import com.selvaria.holopix.feed.asynctask.MultiviewImageLoaderTask;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.ui.CollapsibleMotionToolbar;
import com.selvaria.holopix.ui.LeiapixMediaView;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.ResourceUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.viewmodel.BundledViewModelFactory;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.photoformat.MultiviewImage;

public abstract class ProfileFragment extends BaseFragment implements BitmapLoaderTask.BitmapLoaderCallback,
        ProfileFragmentQuery.Callbacks, ProfileFeedFragment.Callback,
        CollapsibleMotionToolbar.OffsetChangedListener, MultiviewImageLoaderTask.Listener {

    /**
     * Collapsible header whose start and end constraint sets are edited by the visibility helpers;
     * its offset listener is set in onCreateView and cleared in onDestroyView.
     */
    private CollapsibleMotionToolbar mMotionToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read before onCreateView, which passes it to the view model factory; it stays null
            // if the argument is absent.
            mUserId = getArguments().getString("user_id");
            final String analyticEvent = getArguments().getString("analytic_event_extra");
            final Context context = getContext();
            // When no context is attached the event is skipped and the key stays, so a later
            // onCreate can still track it; fragment arguments survive recreation, which is why the
            // key must be removed once used.
            if (analyticEvent != null && context != null) {
                AnalyticsUtil.trackEvent(context, analyticEvent, AnalyticsUtil.getUserIdParamsMap(context));
                // Track the event only once
                getArguments().remove("analytic_event_extra");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        // setupView must run first because it assigns mMotionToolbar and the text views that the
        // listener hookups below dereference.
        final View rootView = inflater.inflate(getResourceLayoutId(), container, false);
        setupView(rootView);

        // Profile fragment is shared by my profile and other users' profiles
        final Bundle bundle = new Bundle();
        // The id reaches the view model only through this bundle; a ViewModelProvider scoped to
        // this fragment returns the same instance when the view is recreated.
        bundle.putString("user_id", mUserId);

        //CHECKSTYLE:OFF
        mViewModel = new ViewModelProvider(this, new BundledViewModelFactory(mActivity.getApplication(), bundle)).get(ProfileFragmentViewModel.class);
        //CHECKSTYLE:ON

        mViewModel.getPersonLiveData().observe(getViewLifecycleOwner(), this::onPersonLoaded);

        // Paired with the null reset in onDestroyView so the toolbar stops calling into a
        // destroyed view.
        mMotionToolbar.setOffsetChangedListener(this);

        // Needs the follow-count views bound by setupView.
        attachDataListeners();

        return rootView;
    }

    /**
     * Pull-to-refresh works only when normalizedOffset is exactly 0 and offline mode is off. Below
     * 0.15 (e.g. 0.1) the name and bio are centred with up to seven lines; above it (e.g. 0.3)
     * they are start-aligned, one line, ellipsized at the end.
     */
    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset, final float normalizedOffset) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(normalizedOffset == 0 && !mIsOfflineMode);
        }
        // At exactly 0.15 neither branch runs, so the text keeps whatever layout the previous
        // offset gave it.
        if (normalizedOffset < 0.15) {
            mProfileName.setGravity(Gravity.CENTER);
            mProfileName.setEllipsize(null);
            mProfileName.setMaxLines(7);
            mBioText.setGravity(Gravity.CENTER);
            mBioText.setEllipsize(null);
            mBioText.setMaxLines(7);
        } else if (normalizedOffset > 0.15) {
            mProfileName.setGravity(Gravity.START);
            mProfileName.setEllipsize(TextUtils.TruncateAt.END);
            mProfileName.setMaxLines(1);
            mBioText.setGravity(Gravity.START);
            mBioText.setEllipsize(TextUtils.TruncateAt.END);
            mBioText.setMaxLines(1);
        }

        // Dynamically change corner radius to create a morphing effect on profile photo image view as user scrolls
        if (!ApolloApp.isLumePadDevice()) {
            // For example, 0.4 gives the DP_36_72 radius and 0.5 or more gives DP_28; this whole
            // block is skipped when isLumePadDevice is true.
            if (normalizedOffset < .5f) {
                mProfilePictureImage.setCornerRadius(R.dimen.DP_36_72); // full
            } else {
                mProfilePictureImage.setCornerRadius(R.dimen.DP_28); //  slide down
            }
        }
    }

    /**
     * Throws if no person has been stored; otherwise it only stops the refresh spinner, and the
     * first-load path of onPersonLoaded calls it after mProfileData is set.
     */
    protected void onProfileDataLoaded() {
        if (mProfileData == null) {
            final String errorMessage = "Unexpected failure retrieving profile data for user " + mUserId;
            throw new RuntimeException(errorMessage);
        }

        // Stop the refresh spinner
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The layout from getResourceLayoutId must contain every id bound here; only the swipe-refresh
     * layout is null-checked, and the other views are used without checks elsewhere.
     */
    protected void setupView(View view) {
        // Read again on each view creation; onOffsetChanged also consults it.
        mIsOfflineMode = SharedPreferenceUtil.getOfflineModeConfiguration(mActivity);

        mNumFollowingText = view.findViewById(R.id.profile_num_following);
        mNumFollowersText = view.findViewById(R.id.profile_num_followers);
        mProfileName = view.findViewById(R.id.profile_name);
        mSettingsBtn = view.findViewById(R.id.profile_settings_btn);
        mBackdropImage = view.findViewById(R.id.backdrop_depth);
        mDefaultBackDropImage = view.findViewById(R.id.backdrop_default);
        mProfilePictureImage = view.findViewById(R.id.profile_photo_depth);
        mBioText = view.findViewById(R.id.bio_text_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        mMotionToolbar = view.findViewById(R.id.motion_toolbar);

        // Starts not refreshing and is disabled in offline mode; a pull runs refreshFeed.
        if (mSwipeRefreshLayout != null) {
            ResourceUtil.setSwipeRefreshHolopixColorScheme(mSwipeRefreshLayout);
            mSwipeRefreshLayout.setOnRefreshListener(this::refreshFeed);
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(!mIsOfflineMode);
        }
    }

    /**
     * Gives any ProfileFeedFragment child this fragment as its callback, so onProfileFeedLoaded
     * can stop the spinner.
     */
    @Override
    public void onAttachFragment(@NonNull final Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof ProfileFeedFragment) {
            ((ProfileFeedFragment) childFragment).setCallback(this);
        }
    }

    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        return LeiaDisplayManager.BacklightMode.MODE_3D;
    }

    /**
     * Online, it requeries the user and calls refreshPostFeed(true), which does nothing here
     * unless a subclass overrides it. Offline, it stops the spinner and offers offline mode. The
     * swipe layout is non-null here because only its refresh listener calls this method.
     */
    private void refreshFeed() {
        if (mActivity == null) {
            return;
        }

        if (NetworkUtil.isConnectedToNetwork(mActivity)) {
            mViewModel.requeryUser();
            refreshPostFeed(true);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            DialogUtil.showSwitchToOfflineModeDialog(getChildFragmentManager(), mActivity);
        }
    }

    /**
     * Requeries on every resume; the result comes back through the live data to onPersonLoaded,
     * which redraws only what changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        mViewModel.requeryUser();
    }

    /**
     * A null person, or a detached activity, is ignored and the previous data stays on screen. The
     * photo's analytics click listener is set again on each load.
     */
    @Override
    public void onPersonLoaded(Person person) {
        if (mActivity == null || person == null) {
            return;
        }
        mProfileData = person;
        mProfilePictureImage.setOnClickListener(view -> AnalyticsUtil.trackEvent(mActivity,
                    isMyProfile() ? "TapProfilePicture" : "TapOtherProfilePicture",
                    AnalyticsUtil.getUserIdParamsMap(mActivity)));

        // mOldProfileData is null before the first load and again after onDestroyView, so a
        // recreated view gets a full fill.
        if (mOldProfileData == null) { // this is the initial load
            // just set everything

            // set all displayable user data
            mProfileName.setText(mProfileData.getUserName());

            setupProfilePhoto();
            setupCoverPhoto();
            setupBio(mProfileData.getBio());
            setNumFollowing(person);
            setNumFollowers(person);

            onProfileDataLoaded();
        } else { // this is a subsequent load
            // check for changes, and only reset what has changed

            // check for change of name
            if (mOldProfileData.getUserName() == null || !mOldProfileData.getUserName().equals(mProfileData.getUserName())) {
                // A null old name always counts as a change, so the text is set again even when
                // both names are null; a null new name against an old non-null one also counts.
                mProfileName.setText(mProfileData.getUserName());
            }

            // check for change in profile photo
            if (mOldProfileData.getProfilePictureUrl() == null || !mOldProfileData.getProfilePictureUrl().equals(mProfileData.getProfilePictureUrl())) {
                // Compares the person's own picture URL, not the subclass getProfilePictureUrl.
                setupProfilePhoto();
            }

            // check for change in cover photo
            if (getCoverPhotoUrl(mOldProfileData) == null || !getCoverPhotoUrl(mOldProfileData).equals(getCoverPhotoUrl(mProfileData))) {
                // Uses the subclass cover URL getter; a null old URL forces setupCoverPhoto.
                setupCoverPhoto();
            }

            // check for change in bio
            if (mOldProfileData.getBio() == null || !mOldProfileData.getBio().equals(mProfileData.getBio())) {
                setupBio(mProfileData.getBio());
            }

            // The counts are compared as primitive values; for example, 10 against 11 redraws only
            // the following label.
            if (mOldProfileData.getNumFollowing() != mProfileData.getNumFollowing()) {
                // then update num following label
                setNumFollowing(person);
            }

            if (mOldProfileData.getNumFollowers() != mProfileData.getNumFollowers()) {
                // then update num followers label
                setNumFollowers(person);
            }
            // Unlike the first load, this path does not stop the refresh spinner;
            // onProfileFeedLoaded does that.
            onProfileDataUpdated();
        }

        // Save data so it can be compared with updated data returned from next API query
        mOldProfileData = mProfileData;
    }

    /**
     * A null URL is ignored and the current photo stays. The 2D flavor loads a 2D image with gyro
     * enabled; other flavors load the quad URL.
     */
    protected void setProfilePhoto(String photoUrl) {
        if (photoUrl == null) {
            return;
        }

        mProfilePictureImage.setScaleType(LeiapixMediaView.ScaleType.CENTER_CROP);
        if (Constants.BUILD_FLAVOR_2D) {
            mProfilePictureImage.load2DUrl(photoUrl, false);
            mProfilePictureImage.setScaleType(LeiapixMediaView.ScaleType.CENTER_CROP);
            mProfilePictureImage.set2DGyroEnabled(true);
        } else {
            mProfilePictureImage.loadQuadUrl(photoUrl);
        }
    }

    /**
     * Failures are only logged under tag(); the header keeps whatever it was showing.
     */
    @Override
    public void onPersonLoadFailed(Exception error) {
        LogUtil.logException(tag(), error);
    }

    @Override
    public void onNetworkFailure(Exception error) {
        LogUtil.logException(tag(), error);
    }

    /**
     * Taps do nothing until the first person arrives. For a blocked person a dialog is shown
     * instead, and the OfflineCrudUtils check decides whether that dialog offers to go back.
     */
    protected void attachDataListeners() {
        mNumFollowingText.setOnClickListener(view -> {
            if (mProfileData == null) {
                return;
            }
            if (mProfileData.isBlocked()) {
                showBlockedUserDialog(OfflineCrudUtils.isUserBlockedByUs(requireContext(), mProfileData.getId()));
                return;
            }
            displayUserConnectionsFragment(mUserId, Constants.TYPE_FEED_USER_FOLLOWING);
            AnalyticsUtil.trackEvent(mActivity,
                    isMyProfile() ? "TapProfileFollowing" : "TapOtherProfileFollowing",
                    AnalyticsUtil.getUserIdParamsMap(mActivity));
        });

        mNumFollowersText.setOnClickListener(view -> {
            if (mProfileData == null) {
                return;
            }
            if (mProfileData.isBlocked()) {
                showBlockedUserDialog(OfflineCrudUtils.isUserBlockedByUs(requireContext(), mProfileData.getId()));
                return;
            }
            displayUserConnectionsFragment(mUserId, Constants.TYPE_FEED_USER_FOLLOWERS);
            AnalyticsUtil.trackEvent(mActivity,
                    isMyProfile() ? "TapProfileFollowers" : "TapOtherProfileFollowers",
                    AnalyticsUtil.getUserIdParamsMap(mActivity));
        });
    }

    /**
     * Two-line label: the truncated count, then a plural chosen by the same count, so 1 and 2 can
     * pick different plural forms.
     */
    protected void setNumFollowers(Person person) {
        int numFollowers = person.getNumFollowers();
        String numFollowerString = com.selvaria.holopix.util.TextUtils.getTruncatedString(numFollowers) + "\n" +
                mActivity.getResources().getQuantityString(R.plurals.num_followers_text, numFollowers);
        mNumFollowersText.setText(numFollowerString);
    }

    /**
     * Unlike followers, this label uses one fixed string whatever the count.
     */
    private void setNumFollowing(Person person) {
        final String numFollowingStr = com.selvaria.holopix.util.TextUtils.getTruncatedString(person.getNumFollowing()) + "\n" +
                mActivity.getString(R.string.num_following_text);
        mNumFollowingText.setText(numFollowingStr);
    }


    /**
     * When a start set exists, visibility is written into the constraint for the view's id rather
     * than onto the view itself.
     */
    protected void setMotionViewStartVisibility(View view, int visibility) {
        final ConstraintSet startSet = mMotionToolbar.getConstraintSet(R.id.start);
        if (startSet != null) {
            final ConstraintSet.Constraint myProfileMotionView = startSet.getConstraint(view.getId());
            myProfileMotionView.propertySet.visibility = visibility;
            // Changed after the first layout, the sets reach the views only when applied again.
            mMotionToolbar.updateState(R.id.start, startSet);
        } else {
            // A header without a motion scene (another user's) shows its views as they are set.
            view.setVisibility(visibility);
        }
    }

    /**
     * The end set is changed without updateState; only the start set is reapplied, through
     * setMotionViewStartVisibility.
     */
    protected void setMotionViewVisibility(View view, int visibility) {
        final ConstraintSet endSet = mMotionToolbar.getConstraintSet(R.id.end);
        if (endSet != null) {
            final ConstraintSet.Constraint myProfileMotionView = endSet.getConstraint(view.getId());
            myProfileMotionView.propertySet.visibility = visibility;
        }

        setMotionViewStartVisibility(view, visibility);
    }

    /**
     * Navigation happens only when the current destination is one of the three profile
     * destinations; otherwise a tap does nothing. The bundle carries the list mode, the user id
     * and whether the source is the user's own profile.
     */
    private void displayUserConnectionsFragment(String profileUserId, int mode) {
        // Display UserConnectionsFragment only if we are in one of the following destinations.
        NavController navController = NavHostFragment.findNavController(this);
        NavDestination destination = navController.getCurrentDestination();
        if (destination == null) {
            return;
        }
        if (destination.getId() == R.id.destination_my_profile ||
                destination.getId() == R.id.destination_profile ||
                destination.getId() == R.id.destination_user_profile) {

            final Bundle args = new Bundle();
            args.putInt("connections.bundle.mode.key", mode);
            args.putString("connections.bundle.user.key.string", profileUserId);
            args.putBoolean("source_my_profile", isMyProfile());
            navController.navigate(R.id.action_destination_user_connection, args);
        }
    }

    /**
     * Does nothing for a null URL or a detached fragment. The 2D flavor loads a full-size
     * multiview image that comes back in onMultiviewImageLoaded; other flavors load a bitmap that
     * comes back in onFinalImageLoaded. Both run on the shared bitmap executor, and the key is
     * passed through as the cache key.
     */
    void setCoverPhoto(final String key, final String coverPhotoUrl) {
        if (coverPhotoUrl == null) {
            return;
        }

        final Context context = getContext();
        if (context == null) {
            return;
        }

        if (Constants.BUILD_FLAVOR_2D) {
            new MultiviewImageLoaderTask(context, key, MultiviewImageLoaderTask.ImageType.FULL_SIZE, this)
                    .executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR, coverPhotoUrl);
        } else {
            new BitmapLoaderTask(context, key, null, coverPhotoUrl, this)
                    .executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR);
        }
    }

    /**
     * Placeholders are ignored; only the final bitmap is shown.
     */
    @Override
    public void onPlaceholderLoaded(String cacheKey, @NonNull Bitmap image) {
    }

    /**
     * A null image leaves the previous backdrop and adds no tap tracking; the click listener is
     * set only once an image has arrived.
     */
    @Override
    public void onFinalImageLoaded(String cacheKey, @Nullable Bitmap image) {
        if (image == null) {
            return;
        }
        mBackdropImage.setScaleType(LeiapixMediaView.ScaleType.CENTER_CROP);
        mBackdropImage.loadQuadBitmap(image);
        mBackdropImage.setOnClickListener(view -> AnalyticsUtil.trackEvent(mActivity,
                    isMyProfile() ? "TapCoverPhoto" : "TapOtherCoverPhoto",
                    AnalyticsUtil.getUserIdParamsMap(mActivity)));
    }

    /**
     * The 2D path stretches to fill with FIT_XY and enables gyro, unlike the centre-cropped bitmap
     * path.
     */
    @Override
    public void onMultiviewImageLoaded(String cacheKey, MultiviewImage multiviewImage) {
        if (multiviewImage == null) {
            return;
        }
        mBackdropImage.setScaleType(LeiapixMediaView.ScaleType.FIT_XY);
        mBackdropImage.set2DGyroEnabled(true);
        mBackdropImage.loadMultiviewImage(multiviewImage, false);
        mBackdropImage.setOnClickListener(view -> AnalyticsUtil.trackEvent(mActivity,
                    isMyProfile() ? "TapCoverPhoto" : "TapOtherCoverPhoto",
                    AnalyticsUtil.getUserIdParamsMap(mActivity)));
    }

    /**
     * Only stops the spinner; noMorePages is not used here.
     */
    @Override
    public void onProfileFeedLoaded(final boolean noMorePages) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Hook with no default action; refreshFeed calls it with true.
     */
    protected void refreshPostFeed(final boolean next) {
    }

    public abstract int getResourceLayoutId();
    protected abstract void setupProfilePhoto();
    protected abstract void setupCoverPhoto();
    protected abstract void setupBio(final String bio);

    protected abstract boolean isMyProfile();

    @Nullable
    protected abstract String getProfilePictureUrl(Person person);

    /**
     * Used by change detection in onPersonLoaded, where a null old value counts as changed.
     */
    protected abstract String getCoverPhotoUrl(Person person);

    /**
     * Runs after each later load, once the changed fields have been redrawn.
     */
    protected void onProfileDataUpdated() {
        // Default behaviour does nothing.
        // To be overridden by subclasses.
    }

    /**
     * When the user is blocked by us, no action is passed; otherwise the dialog gets an action
     * that pops the back stack.
     */
    protected void showBlockedUserDialog(boolean isBlockedByUs) {
        DialogUtil.showUnknownErrorDialog(getParentFragmentManager(), mActivity,
                (getString(R.string.user_blocked_error)),
                isBlockedByUs ? null : () -> NavHostFragment.findNavController(this).popBackStack());
    }

    /**
     * Resetting mOldProfileData makes the next view do a full first load; mProfileData is kept, so
     * the follow-count taps still work before new data arrives.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMotionToolbar.setOffsetChangedListener(null);
        mBackdropImage.clearImage();
        mProfilePictureImage.clearImage();
        mOldProfileData = null; // Reset data
    }

    protected boolean mIsOfflineMode;

    // UI references
    SwipeRefreshLayout mSwipeRefreshLayout;
    LeiapixMediaView mProfilePictureImage;
    private TextView mProfileName;
    TextView mBioText;
    TextView mNumFollowingText;
    TextView mNumFollowersText;
    ImageButton mSettingsBtn;
    LeiapixMediaView mBackdropImage;
    ImageView mDefaultBackDropImage;

    protected String mUserId;

    protected ProfileFragmentViewModel mViewModel;
    /**
     * Latest person received; taps are ignored while it is null.
     */
    Person mProfileData;
    /**
     * Previous person, used to find changed fields; null before the first load and after each
     * onDestroyView.
     */
    Person mOldProfileData;
}
