package app.brochure7

/** The label as tracking names it, e.g. "expiring_soon" for [OfferLabel.ExpiringSoon]. */
fun OfferLabel.toTrackingName(): String =
    name.replace(Regex("([a-z])([A-Z])"), "$1_$2").lowercase()
