package app.brochure2

import app.brochure7.BrochureId
import app.brochure7.OfferContext
import app.shoppinglist.repository.OfferRepository
import tracking.ExternalTracking

/**
 * Turns the shopping-list entries of a brochure into the overlay offers the viewer marks as
 * clipped. The shopping list does not keep where an offer sits on its page, so the overlay has
 * no bounds of its own; the viewer takes them from the page's offer with the same id.
 */
object OverlayOfferMapper {

    /**
     * The overlay for an offer of brochure [brochureId] on the list, or null for anything else
     * (a bookmarked page, a typed item or an offer of another brochure).
     */
    fun map(shoppingListItem: OfferRepository, brochureId: String, publisherName: String): OverlayOffer? {
        val clipping = shoppingListItem as? OfferRepository.Clipping ?: return null
        if (clipping.offer.brochureId != BrochureId(brochureId)) return null
        return OverlayOffer(
            offerContext = OfferContext(clipping.offer.id, clipping.offer.brochureId, clipping.offer.page),
            name = clipping.title,
            x = 0f,
            y = 0f,
            width = 0f,
            height = 0f,
            publisher = publisherName,
            publisherId = clipping.offer.publisherId,
            externalTracking = ExternalTracking.empty(),
        )
    }
}
