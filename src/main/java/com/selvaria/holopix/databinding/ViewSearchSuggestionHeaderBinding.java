/*
 * Binds the view_search_suggestion_header layout, whose ConstraintLayout root holds two TextViews,
 * clearAllBtn and headerText. inflate creates the tree and calls bind, which checks clear_all_btn
 * and then header_text, returning a binding only when both exist and otherwise throwing with the
 * first missing id.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;

public final class ViewSearchSuggestionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clearAllBtn;

  @NonNull
  public final TextView headerText;

  private ViewSearchSuggestionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clearAllBtn, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.clearAllBtn = clearAllBtn;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchSuggestionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the header gets no parent layout params, and the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchSuggestionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as the header root; attaching, when asked
    // for, follows by hand.
    View root = inflater.inflate(R.layout.view_search_suggestion_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchSuggestionHeaderBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view left in `id`.
    int id;
    missingId: {
      // clear_all_btn is checked first, so if both ids are absent the error names clear_all_btn.
      id = R.id.clear_all_btn;
      TextView clearAllBtn = rootView.findViewById(id);
      if (clearAllBtn == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; any other root type fails with
      // ClassCastException.
      return new ViewSearchSuggestionHeaderBinding((ConstraintLayout) rootView, clearAllBtn,
          headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
