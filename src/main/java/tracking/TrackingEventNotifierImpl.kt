package tracking

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import logging.Logger

/**
 * The app's notifier: logs each event and emits it to the trackers collecting [events]. It never
 * suspends the caller; when collectors fall behind by more than [bufferSize] events the oldest
 * one is dropped.
 */
class TrackingEventNotifierImpl(bufferSize: Int = 256) : TrackingEventNotifier {

    private val eventFlow = MutableSharedFlow<Any>(
        extraBufferCapacity = bufferSize,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override val events: SharedFlow<Any> = eventFlow.asSharedFlow()

    override fun track(event: Any) {
        Logger.debug("Tracking event: $event")
        eventFlow.tryEmit(event)
    }
}
