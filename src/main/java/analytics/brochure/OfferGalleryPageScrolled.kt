/*
 * Analytics event recording an offer gallery page scroll, with publisher and source.
 */
package analytics.brochure

import app.brochure7.OfferContext
import app.brochure7.PublisherId
import tracking.OfferEvent

/**
 * offerContext both overrides the parent's property and is passed to OfferEvent's constructor.
 */
data class OfferGalleryPageScrolled(
    override val offerContext: OfferContext,
    val publisherId: PublisherId,
    val source: String,
) : OfferEvent(offerContext)
