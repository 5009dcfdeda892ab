package com.selvaria.holopix.profile;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter;
import com.selvaria.holopix.search.UserSearchResult;

/**
 * Simple recycler view adapter for presenting user profiles in attached RecyclerView.
 */
public class UserConnectionsAdapter extends ApolloFeedRecyclerAdapter<UserSearchResult, UserViewHolder> {

    /**
     * Items are matched by id, and contents are compared with equals, so an entry whose other
     * fields change while its id stays the same is rebound.
     */
    public static DiffUtil.ItemCallback<UserSearchResult> DIFF_CALLBACK = new DiffUtil.ItemCallback<UserSearchResult>() {
        @Override
        public boolean areItemsTheSame(@NonNull UserSearchResult userData, @NonNull UserSearchResult userData2) {
            return userData.id.equals(userData2.id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull UserSearchResult userData, @NonNull UserSearchResult userData2) {
            return userData.equals(userData2);
        }
    };

    private int mCurrentMode;
    private boolean mIsMyProfile;

    public UserConnectionsAdapter(int userFeedMode, boolean isMyProfile) {
        super(DIFF_CALLBACK, UserViewHolder.class, R.layout.view_user_item);
        mCurrentMode = userFeedMode;
        mIsMyProfile = isMyProfile;
    }

    @Override
    protected void onViewHolderCreated(UserViewHolder holder) {
        super.onViewHolderCreated(holder);
        holder.setRecyclerViewSharedPool(getSharedRecyclerViewPool());
        holder.setFeedMode(mCurrentMode);
        holder.setIsMyProfile(mIsMyProfile);
    }
}
