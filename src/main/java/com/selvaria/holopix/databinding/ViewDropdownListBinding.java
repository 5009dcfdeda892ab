/*
 * Wraps a layout whose root is a single CheckedTextView, exposing it both as the root and as
 * text1. bind performs no id lookup, so there is no missing-view case. It only checks for null and
 * casts.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;

public final class ViewDropdownListBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  /**
   * This is the same object as rootView and is assigned from the cast in bind.
   */
  @NonNull
  public final CheckedTextView text1;

  private ViewDropdownListBinding(@NonNull CheckedTextView rootView, @NonNull CheckedTextView text1
      ) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDropdownListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDropdownListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_dropdown_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDropdownListBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException with the message rootView before any cast is
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the root is not a CheckedTextView, this cast throws ClassCastException.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new ViewDropdownListBinding((CheckedTextView) rootView, text1);
  }
}
