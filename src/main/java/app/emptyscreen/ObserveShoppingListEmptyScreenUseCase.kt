/*
 * Maps the shopping list to an empty-screen state, loading suggested offers whenever the list is
 * empty.
 */
package app.emptyscreen

import app.emptystate.EmptyScreenState
import app.shoppinglist.repository.ShoppingListRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Whether the shopping list shows its empty screen, with [offerCount] suggested offers. The
 * suggestions load again when the list becomes empty and on every [SlEmptyScreenRefresh].
 */
class ObserveShoppingListEmptyScreenUseCase(
    private val repository: ShoppingListRepository,
    private val getOffersForEmptyScreenUseCase: GetOffersForEmptyScreenUseCase,
    private val refresh: SlEmptyScreenRefresh,
    private val offerCount: Int,
) {

    /**
     * distinctUntilChanged stops edits that keep the list non-empty from reloading anything. The
     * refresh StateFlow already holds a value, so the first list emission passes at once, and each
     * later tick re-emits the current emptiness. flatMapLatest cancels a load still in progress
     * when a new value comes.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(): Flow<EmptyScreenState> =
        repository.observe().map { it.isEmpty() }.distinctUntilChanged()
            .combine(refresh.refreshes) { empty, _ -> empty }
            .flatMapLatest { empty ->
                flow {
                    if (empty) {
                        // This empty Visible comes first, so the screen appears before the offers
                        // load. A failed load still ends in Visible, with no offers.
                        emit(EmptyScreenState.Visible(emptyList()))
                        emit(EmptyScreenState.Visible(getOffersForEmptyScreenUseCase(offerCount).orEmpty()))
                    } else {
                        emit(EmptyScreenState.Hidden)
                    }
                }
            }
}
