/*
 * Stores one log entry as a Room row in table log, with a generated id and a sent flag that LogDao
 * uses to select unsent rows and delete sent ones; toLogData keeps only tags, level and message.
 */
package com.selvaria.leialoftanalyticslibrary.persist

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.selvaria.leialoftanalyticslibrary.model.Level
import com.selvaria.leialoftanalyticslibrary.model.LogData

/**
 * An id of 0 lets Room assign the key on insert; sent is a var so a row can be flagged and passed
 * to update.
 */
@Entity(tableName = "log")
data class Log(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "tags") val tags: String,
    @ColumnInfo(name = "level") val level: Level,
    @ColumnInfo(name = "message") val message: String?,
    @ColumnInfo(name = "sent") var sent: Boolean = false
)

fun Log.toLogData(): LogData {
    return LogData(
        tags = this.tags,
        level = this.level,
        message = this.message
    )
}
