package urls

/**
 * Turns the address of a web page to show in the app into the one to load: the app's values put
 * in for the placeholders it holds. Null when there is no page to load.
 */
interface UrlResolver {
    suspend fun resolve(url: String): String?
}
