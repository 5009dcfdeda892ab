/*
 * Paged RecyclerView adapter for gallery images, built on ApolloFeedRecyclerAdapter with the
 * view_photo_gallery_image layout and GalleryImageViewHolder. DIFF_CALLBACK lets the base class
 * diff successive lists by id for identity and by every stored field for content. Each new holder
 * receives the same click callbacks and the shared selected-item source, so holders read selection
 * state from one place instead of keeping their own.
 */
package com.selvaria.holopix.gallery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter;
import com.selvaria.holopix.gallery.entity.GalleryImage;

public class PhotoGalleryAdapter extends ApolloFeedRecyclerAdapter<GalleryImage, GalleryImageViewHolder> {
    public static final DiffUtil.ItemCallback<GalleryImage> DIFF_CALLBACK = new DiffUtil.ItemCallback<GalleryImage>() {
        @Override
        public boolean areItemsTheSame(@NonNull GalleryImage oldItem, @NonNull GalleryImage newItem) {
            // Identity is the id alone. An image that keeps its id but changes bucket or dates
            // counts as the same item with changed contents, so it is rebound in place rather than
            // removed and re-added.
            return oldItem.getId().equals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull GalleryImage oldItem, @NonNull GalleryImage newItem) {
            // All five fields are compared, with equals for the objects and == for the two longs,
            // so getId, getBucketId and getUri are expected to be non-null here.
            return oldItem.getId().equals(newItem.getId())
                    && oldItem.getBucketId().equals(newItem.getBucketId())
                    && oldItem.getUri().equals(newItem.getUri())
                    && oldItem.getDateModified() == newItem.getDateModified()
                    && oldItem.getDateAdded() == newItem.getDateAdded();
        }
    };
    private final PhotoAlbumCallbacks mCallbacks;
    private final PhotoAlbumSelectedItemDataSource mSelectedItemDataSource;

    PhotoGalleryAdapter(@NonNull PhotoAlbumCallbacks callbacks, @NonNull PhotoAlbumSelectedItemDataSource selectedItemDataSource) {
        super(DIFF_CALLBACK, GalleryImageViewHolder.class, R.layout.view_photo_gallery_image);
        mCallbacks = callbacks;
        mSelectedItemDataSource = selectedItemDataSource;
    }

    @Override
    protected void onViewHolderCreated(GalleryImageViewHolder holder) {
        // The base setup runs first. Both collaborators are then attached once per created holder,
        // not on every bind.
        super.onViewHolderCreated(holder);
        holder.setCallbacks(mCallbacks);
        holder.setSelectedItemDataSource(mSelectedItemDataSource);
    }

    public interface PhotoAlbumCallbacks {
        void onPhotoGalleryImageClicked(@NonNull GalleryImage galleryImage, int position);

        void onSelectedImageChanged(@Nullable GalleryImage galleryImage);
    }

    /**
     * Supplies the current selection on demand, or null when nothing is selected.
     */
    public interface PhotoAlbumSelectedItemDataSource {
        @Nullable
        GalleryImage getSelectedItem();
    }
}
