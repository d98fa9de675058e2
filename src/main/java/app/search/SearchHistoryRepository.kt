package app.search

import history.SearchHistoryEntry
import database.SearchHistoryDatabase
import java.time.LocalDateTime

class SearchHistoryRepository(
        private val searchHistoryDatabase: SearchHistoryDatabase
) {
    /**
     * Get the suggest for incremental search.
     *
     * @param query The query word to find.
     * @param count The max size of the result.
     * @return The search history.
     */
    suspend fun getSuggestions(query: String, count: Int): List<SearchHistoryEntry> {
        return searchHistoryDatabase.findSuggestions(query, count)
    }

    /**
     * Increments a record of the searched query word, or adds one if none exists.
     *
     * @param query The searched query word.
     */
    suspend fun recordSearch(query: String) {
        // A null result means the query was never recorded, so it is inserted fresh.
        val history = searchHistoryDatabase.findByQuery(query)
        searchHistoryDatabase.let {
            if (history == null) {
                it.insert(query)
            } else {
                // Existing entries are bumped, for example count 3 becomes 4, and the time resets
                // to now.
                val count = history.count + 1
                val time = LocalDateTime.now()
                // The copy keeps every other field of the stored entry.
                it.update(history.copy(count = count, time = time))
            }
        }
    }

    /** Deletes the specified search history record. */
    suspend fun deleteEntry(id: String) {
        searchHistoryDatabase.delete(id)
    }

    /** Deletes all search history records. */
    suspend fun clearHistory() {
        searchHistoryDatabase.deleteAll()
    }

    companion object
}
