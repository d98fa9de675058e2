package viewer

import designsystem.AppDrawables

/**
 * The sections of the feature tour, each with the icon of its feature.
 */
enum class TourSection(val iconRes: Int) {
    SEARCH(AppDrawables.searchIcon),
    FAVORITES(AppDrawables.favoritesIcon),
    SHOPPING_LIST(AppDrawables.listIcon),
}
