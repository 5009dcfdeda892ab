/*
 * Wraps the updated-terms dialog layout. inflate turns the layout resource into a view tree and
 * passes its root to bind, which finds the title and body text views by ID and stores them, with
 * the root, in final fields. Callers either inflate fresh views or bind a tree that already
 * exists; in both cases the binding holds only references and keeps no other state.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentDialogUpdatedTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView updatedTermsDialogTitle;

  @NonNull
  public final AntialiasingTextView updatedTermsText;

  private FragmentDialogUpdatedTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView updatedTermsDialogTitle,
      @NonNull AntialiasingTextView updatedTermsText) {
    this.rootView = rootView;
    this.updatedTermsDialogTitle = updatedTermsDialogTitle;
    this.updatedTermsText = updatedTermsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogUpdatedTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogUpdatedTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new root rather than the parent,
    // and the parent only supplies layout parameters; attaching is done by addView below, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_updated_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogUpdatedTermsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.updated_terms_dialog_title;
      AntialiasingTextView updatedTermsDialogTitle = rootView.findViewById(id);
      if (updatedTermsDialogTitle == null) {
        break missingId;
      }

      id = R.id.updated_terms_text;
      AntialiasingTextView updatedTermsText = rootView.findViewById(id);
      if (updatedTermsText == null) {
        break missingId;
      }

      // The root is cast without a check only after both lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-view
      // error.
      return new FragmentDialogUpdatedTermsBinding((ConstraintLayout) rootView,
          updatedTermsDialogTitle, updatedTermsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
