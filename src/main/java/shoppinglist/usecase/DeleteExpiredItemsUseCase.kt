package shoppinglist.usecase

import app.shoppinglist.repository.ShoppingListRepository

/** Takes the entries whose offer or brochure is no longer valid off the shopping list; the result is how many were removed. */
class DeleteExpiredItemsUseCase(
    private val repository: ShoppingListRepository,
) {

    suspend operator fun invoke(): Result<Int> = runCatching { repository.deleteExpired() }
}
