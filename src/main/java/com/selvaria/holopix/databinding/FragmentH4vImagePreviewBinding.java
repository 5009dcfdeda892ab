/*
 * Binds the image-preview layout, which holds a QuadView preview, a plain ImageView preview, an
 * error label and a progress bar under a ConstraintLayout root. inflate creates the tree and bind
 * resolves the four children in order. bind throws at the first absent child; otherwise it returns
 * a binding with every field set.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.QuadView;

public final class FragmentH4vImagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both preview views are required together: bind fails if either gallery_h4v_image_preview or
   * gallery_image_preview is absent, even though they are separate fields.
   */
  @NonNull
  public final QuadView galleryH4vImagePreview;

  @NonNull
  public final ImageView galleryImagePreview;

  @NonNull
  public final AntialiasingTextView previewErrorMsg;

  @NonNull
  public final ProgressBar previewProgressBar;

  private FragmentH4vImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuadView galleryH4vImagePreview, @NonNull ImageView galleryImagePreview,
      @NonNull AntialiasingTextView previewErrorMsg, @NonNull ProgressBar previewProgressBar) {
    this.rootView = rootView;
    this.galleryH4vImagePreview = galleryH4vImagePreview;
    this.galleryImagePreview = galleryImagePreview;
    this.previewErrorMsg = previewErrorMsg;
    this.previewProgressBar = previewProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentH4vImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentH4vImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; inflate returns the new root because attach is
    // false, and attaching is left to the branch below.
    View root = inflater.inflate(R.layout.fragment_h4v_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentH4vImagePreviewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.gallery_h4v_image_preview;
      QuadView galleryH4vImagePreview = rootView.findViewById(id);
      if (galleryH4vImagePreview == null) {
        break missingId;
      }

      id = R.id.gallery_image_preview;
      ImageView galleryImagePreview = rootView.findViewById(id);
      if (galleryImagePreview == null) {
        break missingId;
      }

      id = R.id.preview_error_msg;
      AntialiasingTextView previewErrorMsg = rootView.findViewById(id);
      if (previewErrorMsg == null) {
        break missingId;
      }

      id = R.id.preview_progress_bar;
      ProgressBar previewProgressBar = rootView.findViewById(id);
      if (previewProgressBar == null) {
        break missingId;
      }

      // The cast happens after all four lookups succeed, so a missing child is reported before a
      // root that is not a ConstraintLayout can fail with ClassCastException.
      return new FragmentH4vImagePreviewBinding((ConstraintLayout) rootView, galleryH4vImagePreview,
          galleryImagePreview, previewErrorMsg, previewProgressBar);
    }
    // A missing preview_error_msg, for instance, leaves id at R.id.preview_error_msg, whose
    // resource name is then appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
