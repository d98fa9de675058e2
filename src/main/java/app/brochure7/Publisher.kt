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
    /** A publisher known by id, name and type, shown with the given logos. */
    constructor(id: PublisherId, name: String, publisherType: String, rectangleLogo: BrochureImage, squareLogo: BrochureImage) :
        this(id, rectangleLogo, squareLogo, name, publisherType)

    companion object
}
