package com.selvaria.holopix.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.selvaria.holopix.gallery.entity.GalleryImage;
import com.selvaria.holopix.util.Constants;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one batch of a folder's images, newest added first, and returns the offset the next call
 * should resume from.
 */
public class LoadFolderTask extends AsyncTask<Void, Void, LoadFolderTask.LoaderResult> {

    // Final non-changeable private fields defined at construction.
    private final WeakReference<Context> mContextRef;
    private final Callback mCallback;
    private final String mFolderId;
    private final int mStartOffset;

    // Columns and column indices for the media store requests.
    static final int COLUMN_ID = 0;
    static final int COLUMN_INDEX_DATA = 1;
    static final int COLUMN_DATE_MODIFIED = 2;
    static final int COLUMN_DATE_ADDED = 3;
    static final int COLUMN_PARENT = 4;

    // Media Store projections and selections.
    private static final String[] FOLDER_PROJECTION = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.PARENT};
    /**
     * Same image/.jps/.mpo filter as the camera-folder query, restricted to one parent.
     */
    private static final String FOLDER_SELECTION = "parent=? AND (media_type LIKE 1 OR _display_name LIKE '%.jps' OR _display_name LIKE '%.mpo')";

    LoadFolderTask(Context context, String folderId, int offset, Callback callback) {
        mContextRef = new WeakReference<>(context);
        mFolderId = folderId;
        mStartOffset = offset;
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(LoaderResult loaderResult) {
        super.onPostExecute(loaderResult);
        if (loaderResult == null) {
            mCallback.onFolderLoadingFailed();
        } else {
            mCallback.onFolderLoaded(loaderResult);
        }
    }

    @Override
    protected LoaderResult doInBackground(Void... params) {
        Context context = mContextRef.get();
        // A missing context or folder id is reported through onFolderLoadingFailed.
        if (context == null || mFolderId == null) {
            return null;
        }

        // Use the folder id to search the Media Store.
        final ContentResolver contentResolver = context.getContentResolver();
        String folderId[] = new String[]{mFolderId};
        List<GalleryImage> folderImages = new ArrayList<>();
        MultiviewImageDecoder imageDecoder = MultiviewImageDecoder.getDefault();

        // Page through the results until more than 100 images have been added or the results run out.
        int currentOffset = mStartOffset;
        int numImageAdded = 0;
        // Keeps querying until more than 100 images are accepted (up to 101), or stops on the
        // first empty result.
        do {
            try (Cursor cursor = queryMediaStore(contentResolver, FOLDER_SELECTION, folderId,
                    buildSortOrderWithRange(currentOffset, currentOffset + Constants.GALLERY_FOLDER_PAGINATION_LIMIT))) {
                if (cursor == null || cursor.getCount() == 0) {
                    break;
                }

                // Move the result list to the current desired offset and load a maximum of 100 thumbnails.

                while (cursor.moveToNext() && numImageAdded <= Constants.GALLERY_FOLDER_PAGINATION_LIMIT) {

                    // Pull the image's path from the Cursor.
                    String path = cursor.getString(COLUMN_INDEX_DATA);

                    // Set the unique id for this image.
                    String id = cursor.getString(COLUMN_ID);
                    long dateAdded = cursor.getLong(COLUMN_DATE_ADDED);
                    long dateModified = cursor.getLong(COLUMN_DATE_MODIFIED);

                    // Create a File pointing to the image. If it exists and is a file, add it to our output list.
                    File file = new File(path);
                    if (file.exists() && !file.isDirectory()) {
                        Uri imageUri = Uri.fromFile(file);
                        if (Constants.BUILD_FLAVOR_2D) {
                            folderImages.add(new GalleryImage(id, imageUri, mFolderId, dateModified, dateAdded));
                            numImageAdded += 1;
                        } else if (imageDecoder.getFileType(context, imageUri) != null) {
                            folderImages.add(new GalleryImage(id, imageUri, mFolderId, dateModified, dateAdded));
                            numImageAdded += 1;
                        }
                    }

                    // Counts every row examined, accepted or skipped, so the next query starts
                    // past rejected files too.
                    currentOffset++;
                }
            }
        } while (numImageAdded <= Constants.GALLERY_FOLDER_PAGINATION_LIMIT);

        // newStartOffset is the value to pass as offset to the next LoadFolderTask for this
        // folder.
        return new LoaderResult(mFolderId, currentOffset, folderImages);
    }

    private String buildSortOrderWithRange(int startingPosition, int maxEnding) {
        // For example, offset 200 gives "date_added DESC LIMIT 300 OFFSET 200".
        return MediaStore.Files.FileColumns.DATE_ADDED + " DESC" + " LIMIT " + maxEnding + " OFFSET " + startingPosition;
    }

    static Cursor queryMediaStore(ContentResolver contentResolver, String selection, String[] selectionArgs, String sortOrder) {
        return contentResolver.query(MediaStore.Files.getContentUri("external"), FOLDER_PROJECTION, selection, selectionArgs, sortOrder);
    }

    static class LoaderResult {

        final String folderId;
        final int newStartOffset;
        final List<GalleryImage> imageBatch;

        LoaderResult(String folderId, int newStartOffset, List<GalleryImage> batch) {
            this.folderId = folderId;
            this.newStartOffset = newStartOffset;
            imageBatch = batch;
        }
    }

    public interface Callback {

        /**
         * Callback fired when the folder's images have been successfully loaded.
         */
        void onFolderLoaded(LoaderResult res);

        /**
         * Callback fired when the folder's images could not be loaded.
         */
        void onFolderLoadingFailed();
    }
}
