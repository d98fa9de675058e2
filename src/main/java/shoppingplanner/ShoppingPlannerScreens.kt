package shoppingplanner

import screen.ScreenData

/**
 * Screens of the shopping planner section, as reported to screen tracking.
 */
object ShoppingPlannerScreens {

    fun shoppingPlanner(): ScreenData = ScreenData("shopping_planner")
}
