/*
 * Declares the Room queries on table log: reading rows not yet sent, inserting rows, updating a
 * row by its primary key, and deleting rows already marked sent.
 */
package com.selvaria.leialoftanalyticslibrary.persist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LogDao {
    @Query("SELECT * FROM log WHERE sent = 0")
    suspend fun getAllUnsent(): List<Log>

    /**
     * IGNORE skips a row whose id already exists instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(vararg logData: Log)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(logData: Log)

    /**
     * Returns the number of rows changed, which is 0 when no row has that id.
     */
    @Update
    suspend fun update(logData: Log): Int

    @Query("DELETE FROM log WHERE sent = 1")
    suspend fun deleteAllSent()
}
