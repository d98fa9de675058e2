package searchsuggestions

import app.search.SearchHistoryRepository
import history.SearchHistoryEntry

/**
 * The suggestions for a typed query: the searched queries of the history that start with it.
 */
class GetSearchSuggestionsUseCase(
    private val searchHistoryRepository: SearchHistoryRepository,
) {
    suspend fun execute(query: String): Result<List<SearchHistoryEntry>> = runCatching {
        searchHistoryRepository.getSuggestions(query.trim(), MAX_SUGGESTIONS)
    }

    private companion object {
        const val MAX_SUGGESTIONS = 10
    }
}
