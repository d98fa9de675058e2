/*
 * Turns three parsed feed content kinds into FeedItem entries: JalviLio pages, static brochures
 * and offers. Each function copies the caller's position and content format source through
 * unchanged. Each converts the publisher via toProductInfo and the tracking data via
 * toExternalTracking, and sets the default placement. Offers also resolve their parent brochure
 * page, format their deals and map their products.
 */
package catalog.dto

import app.brochure7.BrochureId
import app.brochure7.BrochureImage.ScalableImage
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.Placement
import app.offer.dto.ExternalTrackingDto
import app.offer.dto.toBadge
import app.offer.dto.toExternalTracking
import catalog.FeedItem
import com.taltatia.model.formatting.PriceFormatter

/**
 * Wraps the raw brochureId and builds a scalable thumbnail from its URL. The badge is converted
 * only when present and is null otherwise.
 */
internal fun OfferContentType.JalviLio.toPageContent(
    position: Int,
    contentFormatSource: String,
    externalTracking: ExternalTrackingDto
) = FeedItem.Brochure.JalviLio(
    id = id,
    publisher = publisher.toProductInfo(),
    page = page,
    brochureId = BrochureId(brochureId),
    position = position,
    thumbnail = ScalableImage.fromUrl(thumbnail),
    url = url,
    title = title,
    subtitle = subtitle,
    description = description,
    validFrom = validFrom,
    validUntil = validUntil,
    placement = Placement.default(),
    contentFormatSource = contentFormatSource,
    externalTracking = externalTracking.toExternalTracking(),
    badge = badge?.toBadge()
)


/**
 * publisherId is filled from formatId, and viewType passes through as given.
 */
internal fun OfferContentType.StaticBrochure.toBrochurePageContent(
    position: Int,
    contentFormatSource: String,
    externalTracking: ExternalTrackingDto
) = FeedItem.Brochure.StaticBrochure(
    id = id,
    publisher = publisher.toProductInfo(),
    publisherId = formatId,
    brochureId = BrochureId(brochureId),
    position = position,
    thumbnail = ScalableImage.fromUrl(thumbnail),
    url = url,
    title = title,
    subtitle = subtitle,
    description = description,
    validFrom = validFrom,
    validUntil = validUntil,
    viewType = viewType,
    placement = Placement.default(),
    contentFormatSource = contentFormatSource,
    externalTracking = externalTracking.toExternalTracking(),
    badge = badge?.toBadge(),
)

/**
 * The PriceFormatter is used only for the deals.
 */
internal fun OfferContentType.Offer.toProductPage(
    position: Int,
    priceFormatter: PriceFormatter,
    contentFormatSource: String,
    externalTracking: ExternalTrackingDto
): FeedItem.Offer {
    // Converted first because its brochureId and page make up the OfferContext below and are also
    // passed on whole.
    val parentContent = parentContent.toParentContent()
    // A null deals list stays null rather than becoming empty.
    val deals = deals?.map { it.toPrice(priceFormatter) }
    val feedContext = OfferContext(
        OfferId(id),
        parentContent.brochureId,
        parentContent.page
    )
    // Prefer the first image of the first product, else the offer's own thumbnail
    val thumbnailImage = products.firstOrNull()?.images?.firstOrNull()?.url ?: thumbnail
    // isFavorite is always false for offers built here, and products keep their source order.
    return FeedItem.Offer(
        deals = deals,
        offerContext = feedContext,
        image = ScalableImage.fromUrl(thumbnailImage),
        parentContent = parentContent,
        products = products.map { it.toProductDomain() },
        isFavorite = false,
        position = position,
        placement = Placement.default(),
        contentFormatSource = contentFormatSource,
        externalTracking = externalTracking.toExternalTracking(),
        publisher = publisher.toProductInfo()
    )
}
