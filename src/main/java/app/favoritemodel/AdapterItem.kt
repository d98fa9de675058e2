package app.favoritemodel

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.BrochureType
import app.brochure7.FavoriteIdUtils
import app.brochure7.OfferContext
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.SourceType
import app.favorites2.FavoriteBrochureOfferItem
import feature.FeatureName
import kotlinx.coroutines.flow.Flow
import tracking.ExternalTracking

/**
 * An item of the favorites list that opens a brochure in the viewer: the brochure's content and
 * brochure id, the page to open, how it is shown and the favorite it belongs to.
 */
interface BrochureContent {
    val contentId: String
    val brochureId: String
    val isPremium: Boolean
    val adFormat: AdFormat
    val placement: Placement
    val page: Int?
    val type: SourceType
    val displayFormat: BrochureType
    val latitude: Double?
    val longitude: Double?
    val publisherId: PublisherId
}

/**
 * The rows of the favorites list (FavoritesViewModel.brochures), shown by the delegates in
 * app/favorites/offers.
 */
sealed class AdapterItem {

    /** The title row above the favorites' brochures. */
    data object BrochureItemHeader : AdapterItem()

    /**
     * The row of one favorite (a publisher, a sector or a search term, [type]): [contentId] is the
     * favorite's id, [isSeen] is true once the user has opened all of its brochures.
     */
    data class SectorItem(
        val contentId: String,
        val title: String,
        val image: String?,
        val type: SourceType,
        val isSeen: Boolean,
    ) : AdapterItem()

    /** A brochure of a followed publisher ([brandId]). */
    data class BrochureList(
        override val contentId: String,
        override val brochureId: String,
        val brandId: String?,
        val favoriteId: String,
        val coverImage: BrochureImage,
        override val isPremium: Boolean,
        override val adFormat: AdFormat,
        override val placement: Placement,
        override val page: Int?,
        override val type: SourceType,
        override val displayFormat: BrochureType,
        override val latitude: Double?,
        override val longitude: Double?,
        override val publisherId: PublisherId,
    ) : AdapterItem(), BrochureContent

    /** Brochures of one publisher, next to each other in the list, shown as one carousel. */
    data class BrochureGroupItem(val brochures: List<BrochureList>) : AdapterItem()

    /**
     * The cover of a brochure of a followed sector, tracked with its third-party impression URLs
     * ([externalTracking]) and the shelf [region] it was picked for, if any.
     */
    data class BrochureCoverItem(
        override val contentId: String,
        override val brochureId: String,
        val favoriteId: String,
        val title: String,
        val coverImage: BrochureImage,
        override val isPremium: Boolean,
        override val adFormat: AdFormat,
        override val placement: Placement,
        override val page: Int?,
        override val type: SourceType,
        override val displayFormat: BrochureType,
        override val latitude: Double?,
        override val longitude: Double?,
        override val publisherId: PublisherId,
        val externalTracking: ExternalTracking = ExternalTracking.empty(),
        val region: String? = null,
    ) : AdapterItem(), BrochureContent {
        val id: BrochureId get() = BrochureId(brochureId)
        val contentType: BrochureType get() = displayFormat
        val isSponsored: Boolean get() = isPremium
        val includedPartnerAuthors: ExternalTracking get() = externalTracking
    }

    /** Covers of one favorite, next to each other in the list, shown as one row. */
    data class BrochureCoverGroup(val items: List<BrochureCoverItem>) : AdapterItem()

    /**
     * A brochure of a search-term favorite with the offers it has for the term ([offers]), its
     * publisher's name and validity shown beside the cover.
     */
    data class BrochureItem(
        override val contentId: String,
        override val brochureId: String,
        val favoriteId: String,
        val coverImage: BrochureImage,
        val offers: Flow<List<FavoriteBrochureOfferItem>>,
        override val isPremium: Boolean,
        override val adFormat: AdFormat,
        override val placement: Placement,
        override val page: Int?,
        override val type: SourceType,
        override val displayFormat: BrochureType,
        override val latitude: Double?,
        override val longitude: Double?,
        override val publisherId: PublisherId,
        val publisherName: String = "",
        val validity: String = "",
        val externalTracking: ExternalTracking = ExternalTracking.empty(),
    ) : AdapterItem(), BrochureContent {
        val favoriteOffers: Flow<List<FavoriteBrochureOfferItem>> get() = offers
        val trackingInfo: String get() = favoriteId
        val id: BrochureId get() = BrochureId(brochureId)
    }

    /**
     * An offer of a favorite, opened in the viewer at its page; [position] is its place in the
     * row it is shown in, once tapped.
     */
    data class OfferItem(
        val contentId: String,
        val offerContext: OfferContext,
        val name: String,
        val image: BrochureImage,
        val isFavorite: Boolean,
        val price: String?,
        val favoriteId: FavoriteIdUtils?,
        val favoriteType: SourceType,
        val isPremium: Boolean,
        val isJalviLio: Boolean,
        val adFormat: AdFormat,
        val placement: Placement,
        val sourceScreen: FeatureName,
        val publisherId: PublisherId,
        val externalTracking: ExternalTracking,
        val position: Int? = null,
    ) : AdapterItem() {
        val id: String get() = offerContext.offerId.stringId
        val brochureId: String get() = offerContext.brochureId.stringId
        val remoteId: OfferContext get() = offerContext

        fun favoriteId(): FavoriteIdUtils? = favoriteId
        fun folderId(): SourceType = favoriteType
        fun brochureId(): BrochureId = offerContext.brochureId
        fun publisherId(): PublisherId = publisherId
        fun isDynamic(): Boolean = isJalviLio
        fun offerFormat(): AdFormat = adFormat
        fun imageUrl(): BrochureImage = image
        fun favourite(): Boolean = isFavorite
        fun displayPrice(): String = price.orEmpty()
        fun externalTrackingUrls(): ExternalTracking = externalTracking
    }

    /** The offers of a search-term favorite ([id]) in one horizontal row. */
    data class OffersCarouselItem(
        val id: String,
        val offers: Flow<List<FavoriteBrochureOfferItem>>,
        val brochureId: String?,
        val hero: Boolean,
    ) : AdapterItem() {
        fun offers(): Flow<List<FavoriteBrochureOfferItem>> = offers
        fun brochureId(): BrochureId? = brochureId?.let { BrochureId(it) }
        fun isHero(): Boolean = hero
    }

    /**
     * The "more" button of a favorite whose brochures do not all fit: collapsed, only the first
     * ones are shown. [brochureId] is the favorite's first brochure, which keeps it expanded.
     */
    data class ExpandableHeader(
        val brochureId: String,
        val favoriteId: String,
        val title: String,
        val hiddenCount: Int,
        val isCollapsed: Boolean = true,
    ) : AdapterItem()
}
