/*
 * Wires LegalContentFragment's toolbar and legal text view from the inflated layout through Butter
 * Knife's Utils, and clears both fields again in unbind. The fields stay null from unbind until a
 * new binding is made.
 */
package com.selvaria.holopix.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvaria.holopix.R;

/**
 * Binds the toolbar and the legal text view. unbind nulls them and may run only once.
 */
public class LegalContentFragment_ViewBinding implements Unbinder {
  private LegalContentFragment target;

  @UiThread
  public LegalContentFragment_ViewBinding(LegalContentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // field name appears in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLegalTextView = Utils.findRequiredViewAsType(source, R.id.legal_content, "field 'mLegalTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalContentFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later call fails the null check
    // above.
    this.target = null;

    target.mToolbar = null;
    target.mLegalTextView = null;
  }
}
