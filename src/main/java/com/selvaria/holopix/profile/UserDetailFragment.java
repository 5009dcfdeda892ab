/*
 * Shows another user's profile on top of the shared profile screen, adding a follow button, a
 * popup menu for block, share and report, and a child feed of that user's posts. Data arrives
 * through the parent's callbacks (onPersonLoaded, onProfileDataLoaded, onProfileDataUpdated),
 * which rebuild the button's label and colour from mProfileData. The follow button's label doubles
 * as follow state: a click reads it, flips it and the follower count at once, and the server call
 * flips them back on error. Unfollow and block changes go through confirmation dialogs whose
 * results come back through onPositiveConfirmation, told apart by dialog tag, after a network
 * check.
 */
package com.selvaria.holopix.profile;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.dialog.ConfirmationMessageDialog;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.search.repo.SearchResultRepository;
import com.selvaria.holopix.ui.ToastUtil;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.BaseGestureDetector;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.DeepLinkUtil;
import com.selvaria.holopix.util.NetworkUtil;

/**
 * A Profile screen where users can view other user's profiles. The user's posts are shown at the bottom.
 * <p>
 * Features:
 * <ul>
 * <li> Followed and Not-followed users status changes immediately and set on server in the background.
 * <li> Users can be blocked or unblocked from the profile menu.
 * </ul>
 *
 * @see ProfileFragment
 */
public class UserDetailFragment extends ProfileFragment implements BaseActivity.BaseGestureListener, PopupMenu.OnMenuItemClickListener,
        ConfirmationMessageDialog.Callbacks {
    /**
     * Shared by the block and the unblock confirmation; onPositiveConfirmation treats any tag
     * other than the unfollow tag as this one.
     */
    private static final String BLOCK_CONFIRMATION_DIALOG_TAG =
            ConfirmationMessageDialog.class.getSimpleName() + "block_or_unblock_user";
    /**
     * Matched by string equality in onPositiveConfirmation to route the result to the unfollow
     * path.
     */
    private static final String UNFOLLOW_USER_CONFIRMATION_DIALOG_TAG = "com.selvaria.holopix.unfollow.confirmation.dialog";
    /**
     * Tag for the posts feed child, so onPersonLoaded can find and reuse it rather than adding a
     * second feed on each load.
     */
    private static final String USER_DETAIL_PROFILE_POSTS_TAG = "user.detail.profile.posts.tag";

    /**
     * Its label is read back as state: the follow text means not followed, the following text
     * means followed.
     */
    TextView mFollowUserBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked after super.onCreate so any id the parent sets is seen; a null id throws at
        // once.
        if (mUserId == null) {
            throw new RuntimeException("You must specify a user id.");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Tab icon with the grid drawable; a click on it records the other-profile posts analytics
        // event.
        View tabIcon = inflater.inflate(R.layout.view_tab_icon, container, false);
        tabIcon.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_icons_profile_grid_tab);

        tabIcon.setOnClickListener(v -> trackEvent());

        return rootView;
    }

    @Override
    protected void setupView(View rootView) {
        super.setupView(rootView);

        mFollowUserBtn = rootView.findViewById(R.id.follow_user_fab);
    }

    @Override
    protected String getProfilePictureUrl(Person p) {
        return p.getProfilePictureUrl();
    }

    @Override
    protected String getCoverPhotoUrl(Person p) {
            // The build flavor flag picks which of the person's two cover URLs is used.
            return Constants.BUILD_FLAVOR_2D ? p.getCover_photo_url() : p.getCover_photo_quad_url();
    }

    @Override
    protected void attachDataListeners() {
        // Returning before super.attachDataListeners means no data listeners are attached when
        // there is no activity or no signed-in user.
        if (mActivity == null) {
            return;
        }

        String mine = ApolloApp.getCurrentUserId(mActivity);
        if (mine == null) {
            return;
        }

        super.attachDataListeners();

        // On one's own profile the follow button is hidden, and neither click listeners nor the
        // block progress observer are set.
        if (mine.equals(mUserId)) {
            setMotionViewStartVisibility(mFollowUserBtn, View.GONE);
        } else {
            setClickListeners();
            // While a block request runs a progress dialog shows; its title reads isBlocked before
            // the change lands, so a blocked user shows the unblock progress text.
            mViewModel.getBlockProgressLiveData().observe(getViewLifecycleOwner(), isActive -> {
                if (isActive) {
                    String title = getString(mProfileData.isBlocked() ? R.string.progress_unblock : R.string.progress_block);
                    DialogUtil.showProgressDialog(mActivity, title);
                } else {
                    DialogUtil.dismissProgressDialog(mActivity);
                }
            });
        }
    }

    private void trackEvent() {
        AnalyticsUtil.trackEvent(mActivity, "TapOtherProfilePostsButton", AnalyticsUtil.getUserIdParamsMap(mActivity));
    }

    @Override
    protected void setupBio(String bio) {
        // A null or empty bio hides the bio view instead of showing blank text.
        if (bio != null && !bio.isEmpty()) {
            mBioText.setText(bio);
            setMotionViewStartVisibility(mBioText, View.VISIBLE);
        } else {
            setMotionViewStartVisibility(mBioText, View.GONE);
        }
    }

    @Override
    public int getResourceLayoutId() {
        return R.layout.fragment_user_detail;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Before profile data loads the click is left unhandled.
        if (mActivity == null || mProfileData == null) {
            return false;
        }

        switch (item.getItemId()) {
            // Both items open the same confirmation; its wording comes from the current blocked
            // state.
            case R.id.user_detail_block:
            case R.id.user_detail_unblock:
                onBlockUserToggle();
                return true;
            case R.id.user_detail_share:
                // A blocked profile cannot be shared; the dialog is told whether the block came
                // from the current user.
                if(mProfileData.isBlocked()){
                    boolean isBlockedByCurrentUser = OfflineCrudUtils.isUserBlockedByUs(requireContext(), mProfileData.getId());
                    showBlockedUserDialog(isBlockedByCurrentUser);
                    return true;
                }
                ArrayMap<String, String> properties = new ArrayMap<>();
                properties.put("source", "settings");
                AnalyticsUtil.trackEvent(mActivity, "share_profile", properties );
                // The progress dialog opens before the async link request, and each callback path
                // below dismisses it.
                DialogUtil.showProgressDialog(mActivity, getString(R.string.progress_process));
                ApolloService.getShareProfileDeepLink(mActivity, mUserId, new ApolloService.DeepLinkCallback() {
                    @Override
                    public void onDeepLink(final String url) {
                        // A null link only closes the progress dialog, with no error shown.
                        if (url == null) {
                            DialogUtil.dismissProgressDialog(mActivity);
                            return;
                        }

                        AnalyticsUtil.trackEvent(mActivity, "TapShareOtherProfile", AnalyticsUtil.getUserIdParamsMap(mActivity));
                        DialogUtil.dismissProgressDialog(mActivity);
                        DeepLinkUtil.sendShareIntent(mActivity, url, getString(R.string.share_profile_intent_title));
                    }

                    @Override
                    public void onFailure(Exception e) {
                        DialogUtil.dismissProgressDialog(mActivity);
                        DialogUtil.showUnknownErrorDialog(getParentFragmentManager(), mActivity, getString(R.string.share_profile_failure_message), null);
                    }
                });
                return true;
            case R.id.user_detail_report:
                AnalyticsUtil.trackEvent(mActivity, "TapReportProfile", AnalyticsUtil.getUserIdParamsMap(mActivity));
                // Report shows a toast and then, if the user is not yet blocked, opens the block
                // confirmation.
                ToastUtil.showToast(mActivity, "Report feature coming soon", Toast.LENGTH_SHORT);
                if(!mProfileData.isBlocked()) {
                    onBlockUserToggle();
                }
                return true;

            default:
                return false;
        }
    }


    @Override
    public boolean onSwipe(BaseGestureDetector.SwipeDirection direction) {
        // Right swipes may close the screen; long presses are never consumed.
        return closeOnSwipeRight(direction);
    }

    @Override
    public boolean onLongPressed() {
        return false;
    }

    private void setClickListeners() {
        // Stays disabled until a label is set by setFollowButtonText, updateTextOnBlockUser or
        // onFollowUserToggled, so taps before data loads do nothing.
        mFollowUserBtn.setEnabled(false);
        mFollowUserBtn.setOnClickListener(v -> {
            if (mActivity == null || mProfileData == null) {
                return;
            }

            // For a blocked user the button reads as blocked, and a tap offers unblocking instead
            // of following.
            if (mProfileData.isBlocked()) {
                onBlockUserToggle();
                return;
            }

            String eventName = mFollowUserBtn.getText().equals(getString(R.string.follow_btn_text)) ? "TapOtherProfileFollowButton" : "TapOtherProfileUnfollowButton";
            AnalyticsUtil.trackEvent(mActivity, eventName, AnalyticsUtil.getUserIdParamsMap(mActivity));
            // Unfollowing waits for confirmation; the toggle itself runs in
            // onPositiveConfirmation.
            if (mFollowUserBtn.getText().equals(getString(R.string.following_btn_text))) {
                //unfollow the user
                DialogUtil.showConfirmationMessageDialog(UNFOLLOW_USER_CONFIRMATION_DIALOG_TAG,
                        getChildFragmentManager(),
                        R.string.confirmation_unfollow);
            } else {
                //follow the user
                boolean followed = mFollowUserBtn.getText().equals(getString(R.string.follow_btn_text));
                // The local search row is updated on the database executor, off the main thread,
                // while the label and count flip right away.
                AppDatabase.databaseWriteExecutor.execute(() ->
                        SearchResultRepository.getInstance(requireContext()).update(mProfileData.getId(), followed));
                toggleFollowUser();
            }
        });

        mSettingsBtn.setOnClickListener(v -> {
            if (mActivity == null || mProfileData == null) {
                return;
            }
            AnalyticsUtil.trackEvent(mActivity, "TapOtherProfileEllipsis", AnalyticsUtil.getUserIdParamsMap(mActivity));
            boolean isUserBlocked = mProfileData.isBlocked();
            // The current blocked state goes to the popup helper together with the menu resource
            // and this fragment as click listener.
            DialogUtil.displayProfilePopupMenu(mActivity, R.menu.menu_user_detail, isUserBlocked, mSettingsBtn, this);
        });
    }

    /**
     * Updates label and count before the server call; onApolloError calls onFollowUserToggled
     * again, which flips both back.
     */
    private void toggleFollowUser() {
        onFollowUserToggled();
        ApolloService.Callback callback = new ApolloService.Callback() {
            @Override
            public void onApolloError(Exception e) {
                // Show toast indicating something went wrong.
                ToastUtil.showToast(mActivity, R.string.follow_user_error, Toast.LENGTH_LONG);
                onFollowUserToggled();
            }
        };

        // Sends mProfileData's follow flag and follower count as they stand when the call is made.
        ApolloService.toggleUserFollow(mActivity, mUserId, mProfileData.isFollowed(), mProfileData.getNumFollowers(), callback);
        // Red when blocked, lavender otherwise, matching updateTextOnBlockUser.
        mFollowUserBtn.setTextColor(mActivity.getColor(mProfileData.isBlocked() ? R.color.error_red : R.color.light_lavender));
    }

    /**
     * Blocked users get the unblock message and button, all others the block ones.
     */
    private void onBlockUserToggle() {
        int messageResId =
                mProfileData.isBlocked() ? R.string.confirmation_unblock_user : R.string.confirmation_block_user;
        int positiveBtnResId = mProfileData.isBlocked() ? R.string.unblock : R.string.block;
        int negativeBtnResId = R.string.cancel;
        DialogUtil.showConfirmationMessageDialog(BLOCK_CONFIRMATION_DIALOG_TAG,
                getChildFragmentManager(),
                messageResId,
                positiveBtnResId,
                negativeBtnResId);
    }

    /**
     * Flips the label and adjusts the person held by the view model: label follow with 10
     * followers becomes following with 11 and followed true; the reverse gives 9 and false.
     */
    private void onFollowUserToggled() {
        String text = mFollowUserBtn.getText().equals(getString(R.string.follow_btn_text)) ? getString(R.string.following_btn_text)
                : getString(R.string.follow_btn_text);
        Person data = mViewModel.getPersonLiveData().getValue();
        int numFollowers = data.getNumFollowers();
        numFollowers = text.equals(getString(R.string.following_btn_text)) ? numFollowers + 1 : numFollowers - 1;
        data.setNumFollowers(numFollowers);
        data.setFollowed(text.equals(getString(R.string.following_btn_text)));
        setNumFollowers(data);
        mFollowUserBtn.setText(text);

        // Re-enables the button that setClickListeners disabled.
        mFollowUserBtn.setEnabled(true);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Confirmation dialogs added as children, including ones the child fragment manager
        // re-creates, get this fragment as callback so their results still reach it.
        if (childFragment instanceof ConfirmationMessageDialog) {
            ConfirmationMessageDialog dialog = (ConfirmationMessageDialog) childFragment;
            dialog.setCallback(this);
        }
    }

    @Override
    protected void onProfileDataLoaded() {
        if (getContext() == null || !isAdded()) {
            // Abort if the fragment is not attached.
            return;
        }

        super.onProfileDataLoaded();
        // updateTextOnBlockUser runs last and rewrites the label, so a blocked state wins over the
        // follow label.
        setFollowButtonText();
        updateTextOnBlockUser();
    }

    @Override
    protected void onProfileDataUpdated() {
        setFollowButtonText();
        updateTextOnBlockUser();
    }

    void setFollowButtonText() {
        // The label is rewritten only on first load or when the follow flag changed from the
        // previous data.
        if (mOldProfileData == null || mOldProfileData.isFollowed() != mProfileData.isFollowed()) {
            String text = mProfileData.isFollowed() ? getString(R.string.following_btn_text) : getString(R.string.follow_btn_text);
            mFollowUserBtn.setText(text);
            mFollowUserBtn.setTextColor(mActivity.getColor(R.color.light_lavender));
            mFollowUserBtn.setEnabled(true);
        }
    }

    private void updateTextOnBlockUser() {
        String msg;
        // Priority is blocked, then followed, then not followed.
        if (mProfileData.isBlocked()) {
            msg = getString(R.string.blocked);
        } else if (mProfileData.isFollowed()) {
            msg = getString(R.string.following_btn_text);
        } else {
            msg = getString(R.string.follow_btn_text);
        }

        mFollowUserBtn.setText(msg);
        mFollowUserBtn.setEnabled(true);
        mFollowUserBtn.setTextColor(mActivity.getColor(mProfileData.isBlocked() ? R.color.error_red : R.color.light_lavender));
    }

    @Override
    protected boolean isMyProfile() {
        // False regardless of mUserId; viewing one's own id is handled in attachDataListeners by
        // hiding the follow button.
        return false;
    }

    @Override
    public void onPersonLoaded(Person person) {
        super.onPersonLoaded(person);

        if (mProfileData == null) {
            return;
        }

        // Blocked but not by us: updates stop, the user leaves search suggestions, a dialog shows
        // and no posts feed is added.
        if (mProfileData.isBlocked() && !OfflineCrudUtils.isUserBlockedByUs(requireContext(), mProfileData.getId())) {
            mViewModel.getPersonLiveData().removeObservers(getViewLifecycleOwner());
            OfflineCrudUtils.removeUserFromSearchSuggestions(requireContext(), mProfileData.getId());
            showBlockedUserDialog(false);
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        // An existing feed is reused and only told the new blocked state; otherwise one is created
        // and added.
        ProfileFeedFragment profileFeedFragment = (ProfileFeedFragment) fm.findFragmentByTag(USER_DETAIL_PROFILE_POSTS_TAG);

        if (profileFeedFragment == null) {
            // 1018: feed action for the user detail posts
            profileFeedFragment = ProfileFeedFragment.newInstance(Constants.TYPE_FEED_OTHER_USER_POSTS, mUserId, mProfileData.isBlocked());
            fm.beginTransaction()
                    .replace(R.id.profile_posts_fragment_holder, profileFeedFragment, USER_DETAIL_PROFILE_POSTS_TAG)
                    .commit();
        } else {
            profileFeedFragment.onBlockUser(mProfileData.isBlocked());
        }
    }

    /**
     * Called when a dialog is dismissed; nothing to do here.
     * @param s, the dialog tag.
     */
    @Override
    public void onDialogDismissed(String s) {}

    @Override
    public void onPositiveConfirmation(String s) {
        // With no network both unfollow and block confirmations are dropped and the user is
        // offered offline mode.
        if(!NetworkUtil.isConnectedToNetwork(requireContext())){
            ToastUtil.showToast(requireContext(), R.string.alert_connection_error_message, Toast.LENGTH_SHORT);
            promptSwitchToOfflineMode();
            return;
        }

        // The local search row is marked not followed on the executor before the follow toggle.
        if (s.equals(UNFOLLOW_USER_CONFIRMATION_DIALOG_TAG)) {
            //mark the user as not followed in local search
            AppDatabase.databaseWriteExecutor.execute(() -> SearchResultRepository.getInstance(requireContext()).update(mProfileData.getId(), false));
            toggleFollowUser();
        } else {
            // Any other tag is the block dialog; the current blocked state goes to the view model,
            // which toggles it.
            mViewModel.toggleUserBlock(mProfileData.isBlocked());
        }
    }

    /**
     * This will notify a negative user confirmation.
     * @param s, the dialog tag.
     */
    @Override
    public void onNegativeConfirmation(String s) {}

    /**
     * Prompt the user to switch to offline mode.
     * This is called when the user tries to perform a task that requires an internet connection.
     */
    private void promptSwitchToOfflineMode() {
        Context context = requireContext();
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        DialogUtil.showSwitchToOfflineModeDialog(((AppCompatActivity) context).getSupportFragmentManager(), context);
    }

    @Override
    protected void setupProfilePhoto(){
        if (mActivity == null) {
            return;
        }
        // The photo is set only when a user is signed in.
        String profilePictureUrl = getProfilePictureUrl(mProfileData);
         String mine = ApolloApp.getCurrentUserId(mActivity);
         if (mine == null) {
             return;
         }
        setProfilePhoto(profilePictureUrl);
        }

    @Override
    protected void setupCoverPhoto(){
        if (mActivity == null) {
            return;
        }
        String coverPhotoUrl = getCoverPhotoUrl(mProfileData);
        String mine = ApolloApp.getCurrentUserId(mActivity);
        if (mine == null) {
            return;
        }
        // A null cover URL hides the backdrop and shows the default one; otherwise the cover loads
        // with the signed-in user's id.
        if(coverPhotoUrl == null){
            setMotionViewStartVisibility(mBackdropImage, View.INVISIBLE);
            setMotionViewStartVisibility(mDefaultBackDropImage, View.VISIBLE);
        } else {
            setMotionViewStartVisibility(mBackdropImage, View.VISIBLE);
            setCoverPhoto(mine, coverPhotoUrl);
        }
    }
}
