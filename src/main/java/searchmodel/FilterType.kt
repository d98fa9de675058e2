package searchmodel

/** The filter whose bottom sheet is open on the search screen; NONE when no sheet is open. */
enum class FilterType {
    NONE,
    SORT,
    CONTENT,
    PRICE,
    RETAILER,
}
