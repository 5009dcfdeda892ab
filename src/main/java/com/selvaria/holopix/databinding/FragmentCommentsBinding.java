/*
 * Holds typed references to the comments screen's views, so callers need no findViewById calls of
 * their own. The views come either from inflating the comments layout or from an existing root
 * passed to bind. bind looks up seven required IDs in a fixed order and, at the first one absent,
 * throws with that ID's resource name. The post_details view is wrapped in its own
 * ViewCommentItemBinding, so postDetails exposes a nested binding rather than a plain view.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.RichEditTextView;
import com.welterex.androidsdk.core.AntialiasingImageView;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentCommentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final RichEditTextView editText;

  @NonNull
  public final AntialiasingTextView errorMessage;

  /**
   * Nested binding for the included post_details view, built by ViewCommentItemBinding.bind inside
   * bind.
   */
  @NonNull
  public final ViewCommentItemBinding postDetails;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AntialiasingImageView sendComment;

  private FragmentCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView commentList, @NonNull RichEditTextView editText,
      @NonNull AntialiasingTextView errorMessage, @NonNull ViewCommentItemBinding postDetails,
      @NonNull ProgressBar progressBar, @NonNull NestedScrollView scrollView,
      @NonNull AntialiasingImageView sendComment) {
    this.rootView = rootView;
    this.commentList = commentList;
    this.editText = editText;
    this.errorMessage = errorMessage;
    this.postDetails = postDetails;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.sendComment = sendComment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than the parent. Here
    // parent only supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // The only normal exit is the return at the block's end. The lookup order decides what gets
    // reported: if editText and send_comment are both absent, only editText is named, because
    // checking stops at the first gap.
    missingId: {
      id = R.id.comment_list;
      RecyclerView commentList = rootView.findViewById(id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.editText;
      RichEditTextView editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.error_message;
      AntialiasingTextView errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.post_details;
      View postDetails = rootView.findViewById(id);
      if (postDetails == null) {
        break missingId;
      }
      // Wrapped before the remaining lookups run; postDetails is stored as this nested binding,
      // and the raw view is not kept.
      ViewCommentItemBinding binding_postDetails = ViewCommentItemBinding.bind(postDetails);

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.send_comment;
      AntialiasingImageView sendComment = rootView.findViewById(id);
      if (sendComment == null) {
        break missingId;
      }

      return new FragmentCommentsBinding((ConstraintLayout) rootView, commentList, editText,
          errorMessage, binding_postDetails, progressBar, scrollView, sendComment);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in something
    // like id/comment_list rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
