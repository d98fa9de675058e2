package shoppinglist.usecase

import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository

/** The entries of the shopping list that come from brochure [brochureId] (its offers and pages). */
class GetClippingsForBrochureUseCase(
    private val repository: ShoppingListRepository,
) {

    suspend operator fun invoke(brochureId: String): List<OfferRepository> = repository.getForBrochure(brochureId)

    suspend fun execute(brochureId: String): List<OfferRepository> = invoke(brochureId)
}
