package header

/** The screen headers that favorites are added from, with the name they are tracked under. */
enum class HeaderName(val value: String) {
    SearchResultsHeader("SearchResultsHeader"),
}
