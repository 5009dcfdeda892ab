/*
 * Collects typed references to the views of the activity_h4vimage_preview layout: a CropImageView,
 * a QuadView, a GLSynthView, a discard ImageButton, an AntialiasingTextView next button, a
 * ProgressBar, a rotate ImageView and a controls ConstraintLayout. inflate creates the tree and
 * hands its root to bind, which finds each child by id in turn and throws naming the first missing
 * one. The root itself is stored twice, as the private rootView and as the public
 * imagePreviewLayoutContainer, so getRoot and that field give the same ConstraintLayout.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.QuadView;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class ActivityH4vimagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout controlsContainer;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ImageButton discardBtn;

  @NonNull
  public final QuadView imagePreviewDepth;

  @NonNull
  public final GLSynthView imagePreviewGlsynth;

  @NonNull
  public final ConstraintLayout imagePreviewLayoutContainer;

  @NonNull
  public final AntialiasingTextView nextBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView rotateIcon;

  /**
   * Called only from bind, once all eight child lookups have returned non-null views.
   */
  private ActivityH4vimagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlsContainer, @NonNull CropImageView cropImageView,
      @NonNull ImageButton discardBtn, @NonNull QuadView imagePreviewDepth,
      @NonNull GLSynthView imagePreviewGlsynth,
      @NonNull ConstraintLayout imagePreviewLayoutContainer,
      @NonNull AntialiasingTextView nextBtn, @NonNull ProgressBar progressBar,
      @NonNull ImageView rotateIcon) {
    this.rootView = rootView;
    this.controlsContainer = controlsContainer;
    this.cropImageView = cropImageView;
    this.discardBtn = discardBtn;
    this.imagePreviewDepth = imagePreviewDepth;
    this.imagePreviewGlsynth = imagePreviewGlsynth;
    this.imagePreviewLayoutContainer = imagePreviewLayoutContainer;
    this.nextBtn = nextBtn;
    this.progressBar = progressBar;
    this.rotateIcon = rotateIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH4vimagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityH4vimagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; a given parent only supplies layout params for the root. A
    // true attachToParent needs that parent to be non-null for addView.
    View root = inflater.inflate(R.layout.activity_h4vimage_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH4vimagePreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run in the order the fields are declared, so when several views are absent the
    // exception names the earliest one.
    missingId: {
      id = R.id.controls_container;
      ConstraintLayout controlsContainer = rootView.findViewById(id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.crop_image_view;
      CropImageView cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.discard_btn;
      ImageButton discardBtn = rootView.findViewById(id);
      if (discardBtn == null) {
        break missingId;
      }

      id = R.id.image_preview_depth;
      QuadView imagePreviewDepth = rootView.findViewById(id);
      if (imagePreviewDepth == null) {
        break missingId;
      }

      id = R.id.image_preview_glsynth;
      GLSynthView imagePreviewGlsynth = rootView.findViewById(id);
      if (imagePreviewGlsynth == null) {
        break missingId;
      }

      // No lookup is needed because the container is the root view. id is not updated here, so a
      // later failure still reports its own id. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout imagePreviewLayoutContainer = (ConstraintLayout) rootView;

      id = R.id.next_btn;
      AntialiasingTextView nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rotate_icon;
      ImageView rotateIcon = rootView.findViewById(id);
      if (rotateIcon == null) {
        break missingId;
      }

      // The root is cast again for the private field; this succeeds whenever the earlier cast for
      // imagePreviewLayoutContainer did.
      return new ActivityH4vimagePreviewBinding((ConstraintLayout) rootView, controlsContainer,
          cropImageView, discardBtn, imagePreviewDepth, imagePreviewGlsynth,
          imagePreviewLayoutContainer, nextBtn, progressBar, rotateIcon);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
