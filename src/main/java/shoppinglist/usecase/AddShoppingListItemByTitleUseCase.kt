package shoppinglist.usecase

import app.errors.ItemAlreadyOnListException
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository
import app.brochure7.ShoppingListItemId
import shoppinglist.events.OfferSource
import java.util.UUID
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Puts a typed item on the shopping list. The result is false for an empty title and fails with
 * [ItemAlreadyOnListException] when an item of that name (in any case) is on the list already.
 */
class AddShoppingListItemByTitleUseCase(
    private val repository: ShoppingListRepository,
) {

    suspend operator fun invoke(title: String, source: OfferSource): Result<Boolean> = runCatching { lock.withLock {
        val name = title.trim()
        if (name.isEmpty()) return@withLock false
        if (repository.findText(name) != null) throw ItemAlreadyOnListException(name)
        repository.add(
            OfferRepository.TextOffer(
                id = ShoppingListItemId(0),
                title = name,
                checked = false,
                addedAt = System.currentTimeMillis(),
                uuid = UUID.randomUUID().toString(),
            )
        )
        true
    } }

    // One check and add at a time, so a name typed twice in quick succession is listed once.
    private companion object {
        val lock = Mutex()
    }
}
