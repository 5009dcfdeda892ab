/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): the
 * file name behind a file or content Uri, which tells some formats apart.
 */
package com.welterex.androidsdk.photoformat.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;

public class UriHelper {
    @Nullable
    public static String getFileNameFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // Providers without a display name fall back to the path below.
            }
        }
        return uri.getLastPathSegment();
    }
}
