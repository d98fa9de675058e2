package similarbrochures

import app.brochure7.GeoLocation

/** Which brochures to find similar ones for: a brochure of a publisher, near an optional place. */
data class SimilarBrochuresRequest(
    val brochureId: String,
    val publisherId: String,
    val location: GeoLocation?,
)
