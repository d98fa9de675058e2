/*
 * Declares the suspend GET calls that Ktorfit turns into requests to version 4.0 of the content
 * API, for brochures, brochure pages and stores. Each @Path value fills the matching braces in the
 * URL template, each @Query value is added as a query parameter, and each call returns the
 * response body as the named DTO type.
 */
package app.brochure3

import app.content.dto.BrochureDto
import app.content.dto.BrochurePageDto
import app.content.dto.BrochurePagePreviewDto
import app.content.dto.EmbeddedList
import app.content.dto.Publisher
import app.content.dto.StoreDto
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.http.Query

interface BrochureApi {
    @GET(
        """
        api/4.0/search/brochures?filters[]=only_brochures:1&filters[]=brochure_ids:{brc}
        """,
    )
    /**
     * A single brochureIds string fills the {brc} slot inside the brochure_ids filter.
     */
    suspend fun getNearbyBrochureList(
        @Query("latitude") lat: String,
        @Query("longitude") lng: String,
        @Query("device") device: String,
        @Path("brc") brochureIds: String,
    ): EmbeddedList<BrochureDto>

    /**
     * Id and page share one path segment, separated by a comma; for example, id "abc" and page 3
     * give brochure-pages/abc,3.
     */
    @GET("api/4.0/brochure-pages/{id},{page}")
    suspend fun getBrochurePageDetails(
        @Path("id") id: String,
        @Path("page") page: Int,
    ): BrochurePageDto

    /**
     * The {id} slot sits in the query string but is filled as a path value, so the whole ids list
     * is passed as one preformatted string.
     */
    @GET("api/4.0/brochure-pages/batch?ids={id}")
    suspend fun getPagesBatch(
        @Path("id") brochureIdPagePairs: String,
    ): List<BrochurePagePreviewDto>

    @GET("api/4.0/brochures/{id}/pages")
    suspend fun getPagesForBrochure(
        @Path("id") id: String,
    ): List<BrochurePageDto>

    @GET("api/4.0/brochures/{bid}/stores")
    suspend fun getBrochureStores(
        @Path("bid") brochureId: String,
        @Query("latitude") lat: String,
        @Query("longitude") lng: String,
    ): EmbeddedList<StoreDto>

    @GET(
        """
        api/4.0/search/stores?
            filters[]=only_brochures:1&
            filters[]=coordinates:{lat},{lng},{north-east.lat},{north-east.lng},{south-west.lat},{south-west.lng}&
            filters[]=publisher_ids:{pub}&
            limit={limit}
        """,
    )
    /**
     * The box is given by its north-east and south-west corners, beside a separate lat/lng pair.
     */
    suspend fun getStoresInBounds(
        @Query("lat") lat: String,
        @Query("lng") lng: String,
        @Query("north-east.lat") maxLat: String,
        @Query("north-east.lng") maxLng: String,
        @Query("south-west.lat") minLat: String,
        @Query("south-west.lng") minLng: String,
        @Query("pub") publisherIds: String?,
        @Query("limit") limit: Int,
    ): EmbeddedList<StoreDto>

    @GET("api/4.0/stores/{id}")
    suspend fun getStore(
        @Path("id") storeId: String,
    ): StoreDto

    /**
     * The fixed search_suggestions parameter limits suggestions to stores, and q carries the typed
     * name.
     */
    @GET("api/4.0/search/suggest?search_suggestions=Stores")
    suspend fun searchStoresByName(
        @Query("q") name: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
    ): Publisher
}
