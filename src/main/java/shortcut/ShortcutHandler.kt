package shortcut

import androidx.glance.action.Action

/**
 * The actions of the home-screen shortcut widget's elements: each opens the app at one place.
 */
interface ShortcutHandler {
    fun shelfShortcut(): Action
    fun favoritesShortcut(): Action
    fun searchSuggestionsShortcut(): Action
    fun shoppingPlannerShortcut(): Action
}
