/*
 * Opens an HTTP connection to a URL, wrapped with Firebase Performance instrumentation, and
 * returns the response body as a stream.
 */
package com.selvaria.holopix.util

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.JvmStatic

class DownloadUtil {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun downloadFile(url: String): InputStream {
            val urlConnection =
                FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            // Failures while connecting or reading surface as IOException. The returned stream is
            // left open for the caller to close.
            return urlConnection.inputStream
        }
    }
}
