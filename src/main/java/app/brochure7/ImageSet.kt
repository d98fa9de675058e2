package app.brochure7

/**
 * The same image in two variants: the plain one and the one in the publisher's style.
 */
data class ImageSet(
    val default: BrochureImage,
    val publisher: BrochureImage,
) {
    /** The small variant shown in lists and store cards. */
    val thumbnail: BrochureImage get() = default
}
