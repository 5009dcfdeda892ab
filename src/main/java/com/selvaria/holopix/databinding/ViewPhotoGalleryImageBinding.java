/*
 * Binds the view_photo_gallery_image layout to typed fields: the root, the same root exposed again
 * as photoAlbumContainer, and three children found by id. inflate builds the tree, optionally adds
 * it to a parent and calls bind. bind casts the root first, then looks up each child in order. The
 * first missing id ends the lookup with a NullPointerException naming it.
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
import com.selvaria.holopix.ui.GlideQuadView;
import com.selvaria.holopix.ui.ShimmerLayout;

/**
 * See res/layout/view_photo_gallery_image.xml
 */
public final class ViewPhotoGalleryImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id: bind sets it to the root view itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout photoAlbumContainer;

  @NonNull
  public final GlideQuadView photoAlbumDepthView;

  @NonNull
  public final ImageView photoAlbumImageView;

  @NonNull
  public final ShimmerLayout photoAlbumShimmerContainer;

  private ViewPhotoGalleryImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout photoAlbumContainer, @NonNull GlideQuadView photoAlbumDepthView,
      @NonNull ImageView photoAlbumImageView,
      @NonNull ShimmerLayout photoAlbumShimmerContainer) {
    this.rootView = rootView;
    this.photoAlbumContainer = photoAlbumContainer;
    this.photoAlbumDepthView = photoAlbumDepthView;
    this.photoAlbumImageView = photoAlbumImageView;
    this.photoAlbumShimmerContainer = photoAlbumShimmerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoGalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhotoGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens separately and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_photo_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhotoGalleryImageBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup. A root that is not a ConstraintLayout therefore fails with
    // a ClassCastException even if child ids are also missing, unlike bindings that cast last.
    ConstraintLayout photoAlbumContainer = (ConstraintLayout) rootView;

    // Leaves the block with the id of the first view that is missing.
    int id;
    // The order is depth view, image view, shimmer container. If the image view and the shimmer
    // are both missing, the message names photo_album_image_view.
    missingId: {
      id = R.id.photo_album_depth_view;
      GlideQuadView photoAlbumDepthView = rootView.findViewById(id);
      if (photoAlbumDepthView == null) {
        break missingId;
      }

      id = R.id.photo_album_image_view;
      ImageView photoAlbumImageView = rootView.findViewById(id);
      if (photoAlbumImageView == null) {
        break missingId;
      }

      id = R.id.photo_album_shimmer_container;
      ShimmerLayout photoAlbumShimmerContainer = rootView.findViewById(id);
      if (photoAlbumShimmerContainer == null) {
        break missingId;
      }

      return new ViewPhotoGalleryImageBinding((ConstraintLayout) rootView, photoAlbumContainer,
          photoAlbumDepthView, photoAlbumImageView, photoAlbumShimmerContainer);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
