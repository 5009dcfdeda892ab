/*
 * View binding for the custom_toolbar_text_inactive layout, a lone AntialiasingTextView. bind
 * casts the inflated root and stores that same view as both root and text1.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class CustomToolbarTextInactiveBinding implements ViewBinding {
  @NonNull
  private final AntialiasingTextView rootView;

  @NonNull
  public final AntialiasingTextView text1;

  private CustomToolbarTextInactiveBinding(@NonNull AntialiasingTextView rootView,
      @NonNull AntialiasingTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public AntialiasingTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToolbarTextInactiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToolbarTextInactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching is done separately below, only on request and only with a
    // non-null parent.
    View root = inflater.inflate(R.layout.custom_toolbar_text_inactive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToolbarTextInactiveBinding bind(@NonNull View rootView) {
    // A null root is rejected here, since no child lookup exists that would report a missing id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not an AntialiasingTextView.
    AntialiasingTextView view = (AntialiasingTextView) rootView;
    // The same view is passed twice: the layout has no separate text child.
    return new CustomToolbarTextInactiveBinding(view, view);
  }
}
