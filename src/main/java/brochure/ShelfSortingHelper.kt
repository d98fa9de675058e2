package brochure

import app.sorting.SearchRequest
import location.GetLastUserLocationUseCase
import location.UserLocation
import shelf.GetShelfSortingUseCase

/**
 * The order and the location the shelf is sorted by, so a brochure opened from the shelf can
 * continue in the same order.
 */
class ShelfSortingHelper(
    private val getShelfSortingUseCase: GetShelfSortingUseCase,
    private val getLastUserLocationUseCase: GetLastUserLocationUseCase,
) {

    fun sorting(): SearchRequest = getShelfSortingUseCase()

    fun location(): UserLocation = getLastUserLocationUseCase()
}
