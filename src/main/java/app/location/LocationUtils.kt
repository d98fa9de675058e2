package app.location

/**
 * Helpers for coordinates that may be missing.
 */
object LocationUtils {

    /**
     * Calls [block] with both coordinates when both are given; does nothing when either is null.
     */
    inline fun withLocation(latitude: Double?, longitude: Double?, block: (latitude: Double, longitude: Double) -> Unit) {
        if (latitude != null && longitude != null) {
            block(latitude, longitude)
        }
    }

    /**
     * Same as [withLocation], for callers that name the pair lat/lng.
     */
    inline fun withLatLng(latitude: Double?, longitude: Double?, block: (latitude: Double, longitude: Double) -> Unit) =
        withLocation(latitude, longitude, block)

    /**
     * Calls [block] with a queue entry's id and page when the id is given; a missing page is the
     * first page (1).
     */
    inline fun parseEntry(id: String?, page: Int?, block: (id: String, page: Int) -> Unit) {
        if (!id.isNullOrBlank()) {
            block(id, page ?: 1)
        }
    }
}
