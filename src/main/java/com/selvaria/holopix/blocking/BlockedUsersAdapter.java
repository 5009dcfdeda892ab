/*
 * Adapter for blocked-user rows. The base class inflates view_blocked_user_item into
 * BlockedUserViewHolder and compares submitted lists with DIFF_CALLBACK. Every new holder gets the
 * one listener passed to the constructor, so unblock taps from all rows reach the same place.
 */
package com.selvaria.holopix.blocking;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter;
import com.selvaria.holopix.blocking.entity.BlockedUser;

public class BlockedUsersAdapter extends ApolloFeedRecyclerAdapter<BlockedUser, BlockedUserViewHolder> {

    public static final DiffUtil.ItemCallback<BlockedUser> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<BlockedUser>() {
                @Override
                public boolean areItemsTheSame(@NonNull BlockedUser oldItem,
                                               @NonNull BlockedUser newItem) {
                    // Items count as the same when their user ids match, so a user whose other
                    // fields change is updated in place and not removed and reinserted.
                    return oldItem.getId().equals(newItem.getId());
                }

                @Override
                public boolean areContentsTheSame(@NonNull BlockedUser oldItem,
                                                  @NonNull BlockedUser newItem) {
                    // Whether a row is redrawn depends entirely on BlockedUser.equals.
                    return oldItem.equals(newItem);
                }
            };

    private final BlockedUserClickListener mListener;

    BlockedUsersAdapter(BlockedUserClickListener listener) {
        super(DIFF_CALLBACK, BlockedUserViewHolder.class, R.layout.view_blocked_user_item);
        mListener = listener;
    }

    @Override
    protected void onViewHolderCreated(BlockedUserViewHolder holder) {
        super.onViewHolderCreated(holder);
        holder.setClickListener(mListener);
    }

    public interface BlockedUserClickListener {
        /**
         * index is the adapter position at the moment of the tap.
         */
        void onUnblock(String userId, int index);
    }

}
