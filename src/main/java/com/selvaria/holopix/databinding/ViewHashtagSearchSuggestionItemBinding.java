/*
 * Binds the two AntialiasingTextView fields of the view_hashtag_search_suggestion_item layout to a
 * RelativeLayout root. It reuses the hashtag_num_posts and hashtag_text IDs, but it resolves them
 * against its own layout, and it has no grid.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

/**
 * It is built only by bind; both child fields are final and non-null.
 */
public final class ViewHashtagSearchSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AntialiasingTextView hashtagNumPosts;

  @NonNull
  public final AntialiasingTextView hashtagText;

  private ViewHashtagSearchSuggestionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AntialiasingTextView hashtagNumPosts, @NonNull AntialiasingTextView hashtagText) {
    this.rootView = rootView;
    this.hashtagNumPosts = hashtagNumPosts;
    this.hashtagText = hashtagText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHashtagSearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHashtagSearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the item root as the return value; parent only lends
    // layout parameters.
    View root = inflater.inflate(R.layout.view_hashtag_search_suggestion_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHashtagSearchSuggestionItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.hashtag_num_posts;
      AntialiasingTextView hashtagNumPosts = rootView.findViewById(id);
      if (hashtagNumPosts == null) {
        break missingId;
      }

      id = R.id.hashtag_text;
      AntialiasingTextView hashtagText = rootView.findViewById(id);
      if (hashtagText == null) {
        break missingId;
      }

      // Casting assumes a RelativeLayout root; another root type throws ClassCastException.
      return new ViewHashtagSearchSuggestionItemBinding((RelativeLayout) rootView, hashtagNumPosts,
          hashtagText);
    }
    // If only hashtag_text is missing, id was reassigned just before the break, so the message
    // names hashtag_text rather than hashtag_num_posts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
