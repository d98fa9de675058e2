package app.brochure7

/**
 * Anything the user can mark as a favorite. A favorite is stored as its type and value
 * (for a publisher, as Publisher.favoriteType() and favoriteValue() give them: a manufacturer as
 * [SourceType.SEARCH] and its name, any other publisher as [SourceType.PUBLISHER] and its id).
 */
interface FavoriteItem {
    val favoriteType: SourceType
    val favoriteValue: String

    val sourceType: SourceType get() = favoriteType
    val value: String get() = favoriteValue

    /** The name the favorite is shown by (the confirmation dialog): its value unless it has a name. */
    val displayName: String get() = favoriteValue

    /** The text the favorite is shown and stored by, as the search suggestions read it: its value. */
    fun getDisplayText(): String = favoriteValue

    /** The kind of favorite, as the search suggestions read it: its type. */
    fun getSearchType(): SourceType? = favoriteType
}
