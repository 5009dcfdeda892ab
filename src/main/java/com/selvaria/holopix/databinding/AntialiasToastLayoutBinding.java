/*
 * Gives typed access to the antialias_toast_layout layout, a FrameLayout root holding an
 * AntialiasingTextView. The inflate overloads inflate the layout and pass the root to bind. bind
 * finds only the text view and exposes the root twice, once through getRoot and once through
 * antialiasToastLayout.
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
import com.welterex.androidsdk.core.AntialiasingTextView;

/**
 * A view binding for `antialias_toast_layout.xml`.
 */
public final class AntialiasToastLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, so changing one changes the other.
   */
  @NonNull
  public final FrameLayout antialiasToastLayout;

  @NonNull
  public final AntialiasingTextView antialiasToastText;

  private AntialiasToastLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout antialiasToastLayout,
      @NonNull AntialiasingTextView antialiasToastText) {
    this.rootView = rootView;
    this.antialiasToastLayout = antialiasToastLayout;
    this.antialiasToastText = antialiasToastText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AntialiasToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AntialiasToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.antialias_toast_layout, parent, false);
    if (attachToParent) {
      // The parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AntialiasToastLayoutBinding bind(@NonNull View rootView) {
    // id is assigned only before the text lookup, and that lookup failing is the only way to reach
    // the throw, so id is always set when the message is built.
    int id;
    missingId: {
      // The root view itself is the toast layout
      FrameLayout antialiasToastLayout = (FrameLayout) rootView;

      id = R.id.antialias_toast_text;
      AntialiasingTextView antialiasToastText = (AntialiasingTextView) rootView.findViewById(id);
      if (antialiasToastText == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout for both constructor arguments, so both refer to the one
      // root.
      return new AntialiasToastLayoutBinding((FrameLayout) rootView, antialiasToastLayout,
          antialiasToastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
