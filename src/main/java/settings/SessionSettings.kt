package settings

/** A session ends when the app was not in use for [timeoutMillis]. */
data class SessionSettings(val timeoutMillis: Long = 30 * 60 * 1000L)
