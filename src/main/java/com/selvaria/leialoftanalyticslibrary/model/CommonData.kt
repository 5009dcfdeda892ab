/*
 * Captures device, OS, Android ID, app package details and a TelephonyManager when constructed,
 * and the CommonDataKt extensions read these fields to build log maps.
 */
package com.selvaria.leialoftanalyticslibrary.model

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

class CommonData(context: Context) {
    companion object {
        const val TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    }

    // General Device
    val baseband: String? = Build.getRadioVersion()
    val firmware: String = Build.FINGERPRINT
    val manufacturer: String = Build.MANUFACTURER
    val model: String = Build.MODEL

    // OS
    val kernel: String? = System.getProperty("os.version")
    val version: String = Build.VERSION.RELEASE // e.g. 8.0.0

    @SuppressLint("HardwareIds")
    val deviceId: String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    /**
     * Kept so that the carrier name is read each time a map is built, not once at construction.
     */
    val telephonyManager: TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    // Package
    val packageName: String = context.packageName
    val versionName: String? = context.packageManager.getPackageInfo(packageName, 0).versionName

    /**
     * Set only by toMutableMap, each time a map is built; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timestamp: String // Current date/time timestamp in RFC3339 format
}
