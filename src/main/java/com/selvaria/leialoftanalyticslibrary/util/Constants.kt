/*
 * Shared HTTP settings: the JSON media type and a 30-second timeout.
 */
package com.selvaria.leialoftanalyticslibrary.util

import okhttp3.MediaType.Companion.toMediaType

internal object Constants {
    val MEDIA_TYPE_JSON ="application/json; charset=utf-8".toMediaType()
    const val HTTP_TIME_OUT_IN_MS: Long = 30000
}
