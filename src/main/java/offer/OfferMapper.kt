/*
 * Converts an OfferDto into the domain Offer, or null when it lacks a container, categories or a
 * product name, taking categories from the offer first and the first product second, and
 * substituting empty lists for absent collections.
 */
package offer

import app.brochure7.BrochureId
import app.brochure7.Offer
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.PublisherId
import com.taltatia.model.formatting.PriceFormatter
import tracking.ExternalTracking
import app.brochure7.BrochureImage
import app.brochure7.OfferDeal as DealModel
import app.brochure7.OfferLinkout as LinkoutModel
import app.brochure7.Product as ProductModel
import app.offer.dto.OfferPositionDto
import app.offer.dto.page
import app.offer.dto.toDeal
import app.offer.dto.toImageUrl
import app.offer.dto.toLinkoutModel
import app.offer.dto.toProductModel

fun OfferDto.joinCategories(): String? {
    // Offer-level categories win even when empty, so the first product's categories are used only
    // when the offer's are null.
    val rawCategories: List<String>? = categories ?: products?.firstOrNull()?.categories
    // An empty list yields null rather than an empty string; for example, [food, dairy] gives
    // "food dairy".
    return rawCategories?.let { if (it.isNotEmpty()) it else null }?.joinToString(" ")
}

fun OfferDto.toOffer(priceFormatter: PriceFormatter, externalTracking: ExternalTracking): Offer? {
    // Without a container there is no brochure id, so the offer is dropped.
    val container = containers?.firstOrNull() ?: return null
    val joinedCategories = joinCategories()
    // Uses the same source as joinCategories, but keeps an empty list; only a missing source
    // rejects the offer.
    val offerCategories = categories ?: products?.firstOrNull()?.categories ?: return null
    // Takes the first product with a non-empty name, otherwise the offer's own categories joined
    // by ", "; with neither, the offer is dropped.
    val productName = products?.firstOrNull { it.name.isNotEmpty() }?.let { it.name } ?: categories?.joinToString(", ") ?: return null
    val images: List<BrochureImage> = products?.flatMap { it.images.map { image -> image.toImageUrl() } } ?: listOf()
    val productModels: List<ProductModel> = products?.map { it.toProductModel() } ?: listOf()
    // A missing page position falls back to an OfferPositionDto built from 0 and null.
    val containerPage = container.page ?: OfferPositionDto(0, null)
    val linkouts: List<LinkoutModel> = linkouts?.map { it.toLinkoutModel() } ?: listOf()
    // Each category path of the first product becomes the list of its non-null names.
    val categoryPaths = products?.firstOrNull()?.categoryPaths?.map { path -> path.mapNotNull { it.name } } ?: listOf()
    val deals: List<DealModel> = deals?.map { it.toDeal(priceFormatter) } ?: listOf()
    val brandName = products?.lastOrNull()?.brand?.name ?: ""// TODO: decide is null better
    // Arguments are positional, so their order must match the Offer constructor; the dynamic flag
    // is true only when the container type is exactly dynamic_brochure.
    return Offer(
        OfferContext(id = OfferId(id), brochureId = BrochureId(container.brochureId), pageNumber = containerPage.number),
        productName,
        macroMessage,
        image.toImageUrl(),
        images,
        PublisherId.validate(publisherId),
        publisherName ?: "",
        brandName,
        linkouts,
        offerCategories,
        categoryPaths,
        joinedCategories,
        containerPage.area.origin.x,
        containerPage.area.origin.y,
        containerPage.area.width,
        containerPage.area.height,
        productModels,
        deals,
        container.type?.contentEquals("dynamic_brochure") ?: false,
        externalTracking
    )
}
