/*
 * Supplies the four click actions that the shortcut widget binds to its elements.
 */
package navigation

import androidx.glance.action.Action

interface ShortcutWidgetNavigator {
    val shelfFeature: Action
    val favoritesFeature: Action
    val searchFeature: Action
    val listFeature: Action
}
