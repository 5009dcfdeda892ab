/*
 * Paging adapter that renders UserSearchResult items with the view_user_item layout. Rows are
 * matched by id and compared for changes with equals. Every new holder gets the shared view pool
 * plus the mode and my-profile flag, which are fixed when the adapter is constructed.
 */
package com.selvaria.holopix.profile.follow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter;
import com.selvaria.holopix.search.UserSearchResult;

/**
 * Recycler adapter for displaying the followers or followed users of a profile.
 */

public class UserConnectionsAdapter extends ApolloFeedRecyclerAdapter<UserSearchResult, UserViewHolder> {

    /**
     * Items with the same id count as one row, so an updated user is rebound rather than removed
     * and re-added. Content checks rely on UserSearchResult.equals.
     */
    public static final DiffUtil.ItemCallback<UserSearchResult> DIFF_CALLBACK = new DiffUtil.ItemCallback<UserSearchResult>() {
        @Override
        public boolean areItemsTheSame(@NonNull UserSearchResult oldUser, @NonNull UserSearchResult newUser) {
            return oldUser.id.equals(newUser.id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull UserSearchResult oldPost, @NonNull UserSearchResult newPost) {
            return oldPost.equals(newPost);
        }
    };
    private final int mCurrentMode;
    private final boolean mIsMyProfile;

    public UserConnectionsAdapter(int currentMode, boolean isMyProfile) {
        super(DIFF_CALLBACK, UserViewHolder.class, R.layout.view_user_item);
        mCurrentMode = currentMode;
        mIsMyProfile = isMyProfile;
    }

    /**
     * Settings are applied once per holder at creation, not on each bind, because mode and flag
     * never change for an adapter.
     */
    @Override
    protected void onViewHolderCreated(UserViewHolder holder) {
        super.onViewHolderCreated(holder);
        holder.setRecyclerViewSharedPool(getSharedRecyclerViewPool());
        holder.setFeedMode(mCurrentMode);
        holder.setIsMyProfile(mIsMyProfile);
    }

}
