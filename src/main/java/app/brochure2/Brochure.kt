/*
 * Holds one brochure as an immutable record: its id, title, validity window, publisher details,
 * display flags, its pages and its external click-tracking entries. It is also a FavoriteItem,
 * exposed through favoriteType and favoriteValue. Equality and hashing are written by hand over
 * every constructor property, so two instances with the same values, including equal page lists,
 * count as one brochure in sets and as map keys.
 */
package app.brochure2

import app.brochure7.BrochureImage
import app.brochure7.FavoriteItem
import app.brochure7.PublisherId
import app.brochure7.SourceType
import app.brochure7.BrochureId
import tracking.OfferItem
import java.time.LocalDateTime

class Brochure(
    val id: BrochureId,
    val title: String,
    val validity: String,
    val validityFrom: Long,
    val validityUntil: Long,
    override val favoriteType: SourceType,
    override val favoriteValue: String,
    val publisherId: PublisherId,
    val publisherName: String,
    val publisherLogo: BrochureImage,
    val isManufacturer: Boolean,
    val isRead: Boolean?,
    val type: String,
    val showPremium: Boolean,
    val pages: List<BrochurePage>,
    val publishedUntil: LocalDateTime?,
    val hideValidityText: Boolean,
    val externalClickTrackingUrls: List<OfferItem>
) : FavoriteItem {
    /**
     * Compares all eighteen properties; the list properties compare element by element through
     * List.equals, so whether two brochures match depends on BrochurePage.equals for pages and on
     * OfferItem's equals for the tracking list.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Brochure) return false

        return id == other.id
                && title == other.title
                && validity == other.validity
                && validityFrom == other.validityFrom
                && validityUntil == other.validityUntil
                && favoriteType == other.favoriteType
                && favoriteValue == other.favoriteValue
                && publisherId == other.publisherId
                && publisherName == other.publisherName
                && publisherLogo == other.publisherLogo
                && isManufacturer == other.isManufacturer
                && isRead == other.isRead
                && type == other.type
                && showPremium == other.showPremium
                && pages == other.pages
                && publishedUntil == other.publishedUntil
                && hideValidityText == other.hideValidityText
                && externalClickTrackingUrls == other.externalClickTrackingUrls
    }

    /**
     * Folds the same eighteen properties in the same order as equals with the usual multiplier 31,
     * so brochures that are equal always hash equally; a property added to equals must be added
     * here as well, or hashed collections will misbehave.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + validity.hashCode()
        result = 31 * result + validityFrom.hashCode()
        result = 31 * result + validityUntil.hashCode()
        result = 31 * result + favoriteType.hashCode()
        result = 31 * result + favoriteValue.hashCode()
        result = 31 * result + publisherId.hashCode()
        result = 31 * result + publisherName.hashCode()
        result = 31 * result + publisherLogo.hashCode()
        result = 31 * result + isManufacturer.hashCode()
        // isRead and publishedUntil are nullable, and Kotlin's hashCode on a null receiver returns
        // 0, so a null value here adds nothing before the next multiplication.
        result = 31 * result + isRead.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + showPremium.hashCode()
        result = 31 * result + pages.hashCode()
        result = 31 * result + publishedUntil.hashCode()
        result = 31 * result + hideValidityText.hashCode()
        result = 31 * result + externalClickTrackingUrls.hashCode()

        return result
    }

    override fun toString(): String {
        return "BrochureViewModel(id=$id, title=$title, validity=$validity, validityFrom=$validityFrom, validityUntil=$validityUntil, favoriteType=$favoriteType, favoriteValue=$favoriteValue, publisherId=$publisherId, publisherName=$publisherName, publisherLogo=$publisherLogo, isManufacturer=$isManufacturer, isRead=$isRead, type=$type, showPremium=$showPremium, pages=$pages, publishedUntil=$publishedUntil, hideValidityText=$hideValidityText, externalClickTrackingUrls=$externalClickTrackingUrls)"
    }
}
