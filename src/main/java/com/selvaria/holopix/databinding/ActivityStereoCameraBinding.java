/*
 * Gives typed access to the activity_stereo_camera layout: a ConstraintLayout root with a back
 * control, a capture button, a FocusOverlayView and a camera-switch button. The inflate overloads
 * inflate the layout and pass the root to bind. bind checks the four ids in order and either
 * builds the binding or throws, naming the first id that is absent.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.stereocamera.FocusOverlayView;

public final class ActivityStereoCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, and bind applies no cast to it, so the view at back_btn may be of any
   * class.
   */
  @NonNull
  public final View backBtn;

  @NonNull
  public final ImageButton captureButton;

  @NonNull
  public final FocusOverlayView focusOverlay;

  @NonNull
  public final ImageButton switchCameraBtn;

  private ActivityStereoCameraBinding(@NonNull ConstraintLayout rootView, @NonNull View backBtn,
      @NonNull ImageButton captureButton, @NonNull FocusOverlayView focusOverlay,
      @NonNull ImageButton switchCameraBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.captureButton = captureButton;
    this.focusOverlay = focusOverlay;
    this.switchCameraBtn = switchCameraBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStereoCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is returned detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStereoCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stereo_camera, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStereoCameraBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is back_btn, capture_button, focus_overlay, switch_camera_btn. If both
    // capture_button and switch_camera_btn are missing, only capture_button is named.
    missingId: {
      id = R.id.back_btn;
      View backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.capture_button;
      ImageButton captureButton = (ImageButton) rootView.findViewById(id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.focus_overlay;
      // A view with this id that is not a FocusOverlayView causes a ClassCastException rather than
      // the missing-id message.
      FocusOverlayView focusOverlay = (FocusOverlayView) rootView.findViewById(id);
      if (focusOverlay == null) {
        break missingId;
      }

      id = R.id.switch_camera_btn;
      ImageButton switchCameraBtn = (ImageButton) rootView.findViewById(id);
      if (switchCameraBtn == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four lookups have passed.
      return new ActivityStereoCameraBinding((ConstraintLayout) rootView, backBtn, captureButton,
          focusOverlay, switchCameraBtn);
    }
    // id still holds the failing lookup's id, which becomes a package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
