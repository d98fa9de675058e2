/*
 * Turns the raw search answer into a SearchResult. For each JSON content it reads the format
 * source and tracking first, then parses the content into an OfferContentType and converts it by
 * subclass. The metadata is parsed separately into filters, through the same shared serializer.
 */
package catalog.dto

import app.offer.dto.ExternalTrackingDto
import app.serialization.JsonSerializerBuilder
import catalog.SearchResult
import com.google.gson.JsonObject
import com.taltatia.model.formatting.PriceFormatter

/**
 * Maps the answer of the unified search: each content by its "type" (contents of unknown types are
 * left out, positions count all contents), and the offered filters of the metadata.
 */
internal object UnifiedSearchMapper {
    /**
     * Used when a content has no contentFormatSource, or when its value is JSON null.
     */
    private const val CONTENT_FORMAT_SOURCE = "unified_search"

    private val json = JsonSerializerBuilder().build()

    fun map(response: UnifiedSearchResponse, priceFormatter: PriceFormatter): SearchResult {
        // position is the index among all contents, so dropped contents leave gaps. For example,
        // contents [offer, unknown, brochure] yield positions 0 and 2.
        val items = response.contents.mapIndexedNotNull { position, content ->
            val source = content.get("contentFormatSource")?.takeUnless { it.isJsonNull }?.asString ?: CONTENT_FORMAT_SOURCE
            val tracking = content.trackingOrEmpty()
            when (val type = json.fromJson(content.toString(), OfferContentType::class.java)) {
                is OfferContentType.Offer -> type.toProductPage(position, priceFormatter, source, tracking)
                is OfferContentType.StaticBrochure -> type.toBrochurePageContent(position, source, tracking)
                is OfferContentType.JalviLio -> type.toPageContent(position, source, tracking)
                OfferContentType.NoOffer -> null
            }
        }
        // Missing metadata gives an empty filter list, and null entries in filters are skipped.
        val metadata = response.metadata?.let { json.fromJson(it.toString(), MetadataDto::class.java) }
        val filters = metadata?.filters.orEmpty().filterNotNull().map { it.toFilterDomain() }
        return SearchResult(items = items, filters = filters)
    }

    /**
     * A missing or non-object externalTracking falls back to ExternalTrackingDto.empty.
     */
    private fun JsonObject.trackingOrEmpty(): ExternalTrackingDto =
        get("externalTracking")?.takeIf { it.isJsonObject }?.let { json.fromJson(it.toString(), ExternalTrackingDto::class.java) }
            ?: ExternalTrackingDto.empty
}
