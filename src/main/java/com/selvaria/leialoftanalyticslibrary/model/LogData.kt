/*
 * Holds one log entry's tags, level and message, and converts it to the persisted Log row or pulls
 * an embedded Event out of the message.
 */
package com.selvaria.leialoftanalyticslibrary.model

import androidx.room.ColumnInfo
import com.selvaria.leialoftanalyticslibrary.persist.Log
import org.json.JSONException
import org.json.JSONObject

data class LogData(
    val tags: String,
    @ColumnInfo(name = "level")
    val level: Level,
    @ColumnInfo(name = "message")
    val message: String?
)

fun LogData.toLog(): Log {
    return Log(
        tags = this.tags,
        level = this.level,
        message = this.message
    )
}

/**
 * Returns null when the message is null, is not JSON, lacks an "event" key or holds a non-object
 * there; parse errors are swallowed.
 */
fun LogData.parseEvent(): Event? {
    this.message?.let {
        try {
            val json = JSONObject(this.message)
            if (json.has("event")) {
                val event = json.getJSONObject("event")
                return Event.fromJSONObject(event)
            }
        }
        catch (e: JSONException) {}
    }
    return null
}
