/*
 * Shows a profile feed as a grid of post thumbnails and handles taps on them. It fills in the
 * hooks of ProfileFeedFragment: the adapter with its click handler, the empty-state text, the
 * layout manager and the bundle entry that carries mUserId. A tap first logs an analytics event
 * chosen by mFeedType, and then either shows a blocked-user error or opens theater mode at the
 * tapped position.
 */
package com.selvaria.holopix.profile;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.feed.ui.adapter.ThumbnailPostsAdapter;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.FeedUtil;
import com.selvaria.holopix.util.ResourceUtil;
import com.selvaria.holopix.util.TheaterModeUtil;

public class UserProfilePostsFragment extends ProfileFeedFragment {

  @Override
  protected ApolloFeedRecyclerAdapter getApolloFeedRecyclerAdapter() {
    final ThumbnailPostsAdapter adapter = new ThumbnailPostsAdapter();
    adapter.setOnClickListener((post, position) -> {
      // Analytics: own posts, bookmarked posts, another user's profile posts
      if (mFeedType == Constants.TYPE_FEED_USER_POSTS) {
        AnalyticsUtil.trackEvent(mActivity, "TapPostFromSelf", AnalyticsUtil.getUserIdParamsMap(mActivity));
      } else if (mFeedType == Constants.TYPE_FEED_SAVED_POSTS) {
        AnalyticsUtil.trackEvent(mActivity, "TapBookmarkedPost", AnalyticsUtil.getUserIdParamsMap(mActivity));
      } else if (mFeedType == Constants.TYPE_FEED_OTHER_USER_POSTS) {
        AnalyticsUtil.trackEvent(mActivity, "TapOtherProfilePost", AnalyticsUtil.getUserIdParamsMap(mActivity));
      }

      NavController navController = NavHostFragment.findNavController(this);
      //When the user is blocked from user specific feed, show an error and close the profile fragment
      //Unless we have blocked this user ourselves
      if (mIsBlockedUser) {
        // When we blocked the user ourselves, the dialog gets a null action and dismissing it
        // leaves the profile open; otherwise dismissing it pops the back stack.
        DialogUtil.showUnknownErrorDialog(getParentFragmentManager(), mActivity, getString(R.string.user_blocked_error), OfflineCrudUtils.isUserBlockedByUs(requireContext(), mUserId) ? null : navController::popBackStack);
      } else {
        // Only launch to Theater mode for profile, myprofile, userprofile.
        NavDestination currentDestination = navController.getCurrentDestination();
        // With no current destination, the tap is dropped without navigating.
        if (currentDestination == null) return;

        if ((currentDestination.getId() == R.id.destination_profile)
                || (currentDestination.getId() == R.id.destination_my_profile)
                || (currentDestination.getId() == R.id.destination_user_profile)) {

          // position is the adapter index of the tapped thumbnail, so theater mode opens at that
          // post within the same feed type and user.
          TheaterModeUtil.launchTheaterMode(navController, mFeedType, mUserId, position);
        }
      }
    });
    return adapter;

  }

  @Override
  protected void setEmptyMessage(@NonNull TextView textView) {
    textView.setText(FeedUtil.getEmptyMessage(getContext(), mFeedType, mUserId));
  }

  @Override
  protected LinearLayoutManager getLayoutManager() {
    // Uses three columns in landscape and two otherwise. GridLayoutManager extends
    // LinearLayoutManager, so it satisfies the base return type.
    int columnCount = ResourceUtil.isOrientationLandscape(mActivity) ? 3 : 2;
    return new GridLayoutManager(mActivity, columnCount);
  }

  @Override
  protected void onViewModelBundleCreated(Bundle bundle) {
    // Puts the profile owner's id under the feed-parameter key of the bundle that the base class
    // creates for its view model.
    bundle.putString("bundle.feed.param.key", mUserId);
  }

}
