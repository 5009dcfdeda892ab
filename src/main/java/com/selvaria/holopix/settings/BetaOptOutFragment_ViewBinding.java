/*
 * Binds BetaOptOutFragment to its layout. It looks up the toolbar, the OK button and the progress
 * bar in the given root view, stores them in the fragment, and sends debounced OK clicks to
 * onClickOk. If a view is missing or has the wrong type, the lookup throws with the field's name.
 * unbind sets those fields to null and removes the listener.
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

public class BetaOptOutFragment_ViewBinding implements Unbinder {
  private BetaOptOutFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's fields have been cleared.
   */
  private View okButtonView;

  @UiThread
  public BetaOptOutFragment_ViewBinding(final BetaOptOutFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ok_button, "field 'mButtonOk' and method 'onClickOk'");
    target.mButtonOk = Utils.castView(view, R.id.ok_button, "field 'mButtonOk'", Button.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BetaOptOutFragment target = this.target;
    // Calling unbind twice throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mButtonOk = null;
    target.mProgressBar = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
