package app.brochure7

/**
 * One favorite of the favorites shelf with its [entries] (its brochures or its offers): the
 * backend names it by what it follows ([title]: the search term, publisher or sector name).
 */
data class FavoriteSource<T>(
    val id: FavoriteIdUtils,
    val title: String,
    val publisherName: String?,
    val lat: Double?,
    val lng: Double?,
    override val favoriteType: SourceType,
    val image: String?,
    val entries: List<T>,
) : FavoriteItem {
    override val favoriteValue: String get() = title
}
