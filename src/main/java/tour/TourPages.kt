/*
 * Defines the three feature-tour pages: search, favorites and shopping list. Each page pairs
 * full-screen ScreenData with a TourScreenModel holding a viewer mode, section, title and text.
 * pageFor picks a stored page by index and returns a copy that carries the caller's screen type.
 */
package tour

import tourmodel.TourScreenModel
import screen.FragmentScreen
import screen.ScreenData
import strings.StringRes
import viewer.BrochureViewerModeState
import viewer.TourSection

data class TourPages(val screenData: ScreenData, val screenModel: TourScreenModel) {

    companion object {

        private val searchPage = TourPages(
            ScreenData("feature_activation_search", fullScreen = true),
            TourScreenModel(
                BrochureViewerModeState.SEARCH,
                TourSection.SEARCH,
                StringRes.tourSearchTitle,
                StringRes.tourSearchText,
            ),
        )

        private val favoritesPage = TourPages(
            ScreenData("feature_activation_favorites", fullScreen = true),
            TourScreenModel(
                BrochureViewerModeState.FAVORITES,
                TourSection.FAVORITES,
                StringRes.tourFavoritesTitle,
                StringRes.tourFavoritesText,
            ),
        )

        private val shoppingListPage = TourPages(
            ScreenData("feature_activation_sl", fullScreen = true),
            TourScreenModel(
                BrochureViewerModeState.SHOPPING_LIST,
                TourSection.SHOPPING_LIST,
                StringRes.tourShoppingListTitle,
                StringRes.tourShoppingListText,
            ),
        )

        /**
         * Positions 0, 1 and 2 map to search, favorites and shopping list. Any other position
         * throws NotImplementedError, so a pager using this must show exactly three pages. For
         * example, pageFor(1, type) gives favoritesPage with screenData.screenType set to type.
         */
        fun pageFor(position: Int, screenType: FragmentScreen.ScreenType) = when (position) {
            0 -> searchPage
            1 -> favoritesPage
            2 -> shoppingListPage
            else -> throw NotImplementedError("Forgot something?")
        }.run {
            // The data-class copy leaves the shared companion pages unchanged. Each call gets a
            // new TourPages in which only screenType is replaced.
            copy(screenData = screenData.copy(screenType = screenType))
        }
    }
}
