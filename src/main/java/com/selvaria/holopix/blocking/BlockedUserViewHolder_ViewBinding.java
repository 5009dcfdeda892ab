/*
 * Links the four @BindView fields of BlockedUserViewHolder to the views with matching ids in the
 * row, and clears them again. findRequiredViewAsType fails at once if an id is missing or has an
 * unexpected type, naming the field in its message. unbind may run only once per instance.
 */
package com.selvaria.holopix.blocking;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;
import com.welterex.androidsdk.core.AntialiasingTextView;

public class BlockedUserViewHolder_ViewBinding implements Unbinder {
  private BlockedUserViewHolder target;

  @UiThread
  public BlockedUserViewHolder_ViewBinding(BlockedUserViewHolder target, View source) {
    this.target = target;

    target.mBlockedUserName = Utils.findRequiredViewAsType(source, R.id.blocked_user_name, "field 'mBlockedUserName'", AntialiasingTextView.class);
    target.mBlockedUserIconDepth = Utils.findRequiredViewAsType(source, R.id.blocked_user_icon_depth, "field 'mBlockedUserIconDepth'", GlideQuadView.class);
    target.mBlockedUserIconGlSynth = Utils.findRequiredViewAsType(source, R.id.blocked_user_icon_glsynth, "field 'mBlockedUserIconGlSynth'", GLSynthView.class);
    target.mUnblockButton = Utils.findRequiredViewAsType(source, R.id.unblock_button, "field 'mUnblockButton'", AntialiasingTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockedUserViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlockedUserName = null;
    target.mBlockedUserIconDepth = null;
    target.mBlockedUserIconGlSynth = null;
    target.mUnblockButton = null;
  }
}
