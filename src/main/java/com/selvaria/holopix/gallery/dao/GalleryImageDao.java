/*
 * Room data access for the gallery_image table, grouped by bucketId. Inserts ignore rows that
 * conflict with existing ones. freshInsert replaces a bucket's contents by deleting and then
 * inserting inside one transaction. Reads return images newest-modified first, either as a paged
 * source or as live data holding the single latest image.
 */
package com.selvaria.holopix.gallery.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.selvaria.holopix.gallery.entity.GalleryImage;

import java.util.List;

@Dao
public abstract class GalleryImageDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insert(List<GalleryImage> galleryImages);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insert(GalleryImage galleryImage);

    /**
     * The delete must come first. Under IGNORE, inserting before deleting would leave any clashing
     * old row in place and silently drop its new version.
     */
    @Transaction
    public void freshInsert(List<GalleryImage> galleryImages, String bucketId) {
        deletePostsWithBucketId(bucketId);
        insert(galleryImages);
    }

    @Query("DELETE FROM gallery_image WHERE bucketId =:bucketId")
    public abstract void deletePostsWithBucketId(String bucketId);

    @Query("SELECT * FROM gallery_image WHERE bucketId =:bucketId " + "ORDER BY dateModified DESC")
    public abstract DataSource.Factory<Integer, GalleryImage> getGalleryImagesDataSourceForBucketId(String bucketId);

    /**
     * LIMIT 1 means the list is either empty or holds exactly one element, the bucket's most
     * recently modified image.
     */
    @Query("SELECT * FROM gallery_image WHERE bucketId =:bucketId " + "ORDER BY dateModified DESC LIMIT 1")
    public abstract LiveData<List<GalleryImage>> getGalleryImageLiveDataForBucketId(String bucketId);
}
