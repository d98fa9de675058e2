package viewer

/**
 * The feature a tour page puts the user in: searching, following favorites or keeping a shopping
 * list.
 */
enum class BrochureViewerModeState {
    SEARCH,
    FAVORITES,
    SHOPPING_LIST,
}
