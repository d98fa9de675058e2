package app.offer.dto

import app.brochure.dto.SimilarBrochureContentDto
import app.brochure7.AppUpdateState
import app.brochure7.Brochure
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.BrochureType
import app.brochure7.Offer
import com.taltatia.model.formatting.PriceFormatter
import tracking.ExternalTracking

/** Maps an offer of the content API; null when none of its products has a name. */
object OfferMapper {
    fun map(item: OfferDto, priceFormatter: PriceFormatter, externalTracking: ExternalTracking): Offer? =
        item.toOfferModel(priceFormatter, externalTracking)
}

/** The personalised offers of a brochure come in the same shape as all offers. */
typealias OfferApiMapper = OfferMapper

/** Maps the brochures of the store and by-ids answers. */
object BrochureDtoMapper {
    fun toSimpleBrochure(dto: BrochureDto, externalTracking: ExternalTracking): Brochure.SimpleBrochure =
        dto.toSimpleBrochure(externalTracking)
}

/**
 * Maps the brochure of the viewer metadata. The metadata names no page count or end of
 * publication, so a brochure counts one page and is published until it expires.
 */
object BrochureSummaryMapper {
    fun toBrochureDetail(dto: SimilarBrochureContentDto, externalTracking: ExternalTracking): Brochure.BrochureDetail =
        Brochure.BrochureDetail(
            id = BrochureId(dto.id),
            title = dto.title,
            type = if (dto.type == "DYNAMIC") BrochureType.DYNAMIC else BrochureType.BROCHURE,
            pageCount = 1,
            hideValidityDate = dto.hideValidityDate,
            validFrom = dto.validFrom.toLocalDateTime(),
            validUntil = dto.validUntil.toLocalDateTime(),
            publishedFrom = dto.publishedFrom.toLocalDateTime(),
            publishedUntil = dto.validUntil.toLocalDateTime(),
            previewImage = BrochureImage.ScalableImage.fromUrl(dto.brochureImage),
            publisher = dto.publisher.toFallbackPublisherModel(),
            externalTracking = externalTracking,
            badge = dto.contentBadges?.toBadge(),
        )
}

/**
 * The update state the server reports for this app start: a "FORCE" update blocks the app, a "SOFT"
 * one is reminded of, under the minimum version, as often as the server allows (once when it does
 * not say).
 */
object AppUpdateMapper {
    fun map(dto: AppUpdateResponse): AppUpdateState = when (dto.updateType) {
        "FORCE" -> AppUpdateState.Blocked
        "SOFT" -> AppUpdateState.Remindable(key = dto.minVersion.orEmpty(), maxShows = dto.maxShows ?: 1)
        else -> AppUpdateState.Current
    }
}
