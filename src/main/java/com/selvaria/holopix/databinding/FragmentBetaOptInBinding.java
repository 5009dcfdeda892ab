/*
 * Gives typed access to the fragment_beta_opt_in layout: a LinearLayout root with a logo, two
 * buttons, a progress bar, an AntialiasingTextView, an appcompat Toolbar and a title TextView. The
 * inflate overloads inflate the layout and pass the root to bind. bind checks seven ids in a fixed
 * order and either returns the binding or throws, naming the first id that is absent. The view
 * references are set once in the constructor and never reassigned.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentBetaOptInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final Button noThanksButton;

  @NonNull
  public final Button optInButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Named text as it is in the layout id; it is cast to AntialiasingTextView in bind.
   */
  @NonNull
  public final AntialiasingTextView text;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentBetaOptInBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull Button noThanksButton, @NonNull Button optInButton,
      @NonNull ProgressBar progressBar, @NonNull AntialiasingTextView text,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.noThanksButton = noThanksButton;
    this.optInButton = optInButton;
    this.progressBar = progressBar;
    this.text = text;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBetaOptInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBetaOptInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching, if asked for, happens on the next
    // lines.
    View root = inflater.inflate(R.layout.fragment_beta_opt_in, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBetaOptInBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is app_logo, no_thanks_button, opt_in_button, progress_bar, text, toolbar,
    // toolbar_title. If opt_in_button and toolbar are both missing, the message names
    // opt_in_button.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = (ImageView) rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.no_thanks_button;
      Button noThanksButton = (Button) rootView.findViewById(id);
      if (noThanksButton == null) {
        break missingId;
      }

      id = R.id.opt_in_button;
      Button optInButton = (Button) rootView.findViewById(id);
      if (optInButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text;
      AntialiasingTextView text = (AntialiasingTextView) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The cast is to the androidx appcompat Toolbar, so a framework android.widget.Toolbar at
      // this id fails with ClassCastException.
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = (TextView) rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven lookups have passed.
      return new FragmentBetaOptInBinding((LinearLayout) rootView, appLogo, noThanksButton,
          optInButton, progressBar, text, toolbar, toolbarTitle);
    }
    // id holds the failing lookup, rendered as a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
