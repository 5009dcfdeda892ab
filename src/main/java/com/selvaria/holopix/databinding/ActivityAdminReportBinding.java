/*
 * Binds the activity_admin_report layout to typed fields for its root and eleven child views.
 * Either inflate builds the tree from the layout resource and passes it to bind, or bind is called
 * directly on a tree inflated elsewhere. bind finds each child by id and builds the binding only
 * once every lookup has succeeded. A missing child throws before any instance exists, so no field
 * of a returned binding is null. The root is cast to ConstraintLayout, so the layout's top element
 * must be one.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;
import com.welterex.androidsdk.core.QuadView;

/**
 * All fields are final and set once in the private constructor, so a binding keeps the same views
 * for its whole life; it only holds references and changes no view state.
 */
public final class ActivityAdminReportBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout; it is the same object bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText bugDesc;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageButton discardBtn;

  @NonNull
  public final ImageView holopixLogo;

  @NonNull
  public final GLSynthView postGlsynthView;

  @NonNull
  public final QuadView postQuadView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressBarLayout;

  @NonNull
  public final ProgressBar progressBarValue;

  @NonNull
  public final TextView progressTitle;

  @NonNull
  public final Button uploadBtn;

  /**
   * Private, so instances come only from bind after all lookups pass; arguments are stored as
   * given, with no checks of their own.
   */
  private ActivityAdminReportBinding(@NonNull ConstraintLayout rootView, @NonNull EditText bugDesc,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageButton discardBtn,
      @NonNull ImageView holopixLogo, @NonNull GLSynthView postGlsynthView,
      @NonNull QuadView postQuadView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout progressBarLayout, @NonNull ProgressBar progressBarValue,
      @NonNull TextView progressTitle, @NonNull Button uploadBtn) {
    this.rootView = rootView;
    this.bugDesc = bugDesc;
    this.constraintLayout = constraintLayout;
    this.discardBtn = discardBtn;
    this.holopixLogo = holopixLogo;
    this.postGlsynthView = postGlsynthView;
    this.postQuadView = postQuadView;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.progressBarValue = progressBarValue;
    this.progressTitle = progressTitle;
    this.uploadBtn = uploadBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false); with no parent, LayoutInflater ignores the root
    // element's layout_ attributes until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so parent only supplies layout params here
    // and the view is added by hand below.
    View root = inflater.inflate(R.layout.activity_admin_report, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so if a child is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAdminReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // A break skips the return and falls through to the throw. Lookups run in this fixed order and
    // stop at the first failure, so if bug_desc and discard_btn are both absent, only bug_desc is
    // reported.
    missingId: {
      id = R.id.bug_desc;
      EditText bugDesc = rootView.findViewById(id);
      if (bugDesc == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.discard_btn;
      ImageButton discardBtn = rootView.findViewById(id);
      if (discardBtn == null) {
        break missingId;
      }

      id = R.id.holopix_logo;
      ImageView holopixLogo = rootView.findViewById(id);
      if (holopixLogo == null) {
        break missingId;
      }

      id = R.id.post_glsynth_view;
      GLSynthView postGlsynthView = rootView.findViewById(id);
      if (postGlsynthView == null) {
        break missingId;
      }

      id = R.id.post_quad_view;
      QuadView postQuadView = rootView.findViewById(id);
      if (postQuadView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      LinearLayout progressBarLayout = rootView.findViewById(id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.progressBarValue;
      ProgressBar progressBarValue = rootView.findViewById(id);
      if (progressBarValue == null) {
        break missingId;
      }

      id = R.id.progressTitle;
      TextView progressTitle = rootView.findViewById(id);
      if (progressTitle == null) {
        break missingId;
      }

      id = R.id.upload_btn;
      Button uploadBtn = rootView.findViewById(id);
      if (uploadBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new ActivityAdminReportBinding((ConstraintLayout) rootView, bugDesc, constraintLayout,
          discardBtn, holopixLogo, postGlsynthView, postQuadView, progressBar, progressBarLayout,
          progressBarValue, progressTitle, uploadBtn);
    }
    // getResourceName yields a package:type/entry name. A missing discard_btn therefore gives a
    // message ending in id/discard_btn. If the id is unknown to these resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
