/*
 * Binds the search fragment layout to typed view fields. inflate builds
 * R.layout.fragment_new_search and passes its root to bind. bind finds the app bar, back button,
 * no-results text, tabs, search view, suggestions list and toolbar by ID and then builds the
 * binding. The coordinatorLayout field is not looked up but taken from the root itself, so it and
 * getRoot refer to one view. Any absent ID makes bind throw instead of returning a partial
 * binding.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.HolopixSearchView;

public final class FragmentNewSearchBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; it is also stored in coordinatorLayout, so both fields reach
   * the same CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backBtn;

  /**
   * Always the same object as rootView, because bind assigns it from the root cast rather than
   * from a findViewById lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView noResultsMsg;

  @NonNull
  public final TabLayout searchTabs;

  @NonNull
  public final HolopixSearchView searchView;

  @NonNull
  public final RecyclerView suggestionsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentNewSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backBtn,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView noResultsMsg,
      @NonNull TabLayout searchTabs, @NonNull HolopixSearchView searchView,
      @NonNull RecyclerView suggestionsRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backBtn = backBtn;
    this.coordinatorLayout = coordinatorLayout;
    this.noResultsMsg = noResultsMsg;
    this.searchTabs = searchTabs;
    this.searchView = searchView;
    this.suggestionsRecyclerView = suggestionsRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller is expected to place getRoot
    // in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching; attaching happens only through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_new_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewSearchBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so after a break it holds the ID of the first view missing
    // in this sequence.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      // This cast runs after the first two lookups, so with a non-CoordinatorLayout root those
      // lookups can succeed and a ClassCastException follows here, before the remaining IDs are
      // checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.no_results_msg;
      TextView noResultsMsg = rootView.findViewById(id);
      if (noResultsMsg == null) {
        break missingId;
      }

      id = R.id.search_tabs;
      TabLayout searchTabs = rootView.findViewById(id);
      if (searchTabs == null) {
        break missingId;
      }

      id = R.id.search_view;
      HolopixSearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.suggestions_recycler_view;
      RecyclerView suggestionsRecyclerView = rootView.findViewById(id);
      if (suggestionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again here, and the same reference is also passed as coordinatorLayout,
      // which gives the binding two fields that hold one view.
      return new FragmentNewSearchBinding((CoordinatorLayout) rootView, appBarLayout, backBtn,
          coordinatorLayout, noResultsMsg, searchTabs, searchView, suggestionsRecyclerView,
          toolbar);
    }
    // For example, if the layout lacks suggestions_recycler_view, every earlier lookup succeeds,
    // id holds that ID, and the message ends with id/suggestions_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
