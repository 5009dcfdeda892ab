/*
 * Stand-in for the ShotWatch screenshot-observer library (not served by the registries here),
 * written from the app's calls: while registered it watches the media store's images and reports
 * each new one whose path names it a screenshot.
 */
package com.landelia.shotwatch;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

public class ShotWatch {
    public interface Listener {
        void onScreenShotTaken(ScreenshotData screenshotData);
    }

    private final ContentResolver mContentResolver;
    private final Listener mListener;
    private final ContentObserver mObserver;

    public ShotWatch(ContentResolver contentResolver, Listener listener) {
        mContentResolver = contentResolver;
        mListener = listener;
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (uri != null) {
                    onImageAdded(uri);
                }
            }
        };
    }

    public void register() {
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true, mObserver);
    }

    public void unregister() {
        mContentResolver.unregisterContentObserver(mObserver);
    }

    @SuppressWarnings("deprecation")
    private void onImageAdded(Uri uri) {
        try (Cursor cursor = mContentResolver.query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && path.toLowerCase().contains("screenshot")) {
                    mListener.onScreenShotTaken(new ScreenshotData(path));
                }
            }
        } catch (SecurityException e) {
            // Without the storage permission nothing can be read, so nothing is reported.
        }
    }
}
