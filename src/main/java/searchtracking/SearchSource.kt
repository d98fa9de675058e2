package searchtracking

/** The screen a search was run on, as [value] in the search events. */
enum class SearchSource(val value: String) {
    SHOPPING_PLANNER("shopping_planner"),
}
