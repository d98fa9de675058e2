package search.id

import java.util.UUID

/**
 * Holds the id of the current search, which analytics events and favorites carry so that they can
 * be joined to the search they came from. A new search gets a new id ([newSearchId]).
 */
class SearchIdManager {

    @Volatile
    private var currentId: String = UUID.randomUUID().toString()

    @get:JvmName("searchIdValue")
    val searchId: String get() = currentId

    fun getSearchId(): String = currentId

    fun currentSearchId(): String = currentId

    fun searchId(): String = currentId

    /** Starts a new search and returns its id. */
    fun newSearchId(): String = UUID.randomUUID().toString().also { currentId = it }
}
