/*
 * Renders one user row in a follow list: the name, a circular profile photo, a follow button and a
 * three-column grid of that user's recent posts. onBindViewHolder shows posts already stored on
 * the UserSearchResult. Otherwise it enqueues a query for three posts, and the query callback
 * fills the grid, sets the follow button and writes the posts and follow state back onto the
 * model. Tapping follow flips the button and the model's flag at once and sends the change through
 * ApolloService; that call's error callbacks flip both back. mFeedMode and mIsMyProfile, set
 * through their setters, only choose which analytics event names are sent.
 */
package com.selvaria.holopix.profile.follow;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.ApolloQueryCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloFeedViewHolder;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.apollo.ApolloUIThreadCallback;
import com.selvaria.holopix.apollo.SinglePageRecyclerAdapter;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.feed.ui.viewholder.ThumbnailViewHolder;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.search.UserSearchResult;
import com.selvaria.holopix.search.UserViewHolderQuery;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;
import com.selvaria.holopix.ui.ToastUtil;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.GlideUtil;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.UserDetailUtil;
import com.selvaria.holopix.util.UserNameUtilsKt;

import java.util.List;
import java.util.Objects;

public class UserViewHolder extends ApolloFeedViewHolder<UserSearchResult> {
    /**
     * Each view field is filled by ButterKnife.bind in the constructor from the ids in the item
     * layout.
     */
    @BindView(R.id.user_name) public TextView mUserName;
    @BindView(R.id.recent_posts)
    RecyclerView mRecyclerView;
    @BindView(R.id.follow_btn) TextView mFollowButton;
    @BindView(R.id.user_photo_depth) GlideQuadView mUserPhotoDepth;
    @BindView(R.id.user_photo_glsynth) GLSynthView mUserPhotoGlSynth;

    /**
     * Adapter for the top-posts grid; it is emptied on recycle by cleanup.
     */
    private SinglePageRecyclerAdapter<Post, ThumbnailViewHolder> mAdapter;
    /**
     * The pending top-posts query is kept so that cleanup can cancel it when the holder is
     * recycled.
     */
    private ApolloQueryCall<UserViewHolderQuery.Data> mUserViewHolderQueryCall;
    /**
     * Model from the last bind. The query callback and the click handlers read it and write to it,
     * so posts and follow state stay on the result object across rebinds.
     */
    private UserSearchResult mModel;
    /**
     * Only used to pick analytics event names.
     */
    private boolean mIsMyProfile;

    private int mFeedMode;
    private final View mView;

    public UserViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        // Binding must happen before initialize, which configures mRecyclerView.
        ButterKnife.bind(this, itemView);
        initialize();
    }

    private void initialize() {
        // Three columns, matching the size(3) request for top posts.
        GridLayoutManager layoutManager = new GridLayoutManager(mView.getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new SinglePageRecyclerAdapter<>(
            ThumbnailViewHolder.class,
            R.layout.view_thumbnail_post_item);
        mAdapter.setClickListener((post, position) -> showPostDetail(post.getId()));
        mRecyclerView.setAdapter(mAdapter);
        // Nested scrolling is off so the inner grid leaves scrolling to the outer list.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Rows can share one view pool, so thumbnail holders are reused across rows instead of being
     * created for each row.
     */
    public void setRecyclerViewSharedPool(RecyclerView.RecycledViewPool pool){
        mRecyclerView.setRecycledViewPool(pool);
    }

    void setFeedMode(int feedMode){
        mFeedMode = feedMode;
    }

    public void setIsMyProfile(boolean isMyProfile) {
        mIsMyProfile = isMyProfile;
    }

    int getFeedMode() {
        return mFeedMode;
    }

    @Override
    public String tag() {
        return UserViewHolder.class.getSimpleName();
    }

    @Override
    public void onBindViewHolder(UserSearchResult model, int position) {
        Context context = mView.getContext();
        if (context == null) {
            return;
        }

        // mModel is assigned before the null check. A null model therefore leaves mModel null and
        // returns without changing any view.
        mModel = model;
        ApolloClient client = getApolloClient();
        if (model == null) {
            return;
        }

        // A null mTopPosts means posts were never fetched for this user. The callback fills it, so
        // a later bind of the same model takes the else branch with no network call.
        List<Post> posts = mModel.mTopPosts;
        if (posts == null) {
            mUserViewHolderQueryCall = client.query(UserViewHolderQuery
                .builder()
                .size(3)
                .userId(mModel.id)
                .build());
            mUserViewHolderQueryCall.enqueue(mUserViewHolderQueryCallback);
        } else {
            mAdapter.setDataList(posts);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Follow is offered only when the user is not already followed and is not the
            // signed-in user. For example, following=false with a different id gives VISIBLE.
            // INVISIBLE rather than GONE keeps the button's space.
            boolean shouldFollow = !mModel.mUserFollowing
                    && !Objects.equals(
                        ApolloApp.getCurrentUserId(context),
                        mModel.id);
            mFollowButton.setVisibility(shouldFollow ? View.VISIBLE : View.INVISIBLE);
        }

        String firstName = model.firstName;
        String lastName = model.lastName;
        String displayName = model.displayName;

        // A non-empty displayName wins. A null or empty one falls back to joining firstName and
        // lastName.
        String userName = displayName != null && !displayName.isEmpty()
            ? displayName
            : UserNameUtilsKt.concatenateFirstAndLastNames(firstName, lastName);
        mUserName.setText(userName);

        // The flavor flag picks the GLSynthView multiview image or the Glide-loaded quad view;
        // only the chosen view is made visible here.
        if (Constants.BUILD_FLAVOR_2D) {
            mUserPhotoGlSynth.setToCircle();
            mUserPhotoGlSynth.setScaleType(GLSynthView.ScaleType.SQUARE_CROP);
            mUserPhotoGlSynth.setVisibility(View.VISIBLE);
            mUserPhotoGlSynth.setGyroEnabled(true);
            mUserPhotoGlSynth.setDefaultProfilePic();
            mUserPhotoGlSynth.setMultiviewImage(model.profileUrl, false);
        } else {
            mUserPhotoDepth.setToCircle();
            mUserPhotoDepth.setVisibility(View.VISIBLE);
            GlideUtil.loadProfileIcon(model.profileUrl, mUserPhotoDepth);
        }

        // Without a signed-in user, no click listeners are attached on this bind and displayViews
        // is skipped, so the name is not made visible.
        String userId = ApolloApp.getCurrentUserId(context);
        if (userId == null) {
            return;
        }

        setUserClickListener();

        mFollowButton.setOnClickListener(this::toggleFollowButton);
        displayViews();
    }

    /**
     * Applies the follow change optimistically: the button and the model's flag change before the
     * server answers, and each failure callback inverts both.
     */
    private void toggleFollowButton(View view) {
        Context context = view.getContext();
        if (context == null) return;

        // Analytics is sent before the state changes, whatever the outcome of the request.
        trackFollowButtonClicked(context);

        // The current visibility is flipped rather than derived from the model, and the error
        // paths flip it the same way.
        int visibility = mFollowButton.getVisibility() == View.VISIBLE
                ? View.INVISIBLE
                : View.VISIBLE;
        mFollowButton.setVisibility(visibility);

        // The final local lets the callbacks change the model this tap acted on, even if mModel is
        // replaced by a later bind.
        final UserSearchResult model = mModel;
        ApolloService.Callback callback = new ApolloService.Callback() {
            @Override
            public void onApolloError(Exception e) {
                ToastUtil.showToast(context, R.string.follow_user_error, Toast.LENGTH_LONG);
                LogUtil.logException(UserViewHolder.this.tag(), e);
                model.mUserFollowing = !model.mUserFollowing;

                int btnVisibility = mFollowButton.getVisibility() == View.VISIBLE
                        ? View.INVISIBLE
                        : View.VISIBLE;
                mFollowButton.setVisibility(btnVisibility);
            }

            @Override
            public void onNetworkDisconnected() {
                // The context is cast to AppCompatActivity, so the view must be hosted in one; any
                // other context throws ClassCastException.
                DialogUtil.showSwitchToOfflineModeDialog(
                        ((AppCompatActivity) context).getSupportFragmentManager(),
                        context);
                // Inverts the model's follow flag, the counterpart of the flip applied when the
                // request was sent.
                model.mUserFollowing = !model.mUserFollowing;

                int btnVisibility = mFollowButton.getVisibility() == View.VISIBLE
                        ? View.INVISIBLE
                        : View.VISIBLE;
                mFollowButton.setVisibility(btnVisibility);
            }
        };

        String userId = mModel.id;
        // isFollowing is the requested new state, and followersCount is the count expected after
        // it. For example, not following with 10 followers sends true and 11; following with 10
        // sends false and 9.
        boolean isFollowing = !mModel.mUserFollowing;
        int followersCount = mModel.mUserFollowing
            ? mModel.numFollowers - 1
            : mModel.numFollowers + 1;
        ApolloService.toggleUserFollow(
            context,
            userId,
            isFollowing,
            followersCount,
            callback);
        // The flag changes only after the request values above are computed from its old value.
        model.mUserFollowing = isFollowing;
    }

    private void trackFollowButtonClicked(Context context) {
        // Only three combinations of mode and profile send an event. The own profile in the
        // following list sends none, and so does any other feed mode.
        String eventName = null;
        int feedMode = getFeedMode();
        if (mIsMyProfile && feedMode == Constants.TYPE_FEED_USER_FOLLOWERS) {
            eventName = "TapProfileFollowersFollow";
        } else if (!mIsMyProfile && feedMode == Constants.TYPE_FEED_USER_FOLLOWING) {
            eventName = "TapOtherProfileFollowingFollow";
        } else if (!mIsMyProfile && feedMode == Constants.TYPE_FEED_USER_FOLLOWERS) {
            eventName = "TapOtherProfileFollowersFollow";
        }
        if (eventName != null) {
            AnalyticsUtil.trackEvent(
                context,
                eventName,
                AnalyticsUtil.getUserIdParamsMap(context));
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();

        // Visuals are reset first, then the grid data and the pending query are released, so the
        // next bind starts from an empty, hidden grid and a hidden follow button.
        hideViews();
        cleanup();
    }

    private void cleanup() {
        if (mAdapter != null) mAdapter.clearList();
        if (mUserViewHolderQueryCall != null) mUserViewHolderQueryCall.cancel();
        if (mRecyclerView != null) mRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Navigates only when the current destination is the user-connection screen. From any other
     * destination a tap records the analytics event and does nothing else.
     */
    private void showPostDetail(String postKey) {
        Context context = mView.getContext();
        if (context == null) {
            return;
        }
        trackShowPostDetail(context);
        NavController navigator = Navigation.findNavController(mView);
        NavDestination current = navigator.getCurrentDestination();
        if (current != null && current.getId() == R.id.destination_user_connection) {
            Bundle bundle = new Bundle();
            bundle.putString("post_key", postKey);
            navigator.navigate(R.id.action_destination_fullscreen_theater, bundle);
        }
    }

    private void trackShowPostDetail(Context context) {
        String eventName;
        // Any feed mode other than followers is reported as a following event.
        if (getFeedMode() == Constants.TYPE_FEED_USER_FOLLOWERS) {
            eventName = mIsMyProfile
                ? "TapProfileFollowersPost"
                : "TapOtherProfileFollowersPost";
        } else {
            eventName = mIsMyProfile
                ? "TapProfileFollowingPost"
                : "TapOtherProfileFollowingPost";
        }
        AnalyticsUtil.trackEvent(
            context,
            eventName,
            AnalyticsUtil.getUserIdParamsMap(context));
    }

    /**
     * Taps on the name and on the photo open the same profile but report different source values.
     * Both photo views share one listener, since only one of them is shown.
     */
    private void setUserClickListener() {
        View.OnClickListener listener = v -> displayUserProfile(v, "userName");
        mUserName.setOnClickListener(listener);

        View.OnClickListener userPhotoListener = v -> displayUserProfile(v, "profilePicture");
        mUserPhotoDepth.setOnClickListener(userPhotoListener);
        mUserPhotoGlSynth.setOnClickListener(userPhotoListener);
    }

    /**
     * Logs the tap with its source, then navigates, like showPostDetail, only from the
     * user-connection destination, opening the detail for mModel's id.
     */
    private void displayUserProfile(View v, String viewTypeSource) {
        Context context = v.getContext();
        if (context == null) return;
        if (getFeedMode() == Constants.TYPE_FEED_USER_FOLLOWERS){
            AnalyticsUtil.trackEvent(
                    context,
                    mIsMyProfile
                            ? "TapProfileFollowersUser" : "TapOtherProfileFollowersUser",
                    AnalyticsUtil.getUserClickedSourceParamsMap(context, viewTypeSource));
        } else {
            AnalyticsUtil.trackEvent(
                    context,
                    mIsMyProfile
                            ? "TapProfileFollowingUser" : "TapOtherProfileFollowingUser",
                    AnalyticsUtil.getUserClickedSourceParamsMap(context, viewTypeSource));
        }
        NavController navigator = Navigation.findNavController(mView);
        NavDestination current = navigator.getCurrentDestination();
        if (current != null && current.getId() == R.id.destination_user_connection) {
            UserDetailUtil.startUserDetailFragment(navigator, mModel.id, context);
        }
    }

    private void displayViews() {
        mUserName.setVisibility(View.VISIBLE);
    }

    private void hideViews() {
        mUserName.setVisibility(View.INVISIBLE);
        // The depth view is reset to the bundled default quad bitmap, decoded again on each
        // recycle, so it no longer holds the previous user's photo.
        if (mView != null && mView.getContext() != null) {
            mUserPhotoDepth.setQuadBitmap(BitmapFactory.decodeResource(
                mView.getContext().getResources(),
                R.drawable.profile_pic_quad));
        }
        mUserPhotoGlSynth.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mFollowButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDetachedFromRecyclerView() {
        super.onDetachedFromRecyclerView();
        // The inner adapter is dropped when the holder leaves its list; the adapter is only set in
        // initialize, which runs from the constructor.
        mRecyclerView.setAdapter(null);
    }

    /**
     * Handles the top-posts query started in onBindViewHolder and writes its results into both the
     * views and mModel.
     */
    private final ApolloUIThreadCallback<UserViewHolderQuery.Data> mUserViewHolderQueryCallback =
        new ApolloUIThreadCallback<UserViewHolderQuery.Data>() {
        @Override
        public String tag() {
            return UserViewHolderQuery.OPERATION_NAME.name();
        }

        @Override
        public void onApolloSuccess(Response<UserViewHolderQuery.Data> response) {
            if (mView == null || mView.getContext() == null) {
                return;
            }

            // Cached responses are ignored, so only a network response updates the row and the
            // offline store.
            if (response.getFromCache() || response.getData() == null) {
                return;
            }

            Context context = mView.getContext();
            String currentUser = ApolloApp.getCurrentUserId(context);

            Boolean userFollowing = response.getData().getUserFollowing();
            // Writes the fetched follow state to the offline store, with a null flag stored as not
            // following.
            OfflineCrudUtils.updateFollowUser(
                    context,
                    mModel.id,
                    userFollowing != null && userFollowing,
                    mModel.numFollowers);

            // The button shows only when the server says false and the user is not the signed-in
            // user; a null flag hides it.
            int visibility = (userFollowing != null && !userFollowing)
                    && !mModel.id.equals(currentUser)
                    ? View.VISIBLE
                    : View.INVISIBLE;

            mFollowButton.setVisibility(visibility);

            UpdatedPostFeedFragment postFeed = response
                .getData()
                .getUserPostsFeed()
                .fragments()
                .updatedPostFeedFragment();

            Object currentTime = response.getData().getCurrentTime();
            // The cursor is kept in the paging info, but this row shows one page and fetches no
            // more.
            PagingInfo pagingInfo = new PagingInfo(postFeed.cursor(), false);
            List<Post> posts = ApolloParser
                .getPostListFromPostFeedFragmentList(
                    postFeed.data(),
                    currentTime,
                    pagingInfo);

            // can now show top 3
            mModel.mTopPosts = posts;
            mModel.mUserFollowing = userFollowing != null && userFollowing;
            mAdapter.setDataList(posts);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onApolloFailure(ApolloException e) {
            // Failures are only logged; the grid and the follow button are left as they were.
            LogUtil.logException(tag(), e);
        }
    };
}
