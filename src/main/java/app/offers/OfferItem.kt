package app.offers

import app.brochure7.BrochureImage
import widgetmodel.WidgetBrochure

/**
 * One row of the brochure list widget: [title] and [subtitle] (the publisher), a thumbnail from
 * [imageUrls], and what a click needs to open the brochure.
 */
data class OfferItem(
    val id: String,
    val title: String,
    val subtitle: String?,
    val imageUrls: BrochureImage,
    val isDynamic: Boolean,
    val brochure: Brochure,
) {

    /** The brochure the row opens, and the placement the opening is tracked under. */
    data class Brochure(
        val sourcePlacement: String,
    )
}

/** The widget row of a brochure kept in the widget brochures cache. */
fun WidgetBrochure.toOfferItem(): OfferItem =
    OfferItem(
        id = brochureId,
        title = title,
        subtitle = publisherName,
        imageUrls = BrochureImage.ScalableImage.fromUrl(image),
        isDynamic = isDynamic,
        brochure = OfferItem.Brochure(sourcePlacement = placement),
    )
