/*
 * Gives typed access to the views of the view_search_result_item layout: a ConstraintLayout root
 * holding four AntialiasingTextView children, a CircleImageView, an ImageView and a RecyclerView.
 * Both inflate overloads build the tree and pass its root to bind. bind looks up each required
 * child by id and either returns a binding that holds them all or throws with the first id it
 * could not find. All fields are final, so a binding stays tied to the one tree it was built from.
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
import com.welterex.androidsdk.core.AntialiasingTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewSearchResultItemBinding implements ViewBinding {
  /**
   * Root of the inflated tree, handed out by getRoot; bind is the only place that fills it, after
   * checking every child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView followBtn;

  @NonNull
  public final AntialiasingTextView searchDisplayName;

  @NonNull
  public final CircleImageView searchDisplayPicture;

  @NonNull
  public final ImageView searchIconPicture;

  @NonNull
  public final AntialiasingTextView searchNumFollowers;

  @NonNull
  public final AntialiasingTextView searchNumPosts;

  /**
   * Nothing here sets an adapter or layout manager on this list, so the caller has to configure
   * it.
   */
  @NonNull
  public final RecyclerView topPosts;

  private ViewSearchResultItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView followBtn, @NonNull AntialiasingTextView searchDisplayName,
      @NonNull CircleImageView searchDisplayPicture, @NonNull ImageView searchIconPicture,
      @NonNull AntialiasingTextView searchNumFollowers,
      @NonNull AntialiasingTextView searchNumPosts, @NonNull RecyclerView topPosts) {
    this.rootView = rootView;
    this.followBtn = followBtn;
    this.searchDisplayName = searchDisplayName;
    this.searchDisplayPicture = searchDisplayPicture;
    this.searchIconPicture = searchIconPicture;
    this.searchNumFollowers = searchNumFollowers;
    this.searchNumPosts = searchNumPosts;
    this.topPosts = topPosts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from, and the root stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from
    // parent while still returning the layout's own root rather than parent, which is what bind
    // needs; attaching is then done by hand.
    View root = inflater.inflate(R.layout.view_search_result_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchResultItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view left in `id`.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are absent the exception names the
      // earliest one, follow_btn before search_display_name and so on.
      id = R.id.follow_btn;
      AntialiasingTextView followBtn = rootView.findViewById(id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.search_display_name;
      AntialiasingTextView searchDisplayName = rootView.findViewById(id);
      if (searchDisplayName == null) {
        break missingId;
      }

      id = R.id.search_display_picture;
      CircleImageView searchDisplayPicture = rootView.findViewById(id);
      if (searchDisplayPicture == null) {
        break missingId;
      }

      id = R.id.search_icon_picture;
      ImageView searchIconPicture = rootView.findViewById(id);
      if (searchIconPicture == null) {
        break missingId;
      }

      id = R.id.search_num_followers;
      AntialiasingTextView searchNumFollowers = rootView.findViewById(id);
      if (searchNumFollowers == null) {
        break missingId;
      }

      id = R.id.search_num_posts;
      AntialiasingTextView searchNumPosts = rootView.findViewById(id);
      if (searchNumPosts == null) {
        break missingId;
      }

      id = R.id.top_posts;
      RecyclerView topPosts = rootView.findViewById(id);
      if (topPosts == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new ViewSearchResultItemBinding((ConstraintLayout) rootView, followBtn,
          searchDisplayName, searchDisplayPicture, searchIconPicture, searchNumFollowers,
          searchNumPosts, topPosts);
    }
    // Only reached through a break. For example, if follow_btn and search_display_name are found
    // but search_display_picture is not, id still holds R.id.search_display_picture, and
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
