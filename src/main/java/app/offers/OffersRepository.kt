/*
 * Loads offers and widget brochure rows from the backend API, using Store5 stores keyed by request
 * values and returning each load as a Result so that exceptions reach callers as failures. The
 * shelf and single-offer stores use two LRU caches as their source of truth. The shelf writer and
 * the nearby and search fetchers also put every fetched offer into the offer cache, so a later
 * loadOffer for the same id can be answered from memory. The personalised, search and nearby
 * stores keep results only in memory, for one minute after each write. The widget path skips the
 * stores: it fetches brochures for the user's location, replaces the rows of one widget type in a
 * DAO, and then reads that type back.
 */
package app.offers

import androidx.collection.LruCache
import app.api.BrochureRepository
import com.taltatia.common.cache.CacheManager
import experiments.ProcessExperimentsUseCase
import logging.Logger
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.Offer
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.Placement
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.MemoryPolicy
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.impl.extensions.get
import search.OfferSearchItem
import search.OfferSearchResult
import tracking.OfferSource
import kotlin.time.Duration.Companion.minutes
import org.koin.java.KoinJavaComponent
import widgetdao.WidgetBrochureDao
import widgetmodel.WidgetBrochure
import app.brochure7.ContentModel
import location.GetUserLocationUseCase
import app.shelf.epochMillis

class OffersRepository(
    cacheManager: CacheManager,
    private val destinationsApi: BrochureRepository,
    private val processExperimentsUseCase: ProcessExperimentsUseCase,
) {

    /**
     * Holds at most 20 shelves. The androidx LruCache counts each entry as size 1 by default, so
     * these limits are entry counts.
     */
    private val shelfCache: LruCache<BrochureId, List<Offer>> = LruCache(20)
    /**
     * Holds at most 500 offers. The shelf writer and the nearby and search fetchers fill this
     * cache as well as offerFlow, so it can hold offers that were never requested by id.
     */
    private val offerCache: LruCache<OfferId, Offer> = LruCache(500)

    init {
        // all stores are emptied together when the cache manager clears its caches
        cacheManager.addClearListener {
            shelfFlow.clear()
            offerFlow.clear()
            personalisedFlow.clear()
            searchFlow.clear()
            shelfOffersFlow.clear()
        }
    }

    /**
     * When shelfCache has no entry for a brochure, the reader returns null and the store calls the
     * fetcher. The writer then stores the shelf and each of its offers.
     */
    private val shelfFlow: Store<BrochureId, List<Offer>> = StoreBuilder.from(
        Fetcher.of { brochureId: BrochureId ->
            destinationsApi.getOffersShelf(brochureId)
        },
        SourceOfTruth.of(
            nonFlowReader = { brochureId: BrochureId -> shelfCache.get(brochureId) },
            writer = { brochureId: BrochureId, offers: List<Offer> ->
                shelfCache.put(brochureId, offers)
                // the offers of a shelf are also cached one by one
                offers.forEach { offer -> offerCache.put(offer.offerContext.offerId, offer) }
            },
            delete = { brochureId: BrochureId -> shelfCache.remove(brochureId) },
            deleteAll = { shelfCache.evictAll() },
        )
    ).build()

    /**
     * requireNotNull throws IllegalArgumentException when the API returns no offer. loadOffer's
     * runCatching turns that exception into a failed Result.
     */
    private val offerFlow: Store<OfferId, Offer> = StoreBuilder.from(
        Fetcher.of { offerId: OfferId ->
            requireNotNull(
                destinationsApi.getOfferById(offerId)
            ) { "Could not deserialize offer $offerId" }
        },
        SourceOfTruth.of(
            nonFlowReader = { offerId: OfferId -> offerCache.get(offerId) },
            writer = { offerId: OfferId, offer: Offer -> offerCache.put(offerId, offer) },
            delete = { offerId: OfferId -> offerCache.remove(offerId) },
            deleteAll = { offerCache.evictAll() },
        )
    ).build()

    /**
     * There is no source of truth here, only a memory policy of 10 locations that expire one
     * minute after writing. Keys match on exact coordinates, so 52.52 and 52.5201 are separate
     * entries and each triggers its own fetch.
     */
    private val shelfOffersFlow: Store<OfferShelfLocation, List<Offer>> = StoreBuilder.from(
        Fetcher.of { location: OfferShelfLocation ->
            val offers = destinationsApi.getOffersNearby(location.latitude, location.longitude)
            offers.forEach { offer -> offerCache.put(offer.offerContext.offerId, offer) }
            offers
        }
    ).cachePolicy(
        MemoryPolicy.builder<OfferShelfLocation, List<Offer>>()
            .setMaxSize(10)
            .setExpireAfterWrite(1.minutes)
            .build()
    ).build()

    /**
     * Empties every personalised entry, so the next loadPersonalisedOffers call fetches again. The
     * other stores keep their data.
     */
    suspend fun refreshPersonalised() {
        personalisedFlow.clear()
    }

    suspend fun loadShelfOffers(brochureId: BrochureId): Result<List<Offer>> =
        runCatching {
            shelfFlow.get(brochureId)
        }

    /**
     * Any offer cached under the same id is returned, whichever store cached it. The map below
     * then puts the caller's context on the result.
     */
    suspend fun loadOffer(offerContext: OfferContext): Result<Offer> =
        runCatching {
            offerFlow.get(offerContext.offerId)
        }.map { offer ->
            // cached offers are keyed by id only, so the requested context replaces the stored one
            if (offer.offerContext != offerContext) offer.copy(offerContext = offerContext) else offer
        }

    /**
     * All four fields form the cache key. Shelf requests never send size to the API, yet two Shelf
     * requests that differ only in size are cached and fetched separately.
     */
    private data class PersonalisedOffersRequest(
        val brochureId: BrochureId,
        val requestType: RequestType,
        val size: Int,
        val placement: Placement,
    )

    enum class RequestType {
        Shelf, PremiumPanel
    }

    /**
     * The request type selects the endpoint. Unlike the shelf, nearby and search paths, these
     * offers are not written into offerCache.
     */
    private val personalisedFlow: Store<PersonalisedOffersRequest, List<OfferSearchItem>> = StoreBuilder.from(
        Fetcher.of { request: PersonalisedOffersRequest ->
            val response = when (request.requestType) {
                RequestType.Shelf -> destinationsApi.getPersonalisedOffers(request.brochureId)
                RequestType.PremiumPanel -> destinationsApi.getPremiumPanelOffers(request.brochureId, request.size)
            }
            // When the response carries an experiment, it is passed on under its own name as a
            // one-element list before the offers are mapped.
            response.experiment?.let { experiment ->
                processExperimentsUseCase(experiment.name, listOf(experiment))
            }
            response.offers.map { offer ->
                val placement = when (request.requestType) {
                    RequestType.Shelf -> request.placement
                    RequestType.PremiumPanel -> Placement.premiumPanel
                }
                OfferSearchItem(offer, placement, AdFormat.OfferCard, OfferSource.SearchResults)
            }
        }
    ).cachePolicy(
        MemoryPolicy.builder<PersonalisedOffersRequest, List<OfferSearchItem>>()
            .setMaxSize(500)
            .setExpireAfterWrite(1.minutes)
            .build()
    ).build()

    suspend fun loadPersonalisedOffers(
        brochureId: BrochureId,
        requestType: RequestType,
        size: Int,
        placement: Placement
    ): Result<List<OfferSearchItem>> =
        runCatching {
            Logger.debug("PremiumLoad - loading personalised offers for $brochureId - $requestType")
            val request = PersonalisedOffersRequest(brochureId, requestType, size, placement)
            // Within one minute of a write, an equal request is answered from memory without a
            // fetch.
            val offers = personalisedFlow.get(request)
            if (offers.isEmpty()) {
                // empty results are not kept, so the next call fetches again
                personalisedFlow.clear(request)
            }
            offers
        }

    /**
     * All eight fields form the cache key. Source both chooses the endpoint and sets the placement
     * of the results.
     */
    private data class OffersSearchRequest(
        val query: String,
        val fieldQuery: String?,
        val latitude: Double,
        val longitude: Double,
        val sorting: String?,
        val source: String,
        val pageSize: Int,
        val page: Int,
    )

    /**
     * Only the source "shopping_planner_search_results" goes to the shopping planner endpoint,
     * which receives no sorting. For that source, sorting changes the cache key but not the fetch.
     */
    private val searchFlow: Store<OffersSearchRequest, OfferSearchResult> = StoreBuilder.from(
        Fetcher.of { request: OffersSearchRequest ->
            val response = if (request.source != "shopping_planner_search_results") {
                destinationsApi.searchOffers(
                    request.query,
                    request.latitude,
                    request.longitude,
                    request.fieldQuery,
                    request.pageSize,
                    request.page,
                    request.sorting,
                )
            } else {
                destinationsApi.searchShoppingPlannerOffers(
                    request.query,
                    request.latitude,
                    request.longitude,
                    request.fieldQuery,
                    request.pageSize,
                    request.page,
                )
            }
            /**
             * This uses the same source test as the endpoint choice, so each result's placement
             * matches the endpoint that returned it.
             */
            val placement = if (request.source == "shopping_planner_search_results") {
                Placement.shoppingPlannerSearchResults
            } else {
                Placement.searchResults
            }
            /**
             * The id list and the item list are both built from response.offers in order, so index
             * i in one matches index i in the other.
             */
            OfferSearchResult(
                response.offers.map { it.offerContext.offerId },
                response.searchTerms,
                response.offers.map { offer ->
                    offerCache.put(offer.offerContext.offerId, offer)
                    OfferSearchItem(offer, placement, AdFormat.OfferCard, OfferSource.SearchResults)
                },
                response.suggestions,
            )
        }
    ).cachePolicy(
        MemoryPolicy.builder<OffersSearchRequest, OfferSearchResult>()
            .setMaxSize(500)
            .setExpireAfterWrite(1.minutes)
            .build()
    ).build()

    suspend fun searchOffers(
        query: String,
        fieldQuery: String?,
        latitude: Double,
        longitude: Double,
        sorting: String?,
        source: String,
        pageSize: Int,
        page: Int,
    ): Result<OfferSearchResult> =
        runCatching {
            searchFlow.get(
                OffersSearchRequest(
                    query = query,
                    fieldQuery = fieldQuery,
                    latitude = latitude,
                    longitude = longitude,
                    sorting = sorting,
                    source = source,
                    pageSize = pageSize,
                    page = page,
                )
            )
        }

    private data class OfferShelfLocation(
        val latitude: Double,
        val longitude: Double,
    )

    /**
     * The result comes from shelfOffersFlow, so repeat calls with identical coordinates within one
     * minute reuse the cached list.
     */
    suspend fun loadOffersNearby(
        latitude: Double,
        longitude: Double,
    ): Result<List<Offer>> =
        runCatching {
            shelfOffersFlow.get(
                OfferShelfLocation(
                    latitude = latitude,
                    longitude = longitude,
                )
            )
        }

    /**
     * The widget brochures cache, looked up on the first widget load only.
     */
    private val widgetBrochureDao: WidgetBrochureDao by KoinJavaComponent.inject(WidgetBrochureDao::class.java)

    /**
     * The delegate is lazy, so Koin resolves the use case on first use rather than when the
     * repository is built.
     */
    private val getUserLocationUseCase: GetUserLocationUseCase by KoinJavaComponent.inject(GetUserLocationUseCase::class.java)

    /**
     * The rows of the brochure list widget of type [widgetConfig]: the shelf's brochures near the
     * user, which replace that type's rows in the widget brochures cache. When the backend cannot
     * be reached, the cached rows are returned.
     */
    suspend fun loadItems(widgetConfig: Int): List<OfferItem> {
        // If either the location lookup or the API call throws, the DAO is left untouched and the
        // rows stored earlier are returned. On success, this type's rows are deleted before the
        // new ones are upserted. Rows of other widget types stay, and an empty response leaves
        // this type with no rows.
        runCatching {
            val location = getUserLocationUseCase()
            destinationsApi.loadSortedOffers(null, location.latitude, location.longitude, null)
        }.onSuccess { contents ->
            widgetBrochureDao.deleteByType(widgetConfig)
            // Contents that are not standard or promoted brochures map to null and are skipped.
            contents.forEach { content -> content.toWidgetBrochure(widgetConfig)?.let { widgetBrochureDao.upsert(it) } }
        }.onFailure { Logger.error(it, "Could not load the widget brochures, showing the cached ones.") }
        // Both outcomes return whatever the DAO holds for this type after the steps above.
        return widgetBrochureDao.getByType(widgetConfig).map { it.toOfferItem() }
    }

    /** A standard or promoted brochure of the shelf as a row of widget list [type]. */
    private fun ContentModel.toWidgetBrochure(type: Int): WidgetBrochure? {
        // The destructuring needs a pair from both brochure kinds. Any other content kind returns
        // null at once.
        val (brochure, placement) = when (this) {
            is ContentModel.StandardBrochure -> brochure to placement
            is ContentModel.PromotedBrochure -> brochure to placement
            else -> return null
        }
        // The row id joins type and brochure id, so type 3 with brochure id "abc" gives "3-abc".
        // The same brochure shown in two widget types is therefore stored as two rows. A brochure
        // counts as dynamic only when its type is exactly "DYNAMIC". A missing placement falls
        // back to Placement.defaultPlacement().
        return WidgetBrochure(
            id = "$type-${brochure.id}",
            brochureId = brochure.id,
            title = brochure.title,
            publisherName = brochure.publisher.name,
            image = brochure.brochureImage,
            isDynamic = brochure.type == "DYNAMIC",
            validityFrom = epochMillis(brochure.validFrom),
            validityUntil = epochMillis(brochure.validUntil),
            placement = (placement ?: Placement.defaultPlacement()).value,
            type = type,
        )
    }

    companion object
}
