/*
 * Supplies extra request headers for a given URL, merged in by HeadersAppender.
 */
package app.network

interface HeadersInjector {
    suspend fun fetchHeaders(url: String): Map<String, String>
}
