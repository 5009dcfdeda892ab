/*
 * A RecyclerView adapter for PendingNewPost rows, built on ApolloFeedRecyclerAdapter with a
 * DiffUtil callback and the view_pending_post_item layout. It gives the retry and cancel listener
 * to each view holder when the holder is created, so the holders send user actions back to whoever
 * built the adapter. The diff callback treats rows with the same uid as the same item and redraws
 * them when their status, progress or fields change.
 */
package com.selvaria.holopix.offline;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter;
import com.selvaria.holopix.local.entities.PendingNewPost;

public class PendingNewPostsAdapter
        extends ApolloFeedRecyclerAdapter<PendingNewPost, PendingNewPostsViewHolder> {

    private final PendingNewPostClickListener mListener;

    PendingNewPostsAdapter(PendingNewPostClickListener listener) {
        // DIFF_CALLBACK is a static field, so it is set during class initialization and is already
        // non-null when passed to super here.
        super(DIFF_CALLBACK, PendingNewPostsViewHolder.class, R.layout.view_pending_post_item);
                mListener = listener;
    }

    @Override
    protected void onViewHolderCreated(PendingNewPostsViewHolder viewHolder) {
        super.onViewHolderCreated(viewHolder);
        // The listener is set once when each holder is created rather than on every bind, because
        // it does not change per item.
        viewHolder.setListener(mListener);
    }

    public static final DiffUtil.ItemCallback<PendingNewPost> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<PendingNewPost>() {
                @Override
                public boolean areItemsTheSame(@NonNull PendingNewPost oldItem,
                                               @NonNull PendingNewPost newItem) {
                    // Identity is the uid alone, so a row keeps its position in the list while its
                    // upload status or progress changes.
                    return oldItem.getUid() == newItem.getUid();
                }

                @Override
                public boolean areContentsTheSame(@NonNull PendingNewPost oldItem,
                                                  @NonNull PendingNewPost newItem) {
                    // Any change in status or progress counts as a content change, which redraws
                    // the row during an upload. Author id, date, caption and image uri are
                    // dereferenced on the old item, so they must not be null.
                    return oldItem.getUid() == newItem.getUid()
                            && oldItem.getAuthorId().equals(newItem.getAuthorId())
                            && oldItem.getDate().equals(newItem.getDate())
                            && oldItem.getImageCaption().equals(newItem.getImageCaption())
                            && oldItem.getImageUri().equals(newItem.getImageUri())
                            && oldItem.getStatus() == newItem.getStatus()
                            && oldItem.getProgress() == newItem.getProgress();
                }
            };

    public interface PendingNewPostClickListener {
        void onRetry(PendingNewPost post);
        /**
         * Cancel reports an adapter position, while retry reports the PendingNewPost itself.
         */
        void onCancel(int pos);
    }
}
