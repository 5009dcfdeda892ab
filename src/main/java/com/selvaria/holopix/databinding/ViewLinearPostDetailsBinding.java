/*
 * Holds typed references to the views of the view_linear_post_details layout so callers reach them
 * without looking them up. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds each required child by id, casts the root and returns a binding whose fields
 * never change afterwards. If a child is missing, bind throws a NullPointerException naming that
 * child's id, so the layout and this class must keep the same ids and view types.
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

public final class ViewLinearPostDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout postDetails;

  @NonNull
  public final ImageView postLikeIcon;

  @NonNull
  public final AntialiasingTextView postNumComments;

  @NonNull
  public final AntialiasingTextView postNumLikes;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout postOverlay;

  @NonNull
  public final RichTextView postText;

  private ViewLinearPostDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout postDetails, @NonNull ImageView postLikeIcon,
      @NonNull AntialiasingTextView postNumComments, @NonNull AntialiasingTextView postNumLikes,
      @NonNull ConstraintLayout postOverlay, @NonNull RichTextView postText) {
    this.rootView = rootView;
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
  public static ViewLinearPostDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params for the root, so layout_ attributes on
    // the root element take effect only once the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLinearPostDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attachToRoot stays false
    // and the view is added by hand below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.view_linear_post_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLinearPostDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.post_details;
      ConstraintLayout postDetails = rootView.findViewById(id);
      if (postDetails == null) {
        break missingId;
      }

      id = R.id.post_like_icon;
      ImageView postLikeIcon = rootView.findViewById(id);
      if (postLikeIcon == null) {
        break missingId;
      }

      id = R.id.post_num_comments;
      AntialiasingTextView postNumComments = rootView.findViewById(id);
      if (postNumComments == null) {
        break missingId;
      }

      id = R.id.post_num_likes;
      AntialiasingTextView postNumLikes = rootView.findViewById(id);
      if (postNumLikes == null) {
        break missingId;
      }

      // The cast runs only after the four children above are found. A missing child is therefore
      // reported before a root of the wrong type fails here with a ClassCastException.
      ConstraintLayout postOverlay = (ConstraintLayout) rootView;

      id = R.id.post_text;
      RichTextView postText = rootView.findViewById(id);
      if (postText == null) {
        break missingId;
      }

      return new ViewLinearPostDetailsBinding((ConstraintLayout) rootView, postDetails,
          postLikeIcon, postNumComments, postNumLikes, postOverlay, postText);
    }
    // getResourceName gives the full name in package:type/entry form. For example, if only
    // post_num_comments is absent, id still holds R.id.post_num_comments and the message ends with
    // id/post_num_comments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
