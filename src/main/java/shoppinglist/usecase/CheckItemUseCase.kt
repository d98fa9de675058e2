/*
 * Sets the tick of one shopping-list entry and, for offer entries, reports the change as a checked
 * or unchecked tracking event. The entry is read before the write so that its offer data can go
 * into the event.
 */
package shoppinglist.usecase

import app.brochure7.ShoppingListItemId
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository
import shoppinglist.events.ShoppingListItemCheckedFromOfferEvent
import shoppinglist.events.ShoppingListItemUncheckedFromOfferEvent
import tracking.TrackingEventNotifier

/**
 * Ticks an entry of the shopping list off ([checked] true) or on again. The result is the new
 * tick; it fails if there is no such entry.
 */
class CheckItemUseCase(
    private val repository: ShoppingListRepository,
    private val trackingEventNotifier: TrackingEventNotifier,
) {

    suspend operator fun invoke(itemId: ShoppingListItemId, checked: Boolean): Result<Boolean> = runCatching {
        // An unknown id fails the Result with NoSuchElementException before anything is written.
        val item = repository.get(itemId) ?: throw NoSuchElementException("No shopping list item $itemId")
        repository.setChecked(itemId, checked)
        // Only Clipping entries are tracked; ticks on bookmarks and typed items are stored but not
        // reported. The event is sent even when the entry already had that tick.
        if (item is OfferRepository.Clipping) {
            val offer = item.offer
            trackingEventNotifier.track(
                if (checked) {
                    ShoppingListItemCheckedFromOfferEvent(
                        itemId, offer.id, item.title, offer.publisherId, offer.brochureId, offer.page,
                        offer.regularPrice, offer.reducedPrice, item.uuid
                    )
                } else {
                    ShoppingListItemUncheckedFromOfferEvent(
                        itemId, offer.id, item.title, offer.publisherId, offer.brochureId, offer.page,
                        offer.regularPrice, offer.reducedPrice, item.uuid
                    )
                }
            )
        }
        checked
    }
}
