/*
 * Binds a folder row holder: its five view fields are found by id under the row view passed in. A
 * missing id or a view of the wrong type fails with a message naming the field. The holder binds
 * itself in its own constructor, so the fields are set before any bind call. Unbind nulls all five
 * fields, drops the holder and throws if called again.
 */
package com.selvaria.holopix.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GlideQuadView;

public class FolderSelectorAdapter$FolderSelectorViewHolder_ViewBinding implements Unbinder {
  private FolderSelectorAdapter.FolderSelectorViewHolder target;

  @UiThread
  public FolderSelectorAdapter$FolderSelectorViewHolder_ViewBinding(FolderSelectorAdapter.FolderSelectorViewHolder target,
      View source) {
    this.target = target;

    target.mFolderName = Utils.findRequiredViewAsType(source, R.id.folder_list_title, "field 'mFolderName'", TextView.class);
    target.mFolderNumberOfImages = Utils.findRequiredViewAsType(source, R.id.folder_list_number_of_images, "field 'mFolderNumberOfImages'", TextView.class);
    target.mFolderIconQuadView = Utils.findRequiredViewAsType(source, R.id.folder_list_h4v_icon, "field 'mFolderIconQuadView'", GlideQuadView.class);
    target.mFolderIconImageView = Utils.findRequiredViewAsType(source, R.id.folder_list_image_icon, "field 'mFolderIconImageView'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderSelectorAdapter.FolderSelectorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields makes a second unbind hit the check above.
    this.target = null;

    target.mFolderName = null;
    target.mFolderNumberOfImages = null;
    target.mFolderIconQuadView = null;
    target.mFolderIconImageView = null;
    target.mProgressBar = null;
  }
}
