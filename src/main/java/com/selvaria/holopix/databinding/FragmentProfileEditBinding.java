/*
 * Holds typed references to the views of the fragment_profile_edit layout, whose root is a
 * ScrollView. inflate builds the view tree and passes its root to bind, and bind can also be
 * called on a tree inflated elsewhere. bind checks the required views one at a time in a fixed
 * order and throws at the first one missing, so a returned binding has every field set. The
 * scrollView field is not looked up by id but taken from the root itself, so it and getRoot()
 * return the same object.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentProfileEditBinding implements ViewBinding {
  /**
   * The root ScrollView; bind casts the view it receives to this type, so the layout's top-level
   * element must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton editBackBtn;

  @NonNull
  public final EditText editBio;

  @NonNull
  public final AntialiasingTextView editBioLabel;

  @NonNull
  public final Button editChangeProfilePhotoBtn;

  @NonNull
  public final Button editCoverPhotoBtn;

  @NonNull
  public final GlideQuadView editCoverPhotoDepth;

  @NonNull
  public final GLSynthView editCoverPhotoGlsynth;

  @NonNull
  public final ImageButton editDeleteCoverBtn;

  @NonNull
  public final Button editDone;

  @NonNull
  public final Button editFirstNameButton;

  @NonNull
  public final AntialiasingTextView editFirstNameLabel;

  /**
   * A ConstraintLayout found by id beneath the root, separate from the root itself.
   */
  @NonNull
  public final ConstraintLayout editFragmentWrapper;

  @NonNull
  public final Button editLastNameButton;

  @NonNull
  public final AntialiasingTextView editLastNameLabel;

  @NonNull
  public final GlideQuadView editProfilePhotoDepth;

  @NonNull
  public final GLSynthView editProfilePhotoGlsynth;

  /**
   * Typed as plain View, so only View methods are available on it without a cast, whatever class
   * the layout declares.
   */
  @NonNull
  public final View profilePictureGuideline;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as rootView: bind assigns it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button signUpBtn;

  @NonNull
  public final AntialiasingTextView skipTv;

  @NonNull
  public final AntialiasingTextView textFirstName;

  @NonNull
  public final AntialiasingTextView textLastName;

  @NonNull
  public final AntialiasingTextView titleTv;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded and every argument
   * is non-null.
   */
  private FragmentProfileEditBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton editBackBtn, @NonNull EditText editBio,
      @NonNull AntialiasingTextView editBioLabel, @NonNull Button editChangeProfilePhotoBtn,
      @NonNull Button editCoverPhotoBtn, @NonNull GlideQuadView editCoverPhotoDepth,
      @NonNull GLSynthView editCoverPhotoGlsynth, @NonNull ImageButton editDeleteCoverBtn,
      @NonNull Button editDone, @NonNull Button editFirstNameButton,
      @NonNull AntialiasingTextView editFirstNameLabel,
      @NonNull ConstraintLayout editFragmentWrapper, @NonNull Button editLastNameButton,
      @NonNull AntialiasingTextView editLastNameLabel, @NonNull GlideQuadView editProfilePhotoDepth,
      @NonNull GLSynthView editProfilePhotoGlsynth, @NonNull View profilePictureGuideline,
      @NonNull ProgressBar progressBar, @NonNull ScrollView scrollView,
      @NonNull Button signUpBtn, @NonNull AntialiasingTextView skipTv,
      @NonNull AntialiasingTextView textFirstName, @NonNull AntialiasingTextView textLastName,
      @NonNull AntialiasingTextView titleTv) {
    this.rootView = rootView;
    this.editBackBtn = editBackBtn;
    this.editBio = editBio;
    this.editBioLabel = editBioLabel;
    this.editChangeProfilePhotoBtn = editChangeProfilePhotoBtn;
    this.editCoverPhotoBtn = editCoverPhotoBtn;
    this.editCoverPhotoDepth = editCoverPhotoDepth;
    this.editCoverPhotoGlsynth = editCoverPhotoGlsynth;
    this.editDeleteCoverBtn = editDeleteCoverBtn;
    this.editDone = editDone;
    this.editFirstNameButton = editFirstNameButton;
    this.editFirstNameLabel = editFirstNameLabel;
    this.editFragmentWrapper = editFragmentWrapper;
    this.editLastNameButton = editLastNameButton;
    this.editLastNameLabel = editLastNameLabel;
    this.editProfilePhotoDepth = editProfilePhotoDepth;
    this.editProfilePhotoGlsynth = editProfilePhotoGlsynth;
    this.profilePictureGuideline = profilePictureGuideline;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.signUpBtn = signUpBtn;
    this.skipTv = skipTv;
    this.textFirstName = textFirstName;
    this.textLastName = textLastName;
    this.titleTv = titleTv;
  }

  /**
   * Narrows the View return type that ViewBinding requires to ScrollView, so scroll methods can be
   * called without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is inflated unattached and without parent-derived layout params; the
   * caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's root and not parent, which
    // bind requires; parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_profile_edit, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup searches rootView and its descendants, and id is set before each one so it still
    // names the failed view after a break. Example: if edit_bio is missing, the block is left with
    // id equal to R.id.edit_bio, and only edit_back_btn has been checked before it.
    missingId: {
      id = R.id.edit_back_btn;
      ImageButton editBackBtn = rootView.findViewById(id);
      if (editBackBtn == null) {
        break missingId;
      }

      id = R.id.edit_bio;
      EditText editBio = rootView.findViewById(id);
      if (editBio == null) {
        break missingId;
      }

      id = R.id.edit_bio_label;
      AntialiasingTextView editBioLabel = rootView.findViewById(id);
      if (editBioLabel == null) {
        break missingId;
      }

      id = R.id.edit_change_profile_photo_btn;
      Button editChangeProfilePhotoBtn = rootView.findViewById(id);
      if (editChangeProfilePhotoBtn == null) {
        break missingId;
      }

      id = R.id.edit_cover_photo_btn;
      Button editCoverPhotoBtn = rootView.findViewById(id);
      if (editCoverPhotoBtn == null) {
        break missingId;
      }

      id = R.id.edit_cover_photo_depth;
      GlideQuadView editCoverPhotoDepth = rootView.findViewById(id);
      if (editCoverPhotoDepth == null) {
        break missingId;
      }

      id = R.id.edit_cover_photo_glsynth;
      GLSynthView editCoverPhotoGlsynth = rootView.findViewById(id);
      if (editCoverPhotoGlsynth == null) {
        break missingId;
      }

      id = R.id.edit_delete_cover_btn;
      ImageButton editDeleteCoverBtn = rootView.findViewById(id);
      if (editDeleteCoverBtn == null) {
        break missingId;
      }

      id = R.id.edit_done;
      Button editDone = rootView.findViewById(id);
      if (editDone == null) {
        break missingId;
      }

      id = R.id.edit_first_name_button;
      Button editFirstNameButton = rootView.findViewById(id);
      if (editFirstNameButton == null) {
        break missingId;
      }

      id = R.id.edit_first_name_label;
      AntialiasingTextView editFirstNameLabel = rootView.findViewById(id);
      if (editFirstNameLabel == null) {
        break missingId;
      }

      id = R.id.edit_fragment_wrapper;
      ConstraintLayout editFragmentWrapper = rootView.findViewById(id);
      if (editFragmentWrapper == null) {
        break missingId;
      }

      id = R.id.edit_last_name_button;
      Button editLastNameButton = rootView.findViewById(id);
      if (editLastNameButton == null) {
        break missingId;
      }

      id = R.id.edit_last_name_label;
      AntialiasingTextView editLastNameLabel = rootView.findViewById(id);
      if (editLastNameLabel == null) {
        break missingId;
      }

      id = R.id.edit_profile_photo_depth;
      GlideQuadView editProfilePhotoDepth = rootView.findViewById(id);
      if (editProfilePhotoDepth == null) {
        break missingId;
      }

      id = R.id.edit_profile_photo_glsynth;
      GLSynthView editProfilePhotoGlsynth = rootView.findViewById(id);
      if (editProfilePhotoGlsynth == null) {
        break missingId;
      }

      // No type check happens here beyond View, so any view carrying this id satisfies the lookup.
      id = R.id.profile_picture_guideline;
      View profilePictureGuideline = rootView.findViewById(id);
      if (profilePictureGuideline == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast runs before the remaining five lookups, so a root that is not a ScrollView
      // throws ClassCastException here instead of a missing-view message, even when later views
      // are also absent.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.sign_up_btn;
      Button signUpBtn = rootView.findViewById(id);
      if (signUpBtn == null) {
        break missingId;
      }

      id = R.id.skip_tv;
      AntialiasingTextView skipTv = rootView.findViewById(id);
      if (skipTv == null) {
        break missingId;
      }

      id = R.id.text_first_name;
      AntialiasingTextView textFirstName = rootView.findViewById(id);
      if (textFirstName == null) {
        break missingId;
      }

      id = R.id.text_last_name;
      AntialiasingTextView textLastName = rootView.findViewById(id);
      if (textLastName == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AntialiasingTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups found a view, in addition to the root cast;
      // scrollView and the cast root are the same reference passed twice.
      return new FragmentProfileEditBinding((ScrollView) rootView, editBackBtn, editBio, editBioLabel,
          editChangeProfilePhotoBtn, editCoverPhotoBtn, editCoverPhotoDepth, editCoverPhotoGlsynth,
          editDeleteCoverBtn, editDone, editFirstNameButton, editFirstNameLabel,
          editFragmentWrapper, editLastNameButton, editLastNameLabel, editProfilePhotoDepth,
          editProfilePhotoGlsynth, profilePictureGuideline, progressBar, scrollView, signUpBtn,
          skipTv, textFirstName, textLastName, titleTv);
    }
    // Runs only after a break, so id holds the first id in lookup order whose view was not found;
    // its resource name makes the message readable instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
