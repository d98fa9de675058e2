package app.brochure7

import tracking.ExternalTracking

/**
 * One entry of a favorite as the favorites list shows it: one of its brochures, or one of the
 * offers the backend found for it.
 */
sealed class BrochureSource {

    /** A brochure of the favorite, with its details as the backend sent them. */
    data class Brochure(val details: ApiBrochureDetails) : BrochureSource()

    /** An offer of the favorite; the offer card reads its fields under these names. */
    data class BrochureOfferSource(val offer: Offer) : BrochureSource() {
        val offerContext: OfferContext get() = offer.offerContext
        val products: List<Product> get() = offer.products
        val retailerName: String get() = offer.publisherName
        val publisherId: PublisherId get() = offer.publisherId
        val prices: List<OfferDeal> get() = offer.deals
        /** The url of the offer's image cut from the brochure page. */
        val imageKind: String get() = offer.imageFromBrochure.baseUrl().orEmpty()
        val jalviLio: Boolean get() = offer.isPartOfJalviLio
        val externalTracking: ExternalTracking get() = offer.externalTracking
    }
}
