package app.brochure7

/**
 * A favorite given only by its type and value, e.g. a category header's sector.
 */
data class Favorable(
    override val favoriteType: SourceType,
    override val favoriteValue: String,
) : FavoriteItem
