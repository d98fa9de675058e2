package app.filter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the selected filters of a list and applies them to its items.
 */
class FilterManager {

    private val filterState = MutableStateFlow(FilterState.none())

    fun state(): StateFlow<FilterState> = filterState.asStateFlow()

    fun setFilterState(state: FilterState) {
        filterState.value = state
    }

    /**
     * Every item while no filter is selected, else the items whose filter id ([resolveFilterId])
     * is selected, in their order.
     */
    fun <T> applyFilter(items: List<T>, resolveFilterId: (T) -> String?): List<T> {
        val selectedIds = filterState.value.selectedIds
        if (selectedIds.isEmpty()) return items
        return items.filter { resolveFilterId(it) in selectedIds }
    }
}
