/*
 * Converts Level values to and from their enum constant names so Room can store the level column
 * as text.
 */
package com.selvaria.leialoftanalyticslibrary.persist

import androidx.room.TypeConverter
import com.selvaria.leialoftanalyticslibrary.model.Level

/**
 * Converters used by room
 */
class Converter {
    @TypeConverter
    fun fromLevel(level: Level): String {
        return level.name
    }

    @TypeConverter
    fun toLevel(levelString: String): Level {
        // valueOf throws IllegalArgumentException when the stored text matches no Level constant.
        return Level.valueOf(levelString)
    }
}
