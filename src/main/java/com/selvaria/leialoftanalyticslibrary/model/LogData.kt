package com.selvaria.leialoftanalyticslibrary.model

import androidx.room.ColumnInfo

/**
 * tags is always sent. A null message skips JSON parsing.
 */
data class LogData(
    val tags: String,
    @ColumnInfo(name = "level")
    val level: Level,
    @ColumnInfo(name = "message")
    val message: String?
)
