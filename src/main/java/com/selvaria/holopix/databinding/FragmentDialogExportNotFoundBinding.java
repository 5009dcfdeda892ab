/*
 * Binds a dialog layout with a title, a message and two buttons, cancel and continue, under a
 * ConstraintLayout root. Either inflate builds the tree and passes it to bind, or a caller hands
 * bind an existing root. bind finds the four views by ID, in order, and fails fast on the first
 * absent one, so a returned binding always has every field set.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;

public final class FragmentDialogExportNotFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDialogCancel;

  @NonNull
  public final Button btnDialogContinue;

  @NonNull
  public final TextView shareDialogMessage;

  @NonNull
  public final TextView shareDialogTitle;

  private FragmentDialogExportNotFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDialogCancel, @NonNull Button btnDialogContinue,
      @NonNull TextView shareDialogMessage, @NonNull TextView shareDialogTitle) {
    this.rootView = rootView;
    this.btnDialogCancel = btnDialogCancel;
    this.btnDialogContinue = btnDialogContinue;
    this.shareDialogMessage = shareDialogMessage;
    this.shareDialogTitle = shareDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogExportNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogExportNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning parent. Attaching happens just below, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_export_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogExportNotFoundBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // The two buttons are checked first, so a layout missing both a button and the title reports
    // the button.
    missingId: {
      id = R.id.btn_dialog_cancel;
      Button btnDialogCancel = rootView.findViewById(id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_continue;
      Button btnDialogContinue = rootView.findViewById(id);
      if (btnDialogContinue == null) {
        break missingId;
      }

      id = R.id.share_dialog_message;
      TextView shareDialogMessage = rootView.findViewById(id);
      if (shareDialogMessage == null) {
        break missingId;
      }

      id = R.id.share_dialog_title;
      TextView shareDialogTitle = rootView.findViewById(id);
      if (shareDialogTitle == null) {
        break missingId;
      }

      // Returned only when all four views exist; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentDialogExportNotFoundBinding((ConstraintLayout) rootView, btnDialogCancel,
          btnDialogContinue, shareDialogMessage, shareDialogTitle);
    }
    // id holds the last ID tried, for example R.id.share_dialog_title when only the title is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
