/*
 * Maps a parent reference to domain form. Only the exact type "dynamic_brochure" sets isDynamic.
 */
package catalog.dto

import catalog.ParentContent
import app.brochure7.BrochureId

internal fun ParentContentDto.toParentContent() = ParentContent(
    brochureId = BrochureId(id),
    page = page.number,
    isDynamic = type == "dynamic_brochure"
)
