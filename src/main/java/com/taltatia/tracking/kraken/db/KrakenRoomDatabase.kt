package com.taltatia.tracking.kraken.db

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The Kraken tracking store ("kraken"): events are written here before they are sent, so a batch
 * the backend did not take is sent again later.
 */
@Database(entities = [StoredEvent::class], version = KrakenRoomDatabase.VERSION)
abstract class KrakenRoomDatabase : RoomDatabase() {

    abstract fun storedEventDao(): StoredEventDao

    companion object {
        const val VERSION = 1
    }
}
