/*
 * Wraps the fragment_user_detail layout in typed fields. Either inflate overload builds the view
 * tree and hands its root to bind, which looks up the required children by ID. bind returns a
 * binding holding them, or throws a NullPointerException naming the first ID it could not find.
 * The root must be a CoordinatorLayout, and it doubles as profileCoordinatorLayout, so getRoot()
 * and that field return the same object.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.selvaria.holopix.R;

public final class FragmentUserDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout profileAppbar;

  @NonNull
  public final CoordinatorLayout profileCoordinatorLayout;

  @NonNull
  public final FrameLayout profilePostsFragmentHolder;

  private FragmentUserDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout profileAppbar, @NonNull CoordinatorLayout profileCoordinatorLayout,
      @NonNull FrameLayout profilePostsFragmentHolder) {
    this.rootView = rootView;
    this.profileAppbar = profileAppbar;
    this.profileCoordinatorLayout = profileCoordinatorLayout;
    this.profilePostsFragmentHolder = profilePostsFragmentHolder;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  
  @NonNull
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  
  @NonNull
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout parameters without adding
    // the view, so bind receives the layout's own root rather than the parent. Attaching is done
    // on the next lines, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  
  @NonNull
  public static FragmentUserDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.profile_appbar;
      AppBarLayout profileAppbar = rootView.findViewById(id);
      if (profileAppbar == null) {
        break missingId;
      }

      // The coordinator is the root itself, not a child found by ID, so it needs no missing check.
      // A root of another type fails this cast with a ClassCastException before
      // profile_posts_fragment_holder is searched.
      CoordinatorLayout profileCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.profile_posts_fragment_holder;
      FrameLayout profilePostsFragmentHolder = rootView.findViewById(id);
      if (profilePostsFragmentHolder == null) {
        break missingId;
      }

      return new FragmentUserDetailBinding((CoordinatorLayout) rootView, profileAppbar,
          profileCoordinatorLayout, profilePostsFragmentHolder);
    }
    // Reached only by a break, so id names the lookup that failed, for example the holder ID when
    // the app bar was found but the holder was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
