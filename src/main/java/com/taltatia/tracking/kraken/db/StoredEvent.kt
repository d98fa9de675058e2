package com.taltatia.tracking.kraken.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One tracking event waiting to be sent: its Kraken event [name] and its serialized JSON
 * [payload], kept until the backend has accepted the batch it went out in.
 */
@Entity(tableName = "event")
data class StoredEvent(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val payload: String,
    val createdAt: Long,
)
