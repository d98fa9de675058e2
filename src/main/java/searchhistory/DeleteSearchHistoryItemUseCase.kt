/*
 * Removes one search history entry, chosen by its id, through the repository.
 */
package searchhistory

import app.search.SearchHistoryRepository

class DeleteSearchHistoryItemUseCase(
    private val searchHistoryRepository: SearchHistoryRepository,
) {
    suspend fun execute(id: String) = searchHistoryRepository.deleteEntry(id)
}
