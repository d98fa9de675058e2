/*
 * Converts a suggestions group into a search result. Brochure ids and publisher ids are wrapped
 * into typed ids, and each envelope's tracking goes through ExternalTrackingMapper.
 */
package app.search

import app.brochure7.AdFormat
import app.brochure7.BrochureGroupId
import app.brochure7.BrochureGroupSearchResult
import app.brochure7.BrochureId
import app.brochure7.BrochureSearchResult
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.offer.dto.ExternalTrackingMapper
import suggestions.BrochureGroupDto

/**
 * A group of found brochures (a publisher or sector) with its brochures in the server's order; each
 * brochure opens on its cover.
 */
object BrochureGroupSearchMapper {
    /**
     * Priority is the list index, so the group's first brochure gets 0 and its third gets 2. No
     * store distance or location is set. A brochure counts as dynamic only when its type is
     * exactly "DYNAMIC".
     */
    fun toGroupSearchResult(dto: BrochureGroupDto): BrochureGroupSearchResult = BrochureGroupSearchResult(
        id = BrochureGroupId(dto.id),
        type = "brochureGroup",
        brochures = dto.brochures.mapIndexed { index, envelope ->
            BrochureSearchResult(
                brochureId = BrochureId(envelope.content.id),
                page = 0,
                priority = index,
                publishedFrom = envelope.content.publishedFrom,
                distanceToClosestStore = null,
                storeLocation = null,
                publisherId = PublisherId(envelope.content.publisher.id),
                isDynamic = envelope.content.type == "DYNAMIC",
                placement = Placement.searchResults,
                adFormat = AdFormat.BrochureCardCover,
                dataFormatSource = envelope.contentFormatSource,
                externalTracking = ExternalTrackingMapper.map(envelope.tracking),
            )
        },
        label = dto.name,
    )
}
