/*
 * Links the five @BindView fields of BlockedUsersFragment (the list, the empty and error messages,
 * the progress bar and the toolbar) to views in the inflated layout, and clears them again.
 * findRequiredViewAsType fails at once if an id is missing or has the wrong type.
 */
package com.selvaria.holopix.blocking;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public class BlockedUsersFragment_ViewBinding implements Unbinder {
  private BlockedUsersFragment target;

  @UiThread
  public BlockedUsersFragment_ViewBinding(BlockedUsersFragment target, View source) {
    this.target = target;

    target.mBlockedUsersView = Utils.findRequiredViewAsType(source, R.id.recycler_view_blocked_users, "field 'mBlockedUsersView'", RecyclerView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.blocked_users_empty_msg, "field 'mEmptyTextView'", AntialiasingTextView.class);
    target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.blocked_users_error_msg, "field 'mErrorTextView'", AntialiasingTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.blocked_users_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockedUsersFragment target = this.target;
    // target is nulled first, so any later unbind throws; after unbinding, the fragment's view
    // fields are null, which setScrollBehavior checks for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlockedUsersView = null;
    target.mEmptyTextView = null;
    target.mErrorTextView = null;
    target.mProgressBar = null;
    target.mToolbar = null;
  }
}
