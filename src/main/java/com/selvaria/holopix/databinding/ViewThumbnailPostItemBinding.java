/*
 * Binds the view_thumbnail_post_item layout, a ConstraintLayout holding the same censor, flag,
 * depth, GLSynth and shimmer views as the square post card, plus three selection views: an
 * ImageView, a ConstraintLayout Group and a plain View overlay. inflate builds the tree and
 * delegates to bind. bind resolves the eight children in a fixed order and returns a binding only
 * when each one is present; otherwise it throws a NullPointerException naming the first absent id.
 * The selection views are exposed alongside the others, so callers drive them directly.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;
import com.selvaria.holopix.ui.ShimmerLayout;

public final class ViewThumbnailPostItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView censorLogoView;

  @NonNull
  public final ImageView postChinaFlag;

  @NonNull
  public final GlideQuadView postDepthView;

  @NonNull
  public final GLSynthView postGLSynthView;

  @NonNull
  public final ImageView postSelected;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so setting
   * visibility on this one field can change several selection views together.
   */
  @NonNull
  public final Group postSelectedGroup;

  /**
   * Declared as plain View, so any view class placed under post_selected_overlay passes bind
   * without a cast failure.
   */
  @NonNull
  public final View postSelectedOverlay;

  @NonNull
  public final ShimmerLayout postShimmerContainer;

  private ViewThumbnailPostItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView censorLogoView, @NonNull ImageView postChinaFlag,
      @NonNull GlideQuadView postDepthView, @NonNull GLSynthView postGLSynthView,
      @NonNull ImageView postSelected, @NonNull Group postSelectedGroup,
      @NonNull View postSelectedOverlay, @NonNull ShimmerLayout postShimmerContainer) {
    this.rootView = rootView;
    this.censorLogoView = censorLogoView;
    this.postChinaFlag = postChinaFlag;
    this.postDepthView = postDepthView;
    this.postGLSynthView = postGLSynthView;
    this.postSelected = postSelected;
    this.postSelectedGroup = postSelectedGroup;
    this.postSelectedOverlay = postSelectedOverlay;
    this.postShimmerContainer = postShimmerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThumbnailPostItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached thumbnail with no parent layout params; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewThumbnailPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the ConstraintLayout root itself, which bind requires,
    // while parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_thumbnail_post_item, parent, false);
    if (attachToParent) {
      // Only on this branch is parent dereferenced, so attachToParent true needs a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewThumbnailPostItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view left in `id`.
    int id;
    missingId: {
      // Eight checks run in this order; a layout missing both censor_logo_view and post_selected
      // reports censor_logo_view.
      id = R.id.censor_logo_view;
      ImageView censorLogoView = rootView.findViewById(id);
      if (censorLogoView == null) {
        break missingId;
      }

      id = R.id.post_china_flag;
      ImageView postChinaFlag = rootView.findViewById(id);
      if (postChinaFlag == null) {
        break missingId;
      }

      id = R.id.post_depth_view;
      GlideQuadView postDepthView = rootView.findViewById(id);
      if (postDepthView == null) {
        break missingId;
      }

      id = R.id.post_GLSynth_view;
      GLSynthView postGLSynthView = rootView.findViewById(id);
      if (postGLSynthView == null) {
        break missingId;
      }

      id = R.id.post_selected;
      ImageView postSelected = rootView.findViewById(id);
      if (postSelected == null) {
        break missingId;
      }

      id = R.id.post_selected_group;
      // A Group found under this id but of a different class fails the generic findViewById cast
      // with ClassCastException, not the missing-view path.
      Group postSelectedGroup = rootView.findViewById(id);
      if (postSelectedGroup == null) {
        break missingId;
      }

      id = R.id.post_selected_overlay;
      View postSelectedOverlay = rootView.findViewById(id);
      if (postSelectedOverlay == null) {
        break missingId;
      }

      id = R.id.post_shimmer_container;
      ShimmerLayout postShimmerContainer = rootView.findViewById(id);
      if (postShimmerContainer == null) {
        break missingId;
      }

      // Reached only once all eight lookups are non-null, so every @NonNull field holds a real
      // view.
      return new ViewThumbnailPostItemBinding((ConstraintLayout) rootView, censorLogoView,
          postChinaFlag, postDepthView, postGLSynthView, postSelected, postSelectedGroup,
          postSelectedOverlay, postShimmerContainer);
    }
    // For example, if only post_selected_overlay is absent, the six checks before it pass, id
    // holds R.id.post_selected_overlay, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
