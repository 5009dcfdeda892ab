/*
 * Binds the blocked-user row layout into one object that exposes a GlideQuadView, a GLSynthView, a
 * name label, a ProgressBar and an unblock label. Inflating through either inflate overload or
 * passing an existing view to bind both end in the same id-by-id lookup. An instance is built only
 * when all five children exist, so every field is non-null once construction returns. A missing
 * child throws a NullPointerException that names the first absent id, and the root has to be a
 * ConstraintLayout for the final cast to succeed.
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
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class ViewBlockedUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GlideQuadView blockedUserIconDepth;

  @NonNull
  public final GLSynthView blockedUserIconGlsynth;

  @NonNull
  public final AntialiasingTextView blockedUserName;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AntialiasingTextView unblockButton;

  private ViewBlockedUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull GlideQuadView blockedUserIconDepth, @NonNull GLSynthView blockedUserIconGlsynth,
      @NonNull AntialiasingTextView blockedUserName, @NonNull ProgressBar progressBar,
      @NonNull AntialiasingTextView unblockButton) {
    this.rootView = rootView;
    this.blockedUserIconDepth = blockedUserIconDepth;
    this.blockedUserIconGlsynth = blockedUserIconGlsynth;
    this.blockedUserName = blockedUserName;
    this.progressBar = progressBar;
    this.unblockButton = unblockButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBlockedUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root. It has no layout params from a container, so the code that later
    // adds it to a parent must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBlockedUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. The inflater is told not to
    // attach, and attachToParent alone decides whether addView runs.
    View root = inflater.inflate(R.layout.view_blocked_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBlockedUserItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order and the id is recorded before each one, so the thrown message
    // always names the first child that was not found. For example, with only progress_bar absent,
    // the first three lookups succeed and the error names progress_bar.
    missingId: {
      id = R.id.blocked_user_icon_depth;
      GlideQuadView blockedUserIconDepth = rootView.findViewById(id);
      if (blockedUserIconDepth == null) {
        break missingId;
      }

      id = R.id.blocked_user_icon_glsynth;
      GLSynthView blockedUserIconGlsynth = rootView.findViewById(id);
      if (blockedUserIconGlsynth == null) {
        break missingId;
      }

      id = R.id.blocked_user_name;
      AntialiasingTextView blockedUserName = rootView.findViewById(id);
      if (blockedUserName == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.unblock_button;
      AntialiasingTextView unblockButton = rootView.findViewById(id);
      if (unblockButton == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root is cast without a type check.
      return new ViewBlockedUserItemBinding((ConstraintLayout) rootView, blockedUserIconDepth,
          blockedUserIconGlsynth, blockedUserName, progressBar, unblockButton);
    }
    // The id is resolved through the root's own Resources, which gives a readable name for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
