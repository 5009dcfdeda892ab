/*
 * Binds the ten child views of the view_user_search_suggestion_item layout to a RelativeLayout
 * root. The children are text fields for name, ID, bio and counts, a follow control, two layout
 * containers, and two profile-photo views of types GlideQuadView and GLSynthView. inflate builds
 * the layout and passes it to bind, which resolves every ID in a fixed order and returns an
 * instance only when all ten are found.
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
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;
import com.welterex.androidsdk.core.AntialiasingTextView;

/**
 * The private constructor means bind is the only way to create an instance, so each field is
 * guaranteed non-null.
 */
public final class ViewUserSearchSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AntialiasingTextView followButton;

  @NonNull
  public final AntialiasingTextView profileName;

  @NonNull
  public final AntialiasingTextView profileNumPosts;

  /**
   * This photo view and profilePhotoGlsynth are separate views under separate IDs, and bind
   * requires both to exist.
   */
  @NonNull
  public final GlideQuadView profilePhotoDepth;

  @NonNull
  public final GLSynthView profilePhotoGlsynth;

  @NonNull
  public final AntialiasingTextView userBio;

  @NonNull
  public final AntialiasingTextView userId;

  /**
   * userInfoBox and userInfoContainer are both RelativeLayout and are looked up by ID like any
   * other child; bind does not rely on how they nest under the root.
   */
  @NonNull
  public final RelativeLayout userInfoBox;

  @NonNull
  public final RelativeLayout userInfoContainer;

  @NonNull
  public final AntialiasingTextView userNumFollowers;

  private ViewUserSearchSuggestionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AntialiasingTextView followButton, @NonNull AntialiasingTextView profileName,
      @NonNull AntialiasingTextView profileNumPosts, @NonNull GlideQuadView profilePhotoDepth,
      @NonNull GLSynthView profilePhotoGlsynth, @NonNull AntialiasingTextView userBio,
      @NonNull AntialiasingTextView userId, @NonNull RelativeLayout userInfoBox,
      @NonNull RelativeLayout userInfoContainer, @NonNull AntialiasingTextView userNumFollowers) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.profileName = profileName;
    this.profileNumPosts = profileNumPosts;
    this.profilePhotoDepth = profilePhotoDepth;
    this.profilePhotoGlsynth = profilePhotoGlsynth;
    this.userBio = userBio;
    this.userId = userId;
    this.userInfoBox = userInfoBox;
    this.userInfoContainer = userInfoContainer;
    this.userNumFollowers = userNumFollowers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserSearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserSearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not parent, is returned and bound; parent
    // only provides layout parameters.
    View root = inflater.inflate(R.layout.view_user_search_suggestion_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserSearchSuggestionItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.follow_button;
      // findViewById searches rootView and all its descendants, so a view inside userInfoBox or
      // userInfoContainer is still found from the root.
      AntialiasingTextView followButton = rootView.findViewById(id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.profile_name;
      AntialiasingTextView profileName = rootView.findViewById(id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_num_posts;
      AntialiasingTextView profileNumPosts = rootView.findViewById(id);
      if (profileNumPosts == null) {
        break missingId;
      }

      id = R.id.profile_photo_depth;
      // A view with this ID but a different class fails with ClassCastException at the assignment,
      // not with the missing-view message.
      GlideQuadView profilePhotoDepth = rootView.findViewById(id);
      if (profilePhotoDepth == null) {
        break missingId;
      }

      id = R.id.profile_photo_glsynth;
      GLSynthView profilePhotoGlsynth = rootView.findViewById(id);
      if (profilePhotoGlsynth == null) {
        break missingId;
      }

      id = R.id.user_bio;
      AntialiasingTextView userBio = rootView.findViewById(id);
      if (userBio == null) {
        break missingId;
      }

      id = R.id.user_id;
      AntialiasingTextView userId = rootView.findViewById(id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.user_info_box;
      RelativeLayout userInfoBox = rootView.findViewById(id);
      if (userInfoBox == null) {
        break missingId;
      }

      id = R.id.user_info_container;
      RelativeLayout userInfoContainer = rootView.findViewById(id);
      if (userInfoContainer == null) {
        break missingId;
      }

      id = R.id.user_num_followers;
      AntialiasingTextView userNumFollowers = rootView.findViewById(id);
      if (userNumFollowers == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout; another root type throws ClassCastException after
      // all ten lookups succeed.
      return new ViewUserSearchSuggestionItemBinding((RelativeLayout) rootView, followButton,
          profileName, profileNumPosts, profilePhotoDepth, profilePhotoGlsynth, userBio, userId,
          userInfoBox, userInfoContainer, userNumFollowers);
    }
    // id holds the first ID, in check order, that was not found; for example, with user_bio and
    // user_num_followers both absent, the message names user_bio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
