package app.brochure8

import favorites.usecase.ObserveFavoritesUseCase
import favorites.usecase.UnacknowledgedBrochureIdsUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Counts the brochures of the user's favorites that the user has not opened yet, again on every
 * change of the favorites.
 */
class UnreadBrochureBadge(
    private val observeFavoritesUseCase: ObserveFavoritesUseCase,
    private val unacknowledgedBrochureIdsUseCase: UnacknowledgedBrochureIdsUseCase,
) {

    fun observeUnreadBrochureCount(): Flow<Int> =
        observeFavoritesUseCase()
            .map { unacknowledgedBrochureIdsUseCase().size }
            .distinctUntilChanged()

    fun observeHasUnreadBrochures(): Flow<Boolean> =
        observeUnreadBrochureCount()
            .map { it > 0 }
            .distinctUntilChanged()
}
