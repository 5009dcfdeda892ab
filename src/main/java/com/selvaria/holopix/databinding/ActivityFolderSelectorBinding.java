/*
 * Binds the activity_folder_selector layout to typed fields for its ConstraintLayout root and six
 * child views. inflate builds the tree from the layout resource and passes it to bind, or bind is
 * called directly on an existing tree. bind looks up each child in a fixed order and either
 * returns a binding with every field set or throws for the first id missing.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

/**
 * Fields are final and set once by the private constructor; the binding only locates views, so the
 * folder list gets no adapter or layout manager from it.
 */
public final class ActivityFolderSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView folderList;

  @NonNull
  public final ImageButton galleryBackBtn;

  @NonNull
  public final ImageView galleryPhotoAlbumDropdown;

  @NonNull
  public final AntialiasingTextView galleryPhotoAlbumLabel;

  @NonNull
  public final ConstraintLayout photoAlbumContainer;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityFolderSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView folderList, @NonNull ImageButton galleryBackBtn,
      @NonNull ImageView galleryPhotoAlbumDropdown,
      @NonNull AntialiasingTextView galleryPhotoAlbumLabel,
      @NonNull ConstraintLayout photoAlbumContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.folderList = folderList;
    this.galleryBackBtn = galleryBackBtn;
    this.galleryPhotoAlbumDropdown = galleryPhotoAlbumDropdown;
    this.galleryPhotoAlbumLabel = galleryPhotoAlbumLabel;
    this.photoAlbumContainer = photoAlbumContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFolderSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFolderSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when asked to, so parent only supplies layout params; the
    // view is added to parent just below.
    View root = inflater.inflate(R.layout.activity_folder_selector, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException; a later
    // bind failure leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFolderSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // A break jumps past the return to the throw. With gallery_back_btn and progress_bar both
    // missing, folder_list is found first, then the lookup stops at gallery_back_btn, which is
    // reported.
    missingId: {
      id = R.id.folder_list;
      RecyclerView folderList = rootView.findViewById(id);
      if (folderList == null) {
        break missingId;
      }

      id = R.id.gallery_back_btn;
      ImageButton galleryBackBtn = rootView.findViewById(id);
      if (galleryBackBtn == null) {
        break missingId;
      }

      id = R.id.gallery_photo_album_dropdown;
      ImageView galleryPhotoAlbumDropdown = rootView.findViewById(id);
      if (galleryPhotoAlbumDropdown == null) {
        break missingId;
      }

      id = R.id.gallery_photo_album_label;
      AntialiasingTextView galleryPhotoAlbumLabel = rootView.findViewById(id);
      if (galleryPhotoAlbumLabel == null) {
        break missingId;
      }

      id = R.id.photo_album_container;
      ConstraintLayout photoAlbumContainer = rootView.findViewById(id);
      if (photoAlbumContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
      return new ActivityFolderSelectorBinding((ConstraintLayout) rootView, folderList,
          galleryBackBtn, galleryPhotoAlbumDropdown, galleryPhotoAlbumLabel, photoAlbumContainer,
          progressBar);
    }
    // The message holds a package:type/entry name, for example ending in id/progress_bar when only
    // that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
