/*
 * Search result entry that also serves as a favorite: both the favorite type and the favorite
 * value come from its publisher. Identity for equals and hashCode rests on id alone. Most
 * properties are vals with fixed null, zero or false defaults. validFrom, validUntil and
 * formattedTitleLazy are lateinit and throw UninitializedPropertyAccessException if they are read
 * before assignment.
 */
package app.search2

import app.brochure7.AdFormat
import app.brochure7.BrochureImage
import app.brochure7.FavoriteItem
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure7.Publisher
import app.brochure7.SourceType
import app.brochure7.toFavoriteType
import app.brochure7.toFavoriteValue
import app.search2.SearchResultListItem
import tracking.ExternalTracking
import java.time.LocalDateTime

class SearchResultItem : FavoriteItem, SearchResultListItem {

    val id: String? = null
    val pageCount: Int = 0
    val title: String? = null
    override val previewUrl: String? = null
    val format: BrochureImage? = null
    lateinit var validFrom: LocalDateTime
    lateinit var validUntil: LocalDateTime
    override val badge: Placement? = null
    val position: Int = 0
    val isHighlighted: Boolean = false
    val category: String? = null
    /**
     * getFormattedTitle computes the title on its first call and reuses it after that, but only
     * once this Lazy has been assigned.
     */
    private lateinit var formattedTitleLazy: Lazy<String>
    private val publisher: Publisher? = null
    val region: String? = null
    override val source: AdFormat? = null
    val location: OfferLabel? = null
    override val distance: ExternalTracking? = null
    override val isVisible: Boolean = false

    /** The favorite this result saves: its publisher. */
    override val favoriteType: SourceType
        get() = getSearchType()!!

    /**
     * Goes through getDisplayText, so it throws whenever that method throws.
     */
    override val favoriteValue: String
        get() = getDisplayText()

    fun getFormattedTitle(): String {
        return formattedTitleLazy.value
    }

    /**
     * Throws NullPointerException if publisher is null, and favoriteValue and favoriteType take on
     * that failure.
     */
    override fun getDisplayText(): String {
        return publisher!!.toFavoriteValue()
    }

    /**
     * The result may be null, and favoriteType's !! throws in that case even when publisher is
     * set.
     */
    override fun getSearchType(): SourceType? {
        return publisher!!.toFavoriteType()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an object of exactly this class can compare equal.
        if (other == null || SearchResultItem::class.java != other.javaClass) return false

        val that = other as SearchResultItem

        // Only id is compared, so two items that both have a null id count as equal.
        return id == that.id
    }

    override fun hashCode(): Int {
        // A null id hashes to 0 through Kotlin's nullable hashCode extension.
        val idHash = id.hashCode()
        return idHash xor (idHash ushr 32)
    }

}
