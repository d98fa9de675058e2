/*
 * Search suggestion that can be saved as a favorite. Its type string decides both the SourceType
 * and which field becomes the display text. equals and hashCode cover id, type, items and
 * subtitle, and items are compared with SearchResultItem's id-only equality.
 */
package app.search2

import app.brochure7.FavoriteItem
import app.brochure7.SourceType

class SearchSuggestion : FavoriteItem {

    val id: String? = null
    val type: String? = null
    val items: List<SearchResultItem> = emptyList()
    val subtitle: String? = null

    /** The favorite this suggestion saves: its search type and display text. */
    override val favoriteType: SourceType
        get() = getSearchType()

    override val favoriteValue: String
        get() = getDisplayText()

    override fun getDisplayText(): String {
        // SECTOR and RETAILER use the id, which becomes the text "null" when id is null. Every
        // other type needs a non-null subtitle, or this throws.
        return if ("SECTOR" == type || "RETAILER" == type) id.toString() else subtitle!!
    }

    override fun getSearchType(): SourceType {
        // Example: RETAILER gives PUBLISHER and SECTOR gives SECTOR, while MANUFACTURER, a null
        // type and any unknown type all give SEARCH.
        return when {
            "MANUFACTURER" == type -> SourceType.SEARCH
            "RETAILER" == type -> SourceType.PUBLISHER
            "SECTOR" == type -> SourceType.SECTOR
            else -> SourceType.SEARCH
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || SearchSuggestion::class.java != other.javaClass) return false
        val that = other as SearchSuggestion
        if (id != that.id) return false
        if (type != that.type) return false

        return if (items != that.items) false else subtitle == that.subtitle
    }

    override fun hashCode(): Int {
        // A null id, type or subtitle hashes to 0.
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + subtitle.hashCode()
        return result
    }
}
