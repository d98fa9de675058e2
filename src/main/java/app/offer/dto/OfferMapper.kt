/*
 * Converts API offer and brochure DTOs into app models. toOfferModel reads the title, images,
 * brand and categories from the products, and the placement from the container's page. It hands
 * linkouts, products and deals to their own mappers. toSimpleBrochure picks a preview image and
 * converts the date fields.
 */
package app.offer.dto

import app.brochure7.Brochure.SimpleBrochure
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.BrochureType
import app.brochure7.Offer
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.PublisherId
import com.taltatia.model.formatting.PriceFormatter
import app.store.toClosestStore
import tracking.ExternalTracking

/**
 * Returns null when no product of the offer has a name.
 */
fun OfferDtoV3.toOfferModel(
    priceFormatter: PriceFormatter,
    externalTracking: ExternalTracking,
): Offer? {

    val categoriesAsText = firstProductCategoriesText()
    // This list is empty when products is null or empty, or when the first product has no
    // categories.
    val firstProductCategories = products?.firstOrNull()?.categories.orEmpty()
    // The first product with a non-empty name supplies the title; otherwise the function returns
    // null. Past this line products is non-null and non-empty, so products.first() below cannot
    // throw.
    val title = products?.firstOrNull { it.name.isNotEmpty() }?.name ?: return null
    // The images of every product are flattened in order, e.g. products with 2 and 1 images give
    // 3.
    val productImages = products.flatMap {
        it.images.map(
            ProductAttribute::toImageUrl
        )
    }
    // Without a page position the offer is placed on page 0 at 0,0.
    val offerPosition = container.page ?: OfferPositionDto(0, null)

    return Offer(
        context = OfferContext(
            id = OfferId(id),
            brochureId = BrochureId(container.brochureId),
            pageNumber = offerPosition.page,
        ),
        title = title,
        macroMessage = macroMessage,
        image = BrochureImage.ScalableImage.fromUrl(image),
        productImages = productImages,
        publisherId = PublisherId(publisher.id),
        publisherName = publisher.name,
        brandName = products.first().brand?.name.orEmpty(),
        linkouts = linkouts?.map(OfferLinkoutDto::toLinkoutModel).orEmpty(),
        productCategories = firstProductCategories,
        productCategoryPaths = products.firstOrNull()?.categoryPaths?.map {
            // Unnamed categories are dropped from each path.
            it.mapNotNull { it.name }
        } ?: emptyList(),
        productCategoryNames = categoriesAsText,
        left = offerPosition.safeArea.position.x,
        top = offerPosition.safeArea.position.y,
        width = offerPosition.safeArea.width,
        height = offerPosition.safeArea.height,
        products = products.map(ProductDto::toProductModel),
        deals = deals?.map { it.toDeal(priceFormatter) }.orEmpty(),
        isDynamic = container.type?.contentEquals("dynamic_brochure") ?: false,
        trackingInfo = externalTracking
    )
}

/**
 * Joins the first product's categories with spaces, e.g. [a, b] gives "a b". Returns null when
 * there are no products or no categories.
 */
fun OfferDtoV3.firstProductCategoriesText() =
    products?.firstOrNull()?.categories
        ?.takeUnless(Collection<*>::isEmpty)
        ?.run {
            joinToString(" ")
        }

fun BrochureDto.toSimpleBrochure(externalTracking: ExternalTracking) : SimpleBrochure {
    // Without an own image the url of the first condition is used
    val pageImage = image ?: conditions?.firstOrNull()?.url ?: ""
    return SimpleBrochure(
            id = BrochureId(this.brochureId),
            title = title,
            type = when (type) {
                // The when has no else branch, so every Counted constant needs a branch for this
                // to compile.
                BrochureDto.Counted.BROCHURE -> BrochureType.BROCHURE
                BrochureDto.Counted.DYNAMIC -> BrochureType.DYNAMIC
            },
            pageCount = pageCount ?: 1,
            validFrom = this.validFrom.toLocalDateTime(),
            validUntil = this.validUntil.toLocalDateTime(),
            publishedFrom = this.publishedFrom.toLocalDateTime(),
            publishedUntil = publishedUntil.toLocalDateTime(),
            hideValidityDate = hideValidityDate,
            previewImage = BrochureImage.ScalableImage.fromUrl(pageImage),
            publisher = publisher.toPublisherModel(),
            externalTracking = externalTracking,
            badge = badges?.toBadge(),
            closestStore = closestStore?.toClosestStore()
    )
}
