/*
 * Fetches the page, finds its first android-app alternate link tag with a regex, and joins the
 * configured scheme to that tag's path. Fetch failures are returned unchanged; a page with no
 * match gives a failed Result holding NoDataException.
 */
package app.deeplink2

import app.error.NoDataException
import common.toLinkUri
import config.AppConfig
import fetch.PageFetcher
import java.util.regex.Pattern

class DeepLinkResolver(
    private val appConfig: AppConfig,
    private val getWebPageUseCase: PageFetcher
) {

    companion object {
        /**
         * Matches only this exact attribute order and double quoting; group 3 is everything after
         * the second slash.
         */
        private val LINK_PATTERN = Pattern.compile("<link rel=\"alternate\" href=\"android-app://([^/]+)/([^/]+)/([^\"]+)\"\\s*/>")
    }

    // Loads the page and builds an app link from the path of its android-app alternate link.
    suspend fun resolveLink(link: String): Result<String> {
        val html = getWebPageUseCase.fetchPage(link).getOrElse { return Result.failure(it) }
        return runCatching {
            val matcher = LINK_PATTERN.matcher(html)
            if (matcher.find()) {
                // This return leaves resolveLink itself, so toLinkUri's Result is returned as is.
                return toLinkUri("${appConfig.scheme}://${matcher.group(3)}")
            } else {
                throw NoDataException()
            }
        }
    }

}
