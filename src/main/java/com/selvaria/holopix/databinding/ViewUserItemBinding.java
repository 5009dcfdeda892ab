/*
 * Binds the view_user_item layout, a ConstraintLayout root holding two AntialiasingTextViews, a
 * RecyclerView of recent posts, a GlideQuadView and a GLSynthView. inflate builds the tree and
 * passes its root to bind. bind checks the five ids in order and either wraps the found views in a
 * binding or throws a NullPointerException with the first missing id. follow_btn shares its id
 * name with the search result item, but each binding looks it up only within its own root.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class ViewUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView followBtn;

  /**
   * No adapter or layout manager is set on this list here; the caller must configure it.
   */
  @NonNull
  public final RecyclerView recentPosts;

  @NonNull
  public final AntialiasingTextView userName;

  @NonNull
  public final GlideQuadView userPhotoDepth;

  @NonNull
  public final GLSynthView userPhotoGlsynth;

  private ViewUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView followBtn, @NonNull RecyclerView recentPosts,
      @NonNull AntialiasingTextView userName, @NonNull GlideQuadView userPhotoDepth,
      @NonNull GLSynthView userPhotoGlsynth) {
    this.rootView = rootView;
    this.followBtn = followBtn;
    this.recentPosts = recentPosts;
    this.userName = userName;
    this.userPhotoDepth = userPhotoDepth;
    this.userPhotoGlsynth = userPhotoGlsynth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form gives no parent, so the item lacks container layout params until it is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value as the item root, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.view_user_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, since this is the only use of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view left in `id`.
    int id;
    missingId: {
      // findViewById searches rootView and its descendants, so each id must sit inside this item's
      // tree; follow_btn is checked first.
      id = R.id.follow_btn;
      AntialiasingTextView followBtn = rootView.findViewById(id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.recent_posts;
      RecyclerView recentPosts = rootView.findViewById(id);
      if (recentPosts == null) {
        break missingId;
      }

      id = R.id.user_name;
      AntialiasingTextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo_depth;
      GlideQuadView userPhotoDepth = rootView.findViewById(id);
      if (userPhotoDepth == null) {
        break missingId;
      }

      id = R.id.user_photo_glsynth;
      GLSynthView userPhotoGlsynth = rootView.findViewById(id);
      if (userPhotoGlsynth == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even after all five
      // lookups succeed.
      return new ViewUserItemBinding((ConstraintLayout) rootView, followBtn, recentPosts, userName,
          userPhotoDepth, userPhotoGlsynth);
    }
    // For example, if user_photo_depth is absent but the three earlier ids are found, id holds
    // R.id.user_photo_depth, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
