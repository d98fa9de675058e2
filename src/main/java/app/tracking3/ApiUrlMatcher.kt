/*
 * Reports whether a URL contains the configured content API URL anywhere in it; null never
 * matches.
 */
package app.tracking3

import api.config.ApiConfigurationProvider

internal class ApiUrlMatcher(
    private val apiConfigProvider: ApiConfigurationProvider,
) {

    fun isApiUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        return url.contains(apiConfigProvider.configuration.contentApiUrl)
    }
}
