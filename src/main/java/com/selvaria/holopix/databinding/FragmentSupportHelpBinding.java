/*
 * Maps the help layout's views onto typed fields. inflate creates the layout and calls bind, which
 * finds eight views by ID beneath the root, turns the include view into a nested binding and
 * passes everything to the private constructor. bind throws on the first view it cannot find, so
 * no field of a returned binding is null, and getRoot returns the LinearLayout holding them all.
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

public final class FragmentSupportHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  /**
   * A nested binding built over the view with ID include; the included layout's views are read
   * through it.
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
  public final EditText zendeskHelp;

  @NonNull
  public final AntialiasingTextView zendeskHelpLabel;

  private FragmentSupportHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull ViewZendeskAppDetailsBinding include, @NonNull Button reportBtn,
      @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull EditText zendeskHelp, @NonNull AntialiasingTextView zendeskHelpLabel) {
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
  public static FragmentSupportHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root receives no container layout parameters and is not added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so inflate returns the new root rather than the parent; a
    // non-null parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_support_help, parent, false);
    // Requires a non-null parent, since addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants; rootView must be a LinearLayout for the
   * cast before the return to succeed.
   */
  @NonNull
  public static FragmentSupportHelpBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // id always holds the ID of the lookup in progress, so after a break it names the missing
      // view, the first in this order.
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
      // Made immediately, so whatever the nested bind throws surfaces before the remaining views
      // are looked up.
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

      // Only reached when every lookup succeeded, so all constructor arguments are non-null.
      return new FragmentSupportHelpBinding((LinearLayout) rootView, appLogo, binding_include,
          reportBtn, scrollView, toolbar, toolbarTitle, zendeskHelp, zendeskHelpLabel);
    }
    // For example, a missing zendesk_help gives "com.selvaria.holopix:id/zendesk_help".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; the message ends with the resource name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
