/*
 * Maps Section values to lowercase names and back, for example SHOPPING_PLANNER to
 * "shopping_planner"; unknown names give null.
 */
package qa

fun Section.toSerialName(): String {
    return this.name.lowercase()
}

fun String.fromSerialName(): Section? {
    return when (this) {
        "shelf" -> Section.SHELF
        "favorites" -> Section.FAVORITES
        "shopping_planner" -> Section.SHOPPING_PLANNER
        "menu" -> Section.MENU
        else -> null
    }
}
