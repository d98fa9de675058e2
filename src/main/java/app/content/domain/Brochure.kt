package app.content.domain

import app.brochure7.BrochureId
import app.brochure7.BrochureLegacyId

/**
 * A brochure of the content API, known by its legacy id and its content id.
 */
data class Brochure(
    val id: BrochureLegacyId,
    val brochureId: BrochureId,
)
