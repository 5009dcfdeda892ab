/*
 * Binds the view_search_suggestion layout, a ConstraintLayout row with a delete-history ImageView,
 * a second ImageView, a CircleImageView and three AntialiasingTextView labels. inflate builds the
 * row and delegates to bind. bind resolves the six children in a fixed order and builds the
 * binding only once every lookup has succeeded; otherwise it throws a NullPointerException naming
 * the missing id. The class has no topPosts list, which sets it apart from the search result item.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewSearchSuggestionBinding implements ViewBinding {
  /**
   * Exposed only as ConstraintLayout through getRoot; the child views are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView searchDeleteHistoryBtn;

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

  private ViewSearchSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView searchDeleteHistoryBtn, @NonNull AntialiasingTextView searchDisplayName,
      @NonNull CircleImageView searchDisplayPicture, @NonNull ImageView searchIconPicture,
      @NonNull AntialiasingTextView searchNumFollowers,
      @NonNull AntialiasingTextView searchNumPosts) {
    this.rootView = rootView;
    this.searchDeleteHistoryBtn = searchDeleteHistoryBtn;
    this.searchDisplayName = searchDisplayName;
    this.searchDisplayPicture = searchDisplayPicture;
    this.searchIconPicture = searchIconPicture;
    this.searchNumFollowers = searchNumFollowers;
    this.searchNumPosts = searchNumPosts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached row with no parent layout params, for callers that attach or measure
    // it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here makes inflate return the layout root itself, so bind always
    // receives the ConstraintLayout and never the parent.
    View root = inflater.inflate(R.layout.view_search_suggestion, parent, false);
    if (attachToParent) {
      // parent is dereferenced only on this branch, so passing true with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchSuggestionBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view left in `id`.
    int id;
    missingId: {
      // This is the first lookup, so a layout missing both this button and search_num_posts
      // reports search_delete_history_btn.
      id = R.id.search_delete_history_btn;
      ImageView searchDeleteHistoryBtn = rootView.findViewById(id);
      if (searchDeleteHistoryBtn == null) {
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

      // Construction happens only after all six lookups have returned non-null, which keeps the
      // @NonNull promise on every field.
      return new ViewSearchSuggestionBinding((ConstraintLayout) rootView, searchDeleteHistoryBtn,
          searchDisplayName, searchDisplayPicture, searchIconPicture, searchNumFollowers,
          searchNumPosts);
    }
    // id is the value last assigned before the break, so the message names exactly the lookup that
    // failed, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
