/*
 * Binds the ten child views of the view_user_profile_info layout, plus its root, into one
 * immutable holder; the root is itself a CollapsibleMotionToolbar. inflate builds the tree and
 * forwards its root to bind. bind fetches each child by ID in a fixed order, stops at the first
 * absent one and reports it by resource name, and otherwise constructs the holder. The
 * motionToolbar field and getRoot refer to the same root object, so either can be used.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.CollapsibleMotionToolbar;
import com.selvaria.holopix.ui.LeiapixMediaView;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class ViewUserProfileInfoBinding implements ViewBinding {
  @NonNull
  private final CollapsibleMotionToolbar rootView;

  @NonNull
  public final ImageView backdropDefault;

  @NonNull
  public final LeiapixMediaView backdropDepth;

  @NonNull
  public final AntialiasingTextView bioTextView;

  @NonNull
  public final AntialiasingTextView followUserFab;

  /**
   * This field is not looked up by ID: bind fills it with the root itself, so it is the very
   * object getRoot returns.
   */
  @NonNull
  public final CollapsibleMotionToolbar motionToolbar;

  @NonNull
  public final AntialiasingTextView profileName;

  @NonNull
  public final AntialiasingTextView profileNumFollowers;

  @NonNull
  public final AntialiasingTextView profileNumFollowing;

  @NonNull
  public final LeiapixMediaView profilePhotoDepth;

  /**
   * This view is required like the other children, so the layout must give it the
   * profile_picture_guideline ID or bind throws.
   */
  @NonNull
  public final Guideline profilePictureGuideline;

  @NonNull
  public final ImageButton profileSettingsBtn;

  private ViewUserProfileInfoBinding(@NonNull CollapsibleMotionToolbar rootView,
      @NonNull ImageView backdropDefault, @NonNull LeiapixMediaView backdropDepth,
      @NonNull AntialiasingTextView bioTextView, @NonNull AntialiasingTextView followUserFab,
      @NonNull CollapsibleMotionToolbar motionToolbar, @NonNull AntialiasingTextView profileName,
      @NonNull AntialiasingTextView profileNumFollowers,
      @NonNull AntialiasingTextView profileNumFollowing,
      @NonNull LeiapixMediaView profilePhotoDepth, @NonNull Guideline profilePictureGuideline,
      @NonNull ImageButton profileSettingsBtn) {
    this.rootView = rootView;
    this.backdropDefault = backdropDefault;
    this.backdropDepth = backdropDepth;
    this.bioTextView = bioTextView;
    this.followUserFab = followUserFab;
    this.motionToolbar = motionToolbar;
    this.profileName = profileName;
    this.profileNumFollowers = profileNumFollowers;
    this.profileNumFollowing = profileNumFollowing;
    this.profilePhotoDepth = profilePhotoDepth;
    this.profilePictureGuideline = profilePictureGuideline;
    this.profileSettingsBtn = profileSettingsBtn;
  }

  @Override
  @NonNull
  public CollapsibleMotionToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserProfileInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container LayoutParams and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching is a separate step, so that the value
    // handed to bind is the inflated root, not the parent.
    View root = inflater.inflate(R.layout.view_user_profile_info, parent, false);
    // Passing true together with a null parent throws NullPointerException on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserProfileInfoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the first missing view can be reported by name.
    int id;
    // Each null check breaks out with id naming the absent view. Only a run in which every lookup
    // succeeds reaches the return inside this block.
    missingId: {
      id = R.id.backdrop_default;
      ImageView backdropDefault = rootView.findViewById(id);
      if (backdropDefault == null) {
        break missingId;
      }

      id = R.id.backdrop_depth;
      LeiapixMediaView backdropDepth = rootView.findViewById(id);
      if (backdropDepth == null) {
        break missingId;
      }

      id = R.id.bio_text_view;
      AntialiasingTextView bioTextView = rootView.findViewById(id);
      if (bioTextView == null) {
        break missingId;
      }

      id = R.id.follow_user_fab;
      AntialiasingTextView followUserFab = rootView.findViewById(id);
      if (followUserFab == null) {
        break missingId;
      }

      // The root cast happens here, between lookups, so which error appears depends on order. If
      // bio_text_view is missing, the missing-view exception is thrown first. If only profile_name
      // is missing and the root has the wrong type, a ClassCastException is thrown here instead.
      CollapsibleMotionToolbar motionToolbar = (CollapsibleMotionToolbar) rootView;

      id = R.id.profile_name;
      AntialiasingTextView profileName = rootView.findViewById(id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_num_followers;
      AntialiasingTextView profileNumFollowers = rootView.findViewById(id);
      if (profileNumFollowers == null) {
        break missingId;
      }

      id = R.id.profile_num_following;
      AntialiasingTextView profileNumFollowing = rootView.findViewById(id);
      if (profileNumFollowing == null) {
        break missingId;
      }

      id = R.id.profile_photo_depth;
      LeiapixMediaView profilePhotoDepth = rootView.findViewById(id);
      if (profilePhotoDepth == null) {
        break missingId;
      }

      id = R.id.profile_picture_guideline;
      Guideline profilePictureGuideline = rootView.findViewById(id);
      if (profilePictureGuideline == null) {
        break missingId;
      }

      id = R.id.profile_settings_btn;
      ImageButton profileSettingsBtn = rootView.findViewById(id);
      if (profileSettingsBtn == null) {
        break missingId;
      }

      // This second cast repeats the check that already passed at the motionToolbar step, so it
      // cannot fail here.
      return new ViewUserProfileInfoBinding((CollapsibleMotionToolbar) rootView, backdropDefault,
          backdropDepth, bioTextView, followUserFab, motionToolbar, profileName, profileNumFollowers,
          profileNumFollowing, profilePhotoDepth, profilePictureGuideline, profileSettingsBtn);
    }
    // The message carries the full package:id/entry name of the first absent view, e.g.
    // id/profile_settings_btn when only the settings button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
