package tracking

/**
 * A third-party URL to be called when an offer or brochure is clicked.
 */
data class OfferItem(val url: String)
