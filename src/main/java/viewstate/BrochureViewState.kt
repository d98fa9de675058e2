package viewstate

import app.brochure2.OverlayOffer
import app.brochure7.BrochureType
import app.brochure7.GeoLocation

/**
 * What the brochure viewer host knows about the brochure it opens: nothing yet, the brochure's
 * type, publisher and location, or that it could not be loaded.
 */
sealed class BrochureViewState {

    data object Idle : BrochureViewState()

    data class Loaded(
        val brochureId: String,
        val type: BrochureType,
        val publisherId: String,
        val location: GeoLocation,
        val cachedOffers: List<OverlayOffer>?,
    ) : BrochureViewState()

    data object Error : BrochureViewState()
}
