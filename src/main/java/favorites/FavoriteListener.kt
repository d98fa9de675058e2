package favorites

/** Called when the user taps the favorite button of an item (the favorites list's listener). */
typealias FavoriteListener<T> = app.favorites.FavoriteListener<T>
