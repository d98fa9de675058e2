package search

import app.brochure7.AdFormat
import app.brochure7.Offer
import app.brochure7.Placement
import feature.FeatureName
import tracking.OfferSource

/**
 * An offer as a search or personalised list returns it: the offer, where it is shown, in which
 * ad format and from which source, for its impression and click tracking.
 */
data class OfferSearchItem(
    val offer: Offer,
    val placement: Placement,
    val adFormat: AdFormat,
    val source: OfferSource,
) {
    /** The feature the offer is listed in, for its tracking: follows [source]. */
    val featureName: FeatureName
        get() = when (source) {
            OfferSource.SearchResults -> FeatureName.SearchResults
        }
}
