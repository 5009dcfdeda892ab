/*
 * Wraps the view_request_state layout, a ConstraintLayout root holding a FloatingTextButton and a
 * ProgressBar. Both inflate overloads inflate the layout and pass its root to bind. bind finds the
 * two children by id and builds the binding, or throws a NullPointerException naming the first one
 * it cannot find.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.FloatingTextButton;

public final class ViewRequestStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingTextButton loadMorePopup;

  @NonNull
  public final ProgressBar progressBar;

  private ViewRequestStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingTextButton loadMorePopup, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadMorePopup = loadMorePopup;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRequestStateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root unattached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRequestStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout's own top view, which bind casts to
    // ConstraintLayout. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_request_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRequestStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run load_more_popup and then progress_bar. id holds whichever one was searched last,
    // so a break names that view.
    missingId: {
      id = R.id.load_more_popup;
      FloatingTextButton loadMorePopup = (FloatingTextButton) rootView.findViewById(id);
      if (loadMorePopup == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root of another type throws
      // ClassCastException here.
      return new ViewRequestStateBinding((ConstraintLayout) rootView, loadMorePopup, progressBar);
    }
    // With progress_bar missing, the message is Missing required view with ID: followed by a
    // resource name ending in id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
