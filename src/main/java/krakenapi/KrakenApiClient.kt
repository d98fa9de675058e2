package krakenapi

import analytics.EventBatchService
import app.network.CancellableClient
import app.serialization.JsonSerializer
import dispatcher.BatchResult
import dispatcher.DispatcherSettings
import headers.ApiHeadersProvider
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import network.NetworkClientProvider

/**
 * The Kraken tracking backend: posts batches of serialized events through [EventBatchService],
 * on the authenticated client with this installation's headers.
 */
class KrakenApiClient(
    networkClientProvider: NetworkClientProvider,
    jsonSerializer: JsonSerializer,
    apiHeadersProvider: ApiHeadersProvider,
    dispatcherSettings: DispatcherSettings,
) {
    private val service: EventBatchService by lazy {
        val client = networkClientProvider.authenticatedClient.client.config {
            defaultRequest {
                apiHeadersProvider.headers().forEach { (name, value) -> header(name, value) }
            }
        }
        EventBatchService(
            CancellableClient(client),
            jsonSerializer,
            networkClientProvider.configurationProvider,
            dispatcherSettings,
        )
    }

    /** Sends one batch; [jsonEvents] is the JSON array of the events, [eventNames] their names. */
    suspend fun sendBatch(jsonEvents: String, eventNames: String): BatchResult =
        service.sendBatch(jsonEvents, eventNames)
}
