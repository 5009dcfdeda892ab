/*
 * Binds the titled feed layout's views to typed fields. inflate builds the layout under a
 * ConstraintLayout root and calls bind, which finds six views by ID beneath it in a fixed order
 * and passes them to the private constructor. A missing view makes bind throw with that view's
 * resource name, so a returned binding never holds a null field.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentTitledFeedPostsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  /**
   * The view with ID empty, held as an AntialiasingTextView like feedTitle.
   */
  @NonNull
  public final AntialiasingTextView empty;

  @NonNull
  public final AntialiasingTextView feedTitle;

  @NonNull
  public final RecyclerView postsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentTitledFeedPostsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull AntialiasingTextView empty,
      @NonNull AntialiasingTextView feedTitle, @NonNull RecyclerView postsRecyclerView,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.empty = empty;
    this.feedTitle = feedTitle;
    this.postsRecyclerView = postsRecyclerView;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTitledFeedPostsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root stays detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTitledFeedPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflate, which would return the parent; the new root is added below
    // instead so bind receives it.
    View root = inflater.inflate(R.layout.fragment_titled_feed_posts, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants; rootView must be a ConstraintLayout
   * for the cast at the end.
   */
  @NonNull
  public static FragmentTitledFeedPostsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // id is updated before each lookup so that, after a break, it names the missing view; with
      // both back_btn and swipe_refresh absent, back_btn is reported.
      id = R.id.back_btn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.empty;
      AntialiasingTextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.feed_title;
      AntialiasingTextView feedTitle = rootView.findViewById(id);
      if (feedTitle == null) {
        break missingId;
      }

      id = R.id.posts_recycler_view;
      RecyclerView postsRecyclerView = rootView.findViewById(id);
      if (postsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so every field is non-null.
      return new FragmentTitledFeedPostsBinding((ConstraintLayout) rootView, backBtn, empty,
          feedTitle, postsRecyclerView, progressBar, swipeRefresh);
    }
    // For example, a missing swipe_refresh gives "com.selvaria.holopix:id/swipe_refresh".
    String missingId = rootView.getResources().getResourceName(id);
    // Runs only after a break, and reports one view even when several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
