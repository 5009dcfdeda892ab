package com.selvaria.holopix.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists every media-store folder holding an image, .jps or .mpo file, and picks the DCIM/Camera
 * folder as the default.
 */
public class LoadDefaultCameraFolderTask extends AsyncTask<Void, Void, Pair<ArrayList<GalleryFolder>, GalleryFolder>> {

    // For loading camera folders from the media store.
    private static final String[] FOLDERS_PROJECTION = new String[]{"DISTINCT " + MediaStore.Files.FileColumns.PARENT};
    private static final int COLUMN_INDEX_PARENT = 0;

    // Receives the results of the folder loading.
    private final Callback mCallback;

    // Context, for querying the media store.
    private final WeakReference<Context> mContextRef;

    // Set when the media store query is denied, so onPostExecute reports the denial.
    private boolean mPermissionDenied;

    public LoadDefaultCameraFolderTask(Context context, Callback callback) {
        mCallback = callback;
        mContextRef = new WeakReference<>(context);
    }

    @Override
    protected void onPostExecute(Pair<ArrayList<GalleryFolder>, GalleryFolder> folderLoadedResult) {
        super.onPostExecute(folderLoadedResult);
        if (mPermissionDenied) {
            if (mCallback != null) {
                mCallback.onDefaultCameraFolderLoadPermissionDenied();
            }
        } else if (folderLoadedResult == null) {
            mCallback.onDefaultCameraFolderLoadFailed();
        } else {
            mCallback.onDefaultCameraFolderLoaded(folderLoadedResult.first, folderLoadedResult.second);
        }
    }

    @Override
    protected Pair<ArrayList<GalleryFolder>, GalleryFolder> doInBackground(Void... voids) {
        // See if we have a valid context to operate on.
        Context context = mContextRef.get();
        // A collected context yields null, which onPostExecute reports as a load failure.
        if (context == null) {
            return null;
        }

        // Setup the intentful folder parents.
        final String folderParent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        // Target segments, for example /storage/emulated/0/DCIM plus "Camera" gives [storage,
        // emulated, 0, DCIM, Camera].
        Uri fileUri = Uri.fromFile(new File(folderParent));
        List<String> pathSegmentsList = new ArrayList<>(fileUri.getPathSegments());
        pathSegmentsList.add("Camera");

        // Query the media store for the existing folder ids.
        Cursor cursor = null;
        final ContentResolver resolver = context.getContentResolver();
        ArrayList<GalleryFolder> folderList = new ArrayList<>();
        GalleryFolder defaultFolder = null;
        try {
            try {
                cursor = resolver.query(MediaStore.Files.getContentUri("external"), FOLDERS_PROJECTION,
                        "media_type LIKE 1 OR _display_name LIKE '%.jps' OR _display_name LIKE '%.mpo'",
                        null, null);
            } catch (SecurityException ex) {
                // Recorded here and reported from onPostExecute on the main thread, in place of
                // onDefaultCameraFolderLoadFailed.
                mPermissionDenied = true;
                return null;
            }

            // No matching media on the device counts as a failure.
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }

            while (cursor.moveToNext()) {

                // Create the actual folder object.
                String folderId = cursor.getString(COLUMN_INDEX_PARENT);
                GalleryFolder folder = new GalleryFolder(folderId);
                folderList.add(folder);

                // Additionally, query for the folder's most recent image, so that we have access to a friendly display name
                Cursor imageCursor = resolver.query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Files.FileColumns.DATA},
                        MediaStore.Files.FileColumns.PARENT + "=?", new String[]{folderId}, MediaStore.Files.FileColumns.DATE_TAKEN + " DESC");
                // A folder whose newest file cannot be read keeps no display name and can never
                // become the default.
                if (imageCursor != null && imageCursor.moveToNext()) {

                    // From the image's path, extract a path id and an Intentful Folder (DCIM/Camera will be the Intentful Folder)
                    String imagePath = imageCursor.getString(0);
                    imageCursor.close();
                    Uri imageUri = Uri.fromFile(new File(imagePath));
                    List<String> imagePathSegmentsList = new ArrayList<>(imageUri.getPathSegments());
                    // Drops the file name. For example /storage/emulated/0/DCIM/Camera/IMG.jpg
                    // leaves [..., DCIM, Camera], so the folder name is "Camera".
                    imagePathSegmentsList.remove(imagePathSegmentsList.size() - 1);

                    // We have the Intentful Folder, and we must now set it on the folder object for display purposes.
                    folder.setFolderName(imagePathSegmentsList.get(imagePathSegmentsList.size() - 1));

                    // Take our found Intentful Folder and test it against our desired DCIM/Camera folder to see if we match.
                    // If we do, this is our default camera folder.
                    if (defaultFolder == null && pathSegmentsList.equals(imagePathSegmentsList)) {
                        defaultFolder = folder;
                    }
                } else if (imageCursor != null) {
                    imageCursor.close();
                }
            }

            // We have finished iterating over the folder's images and assigning folder intentful names. We want to ensure to have a default folder,
            // so if we still don't have a default folder after that scan, fall back to the first folder in the list.
            if (defaultFolder == null) {
                // The list is non-empty here, because the cursor had at least one row and every
                // row adds a folder. The fallback is first in query order, chosen before sorting.
                defaultFolder = folderList.get(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Sorting happens after the default is chosen, so the default can sit anywhere in the
        // list.
        Collections.sort(folderList);
        // Pass our default folder and our list of folder back to the caller.
        return new Pair<>(folderList, defaultFolder);
    }

    public interface Callback {

        /**
         * Callback fired when the folders and the default camera folder have been successfully loaded.
         */
        void onDefaultCameraFolderLoaded(@NonNull ArrayList<GalleryFolder> folders, @NonNull GalleryFolder defaultFolder);

        /**
         * Callback fired when the folders could not be loaded, for instance if we didn't find any images.
         */
        void onDefaultCameraFolderLoadFailed();

        /**
         * Callback fired when we encounter a permission denial while fetching the folders.
         */
        void onDefaultCameraFolderLoadPermissionDenied();
    }
}
