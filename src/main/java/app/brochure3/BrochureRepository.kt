package app.brochure3

import app.market.Market
import de.jensklingenberg.ktorfit.ktorfit
import api.config.ApiConfigurationProvider
import app.brochure7.BrochureLegacyId
import app.brochure7.BrochurePage
import app.brochure7.BrochurePagePreview
import app.brochure7.PublisherSuggestion
import app.brochure7.Store
import app.content.dto.BrochurePageDto
import app.content.dto.BrochurePagePreviewDto
import app.content.dto.toStore
import app.content.dto.toDomain
import app.network.CancellableClient
import app.network.installDefaultSerializer
import app.serialization.JsonSerializerBuilder
import app.content.domain.Brochure
import brochure.BrochurePagePair
import java.util.Locale
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class BrochureRepository(
    authenticatedKtorClient: CancellableClient,
    apiConfigProvider: ApiConfigurationProvider,
    jsonSerializerBuilder: JsonSerializerBuilder,
    private val appMarket: Market,
) {
    /**
     * Six fixed decimals with at least one integer digit, e.g. 13.4 becomes "13.400000" and
     * -0.1234567 becomes "-0.123457", with a decimal point whatever the app's locale.
     */
    private val decimalFormat = DecimalFormat("##0.000000", DecimalFormatSymbols.getInstance(Locale.ROOT))

    private val api: BrochureApi =
        jsonSerializerBuilder.build().let { jsonSerializer ->
            ktorfit {
                // The base URL is read once when the repository is created, so later configuration
                // changes are not seen by this instance.
                baseUrl(apiConfigProvider.configuration.contentApiUrl)
                httpClient(
                    authenticatedKtorClient.client.config {
                        // The serializer is installed on a configured copy of the authenticated
                        // client, which keeps that client's existing configuration.
                        installDefaultSerializer(jsonSerializer)
                    },
                )
            }
        }.createBrochureApi()

    /**
     * Retrieve the list of nearby brochures.
     *
     * @param lat Latitude
     * @param lng Longitude
     *
     * @return The list of nearby brochures.
     */
    suspend fun getNearbyBrochures(
        brochureIds: List<BrochureLegacyId>,
        lat: Double,
        lng: Double,
    ): List<Brochure> = api.getNearbyBrochureList(
        lat = decimalFormat.format(lat),
        lng = decimalFormat.format(lng),
        device = "android",
        brochureIds = brochureIds.joinToString(",", transform = BrochureIdMapper),
    )
        .items
        .map { it.toDomain() }

    /**
     * Retrieve one brochure by its id as the search around [lat]/[lng] finds it. Fails with
     * NoSuchElementException when the search does not return it.
     */
    suspend fun fetchBrochure(
        brochureId: String,
        lat: Double,
        lng: Double,
    ): Brochure = getNearbyBrochures(listOf(BrochureLegacyId(brochureId)), lat, lng).first()

    /**
     * Retrieve a brochure page.
     *
     * @param brochureId The brochure id
     * @param page The page number
     */
    suspend fun getBrochurePage(
        brochureId: String,
        page: Int,
    ): BrochurePage = api.getBrochurePageDetails(id = brochureId, page = page).toDomain()

    /**
     * Retrieve a list of brochure pages in a batch request.
     *
     * @param brochureIdPagePairs The list brochure id / page number pairs
     */
    suspend fun getBrochurePages(
        brochureIdPagePairs: List<BrochurePagePair>,
    ): List<BrochurePagePreview> =
        api.getPagesBatch(
            brochureIdPagePairs =
                brochureIdPagePairs.joinToString(
                    separator = ",",
                    transform = { "${it.brochureId}:${it.page}" },
                ),
        )
            .map(BrochurePagePreviewDto::toDomain)

    /**
     * Retrieve brochure pages.
     *
     * @param brochureId The brochure id
     */
    suspend fun getBrochurePagesOf(
        brochureId: String,
    ): List<BrochurePage> =
        api.getPagesForBrochure(id = brochureId)
            .map(BrochurePageDto::toDomain)

    /**
     * Fetches a single store by id and maps it for appMarket.
     */
    suspend fun getBrochure(
        id: String,
    ): Store =
        api.getStore(
            storeId = id,
        )
            .let { it.toStore(appMarket) }

    /**
     * The centre sent as lat/lng is the midpoint of the box, e.g. minLat 52.0 and maxLat 53.0 give
     * "52.500000". Stores without a name are dropped before mapping.
     */
    suspend fun getBrochuresInBounds(
        maxLat: Double,
        maxLng: Double,
        minLat: Double,
        minLng: Double,
        publisherId: String?,
        limit: Int,
    ): List<Store> =
        api.getStoresInBounds(
            lat = decimalFormat.format(minLat + (maxLat - minLat) / 2),
            lng = decimalFormat.format(minLng + (maxLng - minLng) / 2),
            maxLat = decimalFormat.format(maxLat),
            maxLng = decimalFormat.format(maxLng),
            minLat = decimalFormat.format(minLat),
            minLng = decimalFormat.format(minLng),
            publisherIds = publisherId,
            limit = limit,
        ).items
            .filter { it.name != null }
            .map { it.toStore(appMarket) }

    suspend fun getBrochuresNearBrochure(
        brochureId: String,
        lat: Double,
        lng: Double,
    ): List<Store> =
        api.getBrochureStores(
            brochureId = brochureId,
            lat = decimalFormat.format(lat),
            lng = decimalFormat.format(lng),
        ).items
            .map { it.toStore(appMarket) }

    /**
     * Coordinates go out as raw Doubles, not through decimalFormat. A missing data or suggestions
     * field yields an empty list.
     */
    suspend fun searchStores(
        name: String,
        lat: Double,
        lng: Double,
    ): List<PublisherSuggestion> =
        api.searchStoresByName(name, lat, lng).data
            ?.suggestions
            ?.map { it.toDomain() }
            ?: emptyList()

    /**
     * Maps a ValueClass to a CharSequence
     */
    private object BrochureIdMapper : (BrochureLegacyId) -> CharSequence {
        // Used by joinToString, so two ids are sent as "<first>,<second>" built from their
        // stringId values.
        override fun invoke(id: BrochureLegacyId): CharSequence = id.stringId
    }

    companion object
}
