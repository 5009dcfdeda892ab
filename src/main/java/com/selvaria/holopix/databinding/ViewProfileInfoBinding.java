/*
 * Wraps the view_profile_info layout, whose root is a CollapsibleMotionToolbar, and holds typed
 * references to nineteen views. Eighteen of them are found by id under that root, and the
 * nineteenth is the root itself, exposed as motionToolbar. Both inflate overloads inflate the
 * layout and pass its root to bind, which checks every id in a fixed order and then calls the
 * private constructor. bind also accepts a view inflated elsewhere, provided it has all eighteen
 * ids and a root of the right type. All references are final, so a binding describes one view tree
 * for its lifetime, and a new tree needs a new bind.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.CollapsibleMotionToolbar;
import com.selvaria.holopix.ui.LeiapixMediaView;
import com.welterex.androidsdk.core.AntialiasingImageView;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class ViewProfileInfoBinding implements ViewBinding {
  @NonNull
  private final CollapsibleMotionToolbar rootView;

  @NonNull
  public final Button backdropAddBtn;

  @NonNull
  public final ImageView backdropDefault;

  @NonNull
  public final LeiapixMediaView backdropDepth;

  @NonNull
  public final AntialiasingTextView bioTextView;

  @NonNull
  public final ImageButton editBioBtn;

  @NonNull
  public final CollapsibleMotionToolbar motionToolbar;

  @NonNull
  public final AntialiasingImageView pointerLeft;

  @NonNull
  public final Group printsBanner;

  @NonNull
  public final AntialiasingTextView printsBannerTv;

  @NonNull
  public final AntialiasingTextView profileName;

  @NonNull
  public final AntialiasingTextView profileNumFollowers;

  @NonNull
  public final AntialiasingTextView profileNumFollowing;

  @NonNull
  public final LeiapixMediaView profilePhotoDepth;

  @NonNull
  public final Guideline profilePictureGuideline;

  @NonNull
  public final TabLayout profilePostsTab;

  @NonNull
  public final ImageButton profilePrintsButton;

  @NonNull
  public final ImageButton profileSettingsBtn;

  @NonNull
  public final ProgressBar uploadProgressBar;

  @NonNull
  public final AntialiasingTextView uploadQueueLayout;

  private ViewProfileInfoBinding(@NonNull CollapsibleMotionToolbar rootView,
      @NonNull Button backdropAddBtn, @NonNull ImageView backdropDefault,
      @NonNull LeiapixMediaView backdropDepth, @NonNull AntialiasingTextView bioTextView,
      @NonNull ImageButton editBioBtn, @NonNull CollapsibleMotionToolbar motionToolbar,
      @NonNull AntialiasingImageView pointerLeft, @NonNull Group printsBanner,
      @NonNull AntialiasingTextView printsBannerTv, @NonNull AntialiasingTextView profileName,
      @NonNull AntialiasingTextView profileNumFollowers,
      @NonNull AntialiasingTextView profileNumFollowing,
      @NonNull LeiapixMediaView profilePhotoDepth, @NonNull Guideline profilePictureGuideline,
      @NonNull TabLayout profilePostsTab, @NonNull ImageButton profilePrintsButton,
      @NonNull ImageButton profileSettingsBtn, @NonNull ProgressBar uploadProgressBar,
      @NonNull AntialiasingTextView uploadQueueLayout) {
    this.rootView = rootView;
    this.backdropAddBtn = backdropAddBtn;
    this.backdropDefault = backdropDefault;
    this.backdropDepth = backdropDepth;
    this.bioTextView = bioTextView;
    this.editBioBtn = editBioBtn;
    this.motionToolbar = motionToolbar;
    this.pointerLeft = pointerLeft;
    this.printsBanner = printsBanner;
    this.printsBannerTv = printsBannerTv;
    this.profileName = profileName;
    this.profileNumFollowers = profileNumFollowers;
    this.profileNumFollowing = profileNumFollowing;
    this.profilePhotoDepth = profilePhotoDepth;
    this.profilePictureGuideline = profilePictureGuideline;
    this.profilePostsTab = profilePostsTab;
    this.profilePrintsButton = profilePrintsButton;
    this.profileSettingsBtn = profileSettingsBtn;
    this.uploadProgressBar = uploadProgressBar;
    this.uploadQueueLayout = uploadQueueLayout;
  }

  @Override
  @NonNull
  public CollapsibleMotionToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, not the parent, since bind
    // casts that root to CollapsibleMotionToolbar.
    View root = inflater.inflate(R.layout.view_profile_info, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so the break leaves it holding the first id that findViewById
    // could not find. The eighteen lookups run in field order, from backdrop_add_btn to
    // upload_queue_layout.
    missingId: {
      id = R.id.backdrop_add_btn;
      Button backdropAddBtn = (Button) rootView.findViewById(id);
      if (backdropAddBtn == null) {
        break missingId;
      }

      id = R.id.backdrop_default;
      ImageView backdropDefault = (ImageView) rootView.findViewById(id);
      if (backdropDefault == null) {
        break missingId;
      }

      id = R.id.backdrop_depth;
      LeiapixMediaView backdropDepth = (LeiapixMediaView) rootView.findViewById(id);
      if (backdropDepth == null) {
        break missingId;
      }

      id = R.id.bio_text_view;
      AntialiasingTextView bioTextView = (AntialiasingTextView) rootView.findViewById(id);
      if (bioTextView == null) {
        break missingId;
      }

      id = R.id.edit_bio_btn;
      ImageButton editBioBtn = (ImageButton) rootView.findViewById(id);
      if (editBioBtn == null) {
        break missingId;
      }

      // This cast runs midway through the lookups, so the root's type is checked in order with
      // them. If the root has the wrong type and pointer_left is missing, the result is
      // ClassCastException; if edit_bio_btn is missing, the missing-view error comes first.
      CollapsibleMotionToolbar motionToolbar = (CollapsibleMotionToolbar) rootView;

      id = R.id.pointer_left;
      AntialiasingImageView pointerLeft = (AntialiasingImageView) rootView.findViewById(id);
      if (pointerLeft == null) {
        break missingId;
      }

      id = R.id.prints_banner;
      Group printsBanner = (Group) rootView.findViewById(id);
      if (printsBanner == null) {
        break missingId;
      }

      id = R.id.prints_banner_tv;
      AntialiasingTextView printsBannerTv = (AntialiasingTextView) rootView.findViewById(id);
      if (printsBannerTv == null) {
        break missingId;
      }

      id = R.id.profile_name;
      AntialiasingTextView profileName = (AntialiasingTextView) rootView.findViewById(id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_num_followers;
      AntialiasingTextView profileNumFollowers = (AntialiasingTextView) rootView.findViewById(id);
      if (profileNumFollowers == null) {
        break missingId;
      }

      id = R.id.profile_num_following;
      AntialiasingTextView profileNumFollowing = (AntialiasingTextView) rootView.findViewById(id);
      if (profileNumFollowing == null) {
        break missingId;
      }

      id = R.id.profile_photo_depth;
      LeiapixMediaView profilePhotoDepth = (LeiapixMediaView) rootView.findViewById(id);
      if (profilePhotoDepth == null) {
        break missingId;
      }

      id = R.id.profile_picture_guideline;
      Guideline profilePictureGuideline = (Guideline) rootView.findViewById(id);
      if (profilePictureGuideline == null) {
        break missingId;
      }

      id = R.id.profile_posts_tab;
      TabLayout profilePostsTab = (TabLayout) rootView.findViewById(id);
      if (profilePostsTab == null) {
        break missingId;
      }

      id = R.id.profile_prints_button;
      ImageButton profilePrintsButton = (ImageButton) rootView.findViewById(id);
      if (profilePrintsButton == null) {
        break missingId;
      }

      id = R.id.profile_settings_btn;
      ImageButton profileSettingsBtn = (ImageButton) rootView.findViewById(id);
      if (profileSettingsBtn == null) {
        break missingId;
      }

      id = R.id.upload_progress_bar;
      ProgressBar uploadProgressBar = (ProgressBar) rootView.findViewById(id);
      if (uploadProgressBar == null) {
        break missingId;
      }

      id = R.id.upload_queue_layout;
      AntialiasingTextView uploadQueueLayout = (AntialiasingTextView) rootView.findViewById(id);
      if (uploadQueueLayout == null) {
        break missingId;
      }

      // This cast cannot fail here, because the same root already passed the cast to
      // CollapsibleMotionToolbar above.
      return new ViewProfileInfoBinding((CollapsibleMotionToolbar) rootView, backdropAddBtn,
          backdropDefault, backdropDepth, bioTextView, editBioBtn, motionToolbar, pointerLeft,
          printsBanner, printsBannerTv, profileName, profileNumFollowers, profileNumFollowing,
          profilePhotoDepth, profilePictureGuideline, profilePostsTab, profilePrintsButton,
          profileSettingsBtn, uploadProgressBar, uploadQueueLayout);
    }
    // For a missing profile_posts_tab the message reads Missing required view with ID: followed by
    // a resource name ending in id/profile_posts_tab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
