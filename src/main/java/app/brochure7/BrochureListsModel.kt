package app.brochure7

/**
 * The brochures related to a brochure: of the same publisher, of the same sector and popular ones.
 * A list the server did not send stays null.
 */
data class BrochureListsModel(
    val publisherBrochures: List<ApiBrochureDetails>?,
    val sectorBrochures: List<ApiBrochureDetails>?,
    val popularBrochures: List<ApiBrochureDetails>?,
)
