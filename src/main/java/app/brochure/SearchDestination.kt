package app.brochure

import com.taltatia.navigation.LaunchParams
import kotlinx.parcelize.Parcelize

/**
 * Opens the unified search results for [query]. [saveToHistory] records the query in the search
 * history; [urlPath] is the deeplink path the search was opened from, if any.
 */
@Parcelize
data class SearchDestination(
    val query: String,
    val saveToHistory: Boolean = false,
    val urlPath: String? = null,
    val isTopLevelDestination: Boolean = false,
) : LaunchParams() {

    /** A query typed into the system search: it goes into the history too. */
    constructor(search: String, isTopLevelDestination: Boolean) :
        this(query = search, saveToHistory = true, isTopLevelDestination = isTopLevelDestination)

    override fun path(): String = buildPath(
        featurePath = "search/${encode(query)}",
        params = if (saveToHistory) mapOf("saveToHistory" to "true") else emptyMap(),
    )
}
