package app.favorites

/** A favorite of the favorites shelf answers, with its entries. */
typealias FavoriteDto = favorites.FavoriteItem

/** The body of POST v2/favorites. */
typealias FavoritesRequest = favorites.FavoritesRequest
