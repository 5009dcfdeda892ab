/*
 * Binds the views of the bug report layout to typed fields so callers need no lookups of their
 * own. Either inflate overload builds the layout and passes its root to bind. bind finds each
 * required view by ID under that root and hands them all to the private constructor. A missing
 * view makes bind throw rather than return a partial binding, so every field of a returned
 * instance is non-null and lies inside the hierarchy returned by getRoot.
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

public final class FragmentSupportBugReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final EditText bugCurrentBehavior;

  @NonNull
  public final AntialiasingTextView bugCurrentBehaviorLabel;

  @NonNull
  public final EditText bugDesc;

  @NonNull
  public final AntialiasingTextView bugDescLabel;

  @NonNull
  public final EditText bugExpectedBehavior;

  @NonNull
  public final AntialiasingTextView bugExpectedBehaviorLabel;

  @NonNull
  public final EditText bugReproSteps;

  @NonNull
  public final AntialiasingTextView bugReproStepsLabel;

  @NonNull
  public final AntialiasingTextView bugSubtitle;

  /**
   * A nested binding, not a view, created over the view with ID include so the included layout's
   * views are reached through it.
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

  private FragmentSupportBugReportBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull EditText bugCurrentBehavior, @NonNull AntialiasingTextView bugCurrentBehaviorLabel,
      @NonNull EditText bugDesc, @NonNull AntialiasingTextView bugDescLabel,
      @NonNull EditText bugExpectedBehavior, @NonNull AntialiasingTextView bugExpectedBehaviorLabel,
      @NonNull EditText bugReproSteps, @NonNull AntialiasingTextView bugReproStepsLabel,
      @NonNull AntialiasingTextView bugSubtitle, @NonNull ViewZendeskAppDetailsBinding include,
      @NonNull Button reportBtn, @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.bugCurrentBehavior = bugCurrentBehavior;
    this.bugCurrentBehaviorLabel = bugCurrentBehaviorLabel;
    this.bugDesc = bugDesc;
    this.bugDescLabel = bugDescLabel;
    this.bugExpectedBehavior = bugExpectedBehavior;
    this.bugExpectedBehaviorLabel = bugExpectedBehaviorLabel;
    this.bugReproSteps = bugReproSteps;
    this.bugReproStepsLabel = bugReproStepsLabel;
    this.bugSubtitle = bugSubtitle;
    this.include = include;
    this.reportBtn = reportBtn;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportBugReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportBugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and done below with addView, because inflate with attaching
    // on returns the parent instead of the new root that bind needs; a given parent still supplies
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_support_bug_report, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up fifteen views under rootView, and findViewById searches rootView and all its
   * descendants; rootView must also be a LinearLayout or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentSupportBugReportBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A break from this labelled block skips the return and lands on the error path below, so code
    // after the block runs only after a break.
    missingId: {
      // id is set before every lookup so it still names the failed view after a break; since
      // lookups run in this order, if both bug_desc and report_btn were absent, bug_desc is the
      // one reported.
      id = R.id.app_logo;
      ImageView appLogo = rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.bug_current_behavior;
      EditText bugCurrentBehavior = rootView.findViewById(id);
      if (bugCurrentBehavior == null) {
        break missingId;
      }

      id = R.id.bug_current_behavior_label;
      AntialiasingTextView bugCurrentBehaviorLabel = rootView.findViewById(id);
      if (bugCurrentBehaviorLabel == null) {
        break missingId;
      }

      id = R.id.bug_desc;
      EditText bugDesc = rootView.findViewById(id);
      if (bugDesc == null) {
        break missingId;
      }

      id = R.id.bug_desc_label;
      AntialiasingTextView bugDescLabel = rootView.findViewById(id);
      if (bugDescLabel == null) {
        break missingId;
      }

      id = R.id.bug_expected_behavior;
      EditText bugExpectedBehavior = rootView.findViewById(id);
      if (bugExpectedBehavior == null) {
        break missingId;
      }

      id = R.id.bug_expected_behavior_label;
      AntialiasingTextView bugExpectedBehaviorLabel = rootView.findViewById(id);
      if (bugExpectedBehaviorLabel == null) {
        break missingId;
      }

      id = R.id.bug_repro_steps;
      EditText bugReproSteps = rootView.findViewById(id);
      if (bugReproSteps == null) {
        break missingId;
      }

      id = R.id.bug_repro_steps_label;
      AntialiasingTextView bugReproStepsLabel = rootView.findViewById(id);
      if (bugReproStepsLabel == null) {
        break missingId;
      }

      id = R.id.bug_subtitle;
      AntialiasingTextView bugSubtitle = rootView.findViewById(id);
      if (bugSubtitle == null) {
        break missingId;
      }

      id = R.id.include;
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // Built at once, so anything the nested bind throws surfaces before report_btn and the later
      // views are looked up.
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

      // Reached only when all fifteen lookups succeeded, so every field of the binding is
      // non-null.
      return new FragmentSupportBugReportBinding((LinearLayout) rootView, appLogo,
          bugCurrentBehavior, bugCurrentBehaviorLabel, bugDesc, bugDescLabel, bugExpectedBehavior,
          bugExpectedBehaviorLabel, bugReproSteps, bugReproStepsLabel, bugSubtitle,
          binding_include, reportBtn, scrollView, toolbar, toolbarTitle);
    }
    // The name has the form package:type/entry. For example, a missing bug_desc gives
    // "com.selvaria.holopix:id/bug_desc".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partly filled binding; the message ends with the resource name
    // found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
