package app.domain

import app.brochure7.ApiBrochureDetails
import app.brochure7.Offer

/**
 * One entry of a favorite on the favorites shelf: a brochure or an offer.
 */
sealed class FavoriteContent {
    data class BrochureContent(
        val brochure: ApiBrochureDetails,
        val isNew: Boolean,
        val isPremium: Boolean,
        val pageCount: Int = brochure.pageCount,
    ) : FavoriteContent()

    data class OfferContent(val offer: Offer) : FavoriteContent()
}
