/*
 * Shows a profile feed as a grid of post thumbnails on top of ProfileFeedFragment. A tap logs an
 * analytics event chosen by mFeedType and then opens theater mode at the tapped position, but only
 * while navigation sits on a profile destination. The grid has three columns in landscape and two
 * in portrait.
 */
package com.selvaria.holopix.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter;
import com.selvaria.holopix.feed.ui.adapter.ThumbnailPostsAdapter;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.FeedUtil;
import com.selvaria.holopix.util.ResourceUtil;
import com.selvaria.holopix.util.TheaterModeUtil;

public class ProfilePostsFragment extends ProfileFeedFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The blocked flag is reset only on first creation, not when the fragment is re-created
        // from saved state.
        if (savedInstanceState == null) {
            mIsBlockedUser = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Runs on every view creation, including after re-creation, and always passes false.
        onBlockUser(false);

        return view;
    }

    @Override
    protected ApolloFeedRecyclerAdapter getApolloFeedRecyclerAdapter() {
        ThumbnailPostsAdapter adapter = new ThumbnailPostsAdapter();
        adapter.setOnClickListener((feedItem, position) -> {
            // Other feed types log no event but still go on to the navigation step below.
            if (mFeedType == Constants.TYPE_FEED_USER_POSTS) {
                AnalyticsUtil.trackEvent(mActivity, "TapPostFromSelf", AnalyticsUtil.getUserIdParamsMap(mActivity));
            } else if (mFeedType == Constants.TYPE_FEED_SAVED_POSTS) {
                AnalyticsUtil.trackEvent(mActivity, "TapBookmarkedPost", AnalyticsUtil.getUserIdParamsMap(mActivity));
            } else if (mFeedType == Constants.TYPE_FEED_OTHER_USER_POSTS) {
                AnalyticsUtil.trackEvent(mActivity, "TapOtherProfilePost", AnalyticsUtil.getUserIdParamsMap(mActivity));
            }
            NavController nav = NavHostFragment.findNavController(this);
            NavDestination navDestination = nav.getCurrentDestination();
            // Navigation happens only from the three profile destinations. With any other
            // destination, or none, the tap is tracked but nothing opens.
            if (navDestination != null && (navDestination.getId() == R.id.destination_profile
            || navDestination.getId() == R.id.destination_my_profile
            || navDestination.getId() == R.id.destination_user_profile)) {
                TheaterModeUtil.launchTheaterMode(nav, mFeedType, mUserId, position);
            }
        });
        return adapter;
    }

    @Override
    protected void setEmptyMessage(@NonNull TextView textView) {
        textView.setText(FeedUtil.getSpannableEmptyMessage(getContext(), textView, mFeedType));
    }

    @Override
    protected LinearLayoutManager getLayoutManager() {
        int spans = ResourceUtil.isOrientationLandscape(mActivity) ? 3 : 2;
        // A GridLayoutManager is returned where a LinearLayoutManager is expected, which works
        // because it is a subclass.
        return new GridLayoutManager(mActivity, spans);
    }
}
