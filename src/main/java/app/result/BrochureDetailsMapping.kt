package app.result

import app.brochure.BrochureDetails
import app.content.domain.Brochure

/** The details of a brochure found around a location: its legacy id and its content id. */
fun Brochure.toBrochureDetails(): BrochureDetails = BrochureDetails(id = id, brochureId = brochureId)
