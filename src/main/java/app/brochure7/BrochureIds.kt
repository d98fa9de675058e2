package app.brochure7

/** The id itself, for code that wraps an id it already holds as a [BrochureId]. */
fun BrochureId(id: BrochureId): BrochureId = id
