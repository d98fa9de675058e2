package app.brochure6

import app.brochure7.Brochure
import app.brochure7.BrochurePage
import app.brochure7.Offer

/**
 * Everything the static viewer shows of one brochure: its metadata, its pages and the offers
 * placed on them.
 */
data class CompleteBrochure(
    val brochure: Brochure.BrochureDetail,
    val pages: List<BrochurePage>,
    val offers: List<Offer>,
)
