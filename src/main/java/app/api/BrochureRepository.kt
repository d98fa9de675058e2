/*
 * Wraps a remote brochure and offer service. Each public method makes one or more calls on
 * BrochureApi and maps the returned DTOs, envelopes or HAL resources into domain types through
 * static mappers. Offers are mapped together with their envelope's tracking, converted by
 * ExternalTrackingMapper, and with the shared PriceFormatter. Items the offer mappers return null
 * for are dropped from the lists. The only state is the injected service and formatter, so calls
 * need no particular order; loadBrochureOffers alone issues a loop of requests. The typed methods
 * near the end delegate to earlier ones, and the private tagIds extension serves both offer
 * searches.
 */
package app.api

import app.api.model.BrochurePageResult
import app.api.model.OfferSearchResult
import app.api.model.TopicResult
import app.api.model.UserState
import app.brochure.dto.BrochureDetailsMapper
import app.brochure4.BrochureListMapper
import app.brochure.dto.PublisherOfferMapper
import app.category.dto.CategoryMapper
import envelope.Envelope
import app.brochure7.ApiBrochureDetails
import app.brochure7.AppUpdateState
import app.brochure7.Brochure
import app.brochure7.BrochureId
import app.brochure7.OfferId
import app.brochure7.BrochureGroupSearchResult
import app.domain.BrochureHeader
import app.domain.BrochureHeaderId
import app.domain.BrochureHeaderType
import app.brochure7.BrochureResult
import app.brochure7.Category
import app.brochure7.ContentModel
import app.domain.FavoriteBrochureEntry
import app.domain.FavoriteContent
import app.domain.FavoriteId
import app.domain.FavoriteItem
import app.brochure7.FavoriteOffer
import app.domain.FavoriteOfferEntry
import app.brochure7.FavoriteSource
import app.brochure7.Offer
import app.brochure7.Placement
import app.brochure7.Publisher
import app.domain.PublisherOffers
import app.brochure7.SearchSuggestionsForTypos
import app.brochure7.SourceType
import app.domain.Store
import app.domain.toSourceType
import app.favorites.FavoriteDto
import app.favorites.FavoriteEntryMapper
import app.favorites.FavoriteRequestMapper
import app.favorites.FavoriteStoreMapper
import app.favorites.FavoritesRequest
import app.infocenter2.SoldeRoRequestDto
import app.offer.dto.AppUpdateMapper
import app.offer.dto.BrochureDtoMapper
import app.offer.dto.BrochureSummaryMapper
import app.offer.dto.ExternalTrackingMapper
import app.offer.dto.OfferApiMapper
import app.offer.dto.OfferDto
import app.offer.dto.OfferMapper
import app.search.BrochureGroupSearchMapper
import app.search.SuggestedProductMapper
import app.search.SuggestedPublisherMapper
import app.shelf.ShelfContentMapper
import app.shelf.ShelfRequest
import app.shelf.TopicOffersMapper
import app.shelf.TopicShelfMapper
import app.shelf.UserStateRequestMapper
import tracking.ExternalTracking
import catalog.Filter
import catalog.SearchResult
import catalog.SortOrder
import catalog.dto.FilterMapper
import catalog.dto.SortOptionMapper
import catalog.dto.UnifiedSearchBody
import catalog.dto.UnifiedSearchMapper
import com.taltatia.model.formatting.PriceFormatter
import hal.response.ExperimentTag
import hal.response.HalResource
import hal.response.findLink
import hal.response.experimentInformation
import app.offer.dto.containers
import app.offer.dto.copy
import app.offer.dto.brochures

/**
 * Brochure repository that calls the service and maps its responses to domain models.
 */
class BrochureRepository(
    private val service: BrochureApi,
    private val priceFormatter: PriceFormatter
) {
    /**
     * Load stores by coordinates and inbound installation interests.
     */
    suspend fun loadStores(
        latitude: Double,
        longitude: Double,
        inboundInstallInterests: String?
    ): List<Store> {
        // The nullable install interests are passed through as given, so a null value reaches the
        // service unchanged.
        val dto = service.getNearbyInstallOffers(latitude, longitude, inboundInstallInterests)
        // Every product in the response becomes one Store, in response order; an empty product
        // list gives an empty result.
        return dto.products.map(SuggestedProductMapper::toStore)
    }

    /**
     * Load publishers by device type and inbound installation interests.
     */
    suspend fun loadStoresByDevice(
        latitude: Double,
        longitude: Double,
        deviceType: String?,
        inboundInstallInterests: String?
    ): List<Publisher> {
        // Unlike loadStores, this call answers with publishers rather than products, so the result
        // type is Publisher.
        val dto = service.getInboundOffers(latitude, longitude, deviceType, inboundInstallInterests)
        // Each publisher is mapped one to one, so the result has exactly as many entries as the
        // response.
        return dto.publishers.map(SuggestedPublisherMapper::toPublisher)
    }

    /**
     * Publishers suggested for the install interests around a location. The location already
     * places the user in a country, so the server is not sent the country.
     */
    suspend fun loadSuggestedPublishers(
        latitude: Double,
        longitude: Double,
        country: String?,
        inboundInstallInterests: String?
    ): List<Publisher> = loadStoresByDevice(latitude, longitude, null, inboundInstallInterests)

    /**
     * Load topic shelf and offers.
     */
    suspend fun loadTopic(
        topicId: String?,
        latitude: Double,
        longitude: Double,
        maxDistance: Double
    ): TopicResult {
        // A null topicId is forwarded as is; the shelf DTO carries brochures, offers and a title,
        // which are mapped separately below.
        val shelfDto = service.getTopicOffers(topicId, latitude, longitude, maxDistance)
        // Topic brochures get an empty ExternalTracking for the whole shelf, while offers are
        // mapped with the shared price formatter so their prices are formatted the same way as
        // everywhere else in the repository.
        return TopicResult(
            brochures = TopicShelfMapper.toBrochures(
                shelfDto.brochures,
                ExternalTracking.empty(),
            ),
            offers = TopicOffersMapper.toOffers(shelfDto.offers, priceFormatter),
            title = shelfDto.title,
        )
    }

    /**
     * Forwards the id to the service.
     */
    suspend fun dispatchEvent(id: String) {
        // The id goes to the service's favorite deletion call and nothing comes back; any
        // exception from the call reaches the caller, because nothing here catches it.
        service.deleteFavorite(id)
    }

    /**
     * Load the first store returned for a single favorite.
     */
    suspend fun loadFavoriteStore(
        latitude: Double,
        longitude: Double,
        locality: String?,
        favorite: FavoriteItem
    ): FavoriteOffer? {
        // The request always carries exactly one favorite, converted by FavoriteRequestMapper,
        // together with the caller's position and locality.
        val body = FavoritesRequest(
            latitude,
            longitude,
            locality,
            listOf(FavoriteRequestMapper.toDto(favorite))
        )
        // The service may answer with several stores even though only one favorite was sent.
        val response = service.sendRequest(body)
        // All stores are mapped before firstOrNull picks one, so the result follows the server's
        // order and is null when the store list is empty.
        return response.stores.map(FavoriteStoreMapper::toStore).firstOrNull()
    }

    /**
     * Load the app update state for the given app start count.
     */
    suspend fun loadStartConfig(appStartCount: Int): AppUpdateState {
        // The start count is sent as given and the server decides the update state;
        // AppUpdateMapper only converts the DTO.
        val dto = service.reportAppStart(appStartCount)
        return AppUpdateMapper.map(dto)
    }

    /**
     * Loads all pages of offers for a specific brochure, following the "next" link.
     * Results are distinct by offerId.
     */
    suspend fun loadBrochureOffers(brochureId: String): List<Offer> {
        // Collects the mapped offers of every page in arrival order; duplicates are removed only
        // once, at the end.
        val offers = mutableListOf<Offer>()
        // Counts the pages asked for after the first one; the first request sends no page number
        // at all.
        var pageIndex = 0
        // Each request asks for at most 200 offers, and the same size is sent on every later page.
        val pageSize = 200
        // The first page is fetched before the loop, so the loop body always works on a page it
        // already has.
        var page = service.getBrochureOffers(
            id = brochureId,
            limit = pageSize
        )
        // Runs until a page comes back without a next link; the loop has no other exit.
        while (true) {
            // Offers the mapper cannot map come back as null and are skipped, so one bad item does
            // not drop the rest of the page.
            page.content.forEach { envelope ->
                OfferMapper.map(envelope.content, priceFormatter, ExternalTrackingMapper.map(envelope.tracking))
                    ?.let { offers.add(it) }
            }

            // Only the presence of a next link matters here; the link's URL itself is never
            // requested, and the next page number is counted locally instead.
            val nextUrl = page.links?.let { findLink(it, "next") }
            // A page without links, or with links but no next entry, ends the paging.
            if (nextUrl == null) break
            // The pre-increment makes the second request page 1, the third page 2 and so on; with
            // 450 offers and a next link on the first two pages this makes three requests: no
            // page, then 1, then 2.
            page = service.getBrochureOffers(id = brochureId, limit = pageSize, page = ++pageIndex)
        }
        // distinctBy keeps the first offer seen for each offerId, so an offer repeated on a later
        // page keeps its data from the earlier page.
        return offers.distinctBy { it.offerContext.offerId }
    }

    /**
     * Load a single brochure payload.
     */
    suspend fun loadBrochureDetails(brochureId: String, placement: Placement): Brochure.BrochureDetail {
        // The placement is sent by its value, and the envelope's tracking is mapped together with
        // the content.
        val envelope = service.getBrochure(brochureId, placement.value)
        return BrochureSummaryMapper.toBrochureDetail(envelope.content, ExternalTrackingMapper.map(envelope.tracking))
    }

    /**
     * Load brochures for the given ids.
     */
    suspend fun loadFavoritesByIds(
        ids: List<String>
    ): List<Brochure.SimpleBrochure> {
        // The ids go to the service as one comma-joined string, for example listOf("a", "b")
        // becomes "a,b"; ids are neither trimmed nor deduplicated here.
        val joinedIds = ids.joinToString(",")
        // Even though the call is named after stores, only the embedded brochures of its response
        // are used below.
        val details = service.getStoresByIds(joinedIds)
        // Every embedded brochure becomes one SimpleBrochure carrying its own tracking, in the
        // order the server sent them.
        return details.embedded.brochures.map { item ->
            BrochureDtoMapper.toSimpleBrochure(item.content, ExternalTrackingMapper.map(item.tracking))
        }
    }

    /**
     * Load brochures for a specific store id.
     */
    suspend fun loadStoreOffers(storeId: String): List<Brochure.SimpleBrochure> {
        // The store details response is reduced to the brochures it embeds; no other part of the
        // store details is read.
        val details = service.getStoreDetails(storeId)
        // Each embedded envelope maps to one SimpleBrochure with its own tracking; a store without
        // brochures gives an empty list.
        return details.embedded.brochures.map { envelope ->
            BrochureDtoMapper.toSimpleBrochure(envelope.content, ExternalTrackingMapper.map(envelope.tracking))
        }
    }

    /**
     * Search stores by query around coordinates.
     */
    suspend fun searchStoresNearby(
        query: String,
        latitude: Double,
        longitude: Double,
        maxDistance: Double,
    ): List<BrochureGroupSearchResult> {
        // Unlike searchStoresByQuery, this call goes to the nearby search and sends no flag.
        val dto = service.searchNearby(
            query,
            latitude,
            longitude,
            maxDistance,
        )
        // Each item maps to one group result, so order and count follow the response.
        return dto.items.map(BrochureGroupSearchMapper::toGroupSearchResult)
    }

    /**
     * Search stores by query around coordinates, with the service's flag set.
     */
    suspend fun searchStoresByQuery(
        query: String,
        latitude: Double,
        longitude: Double,
        maxDistance: Double,
    ): List<BrochureGroupSearchResult> {
        // The trailing true is the service's flag; it is the only difference between this request
        // and the one sent by searchStoresNearby.
        val dto = service.search(
            query,
            latitude,
            longitude,
            maxDistance,
            true
        )
        // Mapping is the same as in searchStoresNearby, so callers get the same result type from
        // both searches.
        return dto.items.map(BrochureGroupSearchMapper::toGroupSearchResult)
    }

    /**
     * Load categories for a device and coordinates.
     */
    suspend fun loadDeviceStores(
        deviceId: String?,
        latitude: Double,
        longitude: Double,
        maxDistance: Double,
    ): List<Category> {
        // A null device id is forwarded unchanged; the response items are categories, not stores,
        // despite the method name.
        val dto = service.getDeviceOffers(
            deviceId,
            latitude,
            longitude,
            maxDistance,
        )
        // Each response item becomes one Category in response order.
        return dto.items.map(CategoryMapper::toCategory)
    }

    /**
     * Load favorite brochures around coords with limits.
     */
    suspend fun loadFavoriteBrochures(
        limitSearchBrochure: Int,
        latitude: Double,
        longitude: Double,
        maxDistance: Double,
    ): List<FavoriteSource<FavoriteBrochureEntry>> {
        // The limit is sent first, ahead of the coordinates, as the service call expects.
        val dto = service.getNearbyBrochures(
            limitSearchBrochure,
            latitude,
            longitude,
            maxDistance,
        )

        // Favorites are read from the HAL resource's embedded "favorites" entry, and every
        // favorite becomes one FavoriteSource even when none of its entries survive.
        return dto.embedded<List<FavoriteDto>>("favorites").map { favorite ->
            val sourceType = toSourceType(favorite.sourceType)
            // The mapped source type is reused both for the source and for each of its entries, so
            // a source and its entries never disagree on type.
            FavoriteSource(
                FavoriteId(favorite.id),
                favorite.name,
                favorite.publisherName,
                favorite.latitude,
                favorite.longitude,
                sourceType,
                favorite.image,
                favorite.entries
                    .mapNotNull { entry ->
                        when (val content = FavoriteEntryMapper.map(entry, priceFormatter)) {
                            is FavoriteContent.BrochureContent -> FavoriteBrochureEntry(
                                sourceType,
                                content,
                                content.isNew,
                                content.isPremium,
                                sourceType == SourceType.PUBLISHER,
                                favorite.latitude,
                                favorite.longitude,
                                content.pageCount,
                                favorite.image
                            )
                            is FavoriteContent.OfferContent -> FavoriteOfferEntry(
                                sourceType,
                                content,
                                favorite.latitude,
                                favorite.longitude
                            )
                            else -> null
                        }
                    }
                    .filterIsInstance<FavoriteBrochureEntry>()
            )
        }
    }

    /**
     * Load favorite offers around coords with limits.
     */
    suspend fun getFavoriteOffers(
        favoriteId: String?,
        limitSearchOffer: Int,
        limitPublisherOffer: Int,
        latitude: Double,
        longitude: Double,
    ): List<FavoriteSource<FavoriteOfferEntry>> {
        // A null favoriteId is sent as an empty string instead of being left out.
        val dto = service.getFavoriteOffers(
            favoriteId.orEmpty(),
            limitSearchOffer,
            limitPublisherOffer,
            latitude,
            longitude,
        )

        // Same embedded "favorites" read as loadFavoriteBrochures; the two methods differ only in
        // the request and in the entry type kept at the end.
        return dto.embedded<List<FavoriteDto>>("favorites").map { favorite ->
            val sourceType = toSourceType(favorite.sourceType)
            // Entries are first mapped to brochure or offer entries, and filterIsInstance then
            // keeps only the offer entries; brochure entries and entries the mapper returns
            // neither kind for are dropped.
            FavoriteSource(
                FavoriteId(favorite.id),
                favorite.name,
                favorite.publisherName,
                favorite.latitude,
                favorite.longitude,
                sourceType,
                favorite.image,
                favorite.entries
                    .mapNotNull { entry ->
                        when (val content = FavoriteEntryMapper.map(entry, priceFormatter)) {
                            is FavoriteContent.BrochureContent -> FavoriteBrochureEntry(
                                sourceType,
                                content,
                                content.isNew,
                                content.isPremium,
                                sourceType == SourceType.PUBLISHER,
                                favorite.latitude,
                                favorite.longitude,
                                content.pageCount,
                                favorite.image
                            )
                            is FavoriteContent.OfferContent -> FavoriteOfferEntry(
                                sourceType,
                                content,
                                favorite.latitude,
                                favorite.longitude
                            )
                            else -> null
                        }
                    }
                    .filterIsInstance<FavoriteOfferEntry>()
            )
        }
    }


    /**
     * Load content items for a list of content ids.
     */
    suspend fun loadContentItems(contentIds: List<String>): BrochureResult {
        // The content ids are wrapped in the request body in the order given.
        val request = SoldeRoRequestDto(contentIds)
        // The request is sent as a body to getSoldeRo rather than as query parameters.
        val response = service.getSoldeRo(request)
        // Turning the whole response into a BrochureResult is left entirely to
        // BrochureListsMapper.
        return BrochureListsMapper.fromResponse(response)
    }

    /**
     * Load brochure by id with coordinates.
     */
    suspend fun loadBrochureSummary(brochureId: String, latitude: Double, longitude: Double) =
        BrochureListMapper.toDomain(
            service.getBrochureSummary(
                latitude,
                longitude,
                brochureId,
                "android",
            )
        )

    /**
     * Load a single offer by id and map it to domain Offer.
     */
    suspend fun loadOffer(id: String): Offer? {
        // The envelope carries the offer and its tracking, and both are passed to the mapper.
        val envelope = service.getOfferDetails(id)
        // Returns null whenever OfferMapper cannot map the content; nothing is thrown for that
        // case.
        return OfferMapper.map(
            item = envelope.content,
            priceFormatter = priceFormatter,
            externalTracking = ExternalTrackingMapper.map(envelope.tracking)
        )
    }

    /**
     * Load offers near a location.
     */
    suspend fun loadNearbyOffers(latitude: Double, longitude: Double) =
        service.getNearbyOffers(
            latitude,
            longitude,
        ).content.mapNotNull { envelope: Envelope<OfferDto> ->
            OfferMapper.map(
                item = envelope.content,
                priceFormatter = priceFormatter,
                externalTracking = ExternalTrackingMapper.map(envelope.tracking)
            )
        }

    /**
     * Search for offers and return them with tag ids and search suggestions.
     */
    suspend fun searchOffers(
        query: String?,
        latitude: Double,
        longitude: Double,
        fieldQuery: String?,
        pageSize: Int?,
        page: Int,
        sorting: String?
    ): OfferSearchResult {
        // The literal "offer" is always sent as the content type, and a null sorting is forwarded
        // unchanged.
        val response = service.searchOffers(
            query,
            latitude,
            longitude,
            fieldQuery,
            "offer",
            pageSize,
            page,
            sorting
        )
        // Tag ids come from the response metadata through the private tagIds extension below.
        val tagIds = response.tagIds()
        // Items the mapper cannot map are dropped, so the offer list can be shorter than the page
        // that came back.
        val offers = response.content.mapNotNull { item ->
            OfferMapper.map(
                item = item.content,
                priceFormatter = priceFormatter,
                externalTracking = ExternalTrackingMapper.map(item.tracking)
            )
        }

        // Each suggestion keeps its id, type and value exactly as the server sent them.
        val suggestions = response.searchSuggestions.map { entry ->
            SearchSuggestionsForTypos(
                entry.id,
                entry.type,
                entry.value
            )
        }
        // Tag ids, offers and suggestions come from the same response, so they always describe the
        // same page.
        return OfferSearchResult(
            tagIds,
            offers,
            suggestions
        )
    }

    /**
     * Load a page of a brochure's offers with its header.
     */
    suspend fun loadBrochurePage(
        brochureId: String?,
        offset: Int? = null,
        size: Int? = null
    ): BrochurePageResult {
        // A null brochureId, offset or size is forwarded as is; the defaults of this method are
        // null.
        val response = service.getBrochureStores(
            brochureId,
            offset,
            size,
        )
        // A header exists only when the metadata carries experiment information; otherwise the
        // result has a null header, and a missing variation name becomes an empty string.
        val header = response.metadata?.experimentInformation?.let { info ->
            BrochureHeader(
                BrochureHeaderId(info.experimentId),
                info.experimentId,
                info.experimentType,
                info.variationName.orEmpty(),
                BrochureHeaderType(info.variationId),
                true,
                info.provider,
                1,
                1
            )
        }
        // Unlike the other offer lists, this one is mapped with OfferApiMapper, and null results
        // are dropped.
        val offers = response.content.mapNotNull { envelope ->
            OfferApiMapper.map(
                item = envelope.content,
                priceFormatter = priceFormatter,
                externalTracking = ExternalTrackingMapper.map(envelope.tracking)
            )
        }
        // Header and offers come from the same response, so the header describes the experiment
        // behind exactly these offers.
        return BrochurePageResult(
            header = header,
            offers = offers
        )
    }

    /**
     * Load brochure details for a brochure id.
     */
    suspend fun loadBrochureStores(
        brochureId: String,
        latitude: Double,
        longitude: Double
    ): List<ApiBrochureDetails> {
        // The coordinates are sent before the brochure id, as this service call expects.
        val response = service.getBrochureLocations(
            latitude,
            longitude,
            brochureId
        )
        // A null brochure list in the response gives an empty list, and every detail is mapped
        // with Placement.none() and the envelope's extra metadata.
        return response.brochures?.map { envelope ->
            BrochureDetailsMapper.map(
                item = envelope.content,
                metadata = envelope.extra,
                externalTracking = ExternalTrackingMapper.map(envelope.tracking),
                placement = Placement.none()
            )
        } ?: emptyList()
    }

    /**
     * Load a brochure's offers, keeping only the container that belongs to the brochure.
     */
    suspend fun loadBrochureWithOffers(
        brochureId: String,
        size: Int
    ): BrochurePageResult {
        // The brochure id and size are sent as given; size is not checked here.
        val response = service.getBrochureWithOffers(
            brochureId,
            size
        )
        // Same header rule as loadBrochurePage: only experiment information produces a header, and
        // a missing variation name becomes an empty string.
        val header = response.metadata?.experimentInformation?.let { info ->
            BrochureHeader(
                BrochureHeaderId(info.experimentId),
                info.experimentId,
                info.experimentType,
                info.variationName.orEmpty(),
                BrochureHeaderType(info.variationId),
                true,
                info.provider,
                1,
                1
            )
        }
        // Each page item keeps only the first container whose brochureId equals the requested one,
        // so an offer listed in several brochures is shown with this brochure's container alone.
        val offers = response.content.mapNotNull { page ->
            val matchingContainer = page.content.containers
                ?.firstOrNull { container -> container.brochureId == brochureId }
            // Items with no matching container, or with no containers at all, give null and are
            // dropped from the list.
            if (matchingContainer != null) {
                // The copy replaces the containers with a one-element list; the rest of the
                // content is unchanged.
                val filteredContent = page.content.copy(containers = listOf(matchingContainer))
                OfferMapper.map(
                    item = filteredContent,
                    priceFormatter = priceFormatter,
                    externalTracking = ExternalTrackingMapper.map(page.tracking)
                )
            } else {
                // Returning null here lets mapNotNull drop the item instead of mapping it without
                // its container.
                null
            }
        }
        // The header comes from the response metadata and does not depend on how many offers
        // remained after filtering.
        return BrochurePageResult(
            header = header,
            offers = offers
        )
    }

    /**
     * Load single brochure by id with placement.
     */
    suspend fun loadPlacementBrochure(
        brochureId: String,
        latitude: Double,
        longitude: Double,
        placement: Placement
    ) = BrochureListMapper.toDomain(
        service.getBrochureSummaryForPlacement(
            latitude,
            longitude,
            brochureId,
            "android",
            placement.value,
        )
    )

    /**
     * Search offers with filters and sorting.
     */
    suspend fun searchWithFilters(
        latitude: Double,
        longitude: Double,
        query: String?,
        filters: List<Filter>,
        sorts: List<SortOrder>
    ): SearchResult {
        // Filters and sorts are converted one by one, so their order in the body matches the order
        // given.
        val body = UnifiedSearchBody(
            lat = latitude,
            lng = longitude,
            query = query,
            filters = filters.map { filter -> FilterMapper.toBody(filter) },
            sorting = sorts.map { sort -> SortOptionMapper.toBodyDto(sort) }
        )
        // The whole search goes out as a single request body instead of query parameters.
        val response = service.unifiedSearch(body)
        // Turning the response into a SearchResult, including the use of the price formatter, is
        // left to UnifiedSearchMapper.
        return UnifiedSearchMapper.map(
            response = response,
            priceFormatter = priceFormatter
        )
    }

    /**
     * Load sorted content by query and user state.
     */
    suspend fun loadSortedOffers(
        sortingQuery: String?,
        latitude: Double,
        longitude: Double,
        userState: UserState?
    ): List<ContentModel> {
        // A null user state is passed straight to UserStateRequestMapper, which builds the request
        // part for it.
        val body = ShelfRequest(
            lat = latitude,
            lng = longitude,
            query = sortingQuery,
            userState = UserStateRequestMapper.toRequest(userState)
        )
        // The same fixed 200 and 0 are sent on every call, so callers cannot page through this
        // search.
        val response = service.postBrochureSearch(body, 200, 0)
        // Content items the shelf mapper returns null for are dropped.
        return response.content.mapNotNull { ShelfContentMapper.toContentModel(it) }
    }

    /**
     * Search offers using page params and return OfferSearchResult without suggestions.
     */
    suspend fun searchOffersPage(
        query: String?,
        lat: Double,
        lng: Double,
        fieldQuery: String?,
        pageSize: Int?,
        page: Int? = 0,
        sorting: String? = null
    ): OfferSearchResult {
        // Same arguments as searchOffers, including the literal "offer", but sent to the brochure
        // offer search, and page defaults to 0.
        val response = service.searchBrochureOffers(
            query,
            lat,
            lng,
            fieldQuery,
            "offer",
            pageSize,
            page,
            sorting
        )
        // Tag ids are read the same way as in searchOffers.
        val tagIds = response.tagIds()
        // Items that cannot be mapped are dropped, as in searchOffers.
        val offers = response.content.mapNotNull { item ->
            OfferMapper.map(
                item = item.content,
                priceFormatter = priceFormatter,
                externalTracking = ExternalTrackingMapper.map(item.tracking)
            )
        }

        // Suggestions are always empty here, even when the response carries some.
        return OfferSearchResult(
            tagIds,
            offers,
            emptyList()
        )
    }

    /**
     * Load offers for a publisher within a brochure.
     */
    suspend fun loadPublisherOffers(
        latitude: Double,
        longitude: Double,
        brochureId: String,
        publisherId: String
    ): PublisherOffers {
        // The brochure and publisher ids are sent before the coordinates.
        val response = service.getPublisherOffers(
            brochureId,
            publisherId,
            latitude,
            longitude
        )
        // Unlike the other offer lists, this one uses map rather than mapNotNull, so every
        // envelope gives exactly one entry, and every entry uses Placement.none().
        val offers = response.content.map { envelope ->
            PublisherOfferMapper.map(
                item = envelope.content,
                metadata = envelope.extra,
                externalTracking = ExternalTrackingMapper.map(envelope.tracking),
                placement = Placement.none()
            )
        }
        // The list is wrapped as is, without filtering or sorting.
        return PublisherOffers(
            offers
        )
    }

    /**
     * All offers of a brochure (v4/brochures/{id}/offers), for its offers shelf.
     */
    suspend fun getOffersShelf(brochureId: BrochureId): List<Offer> = loadBrochureOffers(brochureId.value)

    /**
     * One offer (v4/offers/{id}); null when its answer cannot be mapped.
     */
    suspend fun getOfferById(offerId: OfferId): Offer? = loadOffer(offerId.value)

    /**
     * Offers near a location (v4/offerShelf).
     */
    suspend fun getOffersNearby(latitude: Double, longitude: Double): List<Offer> =
        loadNearbyOffers(latitude, longitude)

    /**
     * A brochure's offers personalised for the user (v6/brochures/{id}/offers/personalised), with the
     * experiment that chose them.
     */
    suspend fun getPersonalisedOffers(brochureId: BrochureId): BrochurePageResult = loadBrochurePage(brochureId.value)

    /**
     * Up to [size] offers of a brochure for its premium panel (v4/brochureViewer/premiumPanel/offers).
     */
    suspend fun getPremiumPanelOffers(brochureId: BrochureId, size: Int): BrochurePageResult =
        loadBrochureWithOffers(brochureId.value, size)

    /**
     * The shopping planner's offer search (v5/shoppingPlanner/offerSearch); it takes no sorting.
     */
    suspend fun searchShoppingPlannerOffers(
        query: String?,
        latitude: Double,
        longitude: Double,
        fieldQuery: String?,
        pageSize: Int?,
        page: Int,
    ): OfferSearchResult = searchOffers(query, latitude, longitude, fieldQuery, pageSize, page, null)

    /**
     * Values of the recognized entities whose type is a tag.
     */
    private fun HalResource<*>.tagIds(): List<String> {
        // Missing metadata or recognized entities give an empty list through orEmpty; otherwise
        // entities whose type equals ExperimentTag.TAG.toString() give their values in order.
        return metadata
            ?.recognizedEntities
            ?.filter { entity ->
                entity.type == ExperimentTag.TAG.toString()
            }
            ?.map { entity -> entity.value }
            .orEmpty()
    }

    companion object
}
