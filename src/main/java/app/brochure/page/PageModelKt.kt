/*
 * Maps a BrochurePage to an unselected PageModel whose label is one above its index, so pageNum 0
 * displays as "1".
 */
package app.brochure.page

import app.brochure7.BrochureId
import app.brochure7.BrochurePage
import app.brochure7.PublisherId

internal fun BrochurePage.toPageModel(
    brochureId: BrochureId,
    publisherId: PublisherId,
) = PageModel(
    pageNum = pageNum,
    displayPageNumber = (pageNum + 1).toString(),
    previewImage = previewImage,
    isSelected = false,
    brochureId = brochureId,
    publisherId = publisherId,
)
