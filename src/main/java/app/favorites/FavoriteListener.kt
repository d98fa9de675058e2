package app.favorites

/**
 * Called when the user taps the favorite (heart) button of an item of the favorites list.
 */
fun interface FavoriteListener<T> {
    fun onFavoriteClick(item: T)

    fun onFavorite(item: T) = onFavoriteClick(item)
}
