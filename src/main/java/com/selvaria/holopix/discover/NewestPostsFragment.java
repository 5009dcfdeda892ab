/*
 * Shows the newest posts as a thumbnail grid with a fixed title, built on the shared PostsFragment
 * feed machinery. newInstance sets only the feed type. The current user's id is used where the
 * hashtag page uses its key: in the feed tag and when launching theater mode. onClick handles the
 * back button and the title: back pops the navigation stack, and the title returns the grid to its
 * top. Post taps are logged and open theater mode at the tapped position.
 */
package com.selvaria.holopix.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.feed.ui.adapter.ThumbnailPostsAdapter;
import com.selvaria.holopix.feed.ui.fragment.PostsFragment;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.BaseGestureDetector;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.FeedUtil;
import com.selvaria.holopix.util.ResourceUtil;
import com.selvaria.holopix.util.TheaterModeUtil;

/**
 * PostsFragment for displaying the newest posts
 */
public class NewestPostsFragment extends PostsFragment
        implements BaseActivity.BaseGestureListener, View.OnClickListener {

    public static NewestPostsFragment newInstance() {
        NewestPostsFragment fragment = new NewestPostsFragment();
        Bundle args = new Bundle();
        // No other arguments are set, because the feed type alone selects the newest-posts feed.
        args.putInt("feed_type", Constants.TYPE_FEED_NEWEST_POSTS);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ImageButton backButton = view.findViewById(R.id.back_btn);
        TextView titleTxt = view.findViewById(R.id.feed_title);
        // The title comes from a string resource rather than the arguments, so it follows the
        // app's localized strings.
        titleTxt.setText(getString(R.string.newest));
        backButton.setOnClickListener(this);
        titleTxt.setOnClickListener(this);
        return view;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_titled_feed_posts;
    }

    @Override
    public String tag() {
        // Keyed by the current user id, so the tag differs for each signed-in user.
        return FeedUtil.getFeedTag(mFeedType, ApolloApp.getCurrentUserId(mActivity));
    }

    @Override
    protected void onPostClicked(Post postModel, int position) {
        // "NEWEST" fills the hashtag slot of the analytics parameters for this feed.
        AnalyticsUtil.trackEvent(mActivity, "TapNewestFeedPost", AnalyticsUtil.getUserPostAndHashtagIdParamsMap(mActivity, "NEWEST", postModel.getId()));
        NavController navController = NavHostFragment.findNavController(this);
        NavDestination destination = navController.getCurrentDestination();
        // Theater mode launches only while this page is the current destination, so a tap that
        // lands after navigation has moved on is ignored.
        if (destination != null && destination.getId() == R.id.destination_newest_posts) {
            TheaterModeUtil.launchTheaterMode(navController, mFeedType, ApolloApp.getCurrentUserId(mActivity), position);
        }
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        // Two columns in portrait and three in landscape, read fresh on each call.
        int spanCount = ResourceUtil.isOrientationLandscape(mActivity) ? 3 : 2;
        return new GridLayoutManager(mActivity, spanCount);
    }

    @Override
    public ThumbnailPostsAdapter getAdapter() {
        return new ThumbnailPostsAdapter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            NavController navController = Navigation.findNavController(v);
            NavDestination destination = navController.getCurrentDestination();
            if (destination != null && destination.getId() == R.id.destination_newest_posts) {
                // The grid is hidden before the pop, so it is not drawn while the page leaves.
                mRecyclerView.setVisibility(View.INVISIBLE);
                navController.popBackStack();
            }
        } else if (v.getId() == R.id.feed_title) {
            // smooth scroll only when within lookahead(15) positions of the top, otherwise jump
            int currentPosition = getRecyclerViewScrollPosition();
            int lookAhead = Constants.SMOOTH_SCROLL_LIMIT;
            // For example, at position 3 the list glides to the top, while at position -1, which
            // is not yet known, it jumps.
            boolean smoothScroll = currentPosition != -1 && currentPosition <= lookAhead;
            scrollToPosition(0, smoothScroll);
        }
    }

    @Override
    public boolean onSwipe(BaseGestureDetector.SwipeDirection direction) {
        // Delegates to the base class, whose result reports whether the swipe was consumed.
        return closeOnSwipeRight(direction);
    }

    @Override
    public boolean onLongPressed() {
        // Returns false, so long presses are left unconsumed.
        return false;
    }
}
