/*
 * View binding for the fragment_zendesk_feedback layout, a LinearLayout-rooted feedback form with
 * a toolbar and title, a logo, a scroll view, a feedback input with its label, a report button and
 * an included details section. inflate creates the tree and hands it to bind, which resolves each
 * required view by id in order and builds the binding only when every one is found. The included
 * section becomes a nested ViewZendeskAppDetailsBinding instead of a plain view.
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

public final class FragmentZendeskFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  /**
   * A nested binding, built from the view with id include, through which the included section's
   * children are reached.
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

  /**
   * Only bind calls this, once every lookup has succeeded.
   */
  private FragmentZendeskFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appLogo, @NonNull ViewZendeskAppDetailsBinding include,
      @NonNull Button reportBtn, @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull EditText zendeskFeedback,
      @NonNull TextView zendeskFeedbackLabel) {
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
  public static FragmentZendeskFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZendeskFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below attaches the root only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_zendesk_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZendeskFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the break leaves the first missing id for the error,
    // for example zendesk_feedback if it is the only absent view.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.include;
      // Kept as a plain View only long enough to wrap it in the nested binding below.
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // This nested bind is not inside the missingId handling, so an exception from it propagates
      // unchanged.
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

      // Several arguments share a type (TextView, for instance), so the order must match the
      // constructor exactly.
      return new FragmentZendeskFeedbackBinding((LinearLayout) rootView, appLogo, binding_include,
          reportBtn, scrollView, toolbar, toolbarTitle, zendeskFeedback, zendeskFeedbackLabel);
    }
    // Runs only after a break and reports the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
