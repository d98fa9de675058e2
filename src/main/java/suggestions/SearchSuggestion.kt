package suggestions

/** A suggested search term; [isFromHistory] when it was searched before. */
data class SearchSuggestion(
    override val id: String,
    override val query: SuggestionQuery,
    val isFromHistory: Boolean,
) : SearchSuggestionItem
