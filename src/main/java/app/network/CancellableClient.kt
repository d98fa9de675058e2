package app.network

import cg.c_2
import gg.h_2

class CancellableClient(val client: c_2) {
    fun cancelAllRequests() {
        // Only an OkHttp engine with a preconfigured client exposes a dispatcher.
        val dispatcher = (client.O() as? h_2)?.E()?.g()?.dispatcher
            ?: throw IllegalArgumentException("You failed to properly set preconfigured OkHttp client")

        // Cancels every queued and running call held by the OkHttp dispatcher.
        dispatcher.cancelAll()
    }

}
