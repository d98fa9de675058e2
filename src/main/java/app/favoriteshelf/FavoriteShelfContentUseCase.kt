/*
 * Builds the favorites list's rows from one favorites request. A cold flow first emits loading,
 * then looks up the user's location, asks for the favorites within the configured radius, and
 * emits either the mapped rows or an error. The mapping walks the favorites in order and adds each
 * one's own row, then rows chosen by its type. Search favorites share a lazily loaded offers flow
 * whose result is cached per favorite for the rows built in that call. Every brochure row is
 * emitted here; MoreButtonStateUseCase, which shares COLLAPSED_COUNT, is what drops rows past that
 * count.
 */
package app.favoriteshelf

import app.brochure7.AdFormat
import app.brochure7.ApiBrochureDetails
import app.brochure7.BrochureType
import app.brochure7.FavoriteSource
import app.brochure7.Offer
import app.brochure7.Placement
import app.brochure7.SourceType
import app.domain.FavoriteBrochureEntry
import app.favoritemodel.AdapterItem
import app.favorites2.FavoriteBrochureOfferItem
import app.favorites2.FavoriteShelfOfferRequest
import app.favorites2.FavoriteShelfRequest
import config.AppConfig
import favorites.usecase.GetFavoritesUseCase
import feature.FeatureName
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import location.GetUserLocationUseCase
import location.UserLocation
import repository.FavoriteRepository
import resource.Resource
import java.util.concurrent.ConcurrentHashMap

/**
 * The rows of the favorites list: the user's favorites near the user's location (v6/favoriteShelf,
 * the cached ones unless [invoke] is asked to refresh), each as its row followed by its brochures:
 * a publisher's brochures, a sector's covers, a search term's brochures with the offers it has
 * for the term (v6/favoriteItems, loaded when first shown) and, when they do not all fit, its
 * "more" button. A search term without brochures shows its offers in one row.
 */
class FavoriteShelfContentUseCase(
    private val getFavoritesUseCase: GetFavoritesUseCase,
    private val favoriteRepository: FavoriteRepository,
    private val getUserLocationUseCase: GetUserLocationUseCase,
    private val appConfig: AppConfig,
) {

    /**
     * Nothing runs until the flow is collected, and each collection repeats the location lookup
     * and the request.
     */
    operator fun invoke(forceRefresh: Boolean): Flow<Resource<List<AdapterItem>>> = flow {
        // Loading is emitted before the location lookup, so collectors see it while the location
        // is still being resolved.
        emit(Resource.Loading())
        val location = getUserLocationUseCase()
        val request = FavoriteShelfRequest(location.lat, location.lng, appConfig.searchRadiusKm)
        // A failed Result does not throw: it emits an Error with the message (empty if there is
        // none), the exception's simple class name and the exception itself.
        getFavoritesUseCase.getFavorites(request, forceRefresh)
            .onSuccess { favorites -> emit(Resource.Success(toItems(favorites, location))) }
            .onFailure { emit(Resource.Error(it.message.orEmpty(), it.javaClass.simpleName, it)) }
    }

    private fun toItems(favorites: List<FavoriteSource<FavoriteBrochureEntry>>, location: UserLocation): List<AdapterItem> {
        // One cache per call, shared by every offers flow built here, so all rows of one search
        // favorite reuse the list that was stored first.
        val offersByFavorite = ConcurrentHashMap<String, List<FavoriteBrochureOfferItem>>()
        val items = mutableListOf<AdapterItem>()
        // The title row appears only if at least one favorite has brochures.
        if (favorites.any { it.entries.isNotEmpty() }) items += AdapterItem.BrochureItemHeader
        favorites.forEach { favorite ->
            val favoriteId = favorite.id.stringId
            // A favorite with no entries counts as seen.
            items += AdapterItem.SectorItem(
                contentId = favoriteId,
                title = favorite.title,
                image = favorite.image,
                type = favorite.favoriteType,
                isSeen = favorite.entries.none { it.isNew },
            )
            // Built for every favorite but used only by search rows; being cold, it requests
            // nothing until a delegate collects it.
            val offers = flow {
                emit(offersByFavorite.getOrPut(favoriteId) { loadOffers(favoriteId, location) })
            }
            when (favorite.favoriteType) {
                SourceType.PUBLISHER -> items += favorite.entries.map { entry ->
                    val brochure = entry.content.brochure
                    AdapterItem.BrochureList(
                        brochure.brochureId.value, brochure.brochureId.value, brochure.publisher.id.stringId, favoriteId,
                        brochure.brochurePreview, entry.isPremium, brochure.adFormat, brochure.placement, null,
                        favorite.favoriteType, brochure.displayFormat(), entry.lat, entry.lng, brochure.publisher.id,
                    )
                }
                // Sector covers carry favoriteId, the key GroupBrochurePagesUseCase uses to join
                // neighbouring covers.
                SourceType.SECTOR -> items += favorite.entries.map { entry ->
                    val brochure = entry.content.brochure
                    AdapterItem.BrochureCoverItem(
                        brochure.brochureId.value, brochure.brochureId.value, favoriteId, brochure.publisher.name,
                        brochure.brochurePreview, entry.isPremium, brochure.adFormat, brochure.placement, null,
                        favorite.favoriteType, brochure.displayFormat(), entry.lat, entry.lng, brochure.publisher.id,
                        externalTracking = brochure.externalTracking,
                    )
                }
                SourceType.SEARCH -> if (favorite.entries.isEmpty()) {
                    // The carousel's id is the favorite id, which is how ResolveFilterDataUseCase
                    // finds its favorite.
                    items += AdapterItem.OffersCarouselItem(favoriteId, offers, null, hero = false)
                } else {
                    items += favorite.entries.map { entry ->
                        val brochure = entry.content.brochure
                        // Each row gets the same offers flow. validity keeps the text before the
                        // first 'T', or the whole string if there is none.
                        AdapterItem.BrochureItem(
                            brochure.brochureId.value, brochure.brochureId.value, favoriteId, brochure.brochurePreview,
                            offers, entry.isPremium, brochure.adFormat, brochure.placement, null,
                            favorite.favoriteType, brochure.displayFormat(), entry.lat, entry.lng, brochure.publisher.id,
                            publisherName = brochure.publisher.name,
                            validity = brochure.validUntil.substringBefore('T'),
                            externalTracking = brochure.externalTracking,
                        )
                    }
                    // Example: 5 entries with COLLAPSED_COUNT 2 give a button with hiddenCount 3,
                    // while 2 or fewer entries give none. The first entry's brochure id is the id
                    // MoreButtonStateUseCase looks up among the expanded ids.
                    if (favorite.entries.size > MoreButtonStateUseCase.COLLAPSED_COUNT) {
                        items += AdapterItem.ExpandableHeader(
                            brochureId = favorite.entries.first().content.brochure.brochureId.value,
                            favoriteId = favoriteId,
                            title = favorite.title,
                            hiddenCount = favorite.entries.size - MoreButtonStateUseCase.COLLAPSED_COUNT,
                        )
                    }
                }
            }
        }
        return items
    }

    /**
     * A failed request gives an empty list instead of an error. The entries of all returned groups
     * are flattened in order.
     */
    private suspend fun loadOffers(favoriteId: String, location: UserLocation): List<FavoriteBrochureOfferItem> =
        favoriteRepository.getFavoriteOffers(FavoriteShelfOfferRequest(favoriteId, location.lat, location.lng))
            .getOrDefault(emptyList())
            .flatMap { it.entries }
            .map { it.content.offer.toFavoriteBrochureOfferItem() }

    private fun ApiBrochureDetails.displayFormat(): BrochureType =
        if (type == ApiBrochureDetails.ApiValidityType.DYNAMIC) BrochureType.DYNAMIC else BrochureType.BROCHURE

    /**
     * isFavorite always starts false, and the offer id is reused as predicateField.
     */
    private fun Offer.toFavoriteBrochureOfferItem() = FavoriteBrochureOfferItem(
        offerContext = offerContext,
        name = name,
        retailerName = publisherName,
        publisherId = publisherId,
        image = imageFromBrochure,
        isFavorite = false,
        discountedPriceRange = lowestPrice,
        regularPriceRange = recommendedPrice,
        predicateField = offerContext.offerId,
        jalviLio = isPartOfJalviLio,
        placement = Placement.favorites(),
        format = AdFormat.OfferCard,
        featureName = FeatureName.Favorites,
        externalTracking = externalTracking,
    )
}
