/*
 * Binds the view_linear_post_item layout to six typed fields: the root plus five children found by
 * id. inflate builds the view tree, optionally adds it to a parent, then hands the root to bind.
 * bind checks each required id in a fixed order and stops at the first one it cannot find. It then
 * throws a NullPointerException carrying that id's resource name. Fields are final, so a binding
 * always refers to the same views it was built with.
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
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.ShimmerLayout;
import com.selvaria.holopix.ui.TouchHoldConstraintLayout;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.QuadView;

/**
 * See res/layout/view_linear_post_item.xml
 */
public final class ViewLinearPostItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView postChinaFlag;

  @NonNull
  public final AntialiasingTextView postDeletedMsg;

  @NonNull
  public final QuadView postDepthView;

  @NonNull
  public final TouchHoldConstraintLayout postDepthViewContainer;

  @NonNull
  public final GLSynthView postGLSynthView;

  @NonNull
  public final ShimmerLayout postShimmerContainer;

  private ViewLinearPostItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView postChinaFlag, @NonNull AntialiasingTextView postDeletedMsg,
      @NonNull QuadView postDepthView,
      @NonNull TouchHoldConstraintLayout postDepthViewContainer,
      @NonNull GLSynthView postGLSynthView, @NonNull ShimmerLayout postShimmerContainer) {
    this.rootView = rootView;
    this.postChinaFlag = postChinaFlag;
    this.postDeletedMsg = postDeletedMsg;
    this.postDepthView = postDepthView;
    this.postDepthViewContainer = postDepthViewContainer;
    this.postGLSynthView = postGLSynthView;
    this.postShimmerContainer = postShimmerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLinearPostItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLinearPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the parent only supplies layout params. The add below
    // is separate, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_linear_post_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLinearPostItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookup order decides which id is reported. For example, if both post_depth_view and
    // post_GLSynth_view are absent, the block exits at post_depth_view, and post_GLSynth_view is
    // never searched.
    missingId: {
      id = R.id.post_china_flag;
      // findViewById also checks the root itself and then its descendants, so an id is found
      // anywhere in the inflated tree.
      ImageView postChinaFlag = rootView.findViewById(id);
      if (postChinaFlag == null) {
        break missingId;
      }

      id = R.id.post_deleted_msg;
      AntialiasingTextView postDeletedMsg = rootView.findViewById(id);
      if (postDeletedMsg == null) {
        break missingId;
      }

      id = R.id.post_depth_view;
      QuadView postDepthView = rootView.findViewById(id);
      if (postDepthView == null) {
        break missingId;
      }

      id = R.id.post_depth_view_container;
      TouchHoldConstraintLayout postDepthViewContainer = rootView.findViewById(id);
      if (postDepthViewContainer == null) {
        break missingId;
      }

      id = R.id.post_GLSynth_view;
      GLSynthView postGLSynthView = rootView.findViewById(id);
      if (postGLSynthView == null) {
        break missingId;
      }

      id = R.id.post_shimmer_container;
      ShimmerLayout postShimmerContainer = rootView.findViewById(id);
      if (postShimmerContainer == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException. This happens
      // only after all six children have been found.
      return new ViewLinearPostItemBinding((ConstraintLayout) rootView, postChinaFlag,
          postDeletedMsg, postDepthView, postDepthViewContainer, postGLSynthView,
          postShimmerContainer);
    }
    // Turns the numeric id into its package:type/entry name, so the message reads like "Missing
    // required view with ID: ...:id/post_shimmer_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
