/*
 * View binding for the activity_search layout. inflate builds the tree from a RelativeLayout root
 * and passes it to bind, which finds the connection error text view and the search fragment
 * container by id and keeps them in final fields. If either child is missing, bind throws instead
 * of returning a partial binding.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AntialiasingTextView connectionErrorMsg;

  @NonNull
  public final FrameLayout searchFragment;

  private ActivitySearchBinding(@NonNull RelativeLayout rootView,
      @NonNull AntialiasingTextView connectionErrorMsg, @NonNull FrameLayout searchFragment) {
    this.rootView = rootView;
    this.connectionErrorMsg = connectionErrorMsg;
    this.searchFragment = searchFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the first id that was not
    // found, for the message below.
    missingId: {
      id = R.id.connection_error_msg;
      AntialiasingTextView connectionErrorMsg = rootView.findViewById(id);
      if (connectionErrorMsg == null) {
        break missingId;
      }

      id = R.id.search_fragment;
      FrameLayout searchFragment = rootView.findViewById(id);
      if (searchFragment == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast fails if the root is not a
      // RelativeLayout.
      return new ActivitySearchBinding((RelativeLayout) rootView, connectionErrorMsg,
          searchFragment);
    }
    // Reached only by a break; the resource name, such as package:id/search_fragment, names the
    // view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
