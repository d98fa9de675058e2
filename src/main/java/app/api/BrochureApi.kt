/*
 * Declares the suspending remote calls for brochures, offers, stores, favorites, search and app
 * start, and the Ktorfit extension createBrochureApi supplies the implementation. The abstract
 * methods carry the request shapes. The default methods at the end add no logic: each forwards to
 * one abstract method under the name callers use, sometimes filling in a fixed argument. search,
 * getNearbyBrochures and getBrochureLocations are overloaded, so calls are told apart only by
 * their parameter lists, and changing one signature can make a forwarding call pick a different
 * overload.
 */
package app.api

import hal.response.HalResource
import app.brochure4.SectorShelf
import app.infocenter2.SoldeRoRequestDto
import app.infocenter2.SoldeRoResponse
import app.offer.dto.AppUpdateResponse
import app.offer.dto.EmbeddedDto
import app.offer.dto.OfferDtoV3 as OfferDto
import app.offer.dto.OfferDtoV3 as OfferDto2
import app.brochure.dto.SimilarBrochureContentDto
import app.brochure.dto.PremiumPanelBrochuresResponseDto
import app.brochure.dto.SimilarBrochureDto
import app.brochure.dto.SimilarBrochureResponseWithExternalTrackingDto
import catalog.dto.UnifiedSearchBody
import catalog.dto.UnifiedSearchResponse
import envelope.Envelope
import favorites.FavoriteItem
import favorites.FavoritesRequest
import favorites.FavoritesResponse
import suggestions.BrochureSearchResult
import suggestions.SuggestedProducts
import suggestions.SuggestedPublishers
import app.shelf.model.ShelfContent
import shelf.ShelfRequest
import shelf.TopicShelf

/**
 * Every member is suspend, so calls must come from a coroutine; an implementation must supply each
 * abstract method but can inherit the default forwarding methods as they are.
 */
interface BrochureApi {
    suspend fun unifiedSearch(unifiedSearchBody: UnifiedSearchBody?) : UnifiedSearchResponse

    /**
     * The default getNearbyOffers forwards here with its coordinates unchanged; the four-argument
     * getNearbyBrochures is a different call that forwards to getNearbyStores.
     */
    suspend fun getNearbyBrochures(lat: Double, lng: Double) : HalResource<Envelope<OfferDto2>>

    suspend fun getNearbyInstallOffers(lat: Double, lng: Double, inboundInstallInterests: String?) : SuggestedProducts

    /**
     * Has the same parameters and return type as searchOffers, yet the two are separate abstract
     * methods, so an implementation needs both.
     */
    suspend fun searchBrochureOffers(query: String?, lat: Double, lng: Double, fieldQuery: String?, offerType: String?, pageSize: Int?, page: Int?, sorting: String?) : HalResource<Envelope<OfferDto2>>

    /**
     * Overloads the five-argument search below; this one takes only a request body, and the
     * default getSoldeRo forwards to it.
     */
    suspend fun search(requestBody : SoldeRoRequestDto?): SoldeRoResponse

    /**
     * Callers also reach this under the name getNearbyBrochures, through the four-argument default
     * overload, which passes the arguments in the same order.
     */
    suspend fun getNearbyStores(limitSearchBrochure: Int, lat: Double, lng: Double, maxDistance: Double) : HalResource<FavoriteItem>


    /**
     * The default five-argument search forwards here in the same order; includeOthers is the only
     * parameter that searchNearby lacks.
     */
    suspend fun searchWithOthers(
        query: String?,
        latitude: Double,
        longitude: Double,
        maxDistance: Double,
        includeOthers: Boolean
    ): BrochureSearchResult

    suspend fun searchNearby(
        query: String?,
        latitude: Double,
        longitude: Double,
        maxDistance: Double
    ): BrochureSearchResult

    suspend fun getFavoriteOffers(favoriteId: String, limitSearchOffer: Int, limitPublisherOffer: Int, lat: Double, lng: Double) : HalResource<FavoriteItem>

    suspend fun getStoreDetails(storeId: String) : EmbeddedDto

    suspend fun getStoresByIds(ids: String?) : EmbeddedDto

    suspend fun sendRequest(bodyRequest : FavoritesRequest?) : FavoritesResponse

    suspend fun getOfferDetails(id: String) : Envelope<OfferDto2>

    suspend fun postBrochureSearch(bodyRequest : ShelfRequest?, size: Int, page: Int) : HalResource<ShelfContent>

    /**
     * OfferDto and OfferDto2 both alias OfferDtoV3, so this is the same type the other offer lists
     * return.
     */
    suspend fun getBrochureStores(brochureId : String?, offset: Int?, size: Int?): HalResource<Envelope<OfferDto>>

    suspend fun getPublisherOffers(brochureId : String, publisherId: String?, lat: Double, lng: Double) : HalResource<Envelope<SimilarBrochureDto>>

    suspend fun reportAppStart(
        appStartCount: Int
    ): AppUpdateResponse

    /**
     * The default getBrochure passes only id and placement, so it relies on "embedPublisher".
     * Callers through the interface get that default, and an override may not declare a default of
     * its own.
     */
    suspend fun getQuameBexMetadata(id: String?, placement: String?, publisher: String? = "embedPublisher"): Envelope<SimilarBrochureContentDto>

    /**
     * A call without limit or page passes 200 and 0.
     */
    suspend fun getBrochureOffers(id: String, limit: Int = 200, page: Int = 0) : HalResource<Envelope<OfferDto2>>

    /**
     * The default getBrochureWithOffers forwards here with brochureId and size unchanged.
     */
    suspend fun getPremiumPanelOffers(brochureId : String?, size: Int) : HalResource<Envelope<OfferDto2>>

    suspend fun searchOffers(query: String?, lat: Double, lng: Double, fieldQuery: String?, offerType: String?, pageSize: Int?, page: Int?, sorting: String?) : HalResource<Envelope<OfferDto2>>

    suspend fun deleteFavorite(id: String)

    suspend fun getBrochureAnalytics(
        lat: Double,
        lng: Double,
        brochureId : String?,
    ): PremiumPanelBrochuresResponseDto

    suspend fun getDeviceOffers(deviceId: String?, lat: Double, lng: Double, maxDistance: Double) : SectorShelf

    suspend fun getTopicOffers(topicId: String?,
                               lat: Double,
                               lng: Double,
                               maxDistance: Double) : TopicShelf

    /**
     * The three-argument default overload fills device with "android", and the default
     * getBrochureSummary forwards here with all four arguments.
     */
    suspend fun getBrochureLocations(lat: Double, lng: Double,
                                     brochureId : String?, device: String?) : SimilarBrochureResponseWithExternalTrackingDto

    /**
     * getBrochureSummaryForPlacement forwards here; this takes getBrochureLocations' arguments
     * plus placement and returns the same type.
     */
    suspend fun getSimilarBrochures(lat: Double, lng: Double, brochureId : String?,
                                    device: String?, placement: String?) : SimilarBrochureResponseWithExternalTrackingDto

    suspend fun getInboundOffers(lat: Double, lng: Double,
                                 device: String?,
                                 inboundInstallInterests: String?) : SuggestedPublishers

    /** v5/brochures/search, under the name the repository calls it by. */
    suspend fun search(query: String?, latitude: Double, longitude: Double, maxDistance: Double, includeOthers: Boolean): BrochureSearchResult =
        searchWithOthers(query, latitude, longitude, maxDistance, includeOthers)

    /** v6/favoriteShelf: the user's favorites with their brochures. */
    suspend fun getNearbyBrochures(limitSearchBrochure: Int, lat: Double, lng: Double, maxDistance: Double): HalResource<FavoriteItem> =
        getNearbyStores(limitSearchBrochure, lat, lng, maxDistance)

    /** v1/informationCenterDetails. */
    suspend fun getSoldeRo(requestBody: SoldeRoRequestDto): SoldeRoResponse = search(requestBody)

    /** v5/brochureViewer/metadata: one brochure for a placement. */
    suspend fun getBrochure(id: String, placement: String?): Envelope<SimilarBrochureContentDto> = getQuameBexMetadata(id, placement)

    /** v5/lastPage: the brochures shown after a brochure's last page. */
    suspend fun getBrochureSummary(lat: Double, lng: Double, brochureId: String?, device: String?): SimilarBrochureResponseWithExternalTrackingDto =
        getBrochureLocations(lat, lng, brochureId, device)

    /** v5/lastPage for this device. */
    suspend fun getBrochureLocations(lat: Double, lng: Double, brochureId: String?): SimilarBrochureResponseWithExternalTrackingDto =
        getBrochureLocations(lat, lng, brochureId, "android")

    /** v5/brochures/related: the brochures related to a brochure for a placement. */
    suspend fun getBrochureSummaryForPlacement(lat: Double, lng: Double, brochureId: String?, device: String?, placement: String?): SimilarBrochureResponseWithExternalTrackingDto =
        getSimilarBrochures(lat, lng, brochureId, device, placement)

    /** v4/offerShelf: offers near a location. */
    suspend fun getNearbyOffers(lat: Double, lng: Double): HalResource<Envelope<OfferDto2>> = getNearbyBrochures(lat, lng)

    /** v4/brochureViewer/premiumPanel/offers: a brochure's offers for the premium panel. */
    suspend fun getBrochureWithOffers(brochureId: String?, size: Int): HalResource<Envelope<OfferDto2>> =
        getPremiumPanelOffers(brochureId, size)
}
