/*
 * Binds the three views of the view_hashtag_search_item layout, two AntialiasingTextView fields
 * and a RecyclerView, to fields on a RelativeLayout root. inflate builds the layout and passes it
 * to bind, which checks the IDs in a fixed order and returns only a fully filled binding.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

/**
 * Each instance is created only through bind, and its fields never change afterwards.
 */
public final class ViewHashtagSearchItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AntialiasingTextView hashtagNumPosts;

  @NonNull
  public final RecyclerView hashtagPostsPreviewGrid;

  @NonNull
  public final AntialiasingTextView hashtagText;

  private ViewHashtagSearchItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AntialiasingTextView hashtagNumPosts,
      @NonNull RecyclerView hashtagPostsPreviewGrid, @NonNull AntialiasingTextView hashtagText) {
    this.rootView = rootView;
    this.hashtagNumPosts = hashtagNumPosts;
    this.hashtagPostsPreviewGrid = hashtagPostsPreviewGrid;
    this.hashtagText = hashtagText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHashtagSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHashtagSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout parameters while
    // leaving the returned view as the item itself.
    View root = inflater.inflate(R.layout.view_hashtag_search_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHashtagSearchItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.hashtag_num_posts;
      AntialiasingTextView hashtagNumPosts = rootView.findViewById(id);
      if (hashtagNumPosts == null) {
        break missingId;
      }

      id = R.id.hashtag_posts_preview_grid;
      RecyclerView hashtagPostsPreviewGrid = rootView.findViewById(id);
      if (hashtagPostsPreviewGrid == null) {
        break missingId;
      }

      id = R.id.hashtag_text;
      AntialiasingTextView hashtagText = rootView.findViewById(id);
      if (hashtagText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root type throws ClassCastException.
      return new ViewHashtagSearchItemBinding((RelativeLayout) rootView, hashtagNumPosts,
          hashtagPostsPreviewGrid, hashtagText);
    }
    // The reported ID is the last one assigned before the break, so a missing hashtag_num_posts is
    // reported even if the other two are missing as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
