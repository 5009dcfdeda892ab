/*
 * Binds one blocked-user row. It shows the display name and loads the profile picture into one of
 * two icon views, picked by Constants.BUILD_FLAVOR_2D. A tap on the name or on either icon opens
 * that user's detail screen. The unblock button passes the user id and the row's current adapter
 * position to the listener the adapter installed. The unblock lambda reads mListener only when
 * tapped, so setClickListener must have run by then; the adapter calls it when each holder is
 * created.
 */
package com.selvaria.holopix.blocking;

import android.content.Context;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedViewHolder;
import com.selvaria.holopix.blocking.entity.BlockedUser;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.GlideUtil;
import com.selvaria.holopix.util.UserDetailUtil;
import com.welterex.androidsdk.core.AntialiasingTextView;

public class BlockedUserViewHolder extends ApolloFeedViewHolder<BlockedUser> {

    @BindView(R.id.blocked_user_name)
    AntialiasingTextView mBlockedUserName;

    @BindView(R.id.blocked_user_icon_depth)
    GlideQuadView mBlockedUserIconDepth;

    @BindView(R.id.blocked_user_icon_glsynth)
    GLSynthView mBlockedUserIconGlSynth;

    @BindView(R.id.unblock_button)
    AntialiasingTextView mUnblockButton;

    /**
     * Kept so that navigation can get both the context and the NavController from this row's view.
     */
    private final View mView;
    /**
     * Replaced on every bind and read by navigateToUserDetails when a tap happens, so a recycled
     * holder always opens the user it currently shows.
     */
    private BlockedUser mBlockedUser;
    private BlockedUsersAdapter.BlockedUserClickListener mListener;

    public BlockedUserViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindViewHolder(BlockedUser blockedUser, int position) {
        mBlockedUser = blockedUser;
        mBlockedUserName.setText(blockedUser.getDisplayName());
        mBlockedUserName.setOnClickListener(v -> navigateToUserDetails());
        // The user id is fixed at bind time, but the position is read when the tap happens, so
        // rows that moved after binding still report their current index.
        mUnblockButton.setOnClickListener(v ->
                mListener.onUnblock(blockedUser.getId(), getAdapterPosition()));
        mBlockedUserIconDepth.setOnClickListener(v -> navigateToUserDetails());
        mBlockedUserIconGlSynth.setOnClickListener(v -> navigateToUserDetails());

        // Only one icon view is set up and made visible for the current flavor; the other keeps
        // whatever visibility the layout gives it.
        if(Constants.BUILD_FLAVOR_2D) {
            mBlockedUserIconGlSynth.setToCircle();
            mBlockedUserIconGlSynth.setScaleType(GLSynthView.ScaleType.SQUARE_CROP);
            mBlockedUserIconGlSynth.setVisibility(View.VISIBLE);
            mBlockedUserIconGlSynth.setGyroEnabled(true);
            mBlockedUserIconGlSynth.setDefaultProfilePic();
            mBlockedUserIconGlSynth.setMultiviewImage(blockedUser.getProfileUrl(), false);
        } else {
            mBlockedUserIconDepth.setToCircle();
            mBlockedUserIconDepth.setVisibility(View.VISIBLE);
            GlideUtil.loadProfileIcon(blockedUser.getProfileUrl(), mBlockedUserIconDepth);
        }
    }

    @Override
    public String tag() {
        return BlockedUserViewHolder.class.getSimpleName();
    }

    void setClickListener(BlockedUsersAdapter.BlockedUserClickListener listener) {
        mListener = listener;
    }

    /**
     * Opens the detail screen for mBlockedUser, or does nothing if the view has no context or
     * another destination is current. A second quick tap that arrives after the first has already
     * navigated sees a different destination and is dropped.
     */
    private void navigateToUserDetails() {
        Context context = mView.getContext();
        if (context == null) {
            return;
        }

        NavController navController = Navigation.findNavController(mView);
        NavDestination navDestination = navController.getCurrentDestination();
        if (navDestination == null
                || navDestination.getId() != R.id.destination_blocked_users) {
            // Only navigate while the blocked users screen is the current destination
            return;
        }
        UserDetailUtil.startUserDetailFragment(navController, mBlockedUser.getId(), context);
    }
}
