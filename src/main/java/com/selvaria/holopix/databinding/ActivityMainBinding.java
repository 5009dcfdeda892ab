/*
 * Holds typed references to the views of the activity_main layout: a HolopixBottomNavigationView,
 * a FragmentContainerView, an ImageButton, a LeiaToastView, and the root ConstraintLayout, which
 * is exposed both through getRoot and as mainContent. The inflate overloads build the tree and
 * pass it to bind. bind checks each required child by id and either returns the binding or throws
 * naming the first one absent.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.bottomnav.HolopixBottomNavigationView;
import com.selvaria.holopix.ui.LeiaToastView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HolopixBottomNavigationView bottomNavigation;

  @NonNull
  public final FragmentContainerView fragmentHolder;

  @NonNull
  public final ImageButton invisibleButton;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final LeiaToastView offlineToastView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull HolopixBottomNavigationView bottomNavigation,
      @NonNull FragmentContainerView fragmentHolder, @NonNull ImageButton invisibleButton,
      @NonNull ConstraintLayout mainContent, @NonNull LeiaToastView offlineToastView) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.fragmentHolder = fragmentHolder;
    this.invisibleButton = invisibleButton;
    this.mainContent = mainContent;
    this.offlineToastView = offlineToastView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params for the root here. Attaching happens through
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Checks run in the order bottomNavigation, fragmentHolder, invisibleButton, then
    // offlineToastView, so the message names the earliest of these that is absent.
    missingId: {
      id = R.id.bottomNavigation;
      HolopixBottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.fragmentHolder;
      FragmentContainerView fragmentHolder = rootView.findViewById(id);
      if (fragmentHolder == null) {
        break missingId;
      }

      id = R.id.invisibleButton;
      ImageButton invisibleButton = rootView.findViewById(id);
      if (invisibleButton == null) {
        break missingId;
      }

      // mainContent is the root itself, so no lookup is made and id is left unchanged. A root that
      // is not a ConstraintLayout fails here with ClassCastException before offlineToastView is
      // looked up.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.offline_toast_view;
      LeiaToastView offlineToastView = rootView.findViewById(id);
      if (offlineToastView == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigation, fragmentHolder,
          invisibleButton, mainContent, offlineToastView);
    }
    // id is the last id tried, the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
