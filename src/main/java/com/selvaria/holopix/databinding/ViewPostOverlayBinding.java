/*
 * Wraps the view_post_overlay layout and holds typed references to eight of its views, so callers
 * reach them without repeated lookups. Both inflate overloads inflate the layout and pass its root
 * to bind. bind looks up each id in a fixed order and builds the instance through the private
 * constructor. bind can also be called directly on a view inflated elsewhere, as long as it has
 * every id and a ConstraintLayout root. All fields are final and set once, so a binding stays tied
 * to the one view tree it was built from.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.RichTextView;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class ViewPostOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookmarkPostBtn;

  @NonNull
  public final ImageView postCommentIcon;

  @NonNull
  public final ConstraintLayout postDetails;

  @NonNull
  public final ImageView postLikeIcon;

  @NonNull
  public final AntialiasingTextView postNumComments;

  @NonNull
  public final AntialiasingTextView postNumLikes;

  /**
   * Not looked up by id: bind stores the root view itself here, so it is the same object as
   * getRoot() and can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout postOverlay;

  @NonNull
  public final RichTextView postText;

  private ViewPostOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bookmarkPostBtn, @NonNull ImageView postCommentIcon,
      @NonNull ConstraintLayout postDetails, @NonNull ImageView postLikeIcon,
      @NonNull AntialiasingTextView postNumComments,
      @NonNull AntialiasingTextView postNumLikes, @NonNull ConstraintLayout postOverlay,
      @NonNull RichTextView postText) {
    this.rootView = rootView;
    this.bookmarkPostBtn = bookmarkPostBtn;
    this.postCommentIcon = postCommentIcon;
    this.postDetails = postDetails;
    this.postLikeIcon = postLikeIcon;
    this.postNumComments = postNumComments;
    this.postNumLikes = postNumLikes;
    this.postOverlay = postOverlay;
    this.postText = postText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return the parent instead of
    // the layout's own root, and bind must receive the layout root; the parent is still used to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.view_post_overlay, parent, false);
    if (attachToParent) {
      // Passing true for attachToParent with a null parent fails here with a NullPointerException,
      // so callers that pass true must also pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id first, so a break leaves id naming the view that was not
    // found; only the first missing view in this order is reported. findViewById also matches the
    // root itself and searches all its descendants.
    missingId: {
      id = R.id.bookmark_post_btn;
      ImageView bookmarkPostBtn = (ImageView) rootView.findViewById(id);
      if (bookmarkPostBtn == null) {
        break missingId;
      }

      id = R.id.post_comment_icon;
      ImageView postCommentIcon = (ImageView) rootView.findViewById(id);
      if (postCommentIcon == null) {
        break missingId;
      }

      id = R.id.post_details;
      ConstraintLayout postDetails = (ConstraintLayout) rootView.findViewById(id);
      if (postDetails == null) {
        break missingId;
      }

      id = R.id.post_like_icon;
      ImageView postLikeIcon = (ImageView) rootView.findViewById(id);
      if (postLikeIcon == null) {
        break missingId;
      }

      id = R.id.post_num_comments;
      AntialiasingTextView postNumComments = (AntialiasingTextView) rootView.findViewById(id);
      if (postNumComments == null) {
        break missingId;
      }

      id = R.id.post_num_likes;
      AntialiasingTextView postNumLikes = (AntialiasingTextView) rootView.findViewById(id);
      if (postNumLikes == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException rather than
      // with the missing-view exception.
      ConstraintLayout postOverlay = (ConstraintLayout) rootView;

      id = R.id.post_text;
      RichTextView postText = (RichTextView) rootView.findViewById(id);
      if (postText == null) {
        break missingId;
      }

      return new ViewPostOverlayBinding((ConstraintLayout) rootView, bookmarkPostBtn,
          postCommentIcon, postDetails, postLikeIcon, postNumComments, postNumLikes, postOverlay,
          postText);
    }
    // getResourceName returns the package:type/entry form, so a missing post_text gives a message
    // ending in id/post_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
