package app.api.model

import app.brochure7.Offer
import app.domain.BrochureHeader

/**
 * One page of a brochure's offers, with the header of the experiment that chose them (null when
 * the answer named no experiment).
 */
data class BrochurePageResult(
    val header: BrochureHeader?,
    val offers: List<Offer>,
) {
    /** The experiment that chose the offers. */
    val experiment: BrochureHeader?
        get() = header
}
