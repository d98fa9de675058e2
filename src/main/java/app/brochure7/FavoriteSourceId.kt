package app.brochure7

/** A favorite known only by its type and value, such as a retailer id from a deeplink. */
data class FavoriteSourceId(
    override val favoriteType: SourceType,
    override val favoriteValue: String,
) : FavoriteItem
