package eventlog

import com.taltatia.tracking.kraken.dispatcher.KrakenDispatcher
import eventbus.TrackingEventListener
import logging.Logger

/**
 * Logs tracking events into Kraken: each event it hears from the bus or the impression recorder
 * is dispatched to the backend.
 */
class TrackingEventLogger(private val krakenDispatcher: KrakenDispatcher) : TrackingEventListener {

    override suspend fun onEvent(event: Any) {
        Logger.debug("Logging tracking event: $event")
        krakenDispatcher.dispatch(event)
    }
}
