/*
 * Gives typed access to the seven child views of the send-or-edit step, a back button, an image,
 * two text views and three LinearLayout containers, under a LinearLayout root. inflate builds the
 * layout and hands the root to bind; bind looks each id up in order and either builds the binding
 * with every field set or throws naming the first id it could not find.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;

/**
 * Binding for view_post_export_confirmation, the send-or-edit step included in
 * fragment_post_export. All views are required.
 */
public final class ViewPostExportConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShareBack;

  @NonNull
  public final ImageView imageShareSend;

  @NonNull
  public final TextView shareConfirmationTextView;

  @NonNull
  public final TextView textShareSend;

  @NonNull
  public final LinearLayout viewExportConfirmation;

  @NonNull
  public final LinearLayout viewShareEdit;

  @NonNull
  public final LinearLayout viewShareSend;

  /**
   * Private: bind is the only way to build one, and it calls this only once all seven views are
   * found.
   */
  private ViewPostExportConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnShareBack, @NonNull ImageView imageShareSend,
      @NonNull TextView shareConfirmationTextView, @NonNull TextView textShareSend,
      @NonNull LinearLayout viewExportConfirmation, @NonNull LinearLayout viewShareEdit,
      @NonNull LinearLayout viewShareSend) {
    this.rootView = rootView;
    this.btnShareBack = btnShareBack;
    this.imageShareSend = imageShareSend;
    this.shareConfirmationTextView = shareConfirmationTextView;
    this.textShareSend = textShareSend;
    this.viewExportConfirmation = viewExportConfirmation;
    this.viewShareEdit = viewShareEdit;
    this.viewShareSend = viewShareSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostExportConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes yield no layout parameters; whoever adds the
    // view later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostExportConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.view_post_export_confirmation, parent, false);
    // Attaching with addView after inflate keeps the binding rooted at this layout's own view,
    // while the parent passed to inflate still sets the root's layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostExportConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Leaving the block by break skips the return and lands on the exception, with id holding the
    // view not found. If image_share_send were missing, btn_share_back is found, the second lookup
    // breaks, and the five later ids are never searched.
    missingId: {
      id = R.id.btn_share_back;
      Button btnShareBack = rootView.findViewById(id);
      if (btnShareBack == null) {
        break missingId;
      }

      id = R.id.image_share_send;
      ImageView imageShareSend = rootView.findViewById(id);
      if (imageShareSend == null) {
        break missingId;
      }

      id = R.id.share_confirmation_text_view;
      TextView shareConfirmationTextView = rootView.findViewById(id);
      if (shareConfirmationTextView == null) {
        break missingId;
      }

      id = R.id.text_share_send;
      TextView textShareSend = rootView.findViewById(id);
      if (textShareSend == null) {
        break missingId;
      }

      id = R.id.view_export_confirmation;
      LinearLayout viewExportConfirmation = rootView.findViewById(id);
      if (viewExportConfirmation == null) {
        break missingId;
      }

      id = R.id.view_share_edit;
      LinearLayout viewShareEdit = rootView.findViewById(id);
      if (viewShareEdit == null) {
        break missingId;
      }

      id = R.id.view_share_send;
      LinearLayout viewShareSend = rootView.findViewById(id);
      if (viewShareSend == null) {
        break missingId;
      }

      // The passed root must be a LinearLayout; other root types throw ClassCastException here,
      // after all seven lookups succeed.
      return new ViewPostExportConfirmationBinding((LinearLayout) rootView, btnShareBack,
          imageShareSend, shareConfirmationTextView, textShareSend, viewExportConfirmation,
          viewShareEdit, viewShareSend);
    }
    // getResourceName resolves the id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
