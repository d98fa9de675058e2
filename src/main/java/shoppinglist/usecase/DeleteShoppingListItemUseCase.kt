/*
 * Removes one shopping-list entry and, when it is an offer, reports the removal with the given
 * source. The returned entry keeps its id and fields, which AddShoppingListItemByModelUseCase can
 * add back.
 */
package shoppinglist.usecase

import app.brochure7.ShoppingListItemId
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository
import shoppinglist.events.OfferSource
import shoppinglist.events.ShoppingListItemDeletedFromOfferEvent
import tracking.TrackingEventNotifier

/**
 * Takes an entry off the shopping list and returns it, so that the removal can be undone. Fails
 * if there is no such entry.
 */
class DeleteShoppingListItemUseCase(
    private val repository: ShoppingListRepository,
    private val trackingEventNotifier: TrackingEventNotifier,
) {

    suspend operator fun invoke(itemId: ShoppingListItemId, source: OfferSource): Result<OfferRepository> = runCatching {
        // delete hands back the removed entry, or null for an unknown id, which fails the Result,
        // so nothing is tracked for it.
        val item = repository.delete(itemId) ?: throw NoSuchElementException("No shopping list item $itemId")
        // Bookmarks and typed items are removed without an event.
        if (item is OfferRepository.Clipping) {
            val offer = item.offer
            trackingEventNotifier.track(
                ShoppingListItemDeletedFromOfferEvent(
                    brochureId = offer.brochureId,
                    itemId = itemId,
                    name = item.title,
                    offerId = offer.id,
                    source = source,
                    publisherId = offer.publisherId,
                    pageNumber = offer.page,
                    regularPrice = offer.regularPrice,
                    reducedPrice = offer.reducedPrice,
                    uuid = item.uuid,
                )
            )
        }
        item
    }

    /**
     * This is the same call as invoke under a plain method name.
     */
    suspend fun execute(itemId: ShoppingListItemId, source: OfferSource): Result<OfferRepository> = invoke(itemId, source)
}
