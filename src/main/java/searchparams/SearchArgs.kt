package searchparams

/**
 * What a search screen is opened with; the caller passes it to the search view model through
 * parametersOf.
 */
data class SearchArgs(
    val query: String,
)
