/*
 * View binding for the activity_theater_mode layout, whose root is a FrameLayout. inflate creates
 * the tree and hands it to bind, which requires a theater_mode_fragment child and stores it beside
 * the root. A missing child ends in an exception that names the id.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;

public final class ActivityTheaterModeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout theaterModeFragment;

  private ActivityTheaterModeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout theaterModeFragment) {
    this.rootView = rootView;
    this.theaterModeFragment = theaterModeFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTheaterModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTheaterModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_theater_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTheaterModeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that, after the break, it tells which view was missing.
    missingId: {
      id = R.id.theater_mode_fragment;
      FrameLayout theaterModeFragment = rootView.findViewById(id);
      if (theaterModeFragment == null) {
        break missingId;
      }

      // Root and child are both FrameLayouts but are different views, because the child was found
      // by id.
      return new ActivityTheaterModeBinding((FrameLayout) rootView, theaterModeFragment);
    }
    // Runs only after the break, turning the numeric id into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
