/*
 * Wraps the view_post_tap_to_retry layout, whose root LinearLayout is also its only bound view.
 * inflate passes the inflated root to bind, which casts it and builds the binding without any id
 * lookups.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;

public final class ViewPostTapToRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object that getRoot returns, stored under a second name.
   */
  @NonNull
  public final LinearLayout tapToRetryView;

  private ViewPostTapToRetryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tapToRetryView) {
    this.rootView = rootView;
    this.tapToRetryView = tapToRetryView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostTapToRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostTapToRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than the parent. Passing
    // true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_post_tap_to_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostTapToRetryBinding bind(@NonNull View rootView) {
    // With no id lookups that could fail, this check is what rejects a null root. A non-null root
    // that is not a LinearLayout fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout tapToRetryView = (LinearLayout) rootView;

    return new ViewPostTapToRetryBinding((LinearLayout) rootView, tapToRetryView);
  }
}
