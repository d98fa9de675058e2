/*
 * Maps the shelf's standard and promoted brochures through one shared conversion; the two
 * overloads differ only in the premium flag they pass, false for standard and true for promoted.
 */
package mapper

import app.brochure7.ContentModel
import app.shelf.model.BrochureContent
import shelfitems.BrochureItem

/**
 * Turns a standard or promoted brochure of the shelf into a [BrochureItem] of [region].
 */
class GenericBrochureMapper {

    fun map(content: ContentModel.StandardBrochure, region: String): BrochureItem =
        content.brochure.toItem(isPremium = false, region = region)

    fun map(content: ContentModel.PromotedBrochure, region: String): BrochureItem =
        content.brochure.toItem(isPremium = true, region = region)

    /**
     * The brochure's id fills both contentId and brochureId, and the publisher's name and cover
     * image are copied as they are.
     */
    private fun BrochureContent.toItem(isPremium: Boolean, region: String) = BrochureItem.BrochureContent(
        contentId = id,
        brochureId = id,
        title = title,
        publisherName = publisher.name,
        imageUrl = brochureImage,
        isPremium = isPremium,
        region = region,
    )
}
