/*
 * Builds a Ktorfit-backed EventBatchSender on an extended copy of the authenticated client and
 * exposes batch sending. Construction sets the base URL, render plugin, timeouts and JSON
 * serializer once. sendBatch then logs the payload, posts it and maps the response to a
 * BatchResult.
 */
package analytics

import batch.toBatchResult
import dispatcher.BatchResult
import dispatcher.DispatcherSettings
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.ktorfit
import logging.Logger
import api.config.ApiConfigurationProvider
import app.network.CancellableClient
import app.network.installSerializer
import app.render.RenderPlugin
import app.render.RenderPluginConfig
import app.serialization.JsonSerializer
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.HttpClientConfig

class EventBatchService(
    authenticatedKtorClient: CancellableClient,
    jsonSerializer: JsonSerializer,
    apiConfigProvider: ApiConfigurationProvider,
    dispatcherSettings: DispatcherSettings,
) {
    /**
     * Created once per service instance, so every sendBatch call reuses the same sender and
     * client.
     */
    private val sender: EventBatchSender = ktorfit {
        configureKtorfit(
            apiConfigProvider,
            authenticatedKtorClient,
            jsonSerializer,
            dispatcherSettings,
            this
        )
    }.createEventSender()

    private fun Ktorfit.Builder.configureKtorfit(
        apiConfigProvider: ApiConfigurationProvider,
        authenticatedKtorClient: CancellableClient,
        jsonSerializer: JsonSerializer,
        dispatcherSettings: DispatcherSettings,
        ktorfitBuilder: Ktorfit.Builder
    ) {
        // The base URL is read from the configuration provider only here, when the sender is
        // built.
        ktorfitBuilder.baseUrl(apiConfigProvider.configuration.krakenBaseUrl)
        ktorfitBuilder.httpClient(
            authenticatedKtorClient.client.config {
                configureHttpClient(jsonSerializer, dispatcherSettings, this)
            }
        )
    }

    private fun HttpClientConfig<*>.configureHttpClient(
        jsonSerializer: JsonSerializer,
        dispatcherSettings: DispatcherSettings,
        config: HttpClientConfig<*>
    ) {
        config.install(RenderPlugin) {
            installDefaultPlugins(this)
        }
        config.install(HttpTimeout) {
            installTimeouts(dispatcherSettings, this)
        }
        config.installSerializer(jsonSerializer)
    }

    private fun RenderPluginConfig.installDefaultPlugins(plugin: RenderPluginConfig) {
        plugin.configure()
    }

    // Settings are in seconds, the client expects milliseconds.
    private fun HttpTimeoutConfig.installTimeouts(
        dispatcherSettings: DispatcherSettings,
        timeouts: HttpTimeoutConfig
    ) {
        // Example: a connectTimeoutSeconds of 15 gives 15000 ms, and multiplying by the Long
        // literal makes the product a Long.
        timeouts.connectTimeoutMillis = dispatcherSettings.connectTimeoutSeconds * 1000L
        timeouts.requestTimeoutMillis = dispatcherSettings.requestTimeoutSeconds * 1000L
    }

    suspend fun sendBatch(jsonEvent: String, eventNames: String): BatchResult {
        // Logs the whole JSON payload at debug level before sending.
        Logger.debug("Sending batch: $jsonEvent")
        // Suspends until the POST completes, then converts the raw SendResponse into the
        // dispatcher's BatchResult.
        return sender.send(jsonEvent, eventNames).toBatchResult()
    }

}
