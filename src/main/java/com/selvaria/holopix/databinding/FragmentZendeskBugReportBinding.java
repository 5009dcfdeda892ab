/*
 * View binding for the fragment_zendesk_bug_report layout, a LinearLayout-rooted bug report form
 * with a toolbar, a logo, a scroll view, four text inputs with their labels, a subtitle, a report
 * button and an included details section. inflate builds the tree and passes it to bind, which
 * finds every child by id in a fixed order and builds the binding only when all of them exist. The
 * included section is wrapped in its own ViewZendeskAppDetailsBinding, so callers reach its views
 * through that nested binding.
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

public final class FragmentZendeskBugReportBinding implements ViewBinding {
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
   * Holds a nested binding, not a view: bind wraps the view found under R.id.include with
   * ViewZendeskAppDetailsBinding.bind.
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

  /**
   * Private: instances come only from bind, after every lookup has succeeded, so every field is
   * non-null.
   */
  private FragmentZendeskBugReportBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appLogo, @NonNull EditText bugCurrentBehavior,
      @NonNull AntialiasingTextView bugCurrentBehaviorLabel, @NonNull EditText bugDesc,
      @NonNull AntialiasingTextView bugDescLabel, @NonNull EditText bugExpectedBehavior,
      @NonNull AntialiasingTextView bugExpectedBehaviorLabel, @NonNull EditText bugReproSteps,
      @NonNull AntialiasingTextView bugReproStepsLabel, @NonNull AntialiasingTextView bugSubtitle,
      @NonNull ViewZendeskAppDetailsBinding include, @NonNull Button reportBtn,
      @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar,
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
  public static FragmentZendeskBugReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZendeskBugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; attaching is done by the explicit addView so
    // that the root is never added twice.
    View root = inflater.inflate(R.layout.fragment_zendesk_bug_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZendeskBugReportBinding bind(@NonNull View rootView) {
    int id;
    // The lookups share one id variable, and each sets it before searching. A break therefore
    // leaves it holding the first missing id in this order: if both bug_desc and toolbar were
    // absent, the message names bug_desc, because its check comes earlier.
    missingId: {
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
      // Looked up as a plain View because only its children are exposed, through the nested
      // binding built next.
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // Any exception from the nested bind passes straight out; the missingId block reports only
      // ids that this method looks up itself.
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

      // Reached only when all lookups succeeded. The argument order must match the private
      // constructor, because several parameters share a type and the compiler would not catch a
      // swap.
      return new FragmentZendeskBugReportBinding((LinearLayout) rootView, appLogo,
          bugCurrentBehavior, bugCurrentBehaviorLabel, bugDesc, bugDescLabel, bugExpectedBehavior,
          bugExpectedBehaviorLabel, bugReproSteps, bugReproStepsLabel, bugSubtitle,
          binding_include, reportBtn, scrollView, toolbar, toolbarTitle);
    }
    // Runs only after a break; the resource name of the failing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
