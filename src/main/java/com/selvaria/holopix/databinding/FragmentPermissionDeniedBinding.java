/*
 * Binds the permission-denied fragment layout to typed view fields. inflate builds
 * R.layout.fragment_permission_denied and passes its root to bind. bind finds the back button, the
 * message label and the request control, which is an AntialiasingTextView and not a Button, then
 * builds the binding through the private constructor. If any ID is absent, bind throws a
 * NullPointerException that names it instead of returning.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentPermissionDeniedBinding implements ViewBinding {
  /**
   * The root handed to bind, cast to ConstraintLayout after the lookups, so only a layout with
   * that root type produces a binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton permissionDeniedBackBtn;

  @NonNull
  public final AntialiasingTextView permissionDeniedMessage;

  @NonNull
  public final AntialiasingTextView permissionDeniedRequestBtn;

  private FragmentPermissionDeniedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton permissionDeniedBackBtn,
      @NonNull AntialiasingTextView permissionDeniedMessage,
      @NonNull AntialiasingTextView permissionDeniedRequestBtn) {
    this.rootView = rootView;
    this.permissionDeniedBackBtn = permissionDeniedBackBtn;
    this.permissionDeniedMessage = permissionDeniedMessage;
    this.permissionDeniedRequestBtn = permissionDeniedRequestBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPermissionDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true the root is added with
    // addView, which fails with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_permission_denied, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionDeniedBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and each one first sets id, so the error path reports the
    // first missing view.
    missingId: {
      id = R.id.permission_denied_back_btn;
      ImageButton permissionDeniedBackBtn = rootView.findViewById(id);
      if (permissionDeniedBackBtn == null) {
        break missingId;
      }

      id = R.id.permission_denied_message;
      AntialiasingTextView permissionDeniedMessage = rootView.findViewById(id);
      if (permissionDeniedMessage == null) {
        break missingId;
      }

      // The request control is typed as AntialiasingTextView, so a layout that declares this ID as
      // another view type fails the assignment with ClassCastException.
      id = R.id.permission_denied_request_btn;
      AntialiasingTextView permissionDeniedRequestBtn = rootView.findViewById(id);
      if (permissionDeniedRequestBtn == null) {
        break missingId;
      }

      return new FragmentPermissionDeniedBinding((ConstraintLayout) rootView,
          permissionDeniedBackBtn, permissionDeniedMessage, permissionDeniedRequestBtn);
    }
    // For example, if only permission_denied_message is missing, the second lookup breaks and the
    // message ends with id/permission_denied_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
