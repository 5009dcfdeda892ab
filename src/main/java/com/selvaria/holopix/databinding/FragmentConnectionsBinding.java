/*
 * Binds the connections screen: a CoordinatorLayout root holding an app bar, a toolbar and its
 * title, a RecyclerView, a progress bar, and empty and error messages. inflate builds the view
 * tree from the connections layout and hands it to bind. bind resolves seven required IDs in a
 * fixed order and throws a NullPointerException naming the first one it cannot find. The fields
 * are final and set once in the private constructor, so a binding never changes which views it
 * points at.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentConnectionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AntialiasingTextView connectionsEmptyMsg;

  @NonNull
  public final AntialiasingTextView connectionsErrorMsg;

  @NonNull
  public final ProgressBar connectionsProgressBar;

  @NonNull
  public final RecyclerView connectionsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AntialiasingTextView toolbarTitle;

  private FragmentConnectionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AntialiasingTextView connectionsEmptyMsg,
      @NonNull AntialiasingTextView connectionsErrorMsg,
      @NonNull ProgressBar connectionsProgressBar, @NonNull RecyclerView connectionsRecyclerView,
      @NonNull Toolbar toolbar, @NonNull AntialiasingTextView toolbarTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.connectionsEmptyMsg = connectionsEmptyMsg;
    this.connectionsErrorMsg = connectionsErrorMsg;
    this.connectionsProgressBar = connectionsProgressBar;
    this.connectionsRecyclerView = connectionsRecyclerView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the layout root. Attaching to parent, when
    // requested, happens on the next line, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_connections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // findViewById searches the whole subtree, root included, so these views may sit at any depth.
    // No view is stored unless all seven are found, and a partly built binding never escapes.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.connections_empty_msg;
      AntialiasingTextView connectionsEmptyMsg = rootView.findViewById(id);
      if (connectionsEmptyMsg == null) {
        break missingId;
      }

      id = R.id.connections_error_msg;
      AntialiasingTextView connectionsErrorMsg = rootView.findViewById(id);
      if (connectionsErrorMsg == null) {
        break missingId;
      }

      id = R.id.connections_progress_bar;
      ProgressBar connectionsProgressBar = rootView.findViewById(id);
      if (connectionsProgressBar == null) {
        break missingId;
      }

      id = R.id.connections_recycler_view;
      RecyclerView connectionsRecyclerView = rootView.findViewById(id);
      if (connectionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AntialiasingTextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a CoordinatorLayout; any other root type throws
      // ClassCastException here, even after every lookup has succeeded.
      return new FragmentConnectionsBinding((CoordinatorLayout) rootView, appBarLayout,
          connectionsEmptyMsg, connectionsErrorMsg, connectionsProgressBar, connectionsRecyclerView,
          toolbar, toolbarTitle);
    }
    // With appBarLayout missing, for example, id still equals R.id.appBarLayout, and its
    // package:id/appBarLayout name ends up in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
