/*
 * Binds the my-profile fragment layout to typed view fields. inflate builds
 * R.layout.fragment_my_profile and hands the root to bind, which finds the app bar, the inner
 * coordinator, the posts pager, the swipe-refresh container and the upload toast view by ID. The
 * fields are filled once, in the private constructor, and only after all five lookups succeed.
 * Callers either inflate fresh views or call bind on an existing tree whose root is a
 * ConstraintLayout.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.LeiaToastView;

public final class FragmentMyProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout profileAppbar;

  /**
   * Found by ID under the root rather than being the root itself, so the layout must contain a
   * separate CoordinatorLayout with this ID.
   */
  @NonNull
  public final CoordinatorLayout profileCoordinatorLayout;

  @NonNull
  public final ViewPager2 profilePostsViewPager;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LeiaToastView uploadToastView;

  private FragmentMyProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout profileAppbar, @NonNull CoordinatorLayout profileCoordinatorLayout,
      @NonNull ViewPager2 profilePostsViewPager, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull LeiaToastView uploadToastView) {
    this.rootView = rootView;
    this.profileAppbar = profileAppbar;
    this.profileCoordinatorLayout = profileCoordinatorLayout;
    this.profilePostsViewPager = profilePostsViewPager;
    this.swipeRefresh = swipeRefresh;
    this.uploadToastView = uploadToastView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it; false
    // leaves the new root detached.
    View root = inflater.inflate(R.layout.fragment_my_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyProfileBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and id is updated before each one, so a failure names the
    // first view that findViewById could not find anywhere under rootView.
    missingId: {
      id = R.id.profile_appbar;
      AppBarLayout profileAppbar = rootView.findViewById(id);
      if (profileAppbar == null) {
        break missingId;
      }

      id = R.id.profile_coordinator_layout;
      CoordinatorLayout profileCoordinatorLayout = rootView.findViewById(id);
      if (profileCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.profile_posts_view_pager;
      ViewPager2 profilePostsViewPager = rootView.findViewById(id);
      if (profilePostsViewPager == null) {
        break missingId;
      }

      // findViewById searches the whole subtree, so this ID may sit at any depth, including inside
      // the coordinator found earlier.
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.upload_toast_view;
      LeiaToastView uploadToastView = rootView.findViewById(id);
      if (uploadToastView == null) {
        break missingId;
      }

      return new FragmentMyProfileBinding((ConstraintLayout) rootView, profileAppbar,
          profileCoordinatorLayout, profilePostsViewPager, swipeRefresh, uploadToastView);
    }
    // getResourceName gives the package, type and entry name, so the exception text names the
    // layout ID instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
