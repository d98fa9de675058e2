package networking

/**
 * Timeouts of the app's OkHttp clients, in seconds.
 */
class ClientDefaults(
    val connectTimeoutSeconds: Long = 30,
    val readTimeoutSeconds: Long = 30,
    val writeTimeoutSeconds: Long = 30,
)
