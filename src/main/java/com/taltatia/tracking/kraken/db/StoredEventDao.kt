/*
 * Declares the event queue's storage operations: insert one event, read the lowest ids up to a
 * limit, delete by a list of ids and count the rows.
 */
package com.taltatia.tracking.kraken.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * The queue of events not yet sent, oldest first.
 */
@Dao
interface StoredEventDao {

    @Insert
    fun insert(event: StoredEvent): Long

    @Query("SELECT * FROM event ORDER BY id ASC LIMIT :limit")
    fun oldest(limit: Int): List<StoredEvent>

    @Query("DELETE FROM event WHERE id IN (:ids)")
    fun delete(ids: List<Long>)

    @Query("SELECT COUNT(*) FROM event")
    fun count(): Int
}
