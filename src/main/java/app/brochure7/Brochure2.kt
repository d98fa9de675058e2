package app.brochure7

/**
 * Information-center details of one piece of content: who advertises it and who ordered it.
 */
data class Brochure2(
    val contentId: String,
    val type: String,
    val publisherName: String,
    val title: String,
    val advertiser: String,
    val orderer: String,
    val location: String,
) {
    val id: String
        get() = contentId
}
