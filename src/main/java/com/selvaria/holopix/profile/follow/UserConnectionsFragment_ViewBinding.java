/*
 * Looks up the connections fragment's list, empty and error messages, progress bar and toolbar in
 * an inflated layout, and assigns them to the fragment's fields. The constructor must run on the
 * UI thread. unbind clears those fields so the fragment no longer holds the views.
 */
package com.selvaria.holopix.profile.follow;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvaria.holopix.R;

public class UserConnectionsFragment_ViewBinding implements Unbinder {
  private UserConnectionsFragment target;

  @UiThread
  public UserConnectionsFragment_ViewBinding(UserConnectionsFragment target, View source) {
    this.target = target;

    // Throws if a view ID is absent or has the wrong type. The quoted field name is used in that
    // error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.connections_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyMessage = Utils.findRequiredViewAsType(source, R.id.connections_empty_msg, "field 'mEmptyMessage'", TextView.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.connections_error_msg, "field 'mErrorMessage'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.connections_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserConnectionsFragment target = this.target;
    // The target is nulled first, so a second unbind call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyMessage = null;
    target.mErrorMessage = null;
    target.mProgressBar = null;
    target.mToolbar = null;
  }
}
