package app.brochure

import app.brochure7.OfferLabel
import app.brochure7.toTrackingName as labelTrackingName

/** The offer label as tracking names it, e.g. "expiring_soon". */
fun OfferLabel.toTrackingName(): String = labelTrackingName()
