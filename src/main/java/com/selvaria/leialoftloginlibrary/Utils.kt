package com.selvaria.leialoftloginlibrary

import android.content.Context
import android.net.ConnectivityManager
import java.io.InputStream

internal object Utils {
    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    fun readInputStream(stream: InputStream): String = stream.bufferedReader().use { it.readText() }
}

/**
 * True when the device has a connected network.
 */
@Suppress("DEPRECATION")
internal fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return connectivityManager?.activeNetworkInfo?.isConnected == true
}
