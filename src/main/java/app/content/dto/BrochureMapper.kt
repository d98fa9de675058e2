/*
 * Maps a brochure DTO to the domain Brochure: its id becomes the legacy id, and contentId the
 * brochure id.
 */
package app.content.dto

import app.brochure7.BrochureId
import app.brochure7.BrochureLegacyId
import app.content.domain.Brochure

fun BrochureDto.toDomain() = Brochure(
    id = BrochureLegacyId(id),
    brochureId = BrochureId(contentId)
)
