package brochure

import app.brochure7.AdFormat
import app.brochure7.BrochureImage
import app.brochure7.OfferLabel
import app.brochure7.Placement
import tracking.ExternalTracking

/**
 * A brochure recommended on a screen without results of its own (the empty search result): the
 * shelf brochure with what its card shows (publisher logo, cover image) and what tracking and the
 * viewer need.
 */
sealed class BrochureItem {

    data class Brochure(
        val id: String,
        val brochureId: String,
        val publisherId: String,
        val publisherName: String,
        val title: String,
        val description: String,
        val logoId: String?,
        val logoUrl: String?,
        val image: BrochureImage,
        val isPromoted: Boolean,
        val contentType: String,
        val adFormat: AdFormat,
        val placement: Placement,
        val tracking: ExternalTracking,
        val offerLabel: OfferLabel?,
    ) : BrochureItem() {

        /** The tracked publisher: its name. */
        val publisher: String get() = publisherName

        /** How the viewer tracks where the brochure was opened from. */
        val trackingInfo: TrackingInfo get() = TrackingInfo(adFormat, placement)
    }

    data class TrackingInfo(val adFormat: AdFormat, val placement: Placement)
}
