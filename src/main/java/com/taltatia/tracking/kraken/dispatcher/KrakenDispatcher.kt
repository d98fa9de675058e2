package com.taltatia.tracking.kraken.dispatcher

import app.tracking.SnippetTracker
import app.tracking.event.TrackingEvent2
import dispatcher.BatchResult
import dispatcherstore.DispatcherStore
import krakenapi.KrakenApiClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import mapping.AnalyticsEventMapper
import tracking.TrackingEventNotifier

/**
 * Sends the app's tracking events to the Kraken backend. From its creation it collects every event
 * handed to [trackingEventNotifier], links impressions and engagements ([SnippetTracker]), stores
 * the serialized event in [dispatcherStore] and sends the stored events in batches of at most
 * [BATCH_SIZE]. A batch the backend refuses stays stored and goes out with the next one.
 */
class KrakenDispatcher(
    private val trackingEventNotifier: TrackingEventNotifier,
    private val dispatcherStore: DispatcherStore,
    private val krakenApiClient: KrakenApiClient,
    private val scope: CoroutineScope,
    private val analyticsEventMapper: AnalyticsEventMapper,
    private val snippetTracker: SnippetTracker,
) {
    private val sendLock = Mutex()

    init {
        // Undispatched, so the collector subscribes before the constructor returns and no event
        // tracked after this dispatcher exists is missed.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            trackingEventNotifier.events.collect { event ->
                // One event that cannot be stored or mapped must not end the collection.
                try {
                    dispatch(event)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.error(e, "Error while trying to store event")
                }
            }
        }
    }

    /** Stores [event] (if it is one the backend takes) and sends what is stored. */
    suspend fun dispatch(event: Any) {
        if (event is TrackingEvent2) snippetTracker.track(event)
        val mapped = analyticsEventMapper.map(event) ?: return
        dispatcherStore.add(mapped.name, mapped.json)
        flush()
    }

    /** Sends the stored events, batch by batch, until none is left or the backend refuses one. */
    suspend fun flush() = sendLock.withLock {
        while (true) {
            val batch = dispatcherStore.oldest(BATCH_SIZE)
            if (batch.isEmpty()) return@withLock
            val body = batch.joinToString(",", "[", "]") { it.payload }
            val names = batch.map { it.name }.distinct().joinToString(",")
            when (val result = runCatching { krakenApiClient.sendBatch(body, names) }.getOrElse { BatchResult.Failure(0, it.toString()) }) {
                BatchResult.Success -> dispatcherStore.remove(batch)
                is BatchResult.Failure -> {
                    Logger.debug("Tracking batch not sent (${result.statusCode}): ${result.message}")
                    return@withLock
                }
            }
        }
    }

    private companion object {
        const val BATCH_SIZE = 50
    }
}
