package shoppinglist.usecase

import app.shoppinglist.repository.ShoppingListRepository

/** Takes every entry off the shopping list; the result is how many were removed. */
class DeleteAllItemsUseCase(
    private val repository: ShoppingListRepository,
) {

    suspend operator fun invoke(): Result<Int> = runCatching { repository.deleteAll() }
}
