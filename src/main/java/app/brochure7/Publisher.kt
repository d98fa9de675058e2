package app.brochure7

data class Publisher(
    val id: PublisherId,
    val rectangleLogo: BrochureImage,
    val squareLogo: BrochureImage,
    val name: String,
    val type: String
) {
    /**
     * An empty companion, so extension functions can be declared on Publisher.Companion.
     */
    companion object
}
