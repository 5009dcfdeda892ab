/*
 * Defines a Room database holding only the log table, with Converter registered for Level, and
 * hands out one shared instance per process through getDatabase.
 */
package com.selvaria.leialoftanalyticslibrary.persist

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [Log::class], version = 1, exportSchema = false)
@TypeConverters(Converter::class)
abstract class LogDatabase : RoomDatabase() {
    abstract fun logDao(): LogDao

    companion object {
        const val DB_NAME = "com.selvaria.leialogger.log"

        /**
         * Volatile makes a write by one thread visible to threads reading it outside the lock.
         */
        @Volatile
        private var INSTANCE: LogDatabase? = null

        fun getDatabase(
            context: Context
        ): LogDatabase {
            // if the INSTANCE is not null, then return it,
            // if it is, then create the database
            return INSTANCE ?: synchronized(this) {
                // Rechecks inside the lock so a thread that waited while another built the
                // database returns that instance instead of building a second one.
                INSTANCE?.let { return it }
                // applicationContext keeps the database from holding a short-lived context such as
                // an Activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    LogDatabase::class.java,
                    DB_NAME
                ).build()
                INSTANCE = instance
                // return instance
                instance
            }
        }
    }
}
