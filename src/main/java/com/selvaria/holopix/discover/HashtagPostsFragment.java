/*
 * Shows a two- or three-column thumbnail grid of posts for one hashtag, built on the shared
 * PostsFragment feed machinery. newInstance packs the feed type, hashtag key and page title into
 * the arguments. onCreate reads the key and title back, and onViewModelBundleCreated forwards the
 * key so the view model can query and store that hashtag's feed. The inflated layout has a back
 * button and a title, and both go to onClick: back pops the navigation stack, and the title
 * scrolls the grid to the top. Post taps are logged and open theater mode at the tapped position.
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
 * PostsFragment for displaying posts with a given hashtag
 */
public class HashtagPostsFragment extends PostsFragment implements BaseActivity.BaseGestureListener, View.OnClickListener {
    /**
     * Raw hashtag key from the arguments, or null if the fragment was created without arguments.
     * It also feeds tag(), analytics and theater mode.
     */
    String mHashtagKey;
    /**
     * Text shown in the feed title view.
     */
    String mHashtagTitle;

    public static HashtagPostsFragment newInstance(String hashtagKey, String hashtagTitle) {
        HashtagPostsFragment fragment = new HashtagPostsFragment();
        Bundle args = new Bundle();
        // These key strings must match the ones read in onCreate. The feed type selects the
        // hashtag feed.
        args.putInt("feed_type", Constants.TYPE_FEED_HASHTAG_POSTS);
        args.putString("hashtag", hashtagKey);
        args.putString("hashtag-page-title", hashtagTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPostClicked(Post postModel, int position) {
        AnalyticsUtil.trackEvent(mActivity, "TapHashtagPost", AnalyticsUtil.getUserPostAndHashtagIdParamsMap(mActivity, mHashtagKey, postModel.getId()));
        NavController navController = NavHostFragment.findNavController(this);
        NavDestination destination = navController.getCurrentDestination();
        // Theater mode launches only while this fragment is still the current destination. A late
        // or repeated tap that arrives after navigation has moved on starts nothing.
        if (destination != null && destination.getId() == R.id.destination_hashtag_posts) {
            TheaterModeUtil.launchTheaterMode(navController, mFeedType, mHashtagKey, position);
        }
    }

    @Override
    public String tag() {
        // Combines the feed type with the hashtag key, so pages for two hashtags get different
        // tags.
        return FeedUtil.getFeedTag(mFeedType, mHashtagKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mHashtagKey = getArguments().getString("hashtag");
            mHashtagTitle = getArguments().getString("hashtag-page-title");
        }
    }

    @Override
    protected void onViewModelBundleCreated(Bundle args) {
        // Hands the unmodified key to the view model, which lowercases the feed param key before
        // each query and repository call.
        args.putString("bundle.feed.param.key", mHashtagKey);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ImageButton backButton = view.findViewById(R.id.back_btn);
        // The back button and the title share this fragment as their listener, and onClick tells
        // them apart by view id.
        backButton.setOnClickListener(this);
        TextView titleTxt = view.findViewById(R.id.feed_title);
        titleTxt.setText(mHashtagTitle);
        titleTxt.setOnClickListener(this);
        return view;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_titled_feed_posts;
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        // Two columns in portrait and three in landscape. A new layout manager is built on each
        // call, so the orientation is read fresh each time.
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
            if (destination != null && destination.getId() == R.id.destination_hashtag_posts) {
                // The grid is made invisible before the pop, so it is no longer drawn while the
                // page leaves.
                mRecyclerView.setVisibility(View.INVISIBLE);
                navController.popBackStack();
            }
        } else if (v.getId() == R.id.feed_title) {
            // smooth scroll only when within lookahead(15) positions of the top, otherwise jump
            int currentPosition = getRecyclerViewScrollPosition();
            int lookAhead = Constants.SMOOTH_SCROLL_LIMIT;
            // A position of -1 is not yet known and always forces a jump. For example, at position
            // 4 the list glides to the top, while at position 40 it jumps straight to 0.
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
