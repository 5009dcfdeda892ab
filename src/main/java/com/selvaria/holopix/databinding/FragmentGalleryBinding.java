/*
 * Binds the gallery layout: a CoordinatorLayout root holding an album grid, a preview holder,
 * camera controls, an album picker, empty-state messages and two progress bars. inflate builds the
 * tree and hands it to bind, which collects each child by ID in a fixed order and stops at the
 * first required one it cannot find. The app bar is the exception: it is looked up without setting
 * id or breaking, so its field may be null while every other field is set. Callers must null-check
 * appBarLayout before use but can rely on the rest.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.QuadView;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nullable because bind accepts a layout in which appBarLayout is absent; code using it must
   * check for null.
   */
  @Nullable
  public final AppBarLayout appBarLayout;

  /**
   * container is a child found under the container ID, not the CoordinatorLayout root that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final QuadView emptyDepthview;

  @NonNull
  public final RecyclerView galleryAlbumGrid;

  @NonNull
  public final ImageButton galleryBackBtn;

  @NonNull
  public final ImageButton galleryCameraBtn;

  @NonNull
  public final AntialiasingTextView galleryCameraLabel;

  @NonNull
  public final LinearLayout galleryCameraView;

  @NonNull
  public final AntialiasingTextView galleryEmptyMsg;

  @NonNull
  public final AntialiasingTextView galleryEmptyMsg2;

  /**
   * Two progress bars are bound separately: this one under gallery_grid_progress_bar and
   * galleryPreviewProgressBar under gallery_preview_progress_bar, and bind requires both.
   */
  @NonNull
  public final ProgressBar galleryGridProgressBar;

  @NonNull
  public final AntialiasingTextView galleryNextBtn;

  @NonNull
  public final ImageView galleryPhotoAlbumDropdown;

  @NonNull
  public final AntialiasingTextView galleryPhotoAlbumLabel;

  @NonNull
  public final ProgressBar galleryPreviewProgressBar;

  @NonNull
  public final FrameLayout imagePreviewFragmentHolder;

  @NonNull
  public final ConstraintLayout photoAlbumContainer;

  @NonNull
  public final ConstraintLayout photoAlbumGridContainer;

  private FragmentGalleryBinding(@NonNull CoordinatorLayout rootView,
      @Nullable AppBarLayout appBarLayout, @NonNull ConstraintLayout container,
      @NonNull QuadView emptyDepthview, @NonNull RecyclerView galleryAlbumGrid,
      @NonNull ImageButton galleryBackBtn, @NonNull ImageButton galleryCameraBtn,
      @NonNull AntialiasingTextView galleryCameraLabel,
      @NonNull LinearLayout galleryCameraView, @NonNull AntialiasingTextView galleryEmptyMsg,
      @NonNull AntialiasingTextView galleryEmptyMsg2,
      @NonNull ProgressBar galleryGridProgressBar, @NonNull AntialiasingTextView galleryNextBtn,
      @NonNull ImageView galleryPhotoAlbumDropdown,
      @NonNull AntialiasingTextView galleryPhotoAlbumLabel,
      @NonNull ProgressBar galleryPreviewProgressBar,
      @NonNull FrameLayout imagePreviewFragmentHolder,
      @NonNull ConstraintLayout photoAlbumContainer,
      @NonNull ConstraintLayout photoAlbumGridContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.emptyDepthview = emptyDepthview;
    this.galleryAlbumGrid = galleryAlbumGrid;
    this.galleryBackBtn = galleryBackBtn;
    this.galleryCameraBtn = galleryCameraBtn;
    this.galleryCameraLabel = galleryCameraLabel;
    this.galleryCameraView = galleryCameraView;
    this.galleryEmptyMsg = galleryEmptyMsg;
    this.galleryEmptyMsg2 = galleryEmptyMsg2;
    this.galleryGridProgressBar = galleryGridProgressBar;
    this.galleryNextBtn = galleryNextBtn;
    this.galleryPhotoAlbumDropdown = galleryPhotoAlbumDropdown;
    this.galleryPhotoAlbumLabel = galleryPhotoAlbumLabel;
    this.galleryPreviewProgressBar = galleryPreviewProgressBar;
    this.imagePreviewFragmentHolder = imagePreviewFragmentHolder;
    this.photoAlbumContainer = photoAlbumContainer;
    this.photoAlbumGridContainer = photoAlbumGridContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root that was passed to bind, the same view that inflate adds to the parent when
    // asked to.
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false applies the parent's layout parameters to the root and
    // still makes inflate return the root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      // Attaching happens only here, so attachToParent true with a null parent throws
      // NullPointerException from this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Looked up by a direct ID without assigning id or checking for null, so a layout lacking
      // appBarLayout still binds and the field is simply null.
      AppBarLayout appBarLayout = rootView.findViewById(R.id.appBarLayout);

      // From here on, each lookup stores its ID in id first, which lets the exception path name
      // the view that failed.
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.empty_depthview;
      QuadView emptyDepthview = rootView.findViewById(id);
      if (emptyDepthview == null) {
        break missingId;
      }

      id = R.id.gallery_album_grid;
      RecyclerView galleryAlbumGrid = rootView.findViewById(id);
      if (galleryAlbumGrid == null) {
        break missingId;
      }

      id = R.id.gallery_back_btn;
      ImageButton galleryBackBtn = rootView.findViewById(id);
      if (galleryBackBtn == null) {
        break missingId;
      }

      id = R.id.gallery_camera_btn;
      ImageButton galleryCameraBtn = rootView.findViewById(id);
      if (galleryCameraBtn == null) {
        break missingId;
      }

      id = R.id.gallery_camera_label;
      AntialiasingTextView galleryCameraLabel = rootView.findViewById(id);
      if (galleryCameraLabel == null) {
        break missingId;
      }

      id = R.id.gallery_camera_view;
      LinearLayout galleryCameraView = rootView.findViewById(id);
      if (galleryCameraView == null) {
        break missingId;
      }

      id = R.id.gallery_empty_msg;
      AntialiasingTextView galleryEmptyMsg = rootView.findViewById(id);
      if (galleryEmptyMsg == null) {
        break missingId;
      }

      id = R.id.gallery_empty_msg_2;
      AntialiasingTextView galleryEmptyMsg2 = rootView.findViewById(id);
      if (galleryEmptyMsg2 == null) {
        break missingId;
      }

      id = R.id.gallery_grid_progress_bar;
      ProgressBar galleryGridProgressBar = rootView.findViewById(id);
      if (galleryGridProgressBar == null) {
        break missingId;
      }

      // galleryNextBtn is typed as an AntialiasingTextView; a view with this ID of an incompatible
      // class would fail at this assignment with ClassCastException.
      id = R.id.gallery_next_btn;
      AntialiasingTextView galleryNextBtn = rootView.findViewById(id);
      if (galleryNextBtn == null) {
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

      id = R.id.gallery_preview_progress_bar;
      ProgressBar galleryPreviewProgressBar = rootView.findViewById(id);
      if (galleryPreviewProgressBar == null) {
        break missingId;
      }

      id = R.id.image_preview_fragment_holder;
      FrameLayout imagePreviewFragmentHolder = rootView.findViewById(id);
      if (imagePreviewFragmentHolder == null) {
        break missingId;
      }

      id = R.id.photo_album_container;
      ConstraintLayout photoAlbumContainer = rootView.findViewById(id);
      if (photoAlbumContainer == null) {
        break missingId;
      }

      id = R.id.photo_album_grid_container;
      ConstraintLayout photoAlbumGridContainer = rootView.findViewById(id);
      if (photoAlbumGridContainer == null) {
        break missingId;
      }

      // The root is cast without a check to CoordinatorLayout only after every required lookup
      // passes, so a missing child is reported before a wrong root type can surface here as
      // ClassCastException.
      return new FragmentGalleryBinding((CoordinatorLayout) rootView, appBarLayout, container,
          emptyDepthview, galleryAlbumGrid, galleryBackBtn, galleryCameraBtn, galleryCameraLabel,
          galleryCameraView, galleryEmptyMsg, galleryEmptyMsg2, galleryGridProgressBar,
          galleryNextBtn, galleryPhotoAlbumDropdown, galleryPhotoAlbumLabel,
          galleryPreviewProgressBar, imagePreviewFragmentHolder, photoAlbumContainer,
          photoAlbumGridContainer);
    }
    // For example, if container through gallery_grid_progress_bar all resolve but gallery_next_btn
    // does not, id holds R.id.gallery_next_btn and the message ends with id/gallery_next_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
