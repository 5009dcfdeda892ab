/*
 * Wraps the leia_toast_view layout: a ConstraintLayout root holding two AntialiasingTextView
 * overlays and an AntialiasingImageView overlay. inflate produces the tree, optionally adds it to
 * a parent, and passes the root to bind. bind resolves the three IDs in order and returns a
 * binding that keeps the root for getRoot(). If any ID is missing it throws a NullPointerException
 * with that resource name.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingImageView;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class LeiaToastViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView overlayCenterTv;

  @NonNull
  public final AntialiasingImageView overlayIconIv;

  @NonNull
  public final AntialiasingTextView overlayTv;

  private LeiaToastViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView overlayCenterTv,
      @NonNull AntialiasingImageView overlayIconIv, @NonNull AntialiasingTextView overlayTv) {
    this.rootView = rootView;
    this.overlayCenterTv = overlayCenterTv;
    this.overlayIconIv = overlayIconIv;
    this.overlayTv = overlayTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeiaToastViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeiaToastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout's root rather than the
    // parent. The optional attach is then done by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.leia_toast_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeiaToastViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in constructor order: overlay_center_tv, then overlay_icon_iv, then overlay_tv.
    // A break on the first null skips the rest, so when only overlay_tv is missing, id holds
    // overlay_tv's value and the message names it.
    missingId: {
      id = R.id.overlay_center_tv;
      AntialiasingTextView overlayCenterTv = rootView.findViewById(id);
      if (overlayCenterTv == null) {
        break missingId;
      }

      id = R.id.overlay_icon_iv;
      AntialiasingImageView overlayIconIv = rootView.findViewById(id);
      if (overlayIconIv == null) {
        break missingId;
      }

      id = R.id.overlay_tv;
      AntialiasingTextView overlayTv = rootView.findViewById(id);
      if (overlayTv == null) {
        break missingId;
      }

      return new LeiaToastViewBinding((ConstraintLayout) rootView, overlayCenterTv, overlayIconIv,
          overlayTv);
    }
    // getResourceName maps the int ID back to its package-qualified name. The result is appended
    // to the fixed prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
