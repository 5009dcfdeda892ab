/*
 * An action with optional start and end times, read from the "event" object of a log message.
 */
package com.selvaria.leialoftanalyticslibrary.model

import org.json.JSONException
import org.json.JSONObject

data class Event(
    val action: String,
    val startTime: String? = null,
    val endTime: String? = null
) {
    companion object {
        fun fromJSONObject(json: JSONObject): Event? {
            return try {
                // optString returns an empty string, not null, for a missing key, so absent times
                // come back empty rather than null.
                val action = json.optString("action")
                val startTime = json.optString("startTime")
                val endTime = json.optString("endTime")
                Event(action, startTime, endTime)
            } catch (e: JSONException) {
                null
            }
        }
    }
}
