package app.di

/**
 * Qualifiers of the shelf stores bound in the app module; the favorites screens share the one
 * named [FavoriteShelf].
 */
enum class ShelfId {
    FavoriteShelf,
}
