package app.emptyscreen

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Ticks when the empty shopping list is to load its suggestions again. */
class SlEmptyScreenRefresh {

    private val ticks = MutableStateFlow(0L)

    val refreshes: StateFlow<Long> = ticks.asStateFlow()

    fun refresh() {
        ticks.value = ticks.value + 1
    }
}
