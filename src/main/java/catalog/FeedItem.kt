/*
 * Models the entries of a content feed as a closed hierarchy: an offer card and two kinds of
 * brochure. Each concrete class takes its own fields and derives the shared ones itself. The id
 * comes from the offer or brochure id, and the ad format is fixed for offers and computed from the
 * page for brochures. For brochures, the favorite type and value come from the publisher through
 * PublisherHelper. Companion invoke factories turn flat search-result fields into brochure items,
 * parsing validity strings and filling defaults for data the search result lacks.
 */
package catalog

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.FavoriteItem
import app.brochure7.OfferContext
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure7.PriceItem
import app.brochure7.Publisher
import app.brochure7.SourceType
import domain.formatForPage
import tracking.ExternalTracking
import java.time.ZonedDateTime

/**
 * Holds the fields every feed entry shares. Subclasses override these open properties and pass
 * values up, and callers never supply id or adFormat directly. Because FeedItem and Brochure are
 * both sealed, a when over a FeedItem can be exhaustive with just Offer, JalviLio and
 * StaticBrochure.
 */
sealed class FeedItem(
    open val id: String,
    open val position: Int,
    open val placement: Placement,
    open val adFormat: AdFormat,
    open val contentFormatSource: String?,
    open val publisher: Publisher,
    open val externalTracking: ExternalTracking,
) {

    /**
     * The id is always offerContext.offerId.value and the ad format is always AdFormat.OfferCard.
     * Neither is a constructor property, so data-class equals, hashCode, copy and componentN
     * ignore them. They still stay consistent, since copy recomputes the id from the new
     * offerContext. isFavorite is a plain stored flag here, because unlike Brochure this class
     * does not implement FavoriteItem.
     */
    data class Offer(
        val deals: List<PriceItem>?,
        val offerContext: OfferContext,
        val image: BrochureImage,
        val parentContent: ParentContent,
        val products: List<Product>,
        val isFavorite: Boolean,
        override val position: Int,
        override val placement: Placement,
        override val contentFormatSource: String?,
        override val externalTracking: ExternalTracking,
        override val publisher: Publisher,
    ) : FeedItem(
        id = offerContext.offerId.value,
        position = position,
        placement = placement,
        adFormat = AdFormat.OfferCard,
        contentFormatSource = contentFormatSource,
        publisher = publisher,
        externalTracking = externalTracking,
    )

    /**
     * Fixes the shape of a brochure entry and satisfies FavoriteItem through favoriteType and
     * favoriteValue. Each subclass computes the id, the favorite fields and adFormat from its
     * other properties. For example, a publisher of type "SECTOR" yields favoriteType
     * SourceType.SECTOR and favoriteValue publisher.id.stringId. A null page is treated as page 0
     * when choosing the ad format.
     */
    sealed class Brochure(
        override val id: String,
        override val position: Int,
        open val distance: Double,
        open val hideValidityDate: Boolean,
        open val brochureId: BrochureId,
        open val image: BrochureImage,
        open val page: Int?,
        open val title: String,
        open val publishedFrom: ZonedDateTime?,
        open val publishedUntil: ZonedDateTime?,
        open val validFrom: ZonedDateTime?,
        open val validUntil: ZonedDateTime?,
        open val badge: OfferLabel?,
        override val publisher: Publisher,
        override val favoriteType: SourceType,
        override val favoriteValue: String,
        override val placement: Placement,
        override val adFormat: AdFormat,
        override val contentFormatSource: String?,
        override val externalTracking: ExternalTracking,
    ) : FeedItem(
        id = id,
        position = position,
        placement = placement,
        adFormat = adFormat,
        contentFormatSource = contentFormatSource,
        publisher = publisher,
        externalTracking = externalTracking,
    ), FavoriteItem {

        // Equality and copy cover only the listed properties. The derived id, favoriteType,
        // favoriteValue and adFormat are recomputed on each construction, including copy. For
        // example, copy(page = 3) changes adFormat to 3.formatForPage(), and a new publisher of
        // type "RETAILER" gives favoriteType PUBLISHER with its id string as favoriteValue.
        data class JalviLio(
            override val distance: Double,
            override val hideValidityDate: Boolean,
            override val brochureId: BrochureId,
            override val position: Int,
            override val image: BrochureImage,
            override val page: Int?,
            override val publisher: Publisher,
            override val title: String,
            override val publishedFrom: ZonedDateTime?,
            override val publishedUntil: ZonedDateTime?,
            override val validFrom: ZonedDateTime?,
            override val validUntil: ZonedDateTime?,
            override val placement: Placement,
            override val contentFormatSource: String?,
            override val externalTracking: ExternalTracking,
            override val badge: OfferLabel?,
        ) : Brochure(
            // A brochure item is identified by its brochure id.
            id = brochureId.value,
            position = position,
            distance = distance,
            hideValidityDate = hideValidityDate,
            brochureId = brochureId,
            image = image,
            page = page,
            title = title,
            publishedFrom = publishedFrom,
            publishedUntil = publishedUntil,
            validFrom = validFrom,
            validUntil = validUntil,
            badge = badge,
            publisher = publisher,
            favoriteType = PublisherHelper.getPublisherType(publisher),
            favoriteValue = PublisherHelper.getPublisherName(publisher),
            placement = placement,
            adFormat = (page ?: 0).formatForPage(),
            contentFormatSource = contentFormatSource,
            externalTracking = externalTracking,
        ) {
            // Distance is fixed at 0.0, hideValidityDate is false, and both publication dates are
            // null. A null validity string stays null. A non-null one goes through
            // ZonedDateTime.parse, which needs a full ISO date-time with zone offset; a bare date
            // or a value without an offset throws DateTimeParseException, and no item is built.
            companion object {
                /**
                 * Builds the item from the fields of the search API, which sends validity dates as
                 * ISO strings and no distance, publication dates or hidden-validity flag.
                 */
                operator fun invoke(
                    id: String,
                    publisher: Publisher,
                    page: Int?,
                    brochureId: BrochureId,
                    position: Int,
                    thumbnail: BrochureImage,
                    url: String,
                    title: String,
                    subtitle: String?,
                    description: String?,
                    validFrom: String?,
                    validUntil: String?,
                    placement: Placement,
                    contentFormatSource: String?,
                    externalTracking: ExternalTracking,
                    badge: OfferLabel?,
                ): JalviLio = JalviLio(
                    distance = 0.0,
                    hideValidityDate = false,
                    brochureId = brochureId,
                    position = position,
                    image = thumbnail,
                    page = page,
                    publisher = publisher,
                    title = title,
                    publishedFrom = null,
                    publishedUntil = null,
                    validFrom = validFrom?.let(ZonedDateTime::parse),
                    validUntil = validUntil?.let(ZonedDateTime::parse),
                    placement = placement,
                    contentFormatSource = contentFormatSource,
                    externalTracking = externalTracking,
                    badge = badge,
                )
            }
        }

        // Same derivation as JalviLio, plus pageCount. Because pageCount is a private
        // constructor property of a data class, it still counts in equals, hashCode and copy. Two
        // static brochures differing only in pageCount are therefore unequal, and a static one
        // never equals a dynamic one with identical fields.
        data class StaticBrochure(
            override val distance: Double,
            override val hideValidityDate: Boolean,
            override val brochureId: BrochureId,
            override val position: Int,
            override val image: BrochureImage,
            override val page: Int?,
            private val pageCount: Int?,
            override val publisher: Publisher,
            override val title: String,
            override val publishedFrom: ZonedDateTime?,
            override val publishedUntil: ZonedDateTime?,
            override val validFrom: ZonedDateTime?,
            override val validUntil: ZonedDateTime?,
            override val placement: Placement,
            override val contentFormatSource: String?,
            override val externalTracking: ExternalTracking,
            override val badge: OfferLabel?,
        ) : Brochure(
            // A brochure item is identified by its brochure id.
            id = brochureId.value,
            position = position,
            distance = distance,
            hideValidityDate = hideValidityDate,
            brochureId = brochureId,
            image = image,
            page = page,
            title = title,
            publishedFrom = publishedFrom,
            publishedUntil = publishedUntil,
            validFrom = validFrom,
            validUntil = validUntil,
            badge = badge,
            publisher = publisher,
            favoriteType = PublisherHelper.getPublisherType(publisher),
            favoriteValue = PublisherHelper.getPublisherName(publisher),
            placement = placement,
            adFormat = (page ?: 0).formatForPage(),
            contentFormatSource = contentFormatSource,
            externalTracking = externalTracking,
        ) {
            // Unlike the JalviLio factory, this one also leaves pageCount null. Because page is
            // null, adFormat is always 0.formatForPage() for items built here. Distance 0.0,
            // hideValidityDate false, null publication dates and the throwing ISO parse of
            // validity strings match the JalviLio factory.
            companion object {
                /**
                 * Builds the item from the fields of the search API: a static brochure result names
                 * no page, so it opens on the cover.
                 */
                operator fun invoke(
                    id: String,
                    publisher: Publisher,
                    publisherId: String,
                    brochureId: BrochureId,
                    position: Int,
                    thumbnail: BrochureImage,
                    url: String,
                    title: String,
                    subtitle: String?,
                    description: String?,
                    validFrom: String?,
                    validUntil: String?,
                    viewType: String?,
                    placement: Placement,
                    contentFormatSource: String?,
                    externalTracking: ExternalTracking,
                    badge: OfferLabel?,
                ): StaticBrochure = StaticBrochure(
                    distance = 0.0,
                    hideValidityDate = false,
                    brochureId = brochureId,
                    position = position,
                    image = thumbnail,
                    page = null,
                    pageCount = null,
                    publisher = publisher,
                    title = title,
                    publishedFrom = null,
                    publishedUntil = null,
                    validFrom = validFrom?.let(ZonedDateTime::parse),
                    validUntil = validUntil?.let(ZonedDateTime::parse),
                    placement = placement,
                    contentFormatSource = contentFormatSource,
                    externalTracking = externalTracking,
                    badge = badge,
                )
            }
        }
    }
}
