/*
 * View binding for the custom_toolbar_text layout, which consists of a single
 * AntialiasingTextView. inflate builds it and bind exposes that view both as the root and as
 * text1.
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

public final class CustomToolbarTextBinding implements ViewBinding {
  @NonNull
  private final AntialiasingTextView rootView;

  @NonNull
  public final AntialiasingTextView text1;

  private CustomToolbarTextBinding(@NonNull AntialiasingTextView rootView,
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
  public static CustomToolbarTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToolbarTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below attaches it, and only when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.custom_toolbar_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToolbarTextBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, the only check is on the root itself, reported under the name
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AntialiasingTextView view = (AntialiasingTextView) rootView;
    // The root is the text view, so rootView and text1 are the same object. A root of any other
    // type fails the cast above.
    return new CustomToolbarTextBinding(view, view);
  }
}
