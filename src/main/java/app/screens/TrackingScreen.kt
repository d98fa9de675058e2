package app.screens

/** The screens (and parts of screens) that clicks are tracked on. */
enum class TrackingScreen(val screenName: String) {
    ShoppingPlanner("shopping_planner"),
    ShoppingPlannerHeader("shopping_planner_header"),
    ShoppingPlannerShare("shopping_planner_share"),
}

/** The name of the screen in tracking. */
fun TrackingScreen.trackingName(): String = screenName
