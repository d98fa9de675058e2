package qa

import androidx.annotation.StringRes
import screen.ScreenData

/**
 * Tabs of the home screen.
 * [SHELF] shares its screen with [Section.SHELF].
 */
enum class HomeSection(
    @StringRes val titleResourceId: Int,
    val screen: ScreenData
) {
    /**
     * Declaration order is tab order, and the first entry becomes the initially selected tab.
     */
    SHELF(
        R.string.tabs_title_shelf,
        ScreenData("shelf")
    ),

    CATEGORIES(
        R.string.tabs_title_categories,
        ScreenData("shelf_categories")
    )
}
