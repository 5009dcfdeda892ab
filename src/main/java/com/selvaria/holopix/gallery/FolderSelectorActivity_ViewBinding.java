/*
 * Wires the activity's three bound view fields to views found by id under a root view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as that root.
 * Each lookup throws if the id is missing or the view has another type, and the message names the
 * field. Unbind works once, and a second call throws.
 */
package com.selvaria.holopix.gallery;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public class FolderSelectorActivity_ViewBinding implements Unbinder {
  private FolderSelectorActivity target;

  @UiThread
  public FolderSelectorActivity_ViewBinding(FolderSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FolderSelectorActivity_ViewBinding(FolderSelectorActivity target, View source) {
    this.target = target;

    target.mFolderRecyclerView = Utils.findRequiredViewAsType(source, R.id.folder_list, "field 'mFolderRecyclerView'", RecyclerView.class);
    target.mPhotoAlbumLabel = Utils.findRequiredViewAsType(source, R.id.gallery_photo_album_label, "field 'mPhotoAlbumLabel'", AntialiasingTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeat call fail the null check above.
    this.target = null;

    target.mFolderRecyclerView = null;
    target.mPhotoAlbumLabel = null;
    target.mProgressBar = null;
  }
}
