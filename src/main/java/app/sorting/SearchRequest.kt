package app.sorting

/** The order the shelf's brochures are requested in. */
enum class SearchRequest {
    NEARBY,
    POPULAR,
    NEW,
}
