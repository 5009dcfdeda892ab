/*
 * Shows one gallery image in a list cell and reports taps on it. Binding a model first marks the
 * cell selected or not against the shared selection source and stops any earlier decode task. It
 * then either has Glide load the image path into a plain ImageView when the 2D flag is set, or
 * starts a background bitmap decode whose future hands the result to the quad view while a shimmer
 * plays. The callbacks and selection source must be set through their setters before binding,
 * attaching or clicking, because those paths use them without null checks. Recycling the cell
 * cancels the pending decode.
 */
package com.selvaria.holopix.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedViewHolder;
import com.selvaria.holopix.gallery.entity.GalleryImage;
import com.selvaria.holopix.ui.GlideQuadView;
import com.selvaria.holopix.ui.Shimmer;
import com.selvaria.holopix.ui.ShimmerLayout;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.ThreadPoolUtils;
import com.welterex.androidsdk.core.ScaleType;

import java.util.concurrent.CompletableFuture;

public class GalleryImageViewHolder extends ApolloFeedViewHolder<GalleryImage>
        implements View.OnClickListener {
    @BindView(R.id.photo_album_shimmer_container)
    ShimmerLayout mShimmerLayout;

    @BindView(R.id.photo_album_depth_view)
    GlideQuadView mGlideQuadView;

    @BindView(R.id.photo_album_image_view)
    ImageView mImageView;

    /**
     * Decode task of the latest bind, kept so that a rebind or a recycle can cancel it.
     */
    FileToBitmapTask mFileToBitmapTask;

    /**
     * Stays null until the first bind, but onViewAttached and onClick read it without a check.
     */
    private GalleryImage mModel = null;

    private PhotoGalleryAdapter.PhotoAlbumSelectedItemDataSource mSelectedItemDataSource;

    private PhotoGalleryAdapter.PhotoAlbumCallbacks mCallbacks;

    public GalleryImageViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);

        mGlideQuadView.setScaleType(ScaleType.CROP_FILL);
        // Corner radius reuses the thumbnail margin dimension, truncated to whole pixels.
        mGlideQuadView.setCornerRadius((int) itemView.getContext().getResources().getDimension(R.dimen.gallery_thumbnail_margin));

        mShimmerLayout.setDirection(Shimmer.Direction.START_END);
        mShimmerLayout.setAngle(Shimmer.Angle.TOP_RIGHT_BOTTOM_LEFT);
        mShimmerLayout.setDuration(1200);
    }

    public String tag() {
        return GalleryImageViewHolder.class.getSimpleName();
    }

    public void onBindViewHolder(@NonNull GalleryImage model, int position) {
        // equals is called on the bound model, so a null selected item counts as not selected.
        boolean selected = model.equals(mSelectedItemDataSource.getSelectedItem());
        highlightView(itemView, selected);
        // The holder is being reused for another image, so the decode started for the previous one
        // is told to stop.
        if (mFileToBitmapTask != null) {
            mFileToBitmapTask.cancel(true);
        }
        mModel = model;

        Context context = itemView.getContext();
        if (context == null) {
            return;
        }

        // The 2D path hides the quad view and stops the shimmer, so only the center-cropped
        // ImageView shows.
        if (Constants.BUILD_FLAVOR_2D) {
            mShimmerLayout.stopShimmer();
            mGlideQuadView.setVisibility(View.GONE);

            Glide.with(context)
                    .load(mModel.getUri().getPath())
                    .apply(RequestOptions.centerCropTransform())
                    .into(mImageView);
        } else {
            // Completed by the task with the decoded bitmap; it links the background decode to the
            // view update below.
            CompletableFuture<Bitmap> completableFuture = new CompletableFuture<>();

            mFileToBitmapTask = new FileToBitmapTask(context,
                    mModel.getUri(),
                    720 * 180,
                    completableFuture);

            // Runs on the gallery pool rather than AsyncTask's default serial executor.
            mFileToBitmapTask.executeOnExecutor(ThreadPoolUtils.getGalleryThreadPoolExecutor());

            mGlideQuadView.setVisibility(View.GONE);
            // Clearing the quad view's earlier Glide request keeps the previous image from
            // lingering while the shimmer stands in.
            Glide.with(mGlideQuadView).clear((Target<?>) mGlideQuadView);
            mShimmerLayout.startShimmer();

            completableFuture.thenAccept(bitmap -> {
                // A null bitmap leaves the shimmer running and the quad view hidden.
                if (bitmap != null) {
                    setBitmap(bitmap);
                }
            });
        }
    }

    private void setBitmap(Bitmap bitmap) {
        mShimmerLayout.stopShimmer();
        mGlideQuadView.setVisibility(View.VISIBLE);
        mGlideQuadView.setAlpha(0);
        mGlideQuadView.setQuadBitmap(bitmap);
        // Fades the new bitmap in from fully transparent over 300 ms.
        mGlideQuadView.animate().alpha(1).setDuration(300);
    }

    public void onViewAttached() {
        super.onViewAttached();
        // Reapplies the highlight on attach, because the selection may have changed while this
        // cell was off screen.
        highlightView(itemView, mModel.equals(mSelectedItemDataSource.getSelectedItem()));
    }

    @Override
    public void onClick(View v) {
        // The selection is read before the click callback runs, so the listener gets it as it
        // stood before this tap.
        mCallbacks.onSelectedImageChanged(mSelectedItemDataSource.getSelectedItem());
        int position = getAdapterPosition();
        mCallbacks.onPhotoGalleryImageClicked(mModel, position);
        // Highlights the tapped view at once; other cells are not cleared here.
        highlightView(v, true);

        Context context = itemView.getContext();
        // Taps inside H4VGalleryActivity are not tracked
        if (!((Activity) context instanceof H4VGalleryActivity)) {
            AnalyticsUtil.trackEvent(context, "TapGalleryImage", AnalyticsUtil.getUserIdParamsMap(context));
        }
    }

    void cancelTask() {
        if (mFileToBitmapTask != null) {
            mFileToBitmapTask.cancel(true);
        }
    }

    /**
     * A selected view gets the border drawable plus equal padding on all sides, so the background
     * shows as a frame. An unselected view loses both. A null view or context leaves everything
     * unchanged.
     */
    void highlightView(View v, boolean selected) {
        if (v == null) {
            return;
        }

        Context context = v.getContext();
        if (context == null) {
            return;
        }

        if (selected) {
            v.setBackground(context.getDrawable(R.drawable.rectangle_background));
            int padding = context.getResources().getInteger(R.integer.gallery_photo_border_padding);
            v.setPadding(padding, padding, padding, padding);
        } else {
            v.setBackground(null);
            v.setPadding(0, 0, 0, 0);
        }
    }

    public void setCallbacks(PhotoGalleryAdapter.PhotoAlbumCallbacks mCallbacks) {
        this.mCallbacks = mCallbacks;
    }

    public void setSelectedItemDataSource(PhotoGalleryAdapter.PhotoAlbumSelectedItemDataSource dataSource) {
        mSelectedItemDataSource = dataSource;
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // A recycled cell must not keep decoding for an image it no longer shows.
        cancelTask();
    }

    @NonNull
    public GalleryImage getModel() {
        return mModel;
    }
}
