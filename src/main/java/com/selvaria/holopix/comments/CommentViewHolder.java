/*
 * Binds one Comment into a list row: author icon, comment text with its user mentions, a relative
 * time and the author's name. Tapping the name or photo records an analytics event and then opens
 * the author's details. That navigation happens only while the comments screen is the current
 * destination. The overflow menu handles edit itself by navigating to the edit screen with the
 * post key and the comment. Reply, delete and report go to the listener, so setPostKey and
 * setCommentCallback must run before the user taps a row; the adapter does this when it creates
 * the holder.
 */
package com.selvaria.holopix.comments;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloFeedViewHolder;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.Comment;
import com.selvaria.holopix.ui.RichTextView;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.GlideUtil;
import com.selvaria.holopix.util.UserDetailUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CommentViewHolder extends ApolloFeedViewHolder<Comment> {

  private final View mView;
  private final ImageView mAuthorPhoto;
  private final RichTextView mCommentText;
  private final TextView mCommentTime;
  private final RichTextView mCommentAuthor;
  private final ImageView mPopUpImageView;

  /**
   * Is null until the adapter calls setPostKey, and is the post key passed to the edit screen.
   */
  private String mPostKey;
  private CommentsAdapter.CommentClickListener callbacks;
  /**
   * The last comment bound, kept so that the click handlers and the edit screen can reach it after
   * binding.
   */
  private Comment mComment;

  public CommentViewHolder(View itemView) {
    super(itemView);

    mView = itemView;
    mAuthorPhoto = itemView.findViewById(R.id.comment_author_icon);
    mCommentText = itemView.findViewById(R.id.comment_text);
    mCommentTime = itemView.findViewById(R.id.comment_time);
    mCommentAuthor = itemView.findViewById(R.id.comment_author);
    mPopUpImageView = itemView.findViewById(R.id.comment_pop_up);

    // Set authorName text click listeners
    mCommentAuthor.setOnClickListener(view -> navigateToUserDetails());

    //Set authorPhoto click listener
    mAuthorPhoto.setOnClickListener(view -> navigateToUserDetails());

    mPopUpImageView.setVisibility(View.VISIBLE);

  }

  private void navigateToUserDetails() {
    Context context = mView.getContext();
    // The event is skipped before the first bind, but navigation below can still run.
    if (mComment != null) {
      AnalyticsUtil.trackEvent(
              context,
              "TapCommentUser",
              AnalyticsUtil.getClickedUserParamsMap(context, mComment.getAuthor().getUid()));
    }
    NavController navController = Navigation.findNavController(mView);
    NavDestination navDestination = navController.getCurrentDestination();
    // The user is sent to the details screen only from the comments screen. Analytics has already
    // fired by this point, so a tap from any other destination is still counted.
    if (navDestination == null || navDestination.getId() != R.id.destination_comments) {
      return;
    }
    UserDetailUtil.startUserDetailFragment(navController, mModel.getAuthor().getUid(), context);
  }

  public void setPostKey(String postKey) {
    mPostKey = postKey;
  }

  void setCommentCallback(CommentsAdapter.CommentClickListener callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  public void onBindViewHolder(Comment comment, int position) {
    // A null comment leaves the row showing whatever it was last bound to.
    if (comment == null) {
      return;
    }
    mComment = comment;

    // Authors and comments
    Author author = comment.getAuthor();
    GlideUtil.loadProfileIcon(author.getProfile_picture(), mAuthorPhoto);
    mCommentText.setRichText(comment.getText(), (ArrayList) comment.getUserMentions());

    // The time is measured against the server's clock, not the device's, so a wrong device clock
    // does not skew it. For example, a timestamp 180000 ms before the server time reads as "3
    // minutes ago"; the minute resolution hides second-level differences.
    BigDecimal currentServerTime = (BigDecimal) comment.getCurrentServerTime();
    String relativeDate =
        DateUtils.getRelativeTimeSpanString(
                ((BigDecimal) comment.getTimestamp()).longValue(),
                currentServerTime.longValue(),
                DateUtils.MINUTE_IN_MILLIS)
            .toString();
    mCommentTime.setText(relativeDate);
    mCommentAuthor.setRichText(comment.getAuthor().getFull_name(), null);

    // The listener is rebuilt on each bind so its lambda captures this row's comment and author.
    // It passes true only when the signed-in user's id equals the author's uid.
    mPopUpImageView.setOnClickListener(
        view ->
            DialogUtil.displayCommentPopupMenu(
                itemView.getContext(),
                R.menu.menu_comment_overflow,
                    ApolloApp.getCurrentUserId(mPopUpImageView.getContext()).equals(author.getUid()),
                mPopUpImageView,
                item -> {
                  int itemId = item.getItemId();
                  if (itemId == R.id.comment_edit) {
                    showEditComment();
                  } else if (itemId == R.id.comment_reply) {
                    callbacks.onReplyButtonClicked(comment);
                  } else if (itemId == R.id.comment_delete) {
                    callbacks.onDeleteButtonClicked(comment);
                  } else if (itemId == R.id.comment_option_report) {
                    callbacks.onReportButtonClicked(comment);
                  }
                  // Every item, including unmatched ids, returns false.
                  return false;
                }));
  }

  private void showEditComment() {
    NavController navController = Navigation.findNavController(mView);
    NavDestination navDestination = navController.getCurrentDestination();
    if (navDestination == null || navDestination.getId() != R.id.destination_comments) {
      return;
    }
    // These two keys must match what the edit-comments destination reads from its arguments.
    Bundle args = new Bundle();
    args.putString("args.post.key", mPostKey);
    args.putParcelable("args.comment.key", mComment);
    navController.navigate(R.id.action_destination_edit_comments, args);
  }

  @Override
  public String tag() {
    return CommentViewHolder.class.getSimpleName();
  }
}
