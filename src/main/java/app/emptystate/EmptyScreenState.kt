package app.emptystate

import app.brochure7.OfferContext

/** What the shopping list shows in place of its entries while it is empty. */
sealed class EmptyScreenState {

    /** The list has entries. */
    data object Hidden : EmptyScreenState()

    /** The list is empty: the introduction, with offers to start the list with. */
    data class Visible(val offers: List<OfferItem>) : EmptyScreenState()

    /** An offer suggested on the empty list. */
    data class OfferItem(
        val offerId: String,
        val offerContext: OfferContext,
        val title: String,
        val imageUrl: String?,
        val publisherName: String,
    )
}
