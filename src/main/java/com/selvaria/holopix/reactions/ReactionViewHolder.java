/*
 * Binds one reaction notification (comment, like, follow, post or comment mention) to a list row:
 * a sentence with the author name and relative time, the author icon and, except for follows, a
 * post thumbnail. The thumbnail URL comes from the value cached on the Reaction, from a PostQuery
 * sent through Apollo when none is cached, or from the offline object when there is no network.
 * Clicks on the row, text, icon and thumbnail all go through showUserDetail or showPostDetail.
 * Those navigate only while the notifications destination is current. onViewRecycled hides the
 * thumbnails, clears the Glide targets and cancels any pending post query.
 */
package com.selvaria.holopix.reactions;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.apollographql.apollo.ApolloQueryCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloFeedViewHolder;
import com.selvaria.holopix.apollo.ApolloUIThreadCallback;
import com.selvaria.holopix.fragment.UpdatedPostFragment;
import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.Reaction;
import com.selvaria.holopix.post.PostQuery;
import com.selvaria.holopix.type.ReactionType;
import com.selvaria.holopix.ui.ClickSynchronizer;
import com.selvaria.holopix.ui.GlideQuadView;
import com.selvaria.holopix.ui.UrlSpanNoUnderline;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.GlideUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.util.UserDetailUtil;
import com.welterex.androidsdk.core.ScaleType;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

public class ReactionViewHolder extends ApolloFeedViewHolder<Reaction> {

    /**
     * Set to the reaction id at the start of each bind that gets past the null checks on context
     * and reaction.
     */
    public String mReactionKey;
    private final TextView mReactionText;
    private final ImageView mReactionAuthorPhoto;
    private final ImageView mReactionPhoto2D;
    private final GlideQuadView mReactionPhotoDepth;
    /**
     * Holds only the most recent query started by a bind. onViewRecycled cancels it, and the
     * reference is kept afterwards.
     */
    private ApolloQueryCall<PostQuery.Data> mPostQueryCall;
    private final View mView;

    public ReactionViewHolder(View view) {
        super(view);
        mView = view;
        Context context = view.getContext();

        mReactionAuthorPhoto = view.findViewById(R.id.reaction_author);
        mReactionText = view.findViewById(R.id.reaction_text);
        mReactionPhotoDepth = view.findViewById(R.id.reaction_photo_depth);
        mReactionPhoto2D = view.findViewById(R.id.reaction_photo_2d);

        // Offline mode is read once, when the holder is created, and later binds do not
        // re-evaluate it. When offline mode is on, the row and every child view are disabled.
        toggleOfflineMode(SharedPreferenceUtil.getOfflineModeConfiguration(context));
    }

    @Override
    public void onBindViewHolder(Reaction reaction, int position) {
        Context context = mView.getContext();

        // These early returns leave the views and listeners from the previous bind in place.
        if (context == null) {
            return;
        }
        if (reaction == null) {
            return;
        }

        mReactionKey = reaction.getId();

        Author reactionUser = reaction.getAuthor();
        String reactionUserId = reactionUser.getUid();
        ReactionType reactionType = reaction.getType();
        String reactionPostId  = reaction.getObject();
        String reactionPostUserId = reaction.getObjectOwner().getUid();

        // The timestamp must be a BigDecimal, or the cast throws. getRelativeTimeSpanString reads
        // it as epoch milliseconds, so a value three hours before now renders as "3 hours ago".
        long timestamp = ((BigDecimal) reaction.getTimestamp()).longValue();
        String timeAgo = DateUtils.getRelativeTimeSpanString(timestamp).toString();

        setReactionText(
                reaction.getAuthor().getFull_name(),
                reactionUser.getUid(),
                reactionType,
                reactionPostUserId,
                timeAgo);
        // Connectivity is checked at bind time to choose between the online and offline profile
        // picture.
        setReactionAuthorPhoto(
                NetworkUtil.isConnectedToNetwork(context) ?
                        reaction.getAuthor().getProfile_picture() :
                        reaction.getAuthor().getOffline_profile_picture(),
                reactionUserId);

        // For a follow, the object owner is the followed user. If that is the current user, the
        // row opens the follower's profile; otherwise it opens the followed user. Both thumbnails
        // are hidden and post loading is skipped.
        if (reactionType == ReactionType.FOLLOW) {
            if (reactionPostUserId.equals(ApolloApp.getCurrentUserId(context))) {
                mView.setOnClickListener(v -> showUserDetail(reactionUser.getUid()));
            } else {
                mView.setOnClickListener(v -> showUserDetail(reactionPostUserId));
            }
            mReactionPhoto2D.setVisibility(View.GONE);
            mReactionPhotoDepth.setVisibility(View.GONE);
            return;
        }

        // Clears listeners left by a previous bind. Until a thumbnail source is known, this row
        // does not navigate to another post.
        mView.setOnClickListener(null);
        mReactionText.setOnClickListener(null);

        if (NetworkUtil.isConnectedToNetwork(context)) {
            // A cached URL skips the network query when the same reaction is bound again.
            if (null != reaction.getPostThumbQuadUrl()) {
                onPostImageLoaded(reaction.getPostThumbQuadUrl(), reactionPostId);
            } else {

                mPostQueryCall = getApolloClient()
                        .query(PostQuery.builder().postId(reaction.getObject()).build());
                mPostQueryCall.enqueue(new ApolloUIThreadCallback<PostQuery.Data>() {
                    @Override
                    public String tag() {
                        return PostQuery.OPERATION_NAME.name();
                    }

                    @Override
                    public void onApolloSuccess(@NotNull Response<PostQuery.Data> response) {
                        PostQuery.Data data = response.getData();

                        if (data != null) {
                            PostQuery.GetUpdatedPost post = data.getUpdatedPost();

                            if (post != null) {
                                UpdatedPostFragment.Data postData = post.fragments().updatedPostFragment().data();

                                if (postData != null) {
                                    // The 2D flavor uses the srcThumb URL and the depth flavor
                                    // uses srcThumbQuad.
                                    String imageUrl = Constants.BUILD_FLAVOR_2D ?
                                            postData.fragments().updatedPostDataFragment().postSource().fragments().postSourceFragment().srcThumb().fragments().gcsStorageFragment().url() :
                                            postData.fragments().updatedPostDataFragment().postSource().fragments().postSourceFragment().srcThumbQuad().fragments().gcsStorageFragment().url();

                                    // Storing the URL on the model lets the next bind of this
                                    // reaction take the cached path.
                                    reaction.setPostThumbQuadUrl(imageUrl);

                                    onPostImageLoaded(imageUrl, reactionPostId);
                                }
                            }
                        }

                    }

                    // On failure nothing is set, so the row stays without a thumbnail and without
                    // post click listeners.
                    @Override
                    public void onApolloFailure(@NotNull ApolloException e) {

                    }
                });

            }
        } else {
            // With no network, the offline object is passed as the image source.
            onPostImageLoaded(reaction.getOfflineObject(), reactionPostId);
        }
    }

    /**
     * Called once a thumbnail source is known, not after Glide finishes loading. It wires the row
     * and text to open the post.
     */
    private void onPostImageLoaded(String imageUrl, String reactionPostId) {
        setReactionPhoto(imageUrl, reactionPostId);
        mReactionText.setOnClickListener(v -> showPostDetail(reactionPostId));

        // Make entire recycler view item detect touch events
        mView.setOnClickListener(v -> showPostDetail(reactionPostId));
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Resets both thumbnail views before reuse. The depth view is also made fully transparent.
        mReactionPhoto2D.setVisibility(View.INVISIBLE);
        mReactionPhotoDepth.setAlpha(0f);
        mReactionPhotoDepth.setVisibility(View.INVISIBLE);
        cancelGlideRequest();
        if (null != mPostQueryCall) {
            mPostQueryCall.cancel();
        }
    }

    @Override
    public String tag() {
        return ReactionViewHolder.class.getSimpleName();
    }

    /**
     * Loads the icon through GlideUtil. A tap opens the author's profile and logs the
     * TapNotificationUserIcon event.
     */
    private void setReactionAuthorPhoto(String profilePhotoUrl, String userUid){
        Context context = mView.getContext();
        GlideUtil.loadProfileIcon(profilePhotoUrl, mReactionAuthorPhoto);
        mReactionAuthorPhoto.setOnClickListener(v -> {
            showUserDetail(userUid);
            AnalyticsUtil.trackEvent(context, "TapNotificationUserIcon", AnalyticsUtil.getUserIdParamsMap(context));
        });
    }

    private void setReactionText(String name, String userUid, ReactionType type, String postOwnerId, String timeAgo) {
        Context context = mView.getContext();
        if (context == null) {
            return;
        }
        mReactionText.setVisibility(View.VISIBLE);

        // Follow text uses the same target rule as the row click, and also logs
        // TapNotificationUserName.
        if (type == ReactionType.FOLLOW) {
            mReactionText.setOnClickListener(v -> {
                String targetId = postOwnerId.equals(ApolloApp.getCurrentUserId(context)) ? userUid : postOwnerId;
                showUserDetail(targetId);
                AnalyticsUtil.trackEvent(context, "TapNotificationUserName", AnalyticsUtil.getUserIdParamsMap(context));
            });
        }
        // A null or empty name falls back to the no-name string resource.
        if (name == null || name.isEmpty()) {
            name = mView.getResources().getString(R.string.user_info_no_name);
        }
        int textId;
        // Any reaction type outside these five cases throws, so binding such a reaction fails.
        switch (type) {
            case COMMENT:
                textId = R.string.reaction_comment_msg;
                break;
            case LIKE:
                textId = R.string.reaction_like_msg;
                break;
            case FOLLOW:
                textId = R.string.reaction_follow_msg;
                break;
            case POST_MENTION:
                textId = R.string.reaction_post_mention_msg;
                break;
            case COMMENT_MENTION:
                textId = R.string.reaction_comment_mention_msg;
                break;
            default:
                throw new RuntimeException("Unexpected reaction type: " + type);
        }
        // Wrap the name in a link so it is shown in the link color
        final String NAME_HTML = "<a href=\"unused\">" + TextUtils.htmlEncode(name) + "</a>";
        // The message format gets the linked name as its first argument and the relative time as
        // its second.
        String reactionText = context.getString(textId, NAME_HTML, timeAgo);
        mReactionText.setText(Html.fromHtml(reactionText, Html.FROM_HTML_MODE_LEGACY));
        int color = context.getResources().getColor(R.color.light_lavender, null);
        mReactionText.setLinkTextColor(color);
        // Removes the underline from the name link so only its color marks it.
        UrlSpanNoUnderline.stripUnderlines(mReactionText);
    }

    /**
     * Both thumbnail views get the same post click handler, whichever flavor is showing.
     */
    private void setReactionPhoto(String photoUrl, String reactionPostId) {
        displayReactionThumbnail(photoUrl);
        mReactionPhoto2D.setOnClickListener(v -> onReactionPhotoClicked(reactionPostId));
        mReactionPhotoDepth.setOnClickListener(v -> onReactionPhotoClicked(reactionPostId));
    }

    /**
     * Opens the post and logs the TapNotificationPostThumbnail event.
     */
    private void onReactionPhotoClicked(String reactionPostId) {
        Context context = mView.getContext();
        showPostDetail(reactionPostId);
        AnalyticsUtil.trackEvent(context, "TapNotificationPostThumbnail", AnalyticsUtil.getUserIdParamsMap(context));
    }

    private void showUserDetail(String userUid){
        Context context = mView.getContext();

        if(context == null) {
            return;
        }

        // ClickSynchronizer can refuse a click, and then nothing happens.
        if(!ClickSynchronizer.proceedWithClick()){
            return;
        }

        NavController navController = Navigation.findNavController(mView);
        NavDestination destination = navController.getCurrentDestination();
        // Navigation is skipped unless the current destination is notifications, so a click
        // handled after leaving that screen does nothing.
        if(  destination == null || destination.getId() != R.id.destination_notifications){
            return;
        }

        UserDetailUtil.startUserDetailFragment(navController, userUid, context);
    }

    private void showPostDetail(String reactionPostId) {
        Context context = mView.getContext();

        if(context == null) {
            return;
        }

        if(!ClickSynchronizer.proceedWithClick()){
            return;
        }

        NavController navController = Navigation.findNavController(mView);
        NavDestination destination = navController.getCurrentDestination();
        if(  destination == null || destination.getId() != R.id.destination_notifications){
            return;
        }

        Bundle bundle = new Bundle();
        // The theater destination receives the post id under the key post_key.
        bundle.putString("post_key", reactionPostId);
        navController.navigate(R.id.action_destination_fullscreen_theater, bundle);
    }

    /**
     * Returns early for a destroyed MainActivity, because Glide.with rejects a destroyed activity.
     */
    private void cancelGlideRequest() {

        Context context = mView.getContext();

        if( context == null ) {
           return;
        }

        if (context instanceof MainActivity) {
            if(((MainActivity)context).isDestroyed()){
                return;
            }
        }
        if (Constants.BUILD_FLAVOR_2D) {
            Glide.with(context).clear(mReactionPhoto2D);
        } else {
            // The cast selects Glide's clear(Target) overload for the depth view.
            Glide.with(context).clear((Target) mReactionPhotoDepth);
        }
    }

    /**
     * Uses the same destroyed-activity guard as cancelGlideRequest. The 2D flavor loads into the
     * plain ImageView and makes it visible. The depth flavor sets a rounded square crop before
     * loading.
     */
    private void displayReactionThumbnail(String photoUrl) {
        Context context = mView.getContext();

        if( context == null ) {
            return;
        }

        if (context instanceof MainActivity) {
            if(((MainActivity)context).isDestroyed()){
                return;
            }
        }

        if (Constants.BUILD_FLAVOR_2D)
        {
            Glide.with(context)
                    .asBitmap()
                    .load(photoUrl)
                    .into(mReactionPhoto2D);
            mReactionPhoto2D.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mReactionPhoto2D.setVisibility(View.VISIBLE);
        }
        else
        {
            mReactionPhotoDepth.setCornerRadius(25);
            mReactionPhotoDepth.setScaleType(ScaleType.CROP_FIT_SQUARE);

            Glide.with(context)
                    .asBitmap()
                    .load(photoUrl)
                    .into(mReactionPhotoDepth);
        }
    }

    /**
     * When offline mode is enabled, every interactive view in the row is disabled. When it is off,
     * they are all enabled.
     */
    private void toggleOfflineMode(boolean offlineModeEnabled) {
        boolean networkIsConnected = !offlineModeEnabled;
        mView.setEnabled(networkIsConnected);
        mReactionText.setEnabled(networkIsConnected);
        mReactionAuthorPhoto.setEnabled(networkIsConnected);
        mReactionPhoto2D.setEnabled(networkIsConnected);
        mReactionPhotoDepth.setEnabled(networkIsConnected);
    }
}
