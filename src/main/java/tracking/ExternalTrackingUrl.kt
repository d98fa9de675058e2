package tracking

/**
 * A third-party URL to be called when an offer or brochure is shown (an impression pixel).
 */
data class ExternalTrackingUrl(val url: String)
