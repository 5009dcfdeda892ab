/*
 * Binds the view_notification_badge layout: a FrameLayout root holding one AntialiasingTextView
 * badge. inflate builds the tree, optionally adds it to a parent and passes the root to bind. bind
 * finds the badge by id and throws a NullPointerException naming the id if it is missing.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class ViewNotificationBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AntialiasingTextView notificationsBadge;

  private ViewNotificationBadgeBinding(@NonNull FrameLayout rootView,
      @NonNull AntialiasingTextView notificationsBadge) {
    this.rootView = rootView;
    this.notificationsBadge = notificationsBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching is done by hand below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_notification_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationBadgeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.notifications_badge;
      // findViewById searches the root and its descendants, so the badge may sit at any depth
      // under the FrameLayout.
      AntialiasingTextView notificationsBadge = rootView.findViewById(id);
      if (notificationsBadge == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with a ClassCastException, but only after
      // the badge lookup has succeeded.
      return new ViewNotificationBadgeBinding((FrameLayout) rootView, notificationsBadge);
    }
    // Converts the int id to its package:type/entry name so the message names notifications_badge
    // readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
