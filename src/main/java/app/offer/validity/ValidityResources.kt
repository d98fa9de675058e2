package app.offer.validity

/** The image of [period], for callers that pass the period as an argument. */
fun validityImageRes(period: ValidityPeriod) = period.validityImageRes()

/** The background of [period], for callers that pass the period as an argument. */
fun validityBackgroundColor(period: ValidityPeriod) = period.validityBackgroundColor()
