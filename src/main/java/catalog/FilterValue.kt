package catalog

/**
 * One choice of a select filter, e.g. a publisher: its id and the name to show.
 */
data class FilterValue(val id: String, val name: String) {
    /** The value a search request sends for this choice. */
    val value: String get() = id
}
