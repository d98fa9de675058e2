/*
 * Builds and sends the GET requests for brochures, pages, stores and publishers, and returns each
 * response as a typed object. Each public override pairs a private builder with a TypeData that
 * describes the result type. The builder sets the method, URL and query parameters on an
 * HttpRequestBuilder, and executor.suspendRequest runs it as the request lambda and converts the
 * body. Every URL is formed by joining strings onto _ktorfit.baseUrl. All calls share the one
 * executor made from the same Ktorfit instance.
 */
package app.brochure3

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.TypeInfo
import app.content.dto.BrochureDto
import app.content.dto.BrochurePageDto
import app.content.dto.BrochurePagePreviewDto
import app.content.dto.EmbeddedList
import app.content.dto.Publisher
import app.content.dto.StoreDto
import kotlin.reflect.typeOf

/**
 * Each override builds a GET request with one of the helpers below and passes executor.suspendRequest the type
 * the response is read as.
 */
class BrochureApiImpl(
    private val _ktorfit: Ktorfit,
) : BrochureApi {
    /**
     * Created once per instance and used by every override; it wraps the same Ktorfit whose
     * baseUrl the builders read.
     */
    private val executor = KtorfitConverterHelper(_ktorfit)

    /**
     * A null brochureIdPagePairs leaves the query parameter out. Its only caller here,
     * getPagesBatch, passes a non-null value, so the parameter is always sent.
     */
    private fun pagePairsRequest(brochureIdPagePairs: String?, request: HttpRequestBuilder) {
        // HttpMethod.parse("GET") yields the standard GET method; each builder sets it before the
        // URL.
        request.method = HttpMethod.parse("GET")
        request.url {
            // The prefix from _ktorfit.baseUrl is joined with no separator, so it has to end in a
            // slash for paths like "v2/brochurePages/..." to form.
            takeFrom(_ktorfit.baseUrl + "v2/brochurePages/search/byBrochureIdPagePairs")
            if (brochureIdPagePairs != null) {
                request.parameter("brochureIdPagePairs", brochureIdPagePairs)
            }
        }
    }

    /**
     * Example: id "a b" and page 3 give ".../v2/brochures/a%20b/pages/3", because each segment is
     * path-encoded before the join.
     */
    private fun pageRequest(id: String, page: Int, request: HttpRequestBuilder) {
        request.method = HttpMethod.parse("GET")
        request.url {
            // Both id and page pass through encodeURLPath() before being joined into the path, rather than
            // going in raw.
            takeFrom(_ktorfit.baseUrl + "v2/brochures/" + "$id".encodeURLPath() + "/pages/" + "$page".encodeURLPath())
        }
    }

    private fun pagesRequest(id: String, request: HttpRequestBuilder) {
        request.method = HttpMethod.parse("GET")
        request.url {
            takeFrom(_ktorfit.baseUrl + "v2/brochures/" + "$id".encodeURLPath() + "/pages")
        }
    }

    /**
     * The projection query is part of the URL string, so takeFrom parses it along with the path
     * and it stays in the final URL.
     */
    private fun storeRequest(storeId: String, request: HttpRequestBuilder) {
        request.method = HttpMethod.parse("GET")
        request.url {
            takeFrom(_ktorfit.baseUrl + "v3/stores/" + "$storeId".encodeURLPath() + "?projection=embedPublisher")
        }
    }

    /**
     * lat and lng are added after the fixed projection=embedPublisher query, so the final URL can
     * carry all three values.
     */
    private fun brochureStoresRequest(
        brochureId: String,
        lat: String?,
        lng: String?,
        request: HttpRequestBuilder
    ) {
        request.method = HttpMethod.parse("GET")
        request.url {
            takeFrom(_ktorfit.baseUrl + "v3/brochures/" + "$brochureId".encodeURLPath() + "/stores?projection=embedPublisher")
            if (lat != null) {
                request.parameter("lat", lat)
            }
            if (lng != null) {
                request.parameter("lng", lng)
            }
        }
    }

    /**
     * The three fixed flags from the URL string appear in every request, and only non-null
     * optional values are added to them. size is always sent as text, so 20 becomes "20".
     */
    private fun storesByLocationRequest(
        lat: String?,
        lng: String?,
        maxLat: String?,
        maxLng: String?,
        minLat: String?,
        minLng: String?,
        publisherIds: String?,
        size: Int,
        request: HttpRequestBuilder
    ) {
        request.method = HttpMethod.parse("GET")
        request.url {
            takeFrom(
                _ktorfit.baseUrl +
                    "v3/stores/search/byLocation?projection=embedPublisher&hasContent=false&includeManufacturerContent=false"
            )
            if (lat != null) {
                request.parameter("lat", lat)
            }
            if (lng != null) {
                request.parameter("lng", lng)
            }
            if (maxLat != null) {
                request.parameter("maxLat", maxLat)
            }
            if (maxLng != null) {
                request.parameter("maxLng", maxLng)
            }
            if (minLat != null) {
                request.parameter("minLat", minLat)
            }
            if (minLng != null) {
                request.parameter("minLng", minLng)
            }
            if (publisherIds != null) {
                request.parameter("publisherIds", publisherIds)
            }
            // Sent unconditionally, unlike the nullable bounds above it.
            request.parameter("size", "$size")
        }
    }

    /**
     * lat and lng are Doubles turned into text by templating, so 52.5 becomes "52.5" and 13.0
     * stays "13.0".
     */
    private fun publisherSuggestRequest(
        name: String?,
        lat: Double,
        lng: Double,
        request: HttpRequestBuilder
    ) {
        request.method = HttpMethod.parse("GET")
        request.url {
            takeFrom(_ktorfit.baseUrl + "v3/publishers/search/suggest")
            if (name != null) {
                request.parameter("name", name)
            }
            request.parameter("lat", "$lat")
            request.parameter("lng", "$lng")
        }
    }

    /**
     * The brochureIds argument is sent under the query name "ids", not under its own name.
     */
    private fun brochuresByIdsRequest(
        lat: String?,
        lng: String?,
        device: String?,
        brochureIds: String?,
        request: HttpRequestBuilder
    ) {
        request.method = HttpMethod.parse("GET")
        request.url {
            takeFrom(_ktorfit.baseUrl + "v3/brochures/search/byIds?projection=embedPublisher")
            if (lat != null) {
                request.parameter("lat", lat)
            }
            if (lng != null) {
                request.parameter("lng", lng)
            }
            if (device != null) {
                request.parameter("device", device)
            }
            if (brochureIds != null) {
                request.parameter("ids", brochureIds)
            }
        }
    }

    /**
     * The request lambda runs with the HttpRequestBuilder as receiver, so `this` there is the
     * builder that pageRequest fills. A null result from the helper fails at the !! rather than
     * being returned.
     */
    override suspend fun getBrochurePageDetails(id: String, page: Int): BrochurePageDto {
        // A null result from executor.suspendRequest becomes a NullPointerException at the !! and is never
        // returned to the caller.
        return executor.suspendRequest(
            // The KType is left null when it can't be resolved at runtime.
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    BrochurePageDto::class,
                    try { typeOf<BrochurePageDto>() } catch (e: Throwable) { null },
                ),
            ),
            { pageRequest(id, page, this) },
        )!!
    }

    /**
     * List::class alone loses the element type, so the KType from typeOf carries BrochurePageDto
     * for conversion. If typeOf throws, only the raw List class is passed on.
     */
    override suspend fun getPagesForBrochure(id: String): List<BrochurePageDto> {
        return executor.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    List::class,
                    try { typeOf<List<BrochurePageDto>>() } catch (e: Throwable) { null },
                ),
            ),
            { pagesRequest(id, this) },
        )!!
    }

    /**
     * The response is read as one StoreDto, with the publisher projection that storeRequest puts
     * in the URL.
     */
    override suspend fun getStore(storeId: String): StoreDto {
        return executor.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    StoreDto::class,
                    try { typeOf<StoreDto>() } catch (e: Throwable) { null },
                ),
            ),
            { storeRequest(storeId, this) },
        )!!
    }

    /**
     * lat and lng are non-null here, so the null checks in brochureStoresRequest always pass and
     * both parameters are always sent.
     */
    override suspend fun getBrochureStores(
        brochureId: String,
        lat: String,
        lng: String
    ): EmbeddedList<StoreDto> {
        return executor.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    EmbeddedList::class,
                    try { typeOf<EmbeddedList<StoreDto>>() } catch (e: Throwable) { null },
                ),
            ),
            { brochureStoresRequest(brochureId, lat, lng, this) },
        )!!
    }

    /**
     * limit is forwarded as the size parameter. publisherIds is the only argument here that can be
     * left out of the query; the four bounds and lat/lng are always present.
     */
    override suspend fun getStoresInBounds(
        lat: String,
        lng: String,
        maxLat: String,
        maxLng: String,
        minLat: String,
        minLng: String,
        publisherIds: String?,
        limit: Int
    ): EmbeddedList<StoreDto> {
        return executor.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    EmbeddedList::class,
                    try { typeOf<EmbeddedList<StoreDto>>() } catch (e: Throwable) { null },
                ),
            ),
            {
                storesByLocationRequest(
                    lat, lng, maxLat, maxLng, minLat, minLng, publisherIds, limit, this
                )
            },
        )!!
    }

    /**
     * name is non-null, so the name parameter is always set. The suggest response is read as a
     * single Publisher, not as a list.
     */
    override suspend fun searchStoresByName(
        name: String,
        latitude: Double,
        longitude: Double
    ): Publisher {
        return executor.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    Publisher::class,
                    try { typeOf<Publisher>() } catch (e: Throwable) { null },
                ),
            ),
            { publisherSuggestRequest(name, latitude, longitude, this) },
        )!!
    }

    /**
     * Every argument is non-null, so lat, lng, device and ids all appear in the query next to the
     * fixed projection.
     */
    override suspend fun getNearbyBrochureList(
        lat: String,
        lng: String,
        device: String,
        brochureIds: String
    ): EmbeddedList<BrochureDto> {
        return executor.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    EmbeddedList::class,
                    try { typeOf<EmbeddedList<BrochureDto>>() } catch (e: Throwable) { null },
                ),
            ),
            {
                brochuresByIdsRequest(
                    lat,
                    lng,
                    device,
                    brochureIds,
                    this,
                )
            },
        )!!
    }

    /**
     * The whole set of pairs travels as one query value in a single request, and the result is
     * read as a list of previews.
     */
    override suspend fun getPagesBatch(brochureIdPagePairs: String): List<BrochurePagePreviewDto> {
        return executor.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    List::class,
                    try { typeOf<List<BrochurePagePreviewDto>>() } catch (e: Throwable) { null },
                ),
            ),
            { pagePairsRequest(brochureIdPagePairs, this) },
        )!!
    }
}
