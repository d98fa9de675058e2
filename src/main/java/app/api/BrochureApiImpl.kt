package app.api

import Ag.n_2
import app.brochure.dto.PremiumPanelBrochuresResponseDto
import app.brochure.dto.SimilarBrochureDto
import app.brochure.dto.SimilarBrochureResponseWithExternalTrackingDto
import envelope.Envelope
import favorites.FavoriteItem
import favorites.FavoritesRequest
import favorites.FavoritesResponse
import hal.response.HalResource
import app.infocenter2.SoldeRoRequestDto
import app.infocenter2.SoldeRoResponse
import kotlin.reflect.typeOf
import app.offer.dto.AppUpdateResponse
import app.offer.dto.EmbeddedDto
import app.offer.dto.OfferDto
import app.offer.dto.OfferDto2
import app.offer.dto.OfferSummary
import catalog.dto.UnifiedSearchBody
import catalog.dto.UnifiedSearchResponse
import app.brochure4.SectorShelf
import shelf.ShelfContent
import shelf.ShelfRequest
import shelf.TopicShelf
import suggestions.BrochureSearchResult
import suggestions.SuggestedProducts
import suggestions.SuggestedPublishers
import ug.d_2
import ug.l_2
import yg.I0_2
import yg.f_2
import yg.n0_2

/**
 * Every method follows one pattern: build type info for the response, hand requestHelper a lambda
 * that sets the method, URL, parameters, optional body and headers, then force the result non-null
 * with !!, so a null result surfaces as a NullPointerException in the caller.
 */
class BrochureApiImpl(
    private val ktorfit: Wf.a_2
) : BrochureApi {

    /**
     * Built from the same ktorfit instance whose a() value prefixes every endpoint below, so both
     * always refer to the one client.
     */
    private val requestHelper = Zf.a_2(ktorfit)

    /**
     * POSTs the favorites body to v2/favorites and is one of the four calls that send the
     * X-Internal-Keep-Internal-Ids header.
     */
    override suspend fun sendRequest(bodyRequest: FavoritesRequest?): FavoritesResponse {
        // typeOf is wrapped so that a failure there yields null instead of aborting the call;
        // Og.a_2 then receives only the class.
        val typeInfo = Og.a_2(FavoritesResponse::class, try { typeOf<FavoritesResponse>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        // The trailing !! turns a null result into a NullPointerException rather than returning
        // null through a non-null return type.
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("POST"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v2/favorites"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
            }

            // Both branches declare FavoritesRequest as the body type; only the value differs,
            // with n_2.a passed in place of a null request.
            if (bodyRequest == null) {
                requestBuilder.k(n_2.a)
                requestBuilder.l(Og.a_2(FavoritesRequest::class, try { typeOf<FavoritesRequest>() } catch (e: Throwable) { null }))
            } else {
                requestBuilder.k(bodyRequest)
                requestBuilder.l(Og.a_2(FavoritesRequest::class, try { typeOf<FavoritesRequest>() } catch (e: Throwable) { null }))
            }

            // Sent only by sendRequest, getFavoriteOffers, getNearbyStores and deleteFavorite; the
            // other calls never set it.
            ug.f_2.a(requestBuilder) { headersBuilder ->
                headersBuilder.f("X-Internal-Keep-Internal-Ids", "Yes")
            }
        }!!
    }

    /**
     * Same POST shape as sendRequest, but without the X-Internal-Keep-Internal-Ids header.
     */
    override suspend fun unifiedSearch(unifiedSearchBody: UnifiedSearchBody?): UnifiedSearchResponse {
        val typeInfo = Og.a_2(UnifiedSearchResponse::class, try { typeOf<UnifiedSearchResponse>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("POST"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v6/contents/search"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
            }

            if (unifiedSearchBody == null) {
                requestBuilder.k(n_2.a)
                requestBuilder.l(
                    Og.a_2(
                        UnifiedSearchBody::class,
                        try { typeOf<UnifiedSearchBody>() } catch (e: Throwable) { null }
                    )
                )
            } else {
                requestBuilder.k(unifiedSearchBody)
                requestBuilder.l(
                    Og.a_2(
                        UnifiedSearchBody::class,
                        try { typeOf<UnifiedSearchBody>() } catch (e: Throwable) { null }
                    )
                )
            }
        }!!
    }

    /**
     * A GET whose only argument is the start count, sent as its decimal string.
     */
    override suspend fun reportAppStart(appStartCount: Int): AppUpdateResponse {
        val typeInfo = Og.a_2(AppUpdateResponse::class, try { typeOf<AppUpdateResponse>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v1/app-update"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                // Int.toString gives plain digits with a leading minus for negatives, e.g. 3
                // becomes "3" and -3 becomes "-3"; nothing here checks the range.
                l_2.c(requestBuilder, "appStartCount", appStartCount.toString())
            }

        }!!
    }

    /**
     * The Kotlin argument limit is sent under the key "size"; page keeps its own name.
     */
    override suspend fun getBrochureOffers(
        id: String,
        limit: Int,
        page: Int
    ): HalResource<Envelope<OfferDto2>> {
        // The class argument is only the raw HalResource; the Envelope<OfferDto2> type arguments
        // exist only in the typeOf value, which is null if typeOf throws.
        val typeInfo =
            Og.a_2(HalResource::class, try { typeOf<HalResource<Envelope<OfferDto2>>>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v4/brochures/" + f_2.q("$id", false, false, 3, null) + "/offers"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                l_2.c(requestBuilder, "size", limit.toString())
                l_2.c(requestBuilder, "page", page.toString())
            }

        }!!
    }

    override suspend fun getNearbyInstallOffers(
        lat: Double,
        lng: Double,
        inboundInstallInterests: String?
    ): SuggestedProducts {
        val typeInfo = Og.a_2(SuggestedProducts::class, try { typeOf<SuggestedProducts>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v1/suggestedProducts"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                // Double.toString always prints a decimal point and switches to exponent form for
                // small magnitudes, e.g. 52.52 gives "52.52", 10.0 gives "10.0" and 0.0001 gives
                // "1.0E-4".
                l_2.c(requestBuilder, "lat", lat.toString())
                l_2.c(requestBuilder, "lng", lng.toString())
                // When inboundInstallInterests is null the key is left out entirely rather than
                // sent with an empty value.
                inboundInstallInterests?.let {
                    l_2.c(
                        requestBuilder,
                        "inboundInstallInterests",
                        it
                    )
                }
            }
        }!!
    }

    override suspend fun getStoreDetails(storeId: String): EmbeddedDto {
        val typeInfo = Og.a_2(EmbeddedDto::class, try { typeOf<EmbeddedDto>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint =
                    "v5/stores/" + f_2.q("$storeId", false, false, 3, null) + "/brochures?projection=embedPublisher"
                // The projection parameter is written into the endpoint string itself, so it is
                // sent on every call regardless of the arguments.
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
            }
        }!!
    }

    override suspend fun getInboundOffers(
        lat: Double,
        lng: Double,
        device: String?,
        inboundInstallInterests: String?
    ): SuggestedPublishers {
        val typeInfo = Og.a_2(SuggestedPublishers::class, try { typeOf<SuggestedPublishers>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v3/suggestedPublishers"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                l_2.c(requestBuilder, "lat", lat.toString())
                l_2.c(requestBuilder, "lng", lng.toString())
                // device and inboundInstallInterests are both omitted when null; lat and lng are
                // always sent.
                if (device != null) {
                    l_2.c(requestBuilder, "device", device)
                }
                inboundInstallInterests?.let {
                    l_2.c(
                        requestBuilder,
                        "inboundInstallInterests",
                        it
                    )
                }
            }
        }!!
    }

    /**
     * Example: query null, latitude 52.52, longitude 13.405 and maxDistance 10.0 send lat "52.52",
     * lng "13.405" and maxDistance "10.0", with no query key at all.
     */
    override suspend fun searchNearby(
        query: String?,
        latitude: Double,
        longitude: Double,
        maxDistance: Double
    ): BrochureSearchResult {
        val typeInfo = Og.a_2(BrochureSearchResult::class, try { typeOf<BrochureSearchResult>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v5/shoppingPlanner/brochureSearch"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                query?.let { l_2.c(requestBuilder, "query", it) }
                l_2.c(requestBuilder, "lat", latitude.toString())
                l_2.c(requestBuilder, "lng", longitude.toString())
                l_2.c(requestBuilder, "maxDistance", maxDistance.toString())
            }
        }!!
    }

    /**
     * POST to v1/soldeRoDetails; a null requestBody is replaced by n_2.a while the
     * declared body type stays SoldeRoRequestDto.
     */
    override suspend fun search(requestBody: SoldeRoRequestDto?): SoldeRoResponse {
        val typeInfo =
            Og.a_2(SoldeRoResponse::class, try { typeOf<SoldeRoResponse>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("POST"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v1/informationCenterDetails"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
            }

            if (requestBody == null) {
                requestBuilder.k(n_2.a)
                requestBuilder.l(Og.a_2(SoldeRoRequestDto::class, try { typeOf<SoldeRoRequestDto>() } catch (e: Throwable) { null }))
            } else {
                requestBuilder.k(requestBody)
                requestBuilder.l(Og.a_2(SoldeRoRequestDto::class, try { typeOf<SoldeRoRequestDto>() } catch (e: Throwable) { null }))
            }
        }!!
    }

    /**
     * Same parameters as searchNearby plus includeOthers, but against v5/brochures/search.
     */
    override suspend fun searchWithOthers(
        query: String?,
        latitude: Double,
        longitude: Double,
        maxDistance: Double,
        includeOthers: Boolean
    ): BrochureSearchResult {
        val typeInfo = Og.a_2(BrochureSearchResult::class, try { typeOf<BrochureSearchResult>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v5/brochures/search"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                query?.let { l_2.c(requestBuilder, "query", it) }
                l_2.c(requestBuilder, "lat", latitude.toString())
                l_2.c(requestBuilder, "lng", longitude.toString())
                l_2.c(requestBuilder, "maxDistance", maxDistance.toString())
                // Boolean.toString sends exactly "true" or "false".
                l_2.c(requestBuilder, "includeOthers", includeOthers.toString())
            }
        }!!
    }

    override suspend fun getFavoriteOffers(
        favoriteId: String,
        limitSearchOffer: Int,
        limitPublisherOffer: Int,
        lat: Double,
        lng: Double
    ): HalResource<FavoriteItem> {
        val typeInfo = Og.a_2(HalResource::class, try { typeOf<HalResource<FavoriteItem>>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v6/favoriteItems/" + f_2.q("$favoriteId", false, false, 3, null)
                // The fixed limit keys, including the wildcard ones, are part of the URL string
                // and do not depend on any argument; only the keys added below vary per call.
                I0_2.l(
                    urlBuilder,
                    ktorfit.a() + endpoint + "?limit.search.brochure=0&limit.sector.brochure=0&limit.publisher.brochure=0&limit.*.*=0&limit.search.*=0&limit.publisher.*=0&limit.publisher.offer=&limit.sector.*=0"
                )
                // limitSearchOffer is the one search limit taken from the caller; it is sent as
                // its decimal string.
                l_2.c(requestBuilder, "limit.search.offer", limitSearchOffer.toString())
                // limitPublisherOffer is sent under limitPerGroup.publisher.offer.brochure, not
                // under a limit.publisher key.
                l_2.c(
                    requestBuilder,
                    "limitPerGroup.publisher.offer.brochure",
                    limitPublisherOffer.toString()
                )
                l_2.c(requestBuilder, "lat", lat.toString())
                l_2.c(requestBuilder, "lng", lng.toString())
            }

            // Carries the same header as the other favorites calls.
            ug.f_2.a(requestBuilder) { headersBuilder ->
                headersBuilder.f("X-Internal-Keep-Internal-Ids", "Yes")
            }
        }!!
    }

    override suspend fun getQuameBexMetadata(
        id: String?,
        placement: String?,
        publisher: String?
    ): Envelope<OfferSummary> {
        val typeInfo =
            Og.a_2(Envelope::class, try { typeOf<Envelope<OfferSummary>>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v5/brochureViewer/metadata"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                // The Kotlin argument id is sent as brochureId; each of the three optional keys is
                // omitted when its argument is null.
                id?.let { l_2.c(requestBuilder, "brochureId", it) }
                placement?.let { l_2.c(requestBuilder, "placement", it) }
                publisher?.let { l_2.c(requestBuilder, "projection", it) }
            }
        }!!
    }

    override suspend fun getNearbyBrochures(
        lat: Double,
        lng: Double
    ): HalResource<Envelope<OfferDto2>> {
        val typeInfo =
            Og.a_2(HalResource::class, try { typeOf<HalResource<Envelope<OfferDto2>>>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v4/offerShelf"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                l_2.c(requestBuilder, "lat", lat.toString())
                l_2.c(requestBuilder, "lng", lng.toString())
            }

        }!!
    }

    /**
     * Shared setup for searchOffers; it differs from configureOffersSearch only in the endpoint,
     * and both use the same keys q, fq, types, size, page and sort.
     */
    private fun configureOfferSearch(
        query: String?,
        lat: Double,
        lng: Double,
        fieldQuery: String?,
        offerType: String?,
        pageSize: Int?,
        page: Int?,
        sorting: String?,
        requestBuilder: d_2
    ) {
        // Runs inside the requestHelper lambda, so it configures the builder of the request in
        // progress rather than a builder of its own.
        requestBuilder.p(n0_2.b.h("GET"))

        requestBuilder.s { urlBuilder, _ ->
            val endpoint = "v5/shoppingPlanner/offerSearch"
            I0_2.l(urlBuilder, ktorfit.a() + endpoint)
            // Every nullable argument is skipped when null, so only lat and lng are always sent.
            query?.let { l_2.c(requestBuilder, "q", it) }
            l_2.c(requestBuilder, "lat", lat.toString())
            l_2.c(requestBuilder, "lng", lng.toString())
            fieldQuery?.let { l_2.c(requestBuilder, "fq", it) }
            offerType?.let { l_2.c(requestBuilder, "types", it) }
            pageSize?.let { l_2.c(requestBuilder, "size", it.toString()) }
            page?.let { l_2.c(requestBuilder, "page", it.toString()) }
            sorting?.let { l_2.c(requestBuilder, "sort", it) }
        }
    }

    /**
     * Delegates to configureOfferSearch, which targets v5/shoppingPlanner/offerSearch.
     */
    override suspend fun searchOffers(
        query: String?,
        lat: Double,
        lng: Double,
        fieldQuery: String?,
        offerType: String?,
        pageSize: Int?,
        page: Int?,
        sorting: String?
    ): HalResource<Envelope<OfferDto2>> {
        val typeInfo =
            Og.a_2(HalResource::class, try { typeOf<HalResource<Envelope<OfferDto2>>>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            configureOfferSearch(
                query,
                lat,
                lng,
                fieldQuery,
                offerType,
                pageSize,
                page,
                sorting,
                requestBuilder
            )
        }!!
    }

    /**
     * brochureId is optional and omitted when null; size is always sent.
     */
    override suspend fun getPremiumPanelOffers(
        brochureId: String?,
        size: Int
    ): HalResource<Envelope<OfferDto2>> {
        val typeInfo =
            Og.a_2(HalResource::class, try { typeOf<HalResource<Envelope<OfferDto2>>>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v4/brochureViewer/premiumPanel/offers"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                brochureId?.let { l_2.c(requestBuilder, "brochureId", it) }
                l_2.c(requestBuilder, "size", size.toString())
            }
        }!!
    }

    /**
     * Shared setup for searchBrochureOffers against v5/offers/search; the keys match
     * configureOfferSearch one for one.
     */
    private fun configureOffersSearch(
        query: String?,
        lat: Double,
        lng: Double,
        fieldQuery: String?,
        offerType: String?,
        pageSize: Int?,
        page: Int?,
        sorting: String?,
        requestBuilder: d_2
    ) {
        requestBuilder.p(n0_2.b.h("GET"))

        requestBuilder.s { urlBuilder, _ ->
            val endpoint = "v5/offers/search"
            I0_2.l(urlBuilder, ktorfit.a() + endpoint)
            query?.let { l_2.c(requestBuilder, "q", it) }
            l_2.c(requestBuilder, "lat", lat.toString())
            l_2.c(requestBuilder, "lng", lng.toString())
            fieldQuery?.let { l_2.c(requestBuilder, "fq", it) }
            offerType?.let { l_2.c(requestBuilder, "types", it) }
            pageSize?.let { l_2.c(requestBuilder, "size", it.toString()) }
            page?.let { l_2.c(requestBuilder, "page", it.toString()) }
            sorting?.let { l_2.c(requestBuilder, "sort", it) }
        }
    }

    override suspend fun getNearbyStores(
        limitSearchBrochure: Int,
        lat: Double,
        lng: Double,
        maxDistance: Double
    ): HalResource<FavoriteItem> {
        val typeInfo = Og.a_2(HalResource::class, try { typeOf<HalResource<FavoriteItem>>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v6/favoriteShelf"
                // The fixed limit keys are part of the URL string; limit.search.brochure, lat, lng
                // and maxDistance follow from the arguments.
                I0_2.l(
                    urlBuilder,
                    ktorfit.a() + endpoint + "?limit.sector.brochure=&limit.publisher.brochure=&limit.*.*=0&limit.search.*=0&limit.publisher.*=0&limit.sector.*=0"
                )
                // limitSearchBrochure is the only limit supplied by the caller here.
                l_2.c(requestBuilder, "limit.search.brochure", limitSearchBrochure.toString())
                l_2.c(requestBuilder, "lat", lat.toString())
                l_2.c(requestBuilder, "lng", lng.toString())
                l_2.c(requestBuilder, "maxDistance", maxDistance.toString())
            }
            ug.f_2.a(requestBuilder) { headersBuilder ->
                headersBuilder.f("X-Internal-Keep-Internal-Ids", "Yes")
            }
        }!!
    }

    /**
     * The response type is Unit, yet the result still passes through !!, so a null result throws
     * here as well.
     */
    override suspend fun deleteFavorite(id: String) {
        val typeInfo = Og.a_2(Unit::class, try { typeOf<Unit>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("DELETE"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v2/favorites/" + f_2.q("$id", false, false, 3, null)
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
            }

            ug.f_2.a(requestBuilder) { headersBuilder ->
                headersBuilder.f("X-Internal-Keep-Internal-Ids", "Yes")
            }
        }!!
    }

    /**
     * Delegates to configureOffersSearch (v5/offers/search), not to configureOfferSearch, despite
     * the matching parameter list.
     */
    override suspend fun searchBrochureOffers(
        query: String?,
        lat: Double,
        lng: Double,
        fieldQuery: String?,
        offerType: String?,
        pageSize: Int?,
        page: Int?,
        sorting: String?
    ): HalResource<Envelope<OfferDto2>> {
        val typeInfo =
            Og.a_2(HalResource::class, try { typeOf<HalResource<Envelope<OfferDto2>>>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            configureOffersSearch(
                query,
                lat,
                lng,
                fieldQuery,
                offerType,
                pageSize,
                page,
                sorting,
                requestBuilder
            )
        }!!
    }

    override suspend fun getStoresByIds(
        ids: String?
    ): EmbeddedDto {
        val typeInfo = Og.a_2(EmbeddedDto::class, try { typeOf<EmbeddedDto>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v5/brochures/byIds?projection=embedPublisher"
                // ids goes out as one string exactly as given and is omitted when null; projection
                // is fixed in the endpoint string.
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                ids?.let { l_2.c(requestBuilder, "ids", it) }
            }
        }!!
    }

    override suspend fun getBrochureLocations(
        lat: Double,
        lng: Double,
        brochureId: String?,
        device: String?
    ): SimilarBrochureResponseWithExternalTrackingDto {
        val typeInfo =
            Og.a_2(SimilarBrochureResponseWithExternalTrackingDto::class, try { typeOf<SimilarBrochureResponseWithExternalTrackingDto>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v5/lastPage"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                l_2.c(requestBuilder, "lat", lat.toString())
                l_2.c(requestBuilder, "lng", lng.toString())
                // brochureId and device are each omitted when null; lat and lng are always sent.
                brochureId?.let { l_2.c(requestBuilder, "brochureId", it) }
                device?.let { l_2.c(requestBuilder, "device", it) }
            }
        }!!
    }

    override suspend fun getDeviceOffers(
        deviceId: String?,
        lat: Double,
        lng: Double,
        maxDistance: Double
    ): SectorShelf {
        val typeInfo =
            Og.a_2(SectorShelf::class, try { typeOf<SectorShelf>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v5/sectorShelf?device=android"
                // device=android is fixed in the endpoint string, independent of deviceId, which
                // is omitted when null.
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                deviceId?.let { l_2.c(requestBuilder, "deviceId", it) }
                l_2.c(requestBuilder, "lat", lat.toString())
                l_2.c(requestBuilder, "lng", lng.toString())
                l_2.c(requestBuilder, "maxDistance", maxDistance.toString())
            }

        }!!
    }

    override suspend fun getOfferDetails(id: String): Envelope<OfferDto2> {
        val typeInfo =
            Og.a_2(Envelope::class, try { typeOf<Envelope<OfferDto2>>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v4/offers/" + f_2.q("$id", false, false, 3, null)
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
            }

        }!!
    }

    override suspend fun getBrochureAnalytics(
        lat: Double,
        lng: Double,
        brochureId: String?
    ): PremiumPanelBrochuresResponseDto {
        val typeInfo =
            Og.a_2(PremiumPanelBrochuresResponseDto::class, try { typeOf<PremiumPanelBrochuresResponseDto>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v5/brochureViewer/premiumPanel/brochures"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                l_2.c(requestBuilder, "lat", lat.toString())
                l_2.c(requestBuilder, "lng", lng.toString())
                // Only brochureId is optional; lat and lng are always sent.
                brochureId?.let { l_2.c(requestBuilder, "brochureId", it) }
            }
        }!!
    }

    override suspend fun getBrochureStores(
        brochureId: String?,
        offset: Int?,
        size: Int?
    ): HalResource<Envelope<OfferDto>> {
        val typeInfo = Og.a_2(HalResource::class, try { typeOf<HalResource<Envelope<OfferDto>>>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v6/brochures/" + f_2.q("$brochureId", false, false, 3, null) + "/offers/personalised"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                // offset and size are each omitted when null.
                offset?.let { l_2.c(requestBuilder, "offset", it.toString()) }
                size?.let { l_2.c(requestBuilder, "size", it.toString()) }
            }
        }!!
    }

    override suspend fun getPublisherOffers(
        brochureId: String,
        publisherId: String?,
        lat: Double,
        lng: Double
    ): HalResource<Envelope<SimilarBrochureDto>> {
        val typeInfo =
            Og.a_2(HalResource::class, try { typeOf<HalResource<Envelope<SimilarBrochureDto>>>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v1/brochures/" + f_2.q("$brochureId", false, false, 3, null) + "/similarAround"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                // brochureId is part of the path, while publisherId is an optional parameter that
                // is left out when null.
                publisherId?.let { l_2.c(requestBuilder, "publisherId", it) }
                l_2.c(requestBuilder, "lat", lat.toString())
                l_2.c(requestBuilder, "lng", lng.toString())
            }
        }!!
    }

    /**
     * The only POST that sends both a body and size and page parameters; a null bodyRequest is
     * replaced by n_2.a with ShelfRequest as the declared type.
     */
    override suspend fun postBrochureSearch(
        bodyRequest: ShelfRequest?,
        size: Int,
        page: Int
    ): HalResource<ShelfContent> {
        val typeInfo = Og.a_2(HalResource::class, try { typeOf<HalResource<ShelfContent>>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("POST"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v5/shelf"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                l_2.c(requestBuilder, "size", size.toString())
                l_2.c(requestBuilder, "page", page.toString())
            }

            if (bodyRequest == null) {
                requestBuilder.k(n_2.a)
                requestBuilder.l(Og.a_2(ShelfRequest::class, try { typeOf<ShelfRequest>() } catch (e: Throwable) { null }))
            } else {
                requestBuilder.k(bodyRequest)
                requestBuilder.l(Og.a_2(ShelfRequest::class, try { typeOf<ShelfRequest>() } catch (e: Throwable) { null }))
            }
        }!!
    }

    override suspend fun getRelatedBrochures(
        lat: Double,
        lng: Double,
        brochureId: String?,
        device: String?,
        placement: String?
    ): SimilarBrochureResponseWithExternalTrackingDto {
        val typeInfo =
            Og.a_2(SimilarBrochureResponseWithExternalTrackingDto::class, try { typeOf<SimilarBrochureResponseWithExternalTrackingDto>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v5/brochures/related"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                l_2.c(requestBuilder, "lat", lat.toString())
                l_2.c(requestBuilder, "lng", lng.toString())
                // brochureId, device and placement are each omitted when null; lat and lng are
                // always sent.
                brochureId?.let { l_2.c(requestBuilder, "brochureId", it) }
                device?.let { l_2.c(requestBuilder, "device", it) }
                placement?.let { l_2.c(requestBuilder, "placement", it) }
            }

        }!!
    }

    override suspend fun getTopicOffers(
        topicId: String?,
        lat: Double,
        lng: Double,
        maxDistance: Double
    ): TopicShelf {
        val typeInfo =
            Og.a_2(TopicShelf::class, try { typeOf<TopicShelf>() } catch (e: Throwable) { null })
        val requestInfo = Xf.d_2.a_2.b(Xf.d_2.e, null, typeInfo, 1, null)
        return requestHelper.a(requestInfo) { requestBuilder ->
            requestBuilder.p(n0_2.b.h("GET"))

            requestBuilder.s { urlBuilder, _ ->
                val endpoint = "v5/topicShelf"
                I0_2.l(urlBuilder, ktorfit.a() + endpoint)
                // topicId is omitted when null; lat, lng and maxDistance are always sent as Double
                // strings.
                topicId?.let { l_2.c(requestBuilder, "topicId", it) }
                l_2.c(requestBuilder, "lat", lat.toString())
                l_2.c(requestBuilder, "lng", lng.toString())
                l_2.c(requestBuilder, "maxDistance", maxDistance.toString())
            }

        }!!
    }
}
