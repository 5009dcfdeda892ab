/*
 * Derives a file extension from a Uri and a MIME type from an extension, both through the platform
 * MimeTypeMap.
 */
package com.selvaria.holopix.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.util.Locale
import kotlin.jvm.JvmStatic

object FileTypeUtil {

    @JvmStatic
    fun getUriExtension(context: Context, uri: Uri): String? {
        var extension: String? = null
        // Content URIs ask the content resolver for a MIME type and map it to an extension, file
        // URIs take the extension from the path string, and any other scheme returns null.
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            val mime = MimeTypeMap.getSingleton()
            // This is null when the resolver reports no type or the type has no known extension.
            extension = mime.getExtensionFromMimeType(context.contentResolver.getType(uri))
        } else if (ContentResolver.SCHEME_FILE == uri.scheme) {
            // The result is lowercased with a fixed locale, so "photo.JPG" gives "jpg" whatever
            // the device language.
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase(Locale.US)
        }
        return extension
    }

    @JvmStatic
    fun getMimeTypeFromExtension(extension: String): String? {
        val mime = MimeTypeMap.getSingleton()
        // Returns null when the extension is not in the platform map.
        return mime.getMimeTypeFromExtension(extension)
    }
}
