/*
 * Binds the view_pending_post_item layout: a ConstraintLayout root and six children, including two
 * ImageButtons, a photo view, its shimmer and a ProgressBar. inflate builds the tree, optionally
 * attaches it and passes the root to bind. bind finds every child by id in a fixed order. The
 * first id not found ends the search with a NullPointerException carrying that id's name. All
 * fields are final and set once by the private constructor.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GlideQuadView;
import com.selvaria.holopix.ui.ShimmerLayout;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class ViewPendingPostItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView postCaption;

  @NonNull
  public final ImageButton postExtraButton;

  @NonNull
  public final GlideQuadView postPhoto;

  @NonNull
  public final ShimmerLayout postPhotoShimmer;

  @NonNull
  public final ImageButton postStatus;

  @NonNull
  public final ProgressBar progressBar;

  private ViewPendingPostItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView postCaption, @NonNull ImageButton postExtraButton,
      @NonNull GlideQuadView postPhoto, @NonNull ShimmerLayout postPhotoShimmer,
      @NonNull ImageButton postStatus, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.postCaption = postCaption;
    this.postExtraButton = postExtraButton;
    this.postPhoto = postPhoto;
    this.postPhotoShimmer = postPhotoShimmer;
    this.postStatus = postStatus;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPendingPostItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPendingPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. The explicit add below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_pending_post_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPendingPostItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The ids are checked from post_caption to progress_bar in this order, and only the first
    // absent one is reported. For example, a layout lacking both post_status and progress_bar
    // fails naming post_status.
    missingId: {
      id = R.id.post_caption;
      // findViewById matches the root or any descendant, so each child can be nested at any depth.
      AntialiasingTextView postCaption = rootView.findViewById(id);
      if (postCaption == null) {
        break missingId;
      }

      id = R.id.post_extra_button;
      ImageButton postExtraButton = rootView.findViewById(id);
      if (postExtraButton == null) {
        break missingId;
      }

      id = R.id.post_photo;
      GlideQuadView postPhoto = rootView.findViewById(id);
      if (postPhoto == null) {
        break missingId;
      }

      id = R.id.post_photo_shimmer;
      ShimmerLayout postPhotoShimmer = rootView.findViewById(id);
      if (postPhotoShimmer == null) {
        break missingId;
      }

      id = R.id.post_status;
      ImageButton postStatus = rootView.findViewById(id);
      if (postStatus == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only after all six children are found. A root that is not a
      // ConstraintLayout fails with a ClassCastException at this point.
      return new ViewPendingPostItemBinding((ConstraintLayout) rootView, postCaption,
          postExtraButton, postPhoto, postPhotoShimmer, postStatus, progressBar);
    }
    // Produces the package:type/entry form of the id, such as a name ending in
    // id/post_photo_shimmer, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
