package catalog

import app.brochure7.BrochureId

/**
 * The brochure page an offer of a search result sits on.
 */
data class ParentContent(
    val brochureId: BrochureId,
    val page: Int,
    val isDynamic: Boolean,
)
