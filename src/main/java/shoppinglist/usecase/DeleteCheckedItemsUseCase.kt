package shoppinglist.usecase

import app.shoppinglist.repository.ShoppingListRepository

/** Takes the ticked-off entries off the shopping list; the result is how many were removed. */
class DeleteCheckedItemsUseCase(
    private val repository: ShoppingListRepository,
) {

    suspend operator fun invoke(): Result<Int> = runCatching { repository.deleteChecked() }
}
