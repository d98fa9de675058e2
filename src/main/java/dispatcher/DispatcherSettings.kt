package dispatcher

/**
 * Network timeouts, in seconds, of the client that sends the tracking event batches.
 */
data class DispatcherSettings(
    val connectTimeoutSeconds: Int,
    val requestTimeoutSeconds: Int,
) {
    companion object {
        fun standard() = DispatcherSettings(connectTimeoutSeconds = 30, requestTimeoutSeconds = 30)

        /** Debug builds and debug mode allow slow connections, e.g. through a debugging proxy. */
        fun debug() = DispatcherSettings(connectTimeoutSeconds = 60, requestTimeoutSeconds = 60)
    }
}
