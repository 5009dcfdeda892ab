/*
 * Shows a profile like UserDetailFragment but turns the follow button into a red blocked label
 * when the profile is blocked.
 */
package com.selvaria.holopix.profile;

import com.selvaria.holopix.R;

/**
 * Special case of {@link UserDetailFragment} for a blocked user.
 */
public class BlockedUserDetailFragment extends UserDetailFragment {

    private boolean mIsBlockedUser;

    @Override
    void setFollowButtonText() {
        int followText = mProfileData.isFollowed() ?
                R.string.following_btn_text : R.string.follow_btn_text;

        // The blocked flag is re-read from the profile data on every call, and the button ends up
        // enabled in both states.
        mIsBlockedUser = mProfileData.isBlocked();
        // Update follow/blocked button
        if (mIsBlockedUser) {
            mFollowUserBtn.setText(getString(R.string.blocked));
            mFollowUserBtn.setTextColor(mActivity.getColor(R.color.error_red));
        } else {
            mFollowUserBtn.setText(getString(followText));
            mFollowUserBtn.setTextColor(mActivity.getColor(R.color.light_lavender));
        }
        mFollowUserBtn.setEnabled(true);
    }
}
