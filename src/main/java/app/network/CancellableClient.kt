package app.network

import io.ktor.client.HttpClient as c_2
import io.ktor.client.engine.okhttp.OkHttpEngine as h_2

class CancellableClient(val client: c_2) {
    fun cancelAllRequests() {
        // Only an OkHttp engine with a preconfigured client exposes a dispatcher.
        val dispatcher = (client.engine as? h_2)?.config?.preconfigured?.dispatcher
            ?: throw IllegalArgumentException("You failed to properly set preconfigured OkHttp client")

        // Cancels every queued and running call held by the OkHttp dispatcher.
        dispatcher.cancelAll()
    }

}

/** The Ktor client whose requests [CancellableClient.cancelAllRequests] cancels. */
fun CancellableClient.getClient(): c_2 = client
