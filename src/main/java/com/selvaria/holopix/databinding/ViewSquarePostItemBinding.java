/*
 * Binds the view_square_post_item layout, whose root is a CardView holding two ImageViews, a
 * GlideQuadView, a GLSynthView and a ShimmerLayout. inflate produces the card and passes it to
 * bind. bind finds the five children in order and wraps them in a binding, or throws a
 * NullPointerException naming the first absent id. Because getRoot returns CardView, callers can
 * use card-specific methods on the root without casting.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;
import com.selvaria.holopix.ui.ShimmerLayout;

public final class ViewSquarePostItemBinding implements ViewBinding {
  /**
   * Typed as CardView, so bind's cast requires the layout root to be a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView censorLogoView;

  @NonNull
  public final ImageView postChinaFlag;

  @NonNull
  public final GlideQuadView postDepthView;

  @NonNull
  public final GLSynthView postGLSynthView;

  @NonNull
  public final ShimmerLayout postShimmerContainer;

  private ViewSquarePostItemBinding(@NonNull CardView rootView,
      @NonNull ImageView censorLogoView, @NonNull ImageView postChinaFlag,
      @NonNull GlideQuadView postDepthView, @NonNull GLSynthView postGLSynthView,
      @NonNull ShimmerLayout postShimmerContainer) {
    this.rootView = rootView;
    this.censorLogoView = censorLogoView;
    this.postChinaFlag = postChinaFlag;
    this.postDepthView = postDepthView;
    this.postGLSynthView = postGLSynthView;
    this.postShimmerContainer = postShimmerContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSquarePostItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The card is inflated with no parent, so it carries no container layout params until the
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSquarePostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the card layout params from parent while
    // returning the card itself for bind.
    View root = inflater.inflate(R.layout.view_square_post_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since this is the only place it is dereferenced.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSquarePostItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view left in `id`.
    int id;
    missingId: {
      // Order of checks sets which id is reported: censor_logo_view, post_china_flag,
      // post_depth_view, post_GLSynth_view, then post_shimmer_container.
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
      // findViewById is generic, so the assignment casts the found view; a view of another class
      // under this id throws ClassCastException rather than breaking out.
      GlideQuadView postDepthView = rootView.findViewById(id);
      if (postDepthView == null) {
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

      // Every child is known to be non-null at this point; the CardView cast is the last check
      // that can fail.
      return new ViewSquarePostItemBinding((CardView) rootView, censorLogoView, postChinaFlag,
          postDepthView, postGLSynthView, postShimmerContainer);
    }
    // For example, if only post_shimmer_container is absent, the four earlier lookups succeed, id
    // ends as R.id.post_shimmer_container, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
