package app.brochure7

/**
 * A favorite as the backend stored it: its [id], the position it was added at and what it follows
 * ([sourceType] and [value]). A favorite that is about to be added has no id and no position yet.
 */
data class FavoriteOffer(
    val id: FavoriteIdUtils,
    val lat: Double,
    val lng: Double,
    override val sourceType: SourceType,
    override val value: String,
) : FavoriteItem {
    constructor(sourceType: SourceType, value: String) : this(FavoriteIdUtils(""), 0.0, 0.0, sourceType, value)

    override val favoriteType: SourceType get() = sourceType
    override val favoriteValue: String get() = value
}
