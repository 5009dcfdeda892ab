/*
 * Queries the media store off the main thread for image rows whose parent matches a folder id,
 * keeps those backed by an existing regular file, and hands the resulting file URIs to a Callbacks
 * listener. doInBackground runs the query and filtering and returns a list or null, and it sets
 * mPermissionDenied when the query is refused. onPostExecute, on the main thread, then picks
 * exactly one callback from that result and flag. The context is held weakly, so if it has been
 * collected the work ends with a failure report.
 */
package com.selvaria.holopix.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.selvaria.holopix.util.Constants;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Retrieves images from provided local folder
 */
public class LoadMediaFolderContentTask extends AsyncTask<Void, Void, ArrayList<Uri>> {
    private static final int COLUMN_INDEX_DATA = 0;
    /**
     * Matches rows whose PARENT equals the single bound folder id and that are either typed as
     * images or have a display name ending in .jps or .mpo, so those files are included even when
     * the store does not type them as images. The parentheses keep all three OR terms under the
     * PARENT condition.
     */
    private static final String FOLDER_SELECTION =
            MediaStore.Files.FileColumns.PARENT + "=? "
            + "AND " + "(" + MediaStore.Files.FileColumns.MEDIA_TYPE
            + " LIKE " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            + " OR " + MediaStore.Files.FileColumns.DISPLAY_NAME + " LIKE '%.jps'"
            + " OR " + MediaStore.Files.FileColumns.DISPLAY_NAME + " LIKE '%.mpo')";
    /**
     * No direction is given, so SQLite's default ascending order applies and the oldest modified
     * file comes first.
     */
    private static final String SORT_ORDER_DATE_MODIFIED = MediaStore.Files.FileColumns.DATE_MODIFIED;
    /**
     * Only the DATA column, the file path, is fetched, which is why COLUMN_INDEX_DATA is 0.
     */
    private static final String[] FOLDERS_PROJECTION = new String[]{MediaStore.Files.FileColumns.DATA};

    private final Callbacks mCallback;
    private final String mFolderId;
    private final WeakReference<Context> mContextRef;

    // Set when the media store query is denied, so onPostExecute reports the denial.
    private boolean mPermissionDenied;

    LoadMediaFolderContentTask(Context context, String folderId, Callbacks callback) {
        mContextRef = new WeakReference<>(context);
        mCallback = callback;
        mFolderId = folderId;
    }

    /**
     * A permission denial takes priority over everything else. Otherwise a non-null list reports
     * empty or loaded, and null reports failure. Null comes back when the context is gone or the
     * query yields no rows, so a folder with zero matching rows reports failure.
     * onEmptyMediaFolder fires only when rows existed but none survived the file and type checks.
     */
    @Override
    protected void onPostExecute(ArrayList<Uri> uris) {
        if (mPermissionDenied) {
            mCallback.onMediaStoragePermissionDenied();
        } else if (uris != null) {
            if (uris.isEmpty()) {
                mCallback.onEmptyMediaFolder();
            } else {
                mCallback.onMediaFoldersLoaded(uris);
            }
        } else {
            mCallback.onMediaFoldersLoadingFailed();
        }
    }

    @Override
    protected ArrayList<Uri> doInBackground(Void... voids) {
        final Context context = mContextRef.get();
        if (context == null) {
            return null;
        }
        final ContentResolver cr = context.getContentResolver();

        final MultiviewImageDecoder multiviewImageDecoder = MultiviewImageDecoder.getDefault();

        String[] selectionArgs = new String[]{mFolderId};
        Cursor cursor = null;
        try {
            cursor = cr.query(
                    MediaStore.Files.getContentUri("external"),
                    FOLDERS_PROJECTION,
                    FOLDER_SELECTION,
                    selectionArgs,
                    SORT_ORDER_DATE_MODIFIED);
        } catch (SecurityException securityException) {
            // Recorded here and reported from onPostExecute on the main thread, in place of
            // onMediaFoldersLoadingFailed.
            mPermissionDenied = true;
        }

        // A null cursor covers both the SecurityException path and a provider that returns null.
        // Either way null is returned, and onPostExecute decides which callback fires.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        ArrayList<Uri> fullIconsList = new ArrayList<>();

        while (cursor.moveToNext()) {
            final String realPath = cursor.getString(COLUMN_INDEX_DATA);
            final File file = new File(realPath);
            // Rows whose path no longer exists on disk, or that point at a directory, are skipped,
            // so stale store entries never reach the listener.
            if (!file.exists() || file.isDirectory()) {
                continue;
            }

            final Uri uri = Uri.fromFile(file);

            // In the 2D flavor every existing file is kept. Otherwise a file is kept only when
            // MultiviewImageDecoder.getFileType returns non-null for it, so a row the decoder
            // returns null for is dropped.
            if (Constants.BUILD_FLAVOR_2D) {
                fullIconsList.add(uri);
            } else if (multiviewImageDecoder.getFileType(context, uri) != null) {
                fullIconsList.add(uri);
            }
        }

        cursor.close();

        return fullIconsList;
    }

    /**
     * The callbacks that is passed to the fragment for acting on the results
     */
    public interface Callbacks {
        /**
         * Called when we failed to retrieve the folder's images
         */
        void onMediaFoldersLoadingFailed();

        /**
         * Called when the adapter should be populated with the retrieved images
         */
        void onMediaFoldersLoaded(ArrayList<Uri> results);

        /**
         * Called when the folder has no usable content
         */
        void onEmptyMediaFolder();

        /**
         * Called instead of the other three when the media store query threw a SecurityException.
         */
        void onMediaStoragePermissionDenied();
    }
}
