/*
 * Lists the bottom-navigation sections with the screen each one opens, and SHELF reuses the home
 * shelf tab's screen.
 */
package qa

import screen.ScreenData
import shoppingplanner.ShoppingPlannerScreens

enum class Section(
    val screen: ScreenData
) {

    SHELF(
        HomeSection.SHELF.screen
    ),

    FAVORITES(
        ScreenData("favorites")
    ),

    SHOPPING_PLANNER(
        ShoppingPlannerScreens.shoppingPlanner()
    ),

    MENU(
        ScreenData("menu")
    )
}
