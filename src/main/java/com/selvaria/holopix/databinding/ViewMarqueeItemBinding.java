/*
 * Binds the view_marquee_item layout: a ConstraintLayout root and a single GLSynthView child.
 * inflate builds the tree, optionally adds it to a parent and calls bind. bind finds the child by
 * id and throws a NullPointerException naming the id if it is absent.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;

public final class ViewMarqueeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GLSynthView marqueeGlsynthView;

  private ViewMarqueeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull GLSynthView marqueeGlsynthView) {
    this.rootView = rootView;
    this.marqueeGlsynthView = marqueeGlsynthView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarqueeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarqueeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root only takes layout params from the parent. The add below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_marquee_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMarqueeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.marquee_glsynth_view;
      GLSynthView marqueeGlsynthView = rootView.findViewById(id);
      if (marqueeGlsynthView == null) {
        break missingId;
      }

      // The root cast comes after the child lookup. A layout missing marquee_glsynth_view
      // therefore reports that id, rather than a ClassCastException for a root of the wrong type.
      return new ViewMarqueeItemBinding((ConstraintLayout) rootView, marqueeGlsynthView);
    }
    // The message carries the package:type/entry name of the id, for example ending in
    // id/marquee_glsynth_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
