package app.state

import app.story.ShelfItem

/** What the home shelf shows: placeholders while loading, its items, or the error that stopped it. */
sealed class ShelfState {
    data object Loading : ShelfState()
    data class Items(val items: List<ShelfItem>) : ShelfState()
    data class Error(val error: Throwable) : ShelfState()
}
