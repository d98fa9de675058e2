package history

import java.time.LocalDateTime

/**
 * One searched query word: how often it was searched ([count]) and when last ([time]).
 */
data class SearchHistoryEntry(
    val id: String,
    val query: String,
    val count: Int,
    val time: LocalDateTime,
)
