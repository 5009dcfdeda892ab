/*
 * Wraps the view_linear_post_item_lumepad layout, whose only exposed view is its root CardView.
 * inflate builds the tree, and bind wraps it without any child lookup.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;

/**
 * See res/layout/view_linear_post_item_lumepad.xml
 */
public final class ViewLinearPostItemLumepadBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private ViewLinearPostItemLumepadBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLinearPostItemLumepadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLinearPostItemLumepadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding the view is left to the explicit call
    // below.
    View root = inflater.inflate(R.layout.view_linear_post_item_lumepad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLinearPostItemLumepadBinding bind(@NonNull View rootView) {
    // No findViewById call runs here that would fail on null first. Casting null succeeds in Java,
    // so without this check a binding with a null root would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a CardView fails here with a ClassCastException.
    return new ViewLinearPostItemLumepadBinding((CardView) rootView);
  }
}
