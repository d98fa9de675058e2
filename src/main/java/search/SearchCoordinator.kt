package search

import brochure.mapping.BrochureMapper
import clips.GetOfferClipUseCase
import kotlinx.coroutines.CoroutineDispatcher
import router.DeepLinkRouter
import shoppinglist.ShoppingListItemsProvider

/**
 * Coordinates what a search opens: deeplinks, offer clips, shopping-list items and brochures.
 */
class SearchCoordinator(
    private val navigationController: DeepLinkRouter,
    private val resourceProvider: GetOfferClipUseCase,
    private val clipResolver: ShoppingListItemsProvider,
    private val storeResolver: BrochureMapper,
    private val dispatcher: CoroutineDispatcher,
)
