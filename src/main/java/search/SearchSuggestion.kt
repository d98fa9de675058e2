package search

/** A row of the shopping planner's search suggestions; [name] is the text the row shows. */
interface SearchSuggestion {
    val name: String
}
