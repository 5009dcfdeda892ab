/*
 * Binds the discover screen layout, whose root is a CoordinatorLayout. inflate builds the view
 * tree and bind resolves the app bar, toolbar, tabs, search field, refresh container, scroll view,
 * both recycler views and the progress bar, plus a nested binding for the poor-connection view.
 * Lookups run in a fixed order, so an instance either has every reference set or is never built.
 * The coordinatorLayout field is the root itself, not a separate child.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.selvaria.holopix.R;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView featuredContentRecyclerView;

  @NonNull
  public final RecyclerView featuredHashtagsGrid;

  @NonNull
  public final NestedScrollView featuredNestedScrollView;

  @NonNull
  public final TabLayout featuredTabs;

  /**
   * Holds the ViewPoorConnectionBinding built from the view found under poor_connection_view, not
   * that view itself.
   */
  @NonNull
  public final ViewPoorConnectionBinding poorConnectionView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView searchView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  private FragmentDiscoverBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull RecyclerView featuredContentRecyclerView,
      @NonNull RecyclerView featuredHashtagsGrid,
      @NonNull NestedScrollView featuredNestedScrollView, @NonNull TabLayout featuredTabs,
      @NonNull ViewPoorConnectionBinding poorConnectionView, @NonNull ProgressBar progressBar,
      @NonNull TextView searchView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.featuredContentRecyclerView = featuredContentRecyclerView;
    this.featuredHashtagsGrid = featuredHashtagsGrid;
    this.featuredNestedScrollView = featuredNestedScrollView;
    this.featuredTabs = featuredTabs;
    this.poorConnectionView = poorConnectionView;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters derived from a parent and is
    // left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the inflated root instead of the parent, which is what
    // bind must receive; the parent is used only for layout parameters, and attaching is left to
    // addView.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // coordinatorLayout needs no lookup because it is the root cast here, so a root of any other
      // type throws ClassCastException at this point, after the app bar check but before the
      // remaining lookups.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.featured_content_recycler_view;
      RecyclerView featuredContentRecyclerView = rootView.findViewById(id);
      if (featuredContentRecyclerView == null) {
        break missingId;
      }

      id = R.id.featured_hashtags_grid;
      RecyclerView featuredHashtagsGrid = rootView.findViewById(id);
      if (featuredHashtagsGrid == null) {
        break missingId;
      }

      id = R.id.featured_nested_scroll_view;
      NestedScrollView featuredNestedScrollView = rootView.findViewById(id);
      if (featuredNestedScrollView == null) {
        break missingId;
      }

      id = R.id.featured_tabs;
      TabLayout featuredTabs = rootView.findViewById(id);
      if (featuredTabs == null) {
        break missingId;
      }

      // The include is first found as a plain View; only its absence here sends control to the
      // missing-ID report, and the found view is then handed to the nested binding's own bind
      // before the progress bar lookup.
      id = R.id.poor_connection_view;
      View poorConnectionView = rootView.findViewById(id);
      if (poorConnectionView == null) {
        break missingId;
      }
      ViewPoorConnectionBinding poorConnectionViewBinding = ViewPoorConnectionBinding.bind(poorConnectionView);

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_view;
      TextView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentDiscoverBinding((CoordinatorLayout) rootView, appBarLayout,
          coordinatorLayout, featuredContentRecyclerView, featuredHashtagsGrid,
          featuredNestedScrollView, featuredTabs, poorConnectionViewBinding, progressBar,
          searchView, swipeRefresh, toolbar);
    }
    // id still holds the last ID assigned before the break. For example, a missing search_view
    // leaves R.id.search_view there, and getResourceName turns it into a package:id/search_view
    // style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
