/*
 * Gives typed access to the fragment_blocked_users layout: a CoordinatorLayout root with an
 * AppBarLayout, empty and error message views, a progress bar, a RecyclerView, an appcompat
 * Toolbar and an AntialiasingTextView title. The inflate overloads inflate the layout and pass the
 * root to bind. bind checks seven ids in a fixed order and either builds the binding or throws,
 * naming the first id that is absent. The view references are assigned once in the constructor.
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

public final class FragmentBlockedUsersBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the root to that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * blockedUsersEmptyMsg and blockedUsersErrorMsg share the AntialiasingTextView type, so if their
   * two ids were swapped in bind both casts would still succeed and the fields would silently
   * exchange their views.
   */
  @NonNull
  public final AntialiasingTextView blockedUsersEmptyMsg;

  @NonNull
  public final AntialiasingTextView blockedUsersErrorMsg;

  @NonNull
  public final ProgressBar blockedUsersProgressBar;

  @NonNull
  public final RecyclerView recyclerViewBlockedUsers;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed AntialiasingTextView here, while the beta bindings cast their toolbar_title to TextView;
   * each binding's cast must match the class its own layout puts at that id.
   */
  @NonNull
  public final AntialiasingTextView toolbarTitle;

  /**
   * Private, so only bind creates instances, after all seven views are found.
   */
  private FragmentBlockedUsersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AntialiasingTextView blockedUsersEmptyMsg,
      @NonNull AntialiasingTextView blockedUsersErrorMsg,
      @NonNull ProgressBar blockedUsersProgressBar,
      @NonNull RecyclerView recyclerViewBlockedUsers, @NonNull Toolbar toolbar,
      @NonNull AntialiasingTextView toolbarTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.blockedUsersEmptyMsg = blockedUsersEmptyMsg;
    this.blockedUsersErrorMsg = blockedUsersErrorMsg;
    this.blockedUsersProgressBar = blockedUsersProgressBar;
    this.recyclerViewBlockedUsers = recyclerViewBlockedUsers;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockedUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false return a detached root without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockedUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_blocked_users, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockedUsersBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the failing lookup and jumps to the throw below.
    missingId: {
      // This id is spelled in camel case, unlike the others, and the lookup must use the R.id
      // constant exactly as it is named.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.blocked_users_empty_msg;
      AntialiasingTextView blockedUsersEmptyMsg = (AntialiasingTextView) rootView.findViewById(id);
      if (blockedUsersEmptyMsg == null) {
        break missingId;
      }

      id = R.id.blocked_users_error_msg;
      AntialiasingTextView blockedUsersErrorMsg = (AntialiasingTextView) rootView.findViewById(id);
      if (blockedUsersErrorMsg == null) {
        break missingId;
      }

      id = R.id.blocked_users_progress_bar;
      ProgressBar blockedUsersProgressBar = (ProgressBar) rootView.findViewById(id);
      if (blockedUsersProgressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_blocked_users;
      // A view with this id that is not an androidx RecyclerView fails the cast with
      // ClassCastException rather than producing the missing-id message.
      RecyclerView recyclerViewBlockedUsers = (RecyclerView) rootView.findViewById(id);
      if (recyclerViewBlockedUsers == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AntialiasingTextView toolbarTitle = (AntialiasingTextView) rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after the seven lookups succeed.
      return new FragmentBlockedUsersBinding((CoordinatorLayout) rootView, appBarLayout,
          blockedUsersEmptyMsg, blockedUsersErrorMsg, blockedUsersProgressBar,
          recyclerViewBlockedUsers, toolbar, toolbarTitle);
    }
    // For example, if only recycler_view_blocked_users is missing, the first four lookups pass,
    // toolbar and toolbar_title are never checked, and the message ends with that id's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
