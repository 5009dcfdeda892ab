/*
 * Holds a device and app profile, keyed by a required account name, that Android components can
 * pass to each other as a Parcelable.
 */
package com.selvaria.holopix.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code, and JvmOverloads lets Java callers leave out trailing
 * defaulted fields; each optional field still accepts an explicit null.
 */
@Parcelize
data class DeviceInfo @JvmOverloads constructor(
    val accountName: String,
    val isBetaUser: Boolean? = false,
    val leiaPixVersion: String? = "",
    val leiaPlayerVersion: String? = "",
    val leiaLoftVersion: String? = "",
    val osVersion: String? = "",
    val androidVersion: String? = "",
    val hwVersion: String? = "",
    val manufacturer: String? = "",
    val model: String? = "",
    val internetConnectionType: String? = "",
    val availableStorageSpace: String? = ""
) : Parcelable
