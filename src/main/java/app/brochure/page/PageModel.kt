/*
 * Data for one page entry shown as a CategoryItem, tied to its brochure and publisher.
 */
package app.brochure.page

import app.category.CategoryItem
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.PublisherId

data class PageModel(
    val pageNum: Int,
    val displayPageNumber: String,
    val previewImage: BrochureImage,
    val isSelected: Boolean,
    val brochureId: BrochureId,
    val publisherId: PublisherId,
) : CategoryItem {
    override val itemType: Int = 1
    /**
     * The page number as text, so pageNum 4 gives id "4".
     */
    override val id: String = pageNum.toString()
}
