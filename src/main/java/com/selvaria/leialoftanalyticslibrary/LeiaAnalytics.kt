/*
 * Sends logging to Timber under the fixed tag "track:", either as leveled messages whose format
 * arguments pass straight through, or as one JSON record built by track. track nests the optional
 * event fields under "event" and any user data under "user_data", then logs the whole object at
 * info level, so logging is its only output.
 */
package com.selvaria.leialoftanalyticslibrary

import com.selvaria.leialoftanalyticslibrary.model.Event
import org.jetbrains.annotations.NonNls
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class LeiaAnalytics {

    companion object {

        fun v(@NonNls message: String?, vararg args: Any) {
            Timber.tag("track:").v(message, *args)
        }

        fun d(@NonNls message: String?, vararg args: Any) {
            Timber.tag("track:").d(message, *args)
        }

        fun i(@NonNls message: String?, vararg args: Any) {
            Timber.tag("track:").i(message, *args)
        }

        fun w(@NonNls message: String?, vararg args: Any) {
            Timber.tag("track:").w(message, *args)
        }

        fun e(@NonNls message: String?, vararg args: Any) {
            Timber.tag("track:").e(message, *args)
        }

        fun e(t: Throwable?, @NonNls message: String?, vararg args: Any) {
            Timber.tag("track:").e(t, message, *args)
        }

        fun e(t: Throwable?) {
            Timber.tag("track:").e(t)
        }

        fun wtf(@NonNls message: String?, vararg args: Any) {
            Timber.tag("track:").wtf(message, *args)
        }

        /**
         * JSONObject.put can throw JSONException. With both optional arguments null, only
         * serial_number and app_package_name are logged.
         */
        @Throws(JSONException::class)
        fun track(serialNumber: String, packageName: String, event: Event? = null, userData: JSONObject? = null) {
            val json = JSONObject()
            json.put("serial_number", serialNumber)
            json.put("app_package_name", packageName)
            val eventJson = JSONObject()
            event?.let {
                eventJson.put("action", it.action)
                eventJson.put("startTime", it.startTime)
                eventJson.put("endTime", it.endTime)
                json.put("event", eventJson)
            }
            userData?.let {
                json.put("user_data", userData)
            }
            // The JSON goes in as an argument to "%s", so percent signs in its values are not read
            // as format specifiers.
            Timber.tag("track:").i("%s", json)
        }
    }
}
