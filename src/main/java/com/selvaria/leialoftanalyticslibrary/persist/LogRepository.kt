/*
 * Wraps LogDao so callers read, insert, update and delete log rows without touching Room directly.
 * getInstance builds the repository from the shared LogDatabase on its first call and caches it,
 * also recording the database so closeDb can close it.
 */
package com.selvaria.leialoftanalyticslibrary.persist

import android.content.Context
import androidx.annotation.WorkerThread

/**
 * This class abstracts access to the log data source.
 */
class LogRepository(private val logDao: LogDao) {
    @WorkerThread
    suspend fun getAllUnsent(): List<Log> {

        return logDao.getAllUnsent()
    }

    @WorkerThread
    suspend fun insert(log: Log) {

        return logDao.insert(log)
    }

    @WorkerThread
    suspend fun update(log: Log): Int {

        return logDao.update(log)
    }

    suspend fun deleteSent() {

        return logDao.deleteAllSent()
    }

    fun closeDb() {
        // Does nothing if getInstance was never called, since database is then null.
        database?.close()
    }

    companion object {
        @Volatile
        private var INSTANCE: LogRepository? = null

        @Volatile
        private var database: LogDatabase? = null

        fun getInstance(context: Context): LogRepository {
            // Once INSTANCE is set, this returns it without taking the lock.
            return INSTANCE ?: synchronized(this) {
                val db = LogDatabase.getDatabase(context)
                // Kept in the companion because closeDb, an instance method, needs the database
                // opened here.
                database = db
                val logDao = db.logDao()
                LogRepository(logDao).also { INSTANCE = it }
            }
        }
    }
}
