/*
 * Implements BrochureApi by building each HTTP request by hand on top of Ktorfit. Every public
 * method follows the same path. It wraps the expected response type in a TypeInfo and a TypeData.
 * It then hands requestHelper.suspendRequest a lambda that sets the method, the URL made from
 * ktorfit.baseUrl plus an endpoint, any query parameters, and in some methods a body or header.
 * Finally it asserts the converted result is non-null. The only shared state is the constructor's
 * ktorfit and the helper built from it, and no method mutates either, so the calls need no
 * particular order. Two private helpers fill in the offer-search requests for two different
 * endpoints.
 */
package app.api

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import io.ktor.http.content.NullBody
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
import app.offer.dto.OfferDtoV3 as OfferDto
import app.offer.dto.OfferDtoV3 as OfferDto2
import app.brochure.dto.SimilarBrochureContentDto
import catalog.dto.UnifiedSearchBody
import catalog.dto.UnifiedSearchResponse
import app.brochure4.SectorShelf
import app.shelf.model.ShelfContent
import shelf.ShelfRequest
import shelf.TopicShelf
import suggestions.BrochureSearchResult
import suggestions.SuggestedProducts
import suggestions.SuggestedPublishers
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.headers
import io.ktor.http.takeFrom
import io.ktor.http.encodeURLPath
import io.ktor.http.HttpMethod

/**
 * The opt-in covers Ktor members marked InternalAPI that this class uses, such as the direct
 * assignments to requestBuilder.body and bodyType.
 */
@OptIn(InternalAPI::class)
class BrochureApiImpl(
    private val ktorfit: Ktorfit
) : BrochureApi {

    /**
     * Built from the same ktorfit instance whose baseUrl prefixes every endpoint below, so both
     * always refer to the one client.
     */
    private val requestHelper = KtorfitConverterHelper(ktorfit)

    /**
     * POSTs a FavoritesRequest to v2/favorites and returns a FavoritesResponse. It is one of four
     * methods here that add the X-Internal-Keep-Internal-Ids header.
     */
    override suspend fun sendRequest(bodyRequest: FavoritesRequest?): FavoritesResponse {
        // typeOf is wrapped so that a failure there yields null instead of aborting the call;
        // TypeInfo then receives only the class.
        val typeInfo = TypeInfo(FavoritesResponse::class, try { typeOf<FavoritesResponse>() } catch (e: Throwable) { null })
        // TypeData carries the expected response type into the helper, which uses it when
        // converting the HTTP response into FavoritesResponse.
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        // The lambda runs with an HttpRequestBuilder as receiver, aliased to requestBuilder, and
        // the helper sends that builder and returns the converted result. The type argument is
        // nullable so the helper may yield null. The trailing !! turns a null into a
        // NullPointerException, so callers get either a value or an exception, never null.
        return requestHelper.suspendRequest<FavoritesResponse?>(requestInfo) { val requestBuilder = this
            // parse maps the name to Ktor's predefined HttpMethod.Post constant.
            requestBuilder.method = HttpMethod.parse("POST")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v2/favorites"
                // Plain concatenation inserts no slash, so baseUrl has to end in one: a baseUrl of
                // base/ gives base/v2/favorites. takeFrom then sets the builder's URL from that
                // parsed string.
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
            }

            // Both branches declare FavoritesRequest as the body type; only the value differs,
            // with NullBody passed in place of a null request.
            if (bodyRequest == null) {
                requestBuilder.body = NullBody
                requestBuilder.bodyType = (TypeInfo(FavoritesRequest::class, try { typeOf<FavoritesRequest>() } catch (e: Throwable) { null }))
            } else {
                requestBuilder.body = bodyRequest
                requestBuilder.bodyType = (TypeInfo(FavoritesRequest::class, try { typeOf<FavoritesRequest>() } catch (e: Throwable) { null }))
            }

            // This header is sent on every call of this method, whether or not a body is present.
            // getFavoriteOffers, getNearbyStores and deleteFavorite add the same header with the
            // same value.
            requestBuilder.headers {
                append("X-Internal-Keep-Internal-Ids", "Yes")
            }
        }!!
    }

    /**
     * POSTs a UnifiedSearchBody to v6/contents/search and returns the UnifiedSearchResponse.
     * Unlike sendRequest, it adds no extra header.
     */
    override suspend fun unifiedSearch(unifiedSearchBody: UnifiedSearchBody?): UnifiedSearchResponse {
        val typeInfo = TypeInfo(UnifiedSearchResponse::class, try { typeOf<UnifiedSearchResponse>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<UnifiedSearchResponse?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("POST")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v6/contents/search"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
            }

            // A null unifiedSearchBody produces a request without content. A non-null one is
            // passed on unchanged as the body object.
            if (unifiedSearchBody == null) {
                requestBuilder.body = NullBody
                requestBuilder.bodyType = (TypeInfo(
                        UnifiedSearchBody::class,
                        try { typeOf<UnifiedSearchBody>() } catch (e: Throwable) { null }
                    )
                )
            } else {
                requestBuilder.body = unifiedSearchBody
                requestBuilder.bodyType = (TypeInfo(
                        UnifiedSearchBody::class,
                        try { typeOf<UnifiedSearchBody>() } catch (e: Throwable) { null }
                    )
                )
            }
        }!!
    }

    /**
     * GETs v1/app-update with appStartCount as a query parameter. It sends no body and no extra
     * header.
     */
    override suspend fun reportAppStart(appStartCount: Int): AppUpdateResponse {
        val typeInfo = TypeInfo(AppUpdateResponse::class, try { typeOf<AppUpdateResponse>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<AppUpdateResponse?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v1/app-update"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                // parameter appends to the builder's URL parameters after takeFrom has set the
                // base. For appStartCount = 3 the request ends in v1/app-update?appStartCount=3.
                requestBuilder.parameter("appStartCount", appStartCount.toString())
            }

        }!!
    }

    /**
     * GETs one page of offers for the brochure identified by id, paged by limit and page.
     */
    override suspend fun getBrochureOffers(
        id: String,
        limit: Int,
        page: Int
    ): HalResource<Envelope<OfferDto2>> {
        // TypeInfo's class slot can hold only the raw HalResource class. The full
        // HalResource<Envelope<OfferDto2>> lives in the KType, so if typeOf throws, only the raw
        // class remains and the type arguments are gone.
        val typeInfo =
            TypeInfo(HalResource::class, try { typeOf<HalResource<Envelope<OfferDto2>>>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<HalResource<Envelope<OfferDto2>>?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v4/brochures/" + "$id".encodeURLPath() + "/offers"
                // id was percent-encoded before being joined into the path, so an id of a b
                // becomes a%20b.
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                // limit is sent under the name size, so limit = 20 with page = 2 yields
                // ?size=20&page=2. No range is checked here, so zero or negative values go out as
                // given.
                requestBuilder.parameter("size", limit.toString())
                requestBuilder.parameter("page", page.toString())
            }

        }!!
    }

    /**
     * GETs v1/suggestedProducts for a position, optionally narrowed by inboundInstallInterests.
     */
    override suspend fun getNearbyInstallOffers(
        lat: Double,
        lng: Double,
        inboundInstallInterests: String?
    ): SuggestedProducts {
        val typeInfo = TypeInfo(SuggestedProducts::class, try { typeOf<SuggestedProducts>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<SuggestedProducts?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v1/suggestedProducts"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                // Coordinates are rendered with Kotlin's Double.toString. 52.52 stays 52.52, but a
                // value as small as 0.0001 becomes 1.0E-4, and the server receives that text
                // verbatim.
                requestBuilder.parameter("lat", lat.toString())
                requestBuilder.parameter("lng", lng.toString())
                // A null inboundInstallInterests leaves the key out entirely. An empty string
                // would still send the key with an empty value.
                inboundInstallInterests?.let {
                    requestBuilder.parameter("inboundInstallInterests",
                        it
                    )
                }
            }
        }!!
    }

    /**
     * GETs v5/stores/{storeId}/brochures with a fixed projection=embedPublisher query.
     */
    override suspend fun getStoreDetails(storeId: String): EmbeddedDto {
        val typeInfo = TypeInfo(EmbeddedDto::class, try { typeOf<EmbeddedDto>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<EmbeddedDto?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint =
                    "v5/stores/" + "$storeId".encodeURLPath() + "/brochures?projection=embedPublisher"
                // The query part is already inside the endpoint string, so takeFrom parses it into
                // the URL's parameters. Only storeId was encoded; the fixed suffix passes through
                // as written.
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
            }
        }!!
    }

    /**
     * GETs v3/suggestedPublishers for a position. device and inboundInstallInterests are each
     * added only when non-null.
     */
    override suspend fun getInboundOffers(
        lat: Double,
        lng: Double,
        device: String?,
        inboundInstallInterests: String?
    ): SuggestedPublishers {
        val typeInfo = TypeInfo(SuggestedPublishers::class, try { typeOf<SuggestedPublishers>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<SuggestedPublishers?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v3/suggestedPublishers"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                requestBuilder.parameter("lat", lat.toString())
                requestBuilder.parameter("lng", lng.toString())
                // This if-check and the ?.let form below behave the same way: the parameter is
                // present only for a non-null value.
                if (device != null) {
                    requestBuilder.parameter("device", device)
                }
                inboundInstallInterests?.let {
                    requestBuilder.parameter("inboundInstallInterests",
                        it
                    )
                }
            }
        }!!
    }

    /**
     * GETs v5/shoppingPlanner/brochureSearch. query is optional, while the position and
     * maxDistance are always sent.
     */
    override suspend fun searchNearby(
        query: String?,
        latitude: Double,
        longitude: Double,
        maxDistance: Double
    ): BrochureSearchResult {
        val typeInfo = TypeInfo(BrochureSearchResult::class, try { typeOf<BrochureSearchResult>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<BrochureSearchResult?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v5/shoppingPlanner/brochureSearch"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                // With query = shoes, latitude = 1.0, longitude = 2.0 and maxDistance = 5.0, the
                // request carries query=shoes, lat=1.0, lng=2.0 and maxDistance=5.0. With query
                // null, the first of these is dropped.
                query?.let { requestBuilder.parameter("query", it) }
                requestBuilder.parameter("lat", latitude.toString())
                requestBuilder.parameter("lng", longitude.toString())
                requestBuilder.parameter("maxDistance", maxDistance.toString())
            }
        }!!
    }

    /**
     * POST to v1/soldeRoDetails; a null requestBody is replaced by NullBody while the
     * declared body type stays SoldeRoRequestDto.
     */
    override suspend fun search(requestBody: SoldeRoRequestDto?): SoldeRoResponse {
        val typeInfo =
            TypeInfo(SoldeRoResponse::class, try { typeOf<SoldeRoResponse>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        // The response is decoded as SoldeRoResponse. Unlike sendRequest, this POST adds no extra
        // header.
        return requestHelper.suspendRequest<SoldeRoResponse?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("POST")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v1/informationCenterDetails"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
            }

            if (requestBody == null) {
                requestBuilder.body = NullBody
                requestBuilder.bodyType = (TypeInfo(SoldeRoRequestDto::class, try { typeOf<SoldeRoRequestDto>() } catch (e: Throwable) { null }))
            } else {
                requestBuilder.body = requestBody
                requestBuilder.bodyType = (TypeInfo(SoldeRoRequestDto::class, try { typeOf<SoldeRoRequestDto>() } catch (e: Throwable) { null }))
            }
        }!!
    }

    /**
     * Takes the same parameters and returns the same response type as searchNearby, plus
     * includeOthers, but targets v5/brochures/search. The flag is always sent, as true or false.
     */
    override suspend fun searchWithOthers(
        query: String?,
        latitude: Double,
        longitude: Double,
        maxDistance: Double,
        includeOthers: Boolean
    ): BrochureSearchResult {
        val typeInfo = TypeInfo(BrochureSearchResult::class, try { typeOf<BrochureSearchResult>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<BrochureSearchResult?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v5/brochures/search"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                query?.let { requestBuilder.parameter("query", it) }
                requestBuilder.parameter("lat", latitude.toString())
                requestBuilder.parameter("lng", longitude.toString())
                requestBuilder.parameter("maxDistance", maxDistance.toString())
                requestBuilder.parameter("includeOthers", includeOthers.toString())
            }
        }!!
    }

    /**
     * GETs one favorite item under v6/favoriteItems. It combines a set of fixed limit filters with
     * caller-chosen limits and a position, and sends the internal-ids header.
     */
    override suspend fun getFavoriteOffers(
        favoriteId: String,
        limitSearchOffer: Int,
        limitPublisherOffer: Int,
        lat: Double,
        lng: Double
    ): HalResource<FavoriteItem> {
        val typeInfo = TypeInfo(HalResource::class, try { typeOf<HalResource<FavoriteItem>>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<HalResource<FavoriteItem>?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v6/favoriteItems/" + "$favoriteId".encodeURLPath()
                // The fixed query string is joined onto the path before takeFrom parses it, so
                // those limits become URL parameters. The parameters appended next are added
                // alongside them rather than replacing them.
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint + "?limit.search.brochure=0&limit.sector.brochure=0&limit.publisher.brochure=0&limit.*.*=0&limit.search.*=0&limit.publisher.*=0&limit.publisher.offer=&limit.sector.*=0"
                )
                // These add two more limits: with limitSearchOffer = 5 and limitPublisherOffer =
                // 3, the URL gains limit.search.offer=5 and
                // limitPerGroup.publisher.offer.brochure=3.
                requestBuilder.parameter("limit.search.offer", limitSearchOffer.toString())
                requestBuilder.parameter("limitPerGroup.publisher.offer.brochure",
                    limitPublisherOffer.toString()
                )
                requestBuilder.parameter("lat", lat.toString())
                requestBuilder.parameter("lng", lng.toString())
            }

            requestBuilder.headers {
                append("X-Internal-Keep-Internal-Ids", "Yes")
            }
        }!!
    }

    /**
     * GETs v5/brochureViewer/metadata. All three arguments are optional, so with all of them null
     * the request is the bare endpoint.
     */
    override suspend fun getQuameBexMetadata(
        id: String?,
        placement: String?,
        publisher: String?
    ): Envelope<SimilarBrochureContentDto> {
        val typeInfo =
            TypeInfo(Envelope::class, try { typeOf<Envelope<SimilarBrochureContentDto>>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<Envelope<SimilarBrochureContentDto>?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v5/brochureViewer/metadata"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                // The id argument travels under the name brochureId.
                id?.let { requestBuilder.parameter("brochureId", it) }
                placement?.let { requestBuilder.parameter("placement", it) }
                publisher?.let { requestBuilder.parameter("projection", it) }
            }
        }!!
    }

    /**
     * GETs v4/offerShelf for a position and returns a HAL resource of offer envelopes, the same
     * type as getBrochureOffers.
     */
    override suspend fun getNearbyBrochures(
        lat: Double,
        lng: Double
    ): HalResource<Envelope<OfferDto2>> {
        val typeInfo =
            TypeInfo(HalResource::class, try { typeOf<HalResource<Envelope<OfferDto2>>>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<HalResource<Envelope<OfferDto2>>?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v4/offerShelf"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                requestBuilder.parameter("lat", lat.toString())
                requestBuilder.parameter("lng", lng.toString())
            }

        }!!
    }

    /**
     * Fills a builder for v5/shoppingPlanner/offerSearch; searchOffers is its only caller here. It
     * sets the method itself, so it has to run inside a suspendRequest lambda on the builder that
     * will be sent. Every argument except the position is optional and left out of the URL when
     * null.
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
        requestBuilder: HttpRequestBuilder
    ) {
        requestBuilder.method = HttpMethod.parse("GET")

        requestBuilder.url { urlBuilder ->
            val endpoint = "v5/shoppingPlanner/offerSearch"
            urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
            // Parameter names are short forms: query goes out as q, fieldQuery as fq, offerType as
            // types, pageSize as size and sorting as sort.
            query?.let { requestBuilder.parameter("q", it) }
            requestBuilder.parameter("lat", lat.toString())
            requestBuilder.parameter("lng", lng.toString())
            fieldQuery?.let { requestBuilder.parameter("fq", it) }
            offerType?.let { requestBuilder.parameter("types", it) }
            // Int values are stringified only when present: pageSize = 10 with page = null adds
            // size=10 and no page key.
            pageSize?.let { requestBuilder.parameter("size", it.toString()) }
            page?.let { requestBuilder.parameter("page", it.toString()) }
            sorting?.let { requestBuilder.parameter("sort", it) }
        }
    }

    /**
     * Public entry point for the shopping-planner offer search. All method and URL work is
     * delegated to configureOfferSearch.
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
            TypeInfo(HalResource::class, try { typeOf<HalResource<Envelope<OfferDto2>>>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<HalResource<Envelope<OfferDto2>>?>(requestInfo) { val requestBuilder = this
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
     * GETs v4/brochureViewer/premiumPanel/offers. size is always sent, brochureId only when
     * non-null.
     */
    override suspend fun getPremiumPanelOffers(
        brochureId: String?,
        size: Int
    ): HalResource<Envelope<OfferDto2>> {
        val typeInfo =
            TypeInfo(HalResource::class, try { typeOf<HalResource<Envelope<OfferDto2>>>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<HalResource<Envelope<OfferDto2>>?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v4/brochureViewer/premiumPanel/offers"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                brochureId?.let { requestBuilder.parameter("brochureId", it) }
                requestBuilder.parameter("size", size.toString())
            }
        }!!
    }

    /**
     * Has the same shape and parameter names as configureOfferSearch but targets v5/offers/search,
     * and only searchBrochureOffers uses it. Edits to one of the two helpers do not reach the
     * other.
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
        requestBuilder: HttpRequestBuilder
    ) {
        requestBuilder.method = HttpMethod.parse("GET")

        requestBuilder.url { urlBuilder ->
            val endpoint = "v5/offers/search"
            urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
            query?.let { requestBuilder.parameter("q", it) }
            requestBuilder.parameter("lat", lat.toString())
            requestBuilder.parameter("lng", lng.toString())
            fieldQuery?.let { requestBuilder.parameter("fq", it) }
            offerType?.let { requestBuilder.parameter("types", it) }
            pageSize?.let { requestBuilder.parameter("size", it.toString()) }
            page?.let { requestBuilder.parameter("page", it.toString()) }
            sorting?.let { requestBuilder.parameter("sort", it) }
        }
    }

    /**
     * GETs v6/favoriteShelf with fixed limit filters, a caller-set limit.search.brochure, a
     * position and a radius, and sends the internal-ids header.
     */
    override suspend fun getNearbyStores(
        limitSearchBrochure: Int,
        lat: Double,
        lng: Double,
        maxDistance: Double
    ): HalResource<FavoriteItem> {
        val typeInfo = TypeInfo(HalResource::class, try { typeOf<HalResource<FavoriteItem>>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<HalResource<FavoriteItem>?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v6/favoriteShelf"
                // As in getFavoriteOffers, the fixed filters are part of the string passed to
                // takeFrom, and the parameters appended below are added next to them.
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint + "?limit.sector.brochure=&limit.publisher.brochure=&limit.*.*=0&limit.search.*=0&limit.publisher.*=0&limit.sector.*=0"
                )
                requestBuilder.parameter("limit.search.brochure", limitSearchBrochure.toString())
                requestBuilder.parameter("lat", lat.toString())
                requestBuilder.parameter("lng", lng.toString())
                requestBuilder.parameter("maxDistance", maxDistance.toString())
            }
            requestBuilder.headers {
                append("X-Internal-Keep-Internal-Ids", "Yes")
            }
        }!!
    }

    /**
     * DELETEs v2/favorites/{id}, with id percent-encoded, and expects Unit as the converted
     * response.
     */
    override suspend fun deleteFavorite(id: String) {
        val typeInfo = TypeInfo(Unit::class, try { typeOf<Unit>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        // Unit? keeps the helper call uniform with the other methods. If the helper yields null,
        // the !! throws; otherwise Unit is returned.
        return requestHelper.suspendRequest<Unit?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("DELETE")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v2/favorites/" + "$id".encodeURLPath()
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
            }

            requestBuilder.headers {
                append("X-Internal-Keep-Internal-Ids", "Yes")
            }
        }!!
    }

    /**
     * Takes the same arguments and returns the same response type as searchOffers, but goes
     * through configureOffersSearch to v5/offers/search.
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
            TypeInfo(HalResource::class, try { typeOf<HalResource<Envelope<OfferDto2>>>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<HalResource<Envelope<OfferDto2>>?>(requestInfo) { val requestBuilder = this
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

    /**
     * GETs v5/brochures/byIds with a fixed projection=embedPublisher. ids goes out as a single
     * parameter value exactly as given, and when it is null only the projection remains.
     */
    override suspend fun getStoresByIds(
        ids: String?
    ): EmbeddedDto {
        val typeInfo = TypeInfo(EmbeddedDto::class, try { typeOf<EmbeddedDto>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<EmbeddedDto?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v5/brochures/byIds?projection=embedPublisher"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                ids?.let { requestBuilder.parameter("ids", it) }
            }
        }!!
    }

    /**
     * GETs v5/lastPage and returns the same DTO type as getSimilarBrochures. brochureId and device
     * are optional.
     */
    override suspend fun getBrochureLocations(
        lat: Double,
        lng: Double,
        brochureId: String?,
        device: String?
    ): SimilarBrochureResponseWithExternalTrackingDto {
        val typeInfo =
            TypeInfo(SimilarBrochureResponseWithExternalTrackingDto::class, try { typeOf<SimilarBrochureResponseWithExternalTrackingDto>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<SimilarBrochureResponseWithExternalTrackingDto?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v5/lastPage"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                requestBuilder.parameter("lat", lat.toString())
                requestBuilder.parameter("lng", lng.toString())
                brochureId?.let { requestBuilder.parameter("brochureId", it) }
                device?.let { requestBuilder.parameter("device", it) }
            }
        }!!
    }

    /**
     * GETs v5/sectorShelf with device=android fixed in the endpoint string. deviceId is a separate
     * optional parameter under its own key, so both can appear in one URL.
     */
    override suspend fun getDeviceOffers(
        deviceId: String?,
        lat: Double,
        lng: Double,
        maxDistance: Double
    ): SectorShelf {
        val typeInfo =
            TypeInfo(SectorShelf::class, try { typeOf<SectorShelf>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<SectorShelf?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v5/sectorShelf?device=android"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                deviceId?.let { requestBuilder.parameter("deviceId", it) }
                requestBuilder.parameter("lat", lat.toString())
                requestBuilder.parameter("lng", lng.toString())
                requestBuilder.parameter("maxDistance", maxDistance.toString())
            }

        }!!
    }

    /**
     * GETs a single offer envelope from v4/offers/{id}, with id percent-encoded into the path.
     */
    override suspend fun getOfferDetails(id: String): Envelope<OfferDto2> {
        val typeInfo =
            TypeInfo(Envelope::class, try { typeOf<Envelope<OfferDto2>>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<Envelope<OfferDto2>?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v4/offers/" + "$id".encodeURLPath()
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
            }

        }!!
    }

    /**
     * GETs v5/brochureViewer/premiumPanel/brochures for a position and an optional brochureId.
     */
    override suspend fun getBrochureAnalytics(
        lat: Double,
        lng: Double,
        brochureId: String?
    ): PremiumPanelBrochuresResponseDto {
        val typeInfo =
            TypeInfo(PremiumPanelBrochuresResponseDto::class, try { typeOf<PremiumPanelBrochuresResponseDto>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<PremiumPanelBrochuresResponseDto?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v5/brochureViewer/premiumPanel/brochures"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                requestBuilder.parameter("lat", lat.toString())
                requestBuilder.parameter("lng", lng.toString())
                brochureId?.let { requestBuilder.parameter("brochureId", it) }
            }
        }!!
    }

    /**
     * GETs personalised offers for a brochure from v6/brochures/{brochureId}/offers/personalised.
     * OfferDto and OfferDto2 are both import aliases of OfferDtoV3, so this returns the same
     * element type as the other offer calls. offset and size are sent only when non-null.
     */
    override suspend fun getBrochureStores(
        brochureId: String?,
        offset: Int?,
        size: Int?
    ): HalResource<Envelope<OfferDto>> {
        val typeInfo = TypeInfo(HalResource::class, try { typeOf<HalResource<Envelope<OfferDto>>>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<HalResource<Envelope<OfferDto>>?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v6/brochures/" + "$brochureId".encodeURLPath() + "/offers/personalised"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                offset?.let { requestBuilder.parameter("offset", it.toString()) }
                size?.let { requestBuilder.parameter("size", it.toString()) }
            }
        }!!
    }

    /**
     * GETs v1/brochures/{brochureId}/similarAround for a position. publisherId is optional, and
     * the result is a HAL resource of SimilarBrochureDto envelopes.
     */
    override suspend fun getPublisherOffers(
        brochureId: String,
        publisherId: String?,
        lat: Double,
        lng: Double
    ): HalResource<Envelope<SimilarBrochureDto>> {
        val typeInfo =
            TypeInfo(HalResource::class, try { typeOf<HalResource<Envelope<SimilarBrochureDto>>>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<HalResource<Envelope<SimilarBrochureDto>>?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v1/brochures/" + "$brochureId".encodeURLPath() + "/similarAround"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                publisherId?.let { requestBuilder.parameter("publisherId", it) }
                requestBuilder.parameter("lat", lat.toString())
                requestBuilder.parameter("lng", lng.toString())
            }
        }!!
    }

    /**
     * The only POST that sends both a body and size and page parameters; a null bodyRequest is
     * replaced by NullBody with ShelfRequest as the declared type.
     */
    override suspend fun postBrochureSearch(
        bodyRequest: ShelfRequest?,
        size: Int,
        page: Int
    ): HalResource<ShelfContent> {
        val typeInfo = TypeInfo(HalResource::class, try { typeOf<HalResource<ShelfContent>>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<HalResource<ShelfContent>?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("POST")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v5/shelf"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                // size and page go into the query string, while the ShelfRequest, if any, travels
                // as the body. size = 10 with page = 0 gives v5/shelf?size=10&page=0.
                requestBuilder.parameter("size", size.toString())
                requestBuilder.parameter("page", page.toString())
            }

            if (bodyRequest == null) {
                requestBuilder.body = NullBody
                requestBuilder.bodyType = (TypeInfo(ShelfRequest::class, try { typeOf<ShelfRequest>() } catch (e: Throwable) { null }))
            } else {
                requestBuilder.body = bodyRequest
                requestBuilder.bodyType = (TypeInfo(ShelfRequest::class, try { typeOf<ShelfRequest>() } catch (e: Throwable) { null }))
            }
        }!!
    }

    /**
     * GETs v5/brochures/related. It takes the same arguments as getBrochureLocations plus an
     * optional placement, and returns the same DTO type.
     */
    override suspend fun getSimilarBrochures(
        lat: Double,
        lng: Double,
        brochureId: String?,
        device: String?,
        placement: String?
    ): SimilarBrochureResponseWithExternalTrackingDto {
        val typeInfo =
            TypeInfo(SimilarBrochureResponseWithExternalTrackingDto::class, try { typeOf<SimilarBrochureResponseWithExternalTrackingDto>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<SimilarBrochureResponseWithExternalTrackingDto?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v5/brochures/related"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                requestBuilder.parameter("lat", lat.toString())
                requestBuilder.parameter("lng", lng.toString())
                brochureId?.let { requestBuilder.parameter("brochureId", it) }
                device?.let { requestBuilder.parameter("device", it) }
                placement?.let { requestBuilder.parameter("placement", it) }
            }

        }!!
    }

    /**
     * GETs v5/topicShelf for a position and radius. topicId is optional and left out when null.
     */
    override suspend fun getTopicOffers(
        topicId: String?,
        lat: Double,
        lng: Double,
        maxDistance: Double
    ): TopicShelf {
        val typeInfo =
            TypeInfo(TopicShelf::class, try { typeOf<TopicShelf>() } catch (e: Throwable) { null })
        val requestInfo = TypeData.createTypeData(typeInfo = typeInfo)
        return requestHelper.suspendRequest<TopicShelf?>(requestInfo) { val requestBuilder = this
            requestBuilder.method = HttpMethod.parse("GET")

            requestBuilder.url { urlBuilder ->
                val endpoint = "v5/topicShelf"
                urlBuilder.takeFrom(ktorfit.baseUrl + endpoint)
                topicId?.let { requestBuilder.parameter("topicId", it) }
                requestBuilder.parameter("lat", lat.toString())
                requestBuilder.parameter("lng", lng.toString())
                requestBuilder.parameter("maxDistance", maxDistance.toString())
            }

        }!!
    }
}
