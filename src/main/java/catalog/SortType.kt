package catalog

/**
 * The order the search results are shown in. NEARBY is the default; NOT_VISIBLE hides the sort
 * chip (a search that offers no sorting).
 */
enum class SortType {
    NEARBY,
    PRICE_ASC,
    PRICE_DESC,
    NEW,
    EXPIRE_SOON,
    NOT_VISIBLE,
}
