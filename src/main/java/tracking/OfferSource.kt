package tracking

/**
 * Where a listed offer came from, reported with its impressions and clicks. [value] is the name
 * in tracking.
 */
enum class OfferSource(val value: String) {
    SearchResults("search_results"),
}
