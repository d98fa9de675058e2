package app.tracking.snippet

import app.brochure7.SourceType

/**
 * The subscription type that tracking reports for a kind of favorite.
 */
object FavoriteTypeMapper {

    fun map(type: SourceType): String =
        when (type) {
            SourceType.PUBLISHER -> "retailer"
            SourceType.SEARCH -> "search_term"
            SourceType.SECTOR -> "sector"
        }
}
