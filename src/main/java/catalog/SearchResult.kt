package catalog

/**
 * The answer of the unified search: the found brochures and offers in the server's order, and the
 * filters it offers for them (content kinds, price range, publishers).
 */
data class SearchResult(
    val items: List<FeedItem>,
    val filters: List<Filter>,
)
