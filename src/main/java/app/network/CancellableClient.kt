package app.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttpEngine

class CancellableClient(val client: HttpClient) {
    fun cancelAllRequests() {
        // Only an OkHttp engine with a preconfigured client exposes a dispatcher.
        val dispatcher = (client.engine as? OkHttpEngine)?.config?.preconfigured?.dispatcher
            ?: throw IllegalArgumentException("You failed to properly set preconfigured OkHttp client")

        // Cancels every queued and running call held by the OkHttp dispatcher.
        dispatcher.cancelAll()
    }

}

/** The Ktor client whose requests [CancellableClient.cancelAllRequests] cancels. */
fun CancellableClient.getClient(): HttpClient = client
