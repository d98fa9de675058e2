/*
 * Holds the parts of a parsed link and rebuilds a URL string from them. Web links get an https
 * scheme and the host, while other links are just the path plus query.
 */
package com.taltatia.navigation

import java.net.URLEncoder

data class ParsedURL(
    val isWebLink: Boolean,
    val host: String?,
    val path: String,
    val pathSegments: List<String>,
    val query: Map<String, String>
) {
    fun toUrlString(): String {
        // Only the values are URL-encoded, the keys are used as they are
        val params = query.toList().joinToString("&") { param ->
            "${param.first}=${URLEncoder.encode(param.second, "UTF-8")}"
        }
        val prefix = if (isWebLink) {
            "https://$host/"
        } else {
            ""
        }
        // An empty query adds no "?" at all.
        return if (params.isNotBlank()) "${prefix}${path}?${params}" else "${prefix}${path}"
    }
}
