/*
 * Builds a FavoriteWithName from any FavoriteSource, using its title as the name. The type
 * parameter T plays no part in the mapping.
 */
package app.favorites2

import app.brochure7.FavoriteSource

fun <T> FavoriteSource<T>.toFavoriteWithName(): FavoriteWithName = FavoriteWithName(
    id = id,
    name = title,
    favoriteType = favoriteType,
    favoriteValue = favoriteValue
)
