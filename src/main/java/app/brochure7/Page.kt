package app.brochure7

/**
 * One page of a publisher's brochure and the url of its image.
 */
data class Page(
    val publisherId: PublisherId,
    val number: Int,
    val imageUrl: String,
)
