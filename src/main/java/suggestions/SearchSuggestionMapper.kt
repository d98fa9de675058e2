package suggestions

import history.SearchHistoryEntry

object SearchSuggestionMapper {
    fun map(entry: SearchHistoryEntry): SearchSuggestion =
        SearchSuggestion(id = entry.id, query = SuggestionQuery(entry.query), isFromHistory = true)
}
