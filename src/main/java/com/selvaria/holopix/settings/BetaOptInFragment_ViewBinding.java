/*
 * Binds BetaOptInFragment to its layout. The constructor looks up the toolbar, both buttons and
 * the progress bar in the given root view, stores them in the fragment's fields, and routes clicks
 * on the two buttons to onClickOptIn and onClickNoThanks. If a view is missing or has the wrong
 * type, the lookup throws with the field's name. unbind undoes all of this.
 */
package com.selvaria.holopix.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvaria.holopix.R;

public class BetaOptInFragment_ViewBinding implements Unbinder {
  private BetaOptInFragment target;

  /**
   * The button views are kept here so unbind can remove their click listeners after the fragment's
   * fields have been cleared.
   */
  private View optInButtonView;

  private View noThanksButtonView;

  @UiThread
  public BetaOptInFragment_ViewBinding(final BetaOptInFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.opt_in_button, "field 'mButtonOptIn' and method 'onClickOptIn'");
    target.mButtonOptIn = Utils.castView(view, R.id.opt_in_button, "field 'mButtonOptIn'", Button.class);
    optInButtonView = view;
    // DebouncingOnClickListener ignores a click that closely follows another, so a quick double
    // tap calls onClickOptIn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOptIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_thanks_button, "field 'mButtonNoThanks' and method 'onClickNoThanks'");
    target.mButtonNoThanks = Utils.castView(view, R.id.no_thanks_button, "field 'mButtonNoThanks'", Button.class);
    noThanksButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoThanks();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BetaOptInFragment target = this.target;
    // A second call to unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mButtonOptIn = null;
    target.mButtonNoThanks = null;
    target.mProgressBar = null;

    optInButtonView.setOnClickListener(null);
    optInButtonView = null;
    noThanksButtonView.setOnClickListener(null);
    noThanksButtonView = null;
  }
}
