package app.auth

/**
 * Tells which hosts receive the access token.
 */
interface HostAuthorizationConfig {
    fun requiresAuthorization(host: String): Boolean
}
