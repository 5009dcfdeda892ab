/*
 * Turns a CommonData snapshot plus one log entry into a flat field map, and that map into a
 * space-separated key-value string. The base map holds sixteen device, OS and package fields and
 * stamps a fresh timestamp. The LogData overload adds level, message and tags, then optional user,
 * network, event and session fields, and a JSON message can override deviceId and packageName.
 * Nearly every value goes through Utils.getRawString with the caller's escape flag; logLevel,
 * networkConnection and a quoted user_data are the exceptions.
 */
@file:JvmName("CommonDataKt")

package com.selvaria.leialoftanalyticslibrary.model

import com.selvaria.leialoftanalyticslibrary.LeiaLogger
import com.selvaria.leialoftanalyticslibrary.util.Utils

import android.os.Build

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Convert to a mutable map
 */
fun CommonData.toMutableMap(escape: Boolean = false): MutableMap<String, String> {
    // Timestamp in RFC3339 format
    val sdf = SimpleDateFormat(CommonData.TIMESTAMP_FORMAT, Locale.US)
    // The pattern gives local time with milliseconds and an XXX offset, which prints Z for UTC and
    // +hh:mm otherwise. It also overwrites the receiver's lateinit timestamp.
    timestamp = sdf.format(Calendar.getInstance().time)

    // mutableMapOf keeps insertion order, so toKeyValueString writes fields in this order, and a
    // later override keeps the key's original place.
    return mutableMapOf(
        "deviceBaseband" to Utils.getRawString(baseband, escape),
        "deviceId" to Utils.getRawString(deviceId, escape),
        "deviceFirmware" to Utils.getRawString(firmware, escape),
        "deviceManufacturer" to Utils.getRawString(manufacturer, escape),
        "deviceModel" to Utils.getRawString(model, escape),
        "logLogger" to Utils.getRawString("com.selvaria.leialoftanalyticslibrary", escape),
        "networkCarrier" to Utils.getRawString(telephonyManager.networkOperatorName, escape),
        "osFamily" to Utils.getRawString("Linux", escape),
        "osFull" to Utils.getRawString("Android ${Build.VERSION.RELEASE}", escape),
        "osKernel" to Utils.getRawString(kernel, escape),
        "osName" to Utils.getRawString("Android", escape),
        "osPlatform" to Utils.getRawString(Build.VERSION.CODENAME, escape),
        "osVersion" to Utils.getRawString(version, escape),
        "packageName" to Utils.getRawString(packageName, escape),
        "packageVersion" to Utils.getRawString(versionName, escape),
        "timestamp" to Utils.getRawString(timestamp, escape)
    )
}

/**
 * Convert to mutable map, adding variable data (primarily from [LogData])
 */
fun CommonData.toMutableMap(logData: LogData, config: LeiaLogger.Config? = null,
                            event: Event? = null, sessionId: String? = null,
                            escape: Boolean = false): MutableMap<String, String> {
    // Build variableContent map
    val map = toMutableMap(escape)

    map["logLevel"] = logData.level.name

    // The lambda ends in an assignment, so its result is Unit whenever message is non-null.
    // messageData is therefore null only when message is null.
    val messageData = logData.message?.let {
        try {
            // Plain text that is not a JSON object throws here and takes the catch path.
            val parsed = JSONObject(it)

            // Parse out extra fields
            if (parsed.has("serial_number")) {
                map["deviceId"] = Utils.getRawString(parsed.getString("serial_number"), escape)
            }
            if (parsed.has("app_package_name")) {
                map["packageName"] = Utils.getRawString(parsed.getString("app_package_name"), escape)
            }

            // Parse user_data field for the actual message value
            map["message"] = if (parsed.has("user_data"))
                // JSONObject.quote adds the surrounding quotes and escaping itself, so
                // getRawString is skipped here. If user_data is not an object, getJSONObject
                // throws and the catch stores the raw message, but any deviceId or packageName
                // override already made stays.
                JSONObject.quote(parsed.getJSONObject("user_data").toString())
            else
                Utils.getRawString(null, escape)
        } catch (e: JSONException) {
            // Use the raw message (e.g. plain string, etc...)
            map["message"] = Utils.getRawString(it, escape)
        }
    }
    // Reached only for a null message, which fills the message key from getRawString(null,
    // escape).
    if (messageData == null) {
        map["message"] = Utils.getRawString(logData.message, escape)
    }

    map["tags"] = Utils.getRawString(logData.tags, escape)

    config?.let {
        it.user?.let { user ->
            map["userId"] = Utils.getRawString(user.id, escape)
            map["userName"] = Utils.getRawString(user.name, escape)
        }
    }

    config?.let {
        it.networkConnection?.let { networkConnection ->
            map["networkConnection"] = networkConnection.name
        }
    }

    event?.let {
        map["eventAction"] = Utils.getRawString(it.action, escape)
        it.startTime?.let { startTime ->
            map["eventStart"] = Utils.getRawString(startTime, escape)
        }
        it.endTime?.let { endTime ->
            map["eventEnd"] = Utils.getRawString(endTime, escape)
        }
    }

    sessionId?.let {
        map["sessionId"] = Utils.getRawString(it, escape)
    }

    return map
}

/**
 * Convert to a key-value string, adding variable data (primarily from [LogData])
 *
 * Primarily used by the crash reporting service
 */
fun CommonData.toKeyValueString(logData: LogData, config: LeiaLogger.Config? = null,
                                event: Event? = null, sessionId: String? = null,
                                escape: Boolean = false): String {
    val variableMap = this.toMutableMap(logData, config, event, sessionId, escape)
    // Each entry becomes "key: value", and entries are joined by single spaces, for example
    // "logLevel: FATAL message: ...".
    val variableContentArray = variableMap.entries.map { "${it.key}: ${it.value}" }
    return variableContentArray.joinToString(" ")
}
