package app.brochure7

/**
 * The information-center details of the requested content, in the order they were asked for.
 */
data class BrochureResult(
    val brochures: List<Brochure2>
)
