/*
 * Shows the most-liked posts as a thumbnail grid under a title bar with a back button, on top of
 * the posts-feed screen it extends. The parent is handed the layout, layout manager and adapter
 * returned here, and this class wires the back button and title to onClick. Tapping a post opens
 * theater mode at that post's position, tapping the title scrolls back to the top, and the back
 * button pops the back stack. Each navigation runs only while the nav controller's current
 * destination is the top-posts destination. Swipes go to closeOnSwipeRight, and long presses are
 * never consumed.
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
import com.selvaria.holopix.util.BaseGestureDetector;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.FeedUtil;
import com.selvaria.holopix.util.ResourceUtil;
import com.selvaria.holopix.util.TheaterModeUtil;

/**
 * PostsFragment for displaying the top posts (most likes)
 */
public class TopPostsFragment extends PostsFragment
        implements BaseActivity.BaseGestureListener, View.OnClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Both lookups expect the inflated view to contain back_btn and feed_title. If either is
        // missing, the calls below throw a NullPointerException.
        ImageButton backButton = view.findViewById(R.id.back_btn);
        TextView titleTxt = view.findViewById(R.id.feed_title);
        titleTxt.setText(getString(R.string.most_likes));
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
        // The tag is built from the feed type and the current user's id, so different signed-in
        // users get different tags for this feed.
        return FeedUtil.getFeedTag(mFeedType, ApolloApp.getCurrentUserId(mActivity));
    }

    @Override
    protected void onPostClicked(Post postModel, int position) {
        NavController navController = NavHostFragment.findNavController(this);
        NavDestination destination = navController.getCurrentDestination();
        // A tap that arrives after navigation has already left this screen fails this check and
        // does nothing, instead of navigating from the wrong destination.
        if (destination != null && destination.getId() == R.id.destination_top_posts) {
            TheaterModeUtil.launchTheaterMode(navController, mFeedType, ApolloApp.getCurrentUserId(mActivity), position);
        }
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        // Three columns in landscape and two in portrait; the orientation is read each time a
        // layout manager is requested.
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
            // Same destination guard as onPostClicked. The grid is hidden only when the pop really
            // happens.
            if (destination != null && destination.getId() == R.id.destination_top_posts) {
                mRecyclerView.setVisibility(View.INVISIBLE);
                navController.popBackStack();
            }
        } else if (v.getId() == R.id.feed_title) {
            int currentPosition = getRecyclerViewScrollPosition();
            int lookAhead = Constants.SMOOTH_SCROLL_LIMIT;
            // Smooth scrolling needs a known position (not -1) that is at most
            // SMOOTH_SCROLL_LIMIT. For example, if the limit were 20, position 12 scrolls smoothly
            // while position 80 jumps straight to the top.
            boolean smoothScroll = currentPosition != -1 && currentPosition <= lookAhead;
            scrollToPosition(0, smoothScroll);
        }
    }

    @Override
    public boolean onSwipe(BaseGestureDetector.SwipeDirection direction) {
        return closeOnSwipeRight(direction);
    }

    @Override
    public boolean onLongPressed() {
        // Returning false lets BaseActivity offer the long press to the listeners registered
        // before this one.
        return false;
    }
}
