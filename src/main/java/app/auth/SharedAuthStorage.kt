package app.auth

/**
 * Hands out the current `Authorization` header value, fetching a new token when there is none, it
 * has expired or [forceRefresh] is set. Null when no token can be had.
 */
interface SharedAuthStorage {
    suspend fun getAuthorizationHeader(forceRefresh: Boolean): String?
}
