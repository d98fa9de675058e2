package app.favoritemodel

import app.brochure7.BrochureId
import app.brochure7.FavoriteIdUtils
import app.brochure7.PublisherId
import app.brochure7.SourceType
import app.favorites2.FavoriteBrochureOfferItem

/**
 * Builds the offer rows of a favorite's brochure or offer carousel: at most maxOffers of the
 * offers, in their order.
 */
object OfferItemFactory {

    /** The offers of one brochure ([brochureId]) of the favorite [trackingInfo] names. */
    fun createOfferItems(
        offers: List<FavoriteBrochureOfferItem>,
        brochureId: String,
        maxOffers: Int,
        publisherId: PublisherId,
        trackingInfo: String,
    ): List<AdapterItem.OfferItem> =
        offers.filter { it.offerContext.brochureId.stringId == brochureId && it.publisherId == publisherId }
            .take(maxOffers)
            .map { it.toOfferItem(FavoriteIdUtils(trackingInfo)) }

    /**
     * The offers of the favorite [favoriteId]; only those of [brochureId] when it is given. A hero
     * carousel shows the same offers, only larger.
     */
    fun createOfferItems(
        offers: List<FavoriteBrochureOfferItem>,
        favoriteId: FavoriteIdUtils,
        maxOffers: Int,
        brochureId: BrochureId?,
        isHero: Boolean,
    ): List<AdapterItem.OfferItem> =
        offers.filter { brochureId == null || it.offerContext.brochureId == brochureId }
            .take(maxOffers)
            .map { it.toOfferItem(favoriteId) }

    private fun FavoriteBrochureOfferItem.toOfferItem(favoriteId: FavoriteIdUtils) = AdapterItem.OfferItem(
        contentId = offerContext.brochureId.stringId,
        offerContext = offerContext,
        name = name,
        image = image,
        isFavorite = isFavorite,
        price = (discountedPriceRange ?: regularPriceRange)?.displayAmount,
        favoriteId = favoriteId,
        favoriteType = SourceType.SEARCH,
        isPremium = false,
        isJalviLio = jalviLio,
        adFormat = format,
        placement = placement,
        sourceScreen = featureName,
        publisherId = publisherId,
        externalTracking = externalTracking,
    )
}
