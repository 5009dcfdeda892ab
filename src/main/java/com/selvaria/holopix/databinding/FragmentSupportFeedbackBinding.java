/*
 * Gives typed access to the views of the feedback layout. An inflate overload builds the layout,
 * then bind finds eight required views under its root, wraps the include view in its own binding
 * and stores them all through the private constructor. Any absent view makes bind throw, so a
 * returned binding has no null fields, and getRoot returns the LinearLayout that holds them.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;

public final class FragmentSupportFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  /**
   * Holds a nested binding made from the view with ID include, not that view itself.
   */
  @NonNull
  public final ViewZendeskAppDetailsBinding include;

  @NonNull
  public final Button reportBtn;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final EditText zendeskFeedback;

  @NonNull
  public final TextView zendeskFeedbackLabel;

  private FragmentSupportFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull ViewZendeskAppDetailsBinding include, @NonNull Button reportBtn,
      @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull EditText zendeskFeedback, @NonNull TextView zendeskFeedbackLabel) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.include = include;
    this.reportBtn = reportBtn;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.zendeskFeedback = zendeskFeedback;
    this.zendeskFeedbackLabel = zendeskFeedbackLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets inflate attach, since it would then return the parent; the new root is added
    // below so bind always receives the layout root itself.
    View root = inflater.inflate(R.layout.fragment_support_feedback, parent, false);
    // parent must be non-null when this is true, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks eight views in a fixed order; the cast at the end requires rootView to be a
   * LinearLayout, or it throws ClassCastException.
   */
  @NonNull
  public static FragmentSupportFeedbackBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so a break leaves id naming the view that was not
      // found.
      id = R.id.app_logo;
      ImageView appLogo = rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.include;
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // Created before report_btn is looked up, so an exception from the nested bind comes ahead
      // of the later checks.
      ViewZendeskAppDetailsBinding binding_include = ViewZendeskAppDetailsBinding.bind(include);

      id = R.id.report_btn;
      Button reportBtn = rootView.findViewById(id);
      if (reportBtn == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.zendesk_feedback;
      EditText zendeskFeedback = rootView.findViewById(id);
      if (zendeskFeedback == null) {
        break missingId;
      }

      id = R.id.zendesk_feedback_label;
      TextView zendeskFeedbackLabel = rootView.findViewById(id);
      if (zendeskFeedbackLabel == null) {
        break missingId;
      }

      // Only reached when no lookup broke out of the block.
      return new FragmentSupportFeedbackBinding((LinearLayout) rootView, appLogo, binding_include,
          reportBtn, scrollView, toolbar, toolbarTitle, zendeskFeedback, zendeskFeedbackLabel);
    }
    // For example, a missing zendesk_feedback gives "com.selvaria.holopix:id/zendesk_feedback".
    String missingId = rootView.getResources().getResourceName(id);
    // The error path runs only after a break and reports the first missing view in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
