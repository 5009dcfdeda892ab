/*
 * Opens a readable stream for a URI through the content resolver and wraps it in a buffer. If the
 * resolver reports the content missing, it retries by treating the URI's text as a file path.
 * Other runtime failures are rethrown with the URI in the message.
 */
package com.selvaria.holopix.util;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class StreamUtil {

    private StreamUtil(){}

    @NonNull
    public static InputStream streamFromUri(Context ctx, Uri uri) throws FileNotFoundException {
        InputStream is;
        try {
            InputStream fis = ctx.getContentResolver().openInputStream(uri);
            if (fis == null) {
                // A null result is turned into FileNotFoundException so that it also reaches the
                // file-path fallback below.
                throw new FileNotFoundException("openInputStream returns null for " + uri);
            }
            is = new BufferedInputStream(fis);
        } catch (FileNotFoundException e) {
            // fall back to treating the URI as a plain file path
            File f = new File(uri.toString());
            is = new FileInputStream(f);
        } catch (RuntimeException e) {
            throw new RuntimeException("Failed to open URI " + uri, e);
        }
        return is;
    }
}
