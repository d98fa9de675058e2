/*
 * Clears the whole search history through the repository on each execute call.
 */
package searchhistory

import app.search.SearchHistoryRepository

class DeleteSearchHistoryUseCase(
    private val searchHistoryRepository: SearchHistoryRepository,
) {
    suspend fun execute() = searchHistoryRepository.clearHistory()
}
