package app.util.net

import java.net.URI
import java.net.URLDecoder

/**
 * Helpers for java.net.URI.
 */
object UriUtils {

    /**
     * The decoded value of the first query parameter called [name], or null when the URI has no
     * such parameter. A parameter without "=" has an empty value.
     */
    fun getQueryParam(uri: URI, name: String): String? {
        val query = uri.rawQuery ?: return null
        return query.split('&')
            .map { it.split('=', limit = 2) }
            .firstOrNull { URLDecoder.decode(it[0], "UTF-8") == name }
            ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
    }
}
