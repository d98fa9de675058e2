package app.brochure3

import ug.c
import yg.l
import yg.n0_2
import yg.q
import app.content.dto.BrochureDto
import app.content.dto.BrochurePageDto
import app.content.dto.BrochurePagePreviewDto
import app.content.dto.EmbeddedList
import app.content.dto.Publisher
import app.content.dto.StoreDto
import kotlin.reflect.typeOf

/**
 * Each override builds a GET request with one of the helpers below and passes executor.a the type
 * the response is read as.
 */
class BrochureApiImpl(
    private val _ktorfit: Wf.a_2,
) : BrochureApi {
    /**
     * Built once per instance from the same _ktorfit, so every call below shares it.
     */
    private val executor = Zf.a_2(_ktorfit)

    private fun pagePairsRequest(brochureIdPagePairs: String?, request: ug.d_2) {
        request.p(n0_2.h("GET"))
        request.s {
            // The prefix from _ktorfit.a() is joined with no separator, so it has to end in a
            // slash for paths like "v2/brochurePages/..." to form.
            l(_ktorfit.a() + "v2/brochurePages/search/byBrochureIdPagePairs")
            // A null argument leaves brochureIdPagePairs out entirely; every nullable parameter in
            // the helpers below follows the same rule.
            if (brochureIdPagePairs != null) {
                request.c("brochureIdPagePairs", brochureIdPagePairs)
            }
        }
    }

    private fun pageRequest(id: String, page: Int, request: ug.d_2) {
        request.p(n0_2.h("GET"))
        request.s {
            // Both id and page pass through q() before being joined into the path, rather than
            // going in raw.
            l(_ktorfit.a() + "v2/brochures/" + "$id".q() + "/pages/" + "$page".q())
        }
    }

    private fun pagesRequest(id: String, request: ug.d_2) {
        request.p(n0_2.h("GET"))
        request.s {
            l(_ktorfit.a() + "v2/brochures/" + "$id".q() + "/pages")
        }
    }

    private fun storeRequest(storeId: String, request: ug.d_2) {
        request.p(n0_2.h("GET"))
        request.s {
            l(_ktorfit.a() + "v3/stores/" + "$storeId".q() + "?projection=embedPublisher")
        }
    }

    private fun brochureStoresRequest(
        brochureId: String,
        lat: String?,
        lng: String?,
        request: ug.d_2
    ) {
        request.p(n0_2.h("GET"))
        request.s {
            l(_ktorfit.a() + "v3/brochures/" + "$brochureId".q() + "/stores?projection=embedPublisher")
            if (lat != null) {
                request.c("lat", lat)
            }
            if (lng != null) {
                request.c("lng", lng)
            }
        }
    }

    private fun storesByLocationRequest(
        lat: String?,
        lng: String?,
        maxLat: String?,
        maxLng: String?,
        minLat: String?,
        minLng: String?,
        publisherIds: String?,
        size: Int,
        request: ug.d_2
    ) {
        request.p(n0_2.h("GET"))
        request.s {
            // These fixed flags and the projection sit in the URL string itself, so no argument
            // can change them; only the nullable filters below depend on the caller.
            l(
                _ktorfit.a() +
                    "v3/stores/search/byLocation?projection=embedPublisher&hasContent=false&includeManufacturerContent=false"
            )
            if (lat != null) {
                request.c("lat", lat)
            }
            if (lng != null) {
                request.c("lng", lng)
            }
            if (maxLat != null) {
                request.c("maxLat", maxLat)
            }
            if (maxLng != null) {
                request.c("maxLng", maxLng)
            }
            if (minLat != null) {
                request.c("minLat", minLat)
            }
            if (minLng != null) {
                request.c("minLng", minLng)
            }
            if (publisherIds != null) {
                request.c("publisherIds", publisherIds)
            }
            // Unlike the nullable filters, size is always sent, zero included; a limit of 20
            // becomes "20".
            request.c("size", "$size")
        }
    }

    private fun publisherSuggestRequest(
        name: String?,
        lat: Double,
        lng: Double,
        request: ug.d_2
    ) {
        request.p(n0_2.h("GET"))
        request.s {
            l(_ktorfit.a() + "v3/publishers/search/suggest")
            if (name != null) {
                request.c("name", name)
            }
            // Both coordinates are always sent and formatted by Kotlin's Double-to-string
            // conversion, so 52.5 becomes "52.5" but 0.00001 becomes "1.0E-5".
            request.c("lat", "$lat")
            request.c("lng", "$lng")
        }
    }

    private fun brochuresByIdsRequest(
        lat: String?,
        lng: String?,
        device: String?,
        brochureIds: String?,
        request: ug.d_2
    ) {
        request.p(n0_2.h("GET"))
        request.s {
            l(_ktorfit.a() + "v3/brochures/search/byIds?projection=embedPublisher")
            if (lat != null) {
                request.c("lat", lat)
            }
            if (lng != null) {
                request.c("lng", lng)
            }
            if (device != null) {
                request.c("device", device)
            }
            if (brochureIds != null) {
                // The brochureIds argument goes out under the name "ids", not under its own name.
                request.c("ids", brochureIds)
            }
        }
    }

    override suspend fun getBrochurePageDetails(id: String, page: Int): BrochurePageDto {
        // A null result from executor.a becomes a NullPointerException at the !! and is never
        // returned to the caller.
        return executor.a(
            // The KType is left null when it can't be resolved at runtime.
            Xf.d_2.b(
                typeInfo = Og.a_2(
                    BrochurePageDto::class,
                    try { typeOf<BrochurePageDto>() } catch (e: Throwable) { null },
                ),
            ),
            { pageRequest(id, page, this) },
        )!!
    }

    override suspend fun getPagesForBrochure(id: String): List<BrochurePageDto> {
        // List::class alone loses the element type, so the KType from typeOf is what carries
        // List<BrochurePageDto> for reading the body.
        return executor.a(
            Xf.d_2.b(
                typeInfo = Og.a_2(
                    List::class,
                    try { typeOf<List<BrochurePageDto>>() } catch (e: Throwable) { null },
                ),
            ),
            { pagesRequest(id, this) },
        )!!
    }

    override suspend fun getStore(storeId: String): StoreDto {
        return executor.a(
            Xf.d_2.b(
                typeInfo = Og.a_2(
                    StoreDto::class,
                    try { typeOf<StoreDto>() } catch (e: Throwable) { null },
                ),
            ),
            { storeRequest(storeId, this) },
        )!!
    }

    override suspend fun getBrochureStores(
        brochureId: String,
        lat: String?,
        lng: String?
    ): EmbeddedList<StoreDto> {
        return executor.a(
            Xf.d_2.b(
                typeInfo = Og.a_2(
                    EmbeddedList::class,
                    try { typeOf<EmbeddedList<StoreDto>>() } catch (e: Throwable) { null },
                ),
            ),
            { brochureStoresRequest(brochureId, lat, lng, this) },
        )!!
    }

    override suspend fun getStoresInBounds(
        lat: String?,
        lng: String?,
        maxLat: String?,
        maxLng: String?,
        minLat: String?,
        minLng: String?,
        publisherIds: String?,
        limit: Int
    ): EmbeddedList<StoreDto> {
        return executor.a(
            Xf.d_2.b(
                typeInfo = Og.a_2(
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

    override suspend fun searchStoresByName(
        name: String?,
        latitude: Double,
        longitude: Double
    ): Publisher {
        // The body is read as a single Publisher from the publisher suggest path.
        return executor.a(
            Xf.d_2.b(
                typeInfo = Og.a_2(
                    Publisher::class,
                    try { typeOf<Publisher>() } catch (e: Throwable) { null },
                ),
            ),
            { publisherSuggestRequest(name, latitude, longitude, this) },
        )!!
    }

    override suspend fun getNearbyBrochureList(
        lat: String?,
        lng: String?,
        device: String?,
        brochureIds: String?
    ): EmbeddedList<BrochureDto> {
        return executor.a(
            Xf.d_2.b(
                typeInfo = Og.a_2(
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

    override suspend fun getPagesBatch(brochureIdPagePairs: String?): List<BrochurePagePreviewDto> {
        return executor.a(
            Xf.d_2.b(
                typeInfo = Og.a_2(
                    List::class,
                    try { typeOf<List<BrochurePagePreviewDto>>() } catch (e: Throwable) { null },
                ),
            ),
            { pagePairsRequest(brochureIdPagePairs, this) },
        )!!
    }
}
