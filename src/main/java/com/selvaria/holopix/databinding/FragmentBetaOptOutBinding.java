/*
 * Gives typed access to the fragment_beta_opt_out layout: a LinearLayout root with a logo, one ok
 * button, a progress bar, an AntialiasingTextView, an appcompat Toolbar and a title TextView. The
 * inflate overloads inflate the layout and pass the root to bind. bind checks six ids in a fixed
 * order and either returns the binding or throws, naming the first id that is absent.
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

public final class FragmentBetaOptOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  /**
   * The only button in this binding, unlike the opt-in binding's pair of buttons.
   */
  @NonNull
  public final Button okButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AntialiasingTextView text;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so every instance comes from bind with all six views already found.
   */
  private FragmentBetaOptOutBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull Button okButton, @NonNull ProgressBar progressBar,
      @NonNull AntialiasingTextView text, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.okButton = okButton;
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
  public static FragmentBetaOptOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBetaOptOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_beta_opt_out, parent, false);
    if (attachToParent) {
      // The parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBetaOptOutBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is app_logo, ok_button, progress_bar, text, toolbar, toolbar_title; the
    // first one that is missing is the one reported.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = (ImageView) rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      // R.id constants are shared across layouts, but each lookup searches only under this root,
      // so the progress_bar or toolbar views of other layouts are never found here.
      id = R.id.ok_button;
      Button okButton = (Button) rootView.findViewById(id);
      if (okButton == null) {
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
      // Casting to the appcompat Toolbar means a framework Toolbar here raises ClassCastException.
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = (TextView) rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after all six lookups have succeeded.
      return new FragmentBetaOptOutBinding((LinearLayout) rootView, appLogo, okButton, progressBar,
          text, toolbar, toolbarTitle);
    }
    // The failing id becomes a package:type/entry name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
