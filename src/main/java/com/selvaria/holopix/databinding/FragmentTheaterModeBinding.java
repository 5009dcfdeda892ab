/*
 * Binds the theater mode layout, whose root is a ConstraintLayout, to typed fields. inflate builds
 * the layout and calls bind, which looks up three views in order, wrapping the author view in a
 * nested binding. If any is missing, bind throws, so a returned binding has no null fields.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;

public final class FragmentTheaterModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built over the view with ID author_view_showcase, through which its inner
   * views are reached.
   */
  @NonNull
  public final ViewPostAuthorViewBinding authorViewShowcase;

  @NonNull
  public final RecyclerView postsRecyclerView;

  @NonNull
  public final ImageView showcaseRotateIcon;

  private FragmentTheaterModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPostAuthorViewBinding authorViewShowcase,
      @NonNull RecyclerView postsRecyclerView, @NonNull ImageView showcaseRotateIcon) {
    this.rootView = rootView;
    this.authorViewShowcase = authorViewShowcase;
    this.postsRecyclerView = postsRecyclerView;
    this.showcaseRotateIcon = showcaseRotateIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheaterModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheaterModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays false so inflate returns the new root, not the parent; attaching, when
    // asked, happens below.
    View root = inflater.inflate(R.layout.fragment_theater_mode, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first failed lookup; rootView must be a ConstraintLayout or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentTheaterModeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.author_view_showcase;
      View authorViewShowcase = rootView.findViewById(id);
      if (authorViewShowcase == null) {
        break missingId;
      }
      // Built before posts_recycler_view is checked, so a failure inside the nested bind is raised
      // first.
      ViewPostAuthorViewBinding binding_authorViewShowcase = ViewPostAuthorViewBinding.bind(authorViewShowcase);

      id = R.id.posts_recycler_view;
      RecyclerView postsRecyclerView = rootView.findViewById(id);
      if (postsRecyclerView == null) {
        break missingId;
      }

      id = R.id.showcase_rotate_icon;
      ImageView showcaseRotateIcon = rootView.findViewById(id);
      if (showcaseRotateIcon == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded.
      return new FragmentTheaterModeBinding((ConstraintLayout) rootView,
          binding_authorViewShowcase, postsRecyclerView, showcaseRotateIcon);
    }
    // For example, a missing showcase_rotate_icon gives
    // "com.selvaria.holopix:id/showcase_rotate_icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
