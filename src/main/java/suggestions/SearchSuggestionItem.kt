package suggestions

/** A row of the search suggestions list. */
sealed interface SearchSuggestionItem {
    val id: String
    val query: SuggestionQuery
}

/** The search term a suggestion row stands for. */
data class SuggestionQuery(val term: String)
