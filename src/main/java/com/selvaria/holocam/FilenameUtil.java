/*
 * Builds a name from the current time, formatted with a date pattern taken from a string resource.
 */
package com.selvaria.holocam;

import android.content.Context;
import android.icu.text.SimpleDateFormat;

import androidx.annotation.StringRes;

import java.util.Date;
import java.util.Locale;

class FilenameUtil {

    // this static utility class can't be instantiated
    private FilenameUtil() {}

    static String createFilename(Context context, @StringRes int formatStringResource) {
        Date date = new Date(System.currentTimeMillis());
        String format = context.getString(formatStringResource);
        // Locale.US keeps digits and month names the same whatever the device locale is.
        return new SimpleDateFormat(format, Locale.US).format(date);
    }
}
