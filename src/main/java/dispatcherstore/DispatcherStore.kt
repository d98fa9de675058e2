package dispatcherstore

import com.taltatia.tracking.kraken.db.KrakenRoomDatabase
import com.taltatia.tracking.kraken.db.StoredEvent
import java.time.Clock

/**
 * The events waiting to be sent, kept in the "kraken" database so that none is lost while the
 * backend cannot be reached.
 */
class DispatcherStore(
    database: KrakenRoomDatabase,
    private val clock: Clock,
) {
    private val dao = database.storedEventDao()

    fun add(name: String, payload: String) {
        dao.insert(StoredEvent(name = name, payload = payload, createdAt = clock.millis()))
    }

    /** The oldest [limit] events, in the order they were added. */
    fun oldest(limit: Int): List<StoredEvent> = dao.oldest(limit)

    fun remove(events: List<StoredEvent>) {
        if (events.isNotEmpty()) dao.delete(events.map { it.id })
    }

    fun size(): Int = dao.count()
}
