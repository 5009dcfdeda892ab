/*
 * Gives typed access to the activity_profile_edit layout, whose root is a FrameLayout holding one
 * required FrameLayout container. The inflate overloads inflate the layout and pass the root to
 * bind, which either returns a binding holding both views or throws when the container is absent.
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

public final class ActivityProfileEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout profileEditFragmentContainer;

  private ActivityProfileEditBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout profileEditFragmentContainer) {
    this.rootView = rootView;
    this.profileEditFragmentContainer = profileEditFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileEditBinding bind(@NonNull View rootView) {
    // A single lookup needs no labeled block. The root is cast to FrameLayout only after this
    // lookup has succeeded.
    FrameLayout profileEditFragmentContainer = (FrameLayout) rootView.findViewById(R.id.profile_edit_fragment_container);
    if (profileEditFragmentContainer == null) {
      // Throws instead of returning null, so a caller never receives a binding with a missing
      // container.
      String missingId = rootView.getResources().getResourceName(R.id.profile_edit_fragment_container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityProfileEditBinding((FrameLayout) rootView, profileEditFragmentContainer);
  }
}
