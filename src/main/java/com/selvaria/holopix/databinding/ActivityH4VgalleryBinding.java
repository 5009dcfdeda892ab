/*
 * Wraps the activity_h4_vgallery layout, whose root FrameLayout must contain one FrameLayout with
 * the id fragment_h4v_gallery_holder. inflate builds the tree, and bind checks for that single
 * child, then returns a binding or throws with the child's resource name.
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

public final class ActivityH4VgalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentH4vGalleryHolder;

  private ActivityH4VgalleryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentH4vGalleryHolder) {
    this.rootView = rootView;
    this.fragmentH4vGalleryHolder = fragmentH4vGalleryHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH4VgalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityH4VgalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent only shapes the root's layout params, and addView
    // attaches the root when asked.
    View root = inflater.inflate(R.layout.activity_h4_vgallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH4VgalleryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fragment_h4v_gallery_holder;
      FrameLayout fragmentH4vGalleryHolder = rootView.findViewById(id);
      if (fragmentH4vGalleryHolder == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new ActivityH4VgalleryBinding((FrameLayout) rootView, fragmentH4vGalleryHolder);
    }
    // Reached only when the holder lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
