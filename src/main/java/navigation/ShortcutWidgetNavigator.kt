package navigation

import X.a_2

/**
 * Each property is handed to one widget element's modifier chain.
 */
interface ShortcutWidgetNavigator {
    val shelfFeature: a_2
    val favoritesFeature: a_2
    val searchFeature: a_2
    val listFeature: a_2
}
