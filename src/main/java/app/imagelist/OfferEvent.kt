/*
 * A closed set of outcomes for saving or removing an offer.
 */
package app.imagelist

import app.brochure7.OfferContext

sealed class OfferEvent {
    /**
     * This is the only case that carries no offer context.
     */
    data object OfferSavedUnchanged : OfferEvent()

    data class OfferSaved(val offerContext: OfferContext) : OfferEvent()

    data class OfferRemoved(val offerContext: OfferContext) : OfferEvent()
}
