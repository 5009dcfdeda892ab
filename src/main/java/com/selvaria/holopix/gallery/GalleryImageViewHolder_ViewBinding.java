/*
 * Fills the holder's three view fields from the item view by id, and clears them again. The
 * constructor looks up each view as a required view of the expected type. unbind nulls the fields
 * and drops the holder, so a second call throws IllegalStateException.
 */
package com.selvaria.holopix.gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GlideQuadView;
import com.selvaria.holopix.ui.ShimmerLayout;

public class GalleryImageViewHolder_ViewBinding implements Unbinder {
  private GalleryImageViewHolder target;

  @UiThread
  public GalleryImageViewHolder_ViewBinding(GalleryImageViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.mShimmerLayout = Utils.findRequiredViewAsType(source, R.id.photo_album_shimmer_container, "field 'mShimmerLayout'", ShimmerLayout.class);
    target.mGlideQuadView = Utils.findRequiredViewAsType(source, R.id.photo_album_depth_view, "field 'mGlideQuadView'", GlideQuadView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.photo_album_image_view, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    target.mShimmerLayout = null;
    target.mGlideQuadView = null;
    target.mImageView = null;
  }
}
