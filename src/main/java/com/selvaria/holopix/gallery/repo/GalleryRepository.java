/*
 * Gives the rest of the app one access point to gallery images stored in the Room database. Each
 * call is passed straight to the GalleryImageDao obtained from AppDatabase. A single instance is
 * created on first use and shared after that.
 */
package com.selvaria.holopix.gallery.repo;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.selvaria.holopix.gallery.dao.GalleryImageDao;
import com.selvaria.holopix.gallery.entity.GalleryImage;
import com.selvaria.holopix.local.database.AppDatabase;

import java.util.List;

public class GalleryRepository {

    /**
     * Created lazily by getInstance and never reset.
     */
    private static GalleryRepository INSTANCE;
    private final GalleryImageDao mGalleryImageDao;

    private GalleryRepository(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        mGalleryImageDao = db.galleryImageDao();
    }

    /**
     * Only the first caller's context is used to open the database. Later calls return the stored
     * instance and ignore their context.
     */
    public static GalleryRepository getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new GalleryRepository(context);
        }
        return INSTANCE;
    }

    public DataSource.Factory<Integer, GalleryImage> getGalleryImagesDataSourceForBucketId(String bucketId) {
        return mGalleryImageDao.getGalleryImagesDataSourceForBucketId(bucketId);
    }

    public LiveData<List<GalleryImage>> getGalleryImageLiveDataForBucketId(String bucketId) {
        return mGalleryImageDao.getGalleryImageLiveDataForBucketId(bucketId);
    }

    public void insert(List<GalleryImage> galleryImageList) {
        mGalleryImageDao.insert(galleryImageList);
    }

    public void insert(GalleryImage galleryImage) {
        mGalleryImageDao.insert(galleryImage);
    }

    /**
     * Inserts the list of GalleryImages; when flushOldData is set, the images of the given bucketId are cleared first.
     */
    public void freshInsert(List<GalleryImage> galleryImageList, String bucketId, boolean flushOldData) {
        // When flushOldData is set, the DAO's freshInsert handles clearing and inserting for the
        // bucket. Otherwise the list is added alongside the existing rows.
        if (flushOldData) {
            mGalleryImageDao.freshInsert(galleryImageList, bucketId);
        } else {
            mGalleryImageDao.insert(galleryImageList);
        }
    }

}
