/*
 * Binds the views of the fragment_zendesk_help layout into typed final fields, including a nested
 * binding for the included app-details layout. Callers get an instance from inflate, which builds
 * the layout and then delegates to bind, or from bind on a view tree that was inflated elsewhere.
 * bind either returns a binding with every field filled or throws, so no public field of a
 * returned instance is null.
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
import com.welterex.androidsdk.core.AntialiasingTextView;

/**
 * The constructor is private, so instances come only from bind, and each field is set once there.
 */
public final class FragmentZendeskHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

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
  public final EditText zendeskHelp;

  @NonNull
  public final AntialiasingTextView zendeskHelpLabel;

  private FragmentZendeskHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull ViewZendeskAppDetailsBinding include, @NonNull Button reportBtn,
      @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull EditText zendeskHelp,
      @NonNull AntialiasingTextView zendeskHelpLabel) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.include = include;
    this.reportBtn = reportBtn;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.zendeskHelp = zendeskHelp;
    this.zendeskHelpLabel = zendeskHelpLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZendeskHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZendeskHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout parameters to the new root; if it
    // were true, inflate would return parent instead of the inflated root, and bind would then
    // look up views under the wrong view.
    View root = inflater.inflate(R.layout.fragment_zendesk_help, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZendeskHelpBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.include;
      // This ID resolves to the root view of the included layout, so it is looked up as a plain
      // View and handed to the nested binding only after the null check.
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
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

      id = R.id.zendesk_help;
      EditText zendeskHelp = rootView.findViewById(id);
      if (zendeskHelp == null) {
        break missingId;
      }

      id = R.id.zendesk_help_label;
      AntialiasingTextView zendeskHelpLabel = rootView.findViewById(id);
      if (zendeskHelpLabel == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a tree with another root type throws
      // ClassCastException here, not the missing-view error.
      return new FragmentZendeskHelpBinding((LinearLayout) rootView, appLogo, binding_include,
          reportBtn, scrollView, toolbar, toolbarTitle, zendeskHelp, zendeskHelpLabel);
    }
    // id still holds the ID that failed, so if both report_btn and toolbar are absent, the message
    // names report_btn because it is checked first; getResourceName gives the full
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
