/*
 * Binds one pending-post row: its caption, its status controls chosen by the post's numeric
 * status, and a thumbnail decoded off the main thread. Each bind cancels any earlier decode. It
 * reuses a bitmap cached on the model when the same post is rebound, and otherwise starts a
 * FileToBitmapTask whose future stores the result on the model and shows it. The photo view's
 * visibility doubles as the "thumbnail shown" flag: decoding hides it, setBitmap reveals it once,
 * and recycling makes it invisible again. Button taps go to the listener given through
 * setListener, so it must be set before a tap.
 */
package com.selvaria.holopix.offline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedViewHolder;
import com.selvaria.holopix.gallery.FileToBitmapTask;
import com.selvaria.holopix.local.entities.PendingNewPost;
import com.selvaria.holopix.post.NewPostPreviewActivity;
import com.selvaria.holopix.ui.GlideQuadView;
import com.selvaria.holopix.ui.ShimmerLayout;
import com.welterex.androidsdk.core.ScaleType;

import java.util.concurrent.CompletableFuture;

public class PendingNewPostsViewHolder extends ApolloFeedViewHolder<PendingNewPost> {
  private final View mItemView;
  private final GlideQuadView mPostPhoto;
  private final TextView mPostCaption;
  private final ImageButton mPostStatus;
  private final ImageButton mPostExtraButton;
  private final ProgressBar mProgressBar;
  private final ShimmerLayout mShimmerLayout;

  /**
   * Model from the latest bind; displayPostPhoto reads its cached bitmap, and the next bind
   * compares uids against it.
   */
  private PendingNewPost mModel;
  private PendingNewPostsAdapter.PendingNewPostClickListener mListener;
  /**
   * Decode started by the latest bind that had no cached bitmap, kept so the next bind can cancel
   * it.
   */
  @Nullable
  private FileToBitmapTask mFileToBitmapTask;

  public PendingNewPostsViewHolder(@NonNull View itemView) {
    super(itemView);
    this.mItemView = itemView;
    mPostPhoto = itemView.findViewById(R.id.post_photo);
    mPostCaption = itemView.findViewById(R.id.post_caption);
    mPostStatus = itemView.findViewById(R.id.post_status);
    mPostExtraButton = itemView.findViewById(R.id.post_extra_button);
    mProgressBar = itemView.findViewById(R.id.progress_bar);
    mShimmerLayout = itemView.findViewById(R.id.post_photo_shimmer);

    mPostPhoto.setScaleType(ScaleType.CROP_FIT_SQUARE);
  }

  @Override
  public String tag() {
    return PendingNewPostsViewHolder.class.getSimpleName();
  }

  public void setListener(PendingNewPostsAdapter.PendingNewPostClickListener listener) {
    mListener = listener;
  }

  @Override
  public void onBindViewHolder(final PendingNewPost model, int pos) {

    // Cancelling first stops a decode for the previous post before this row is reused;
    // cancel(true) also allows interrupting the worker thread.
    if (mFileToBitmapTask != null) {
      mFileToBitmapTask.cancel(true);
    }

    // A fresh model object for the same uid carries no bitmap of its own, so copying the old one
    // avoids decoding again on every rebind.
    if (mModel !=null && model.getUid() == mModel.getUid() && mModel.getCachedBitmap() != null) {
      // Same post as before: keep its cached bitmap
      model.setCachedBitmap(mModel.getCachedBitmap());
    }
    mModel = model;

    mPostPhoto.setOnClickListener(v -> showInFullScreen(model));

    mPostCaption.setText(model.getImageCaption());

    // Status 0 (counted as enqueued by the view model) offers cancel; 1 and 2 show only the
    // spinner; 3 shows a tick that is not clickable; 4 offers retry on the status button and
    // cancel on the extra button. Any other value leaves the controls as the previous bind left
    // them.
    switch (model.getStatus()) {
      case 0:
        mPostExtraButton.setVisibility(View.GONE);
        mPostStatus.setImageResource(R.drawable.ic_icons_interface_cancel_accent);
        mPostStatus.setVisibility(View.VISIBLE);
        mPostStatus.setClickable(true);
        mPostStatus.setOnClickListener(v -> mListener.onCancel(model.getUid()));
        mProgressBar.setVisibility(View.GONE);
        break;
      case 1:
      case 2:
        mPostExtraButton.setVisibility(View.GONE);
        mPostStatus.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        break;
      case 3:
        mPostExtraButton.setVisibility(View.GONE);
        mPostStatus.setImageResource(R.drawable.ic_tick);
        mProgressBar.setVisibility(View.GONE);
        mPostStatus.setVisibility(View.VISIBLE);
        mPostStatus.setClickable(false);
        break;
      case 4:
        mPostStatus.setImageResource(R.drawable.ic_retry);
        mPostStatus.setVisibility(View.VISIBLE);
        mPostStatus.setClickable(true);
        mPostStatus.setOnClickListener(v -> mListener.onRetry(model));

        mPostExtraButton.setImageResource(R.drawable.ic_icons_interface_cancel_accent);
        mPostExtraButton.setVisibility(View.VISIBLE);
        mPostExtraButton.setClickable(true);
        mPostExtraButton.setOnClickListener(v -> mListener.onCancel(model.getUid()));
        mProgressBar.setVisibility(View.GONE);

        break;
    }

    displayPostPhoto(model.getImageUri());
  }

  private void displayPostPhoto(Uri imageUri) {

    Context context = this.mItemView.getContext();

    if (context == null) {
      return;
    }

    // The cached path shows the bitmap at once, but setBitmap still ignores it if the photo is
    // already visible.
    if (mModel.getCachedBitmap() != null) {
      setBitmap(mModel.getCachedBitmap());
    }
    else {
      CompletableFuture<Bitmap> postImageBitmapPromise = new CompletableFuture<>();

      mFileToBitmapTask = new FileToBitmapTask(context, imageUri, 180 * 180, postImageBitmapPromise);
      mFileToBitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

      // Hiding the photo and clearing its Glide request lets setBitmap accept the decoded bitmap;
      // the shimmer fills the slot until then.
      mPostPhoto.setVisibility(View.GONE);
      Glide.with(mPostPhoto).clear((Target<?>) mPostPhoto);
      mShimmerLayout.startShimmer();

      // Captures this bind's model so the result is cached on the post it was decoded for, even if
      // mModel changes before the future completes; a null result leaves the shimmer running.
      final PendingNewPost model = mModel;
      postImageBitmapPromise.thenAccept(bitmap -> {
        if (bitmap != null) {
          model.setCachedBitmap(bitmap);
          setBitmap((bitmap));
        }
      });
    }
  }

  private void setBitmap(Bitmap bitmap) {
    // Visibility is the only guard: after a bind's GONE or a recycle's INVISIBLE, the first bitmap
    // wins and later calls are ignored until the next hide.
    if (mPostPhoto.getVisibility() == View.VISIBLE) {
      return; // Already set
    }
    mShimmerLayout.stopShimmer();
    mPostPhoto.setVisibility(View.VISIBLE);
    mPostPhoto.setQuadBitmap(bitmap);
  }

  @Override
  public void onViewRecycled() {
    // Any state other than VISIBLE lets the next bind's setBitmap show its bitmap.
    super.onViewRecycled();
    // Make post photo at the item view, invisible
    mPostPhoto.setVisibility(View.INVISIBLE);
  }

  /**
   * Launch the NewPostPreviewActivity to show the full screen photo
   */
  private void showInFullScreen(PendingNewPost model) {
    Context context = this.mItemView.getContext();

    if (context == null) {
      return;
    }

    // Started from the row view's context; the pending image's local URI goes as the intent data,
    // and the boolean extra is always false.
    Intent newPostPreviewIntent = new Intent(context, NewPostPreviewActivity.class);
    newPostPreviewIntent.putExtra("image.preview.activity.show.next", false);
    newPostPreviewIntent.setData(model.getImageUri());
    context.startActivity(newPostPreviewIntent);
  }
}
