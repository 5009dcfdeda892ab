/*
 * Feeds Comment items into CommentViewHolders inflated from view_comment_item. It hands the diff
 * callback to the shared feed adapter base. Each holder gets the post key and click listener from
 * the constructor when it is created.
 */
package com.selvaria.holopix.comments;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter;
import com.selvaria.holopix.model.Comment;

public class CommentsAdapter extends ApolloFeedRecyclerAdapter<Comment, CommentViewHolder> {

  /**
   * Two comments are the same row when their ids match. A row is redrawn only when the author,
   * text, reaction key or post id changes. A change to the timestamp alone does not refresh it.
   */
  public static final DiffUtil.ItemCallback<Comment> DIFF_CALLBACK =
      new DiffUtil.ItemCallback<Comment>() {
        @Override
        public boolean areItemsTheSame(@NonNull Comment oldItem, @NonNull Comment newItem) {
          return oldItem.getId().equals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Comment oldItem, @NonNull Comment newItem) {
          return oldItem.getId().equals(newItem.getId())
              && oldItem.getAuthor().equals(newItem.getAuthor())
              && oldItem.getText().equals(newItem.getText())
              && oldItem.getReactionKey().equals(newItem.getReactionKey())
              && oldItem.getPostId().equals(newItem.getPostId());
        }
      };
  private final String mPostKey;
  private final CommentClickListener mListener;

  public CommentsAdapter(String postKey, CommentClickListener listener) {
    super(DIFF_CALLBACK, CommentViewHolder.class, R.layout.view_comment_item);
    mPostKey = postKey;
    mListener = listener;
  }

  /**
   * Holders are reused across binds, so setting the key and listener once at creation covers every
   * row they later show.
   */
  @Override
  protected void onViewHolderCreated(CommentViewHolder holder) {
    super.onViewHolderCreated(holder);
    holder.setPostKey(mPostKey);
    holder.setCommentCallback(mListener);
  }

  /**
   * Receives the reply, delete and report choices from a row's overflow menu. Edit is handled
   * inside the holder.
   */
  public interface CommentClickListener {
    void onDeleteButtonClicked(Comment comment);

    void onReplyButtonClicked(Comment comment);

    void onReportButtonClicked(Comment comment);
  }
}
