package common

import java.net.URI

/**
 * [link] as an app link, or a failure when it is not a valid URI with a scheme.
 */
fun toLinkUri(link: String): Result<String> = runCatching {
    val uri = URI(link)
    require(uri.scheme != null) { "Link without scheme: $link" }
    uri.toString()
}
