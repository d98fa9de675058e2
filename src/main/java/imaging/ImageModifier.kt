package imaging

import app.brochure7.BrochureImage
import imageurl.ImageUrlParser
import policy.ImagePolicy

/**
 * How an image is brought on screen: [loadThumbnailFirst] shows a tiny thumbnail as the background
 * before the image loads; [loadPreviewFirst] loads a quarter-width preview before the full image.
 */
data class ImageModifier(
    val loadThumbnailFirst: Boolean = false,
    val loadPreviewFirst: Boolean = false,
)

/** Loads the image directly. */
fun defaultImageModifier(): ImageModifier = ImageModifier()

/** The same modifier as [defaultImageModifier], for callers that pass it as a value. */
val defaultImageModifier: ImageModifier
    get() = defaultImageModifier()

/** Shows a tiny thumbnail of the image while the image loads. */
fun thumbnailModifier(): ImageModifier = ImageModifier(loadThumbnailFirst = true)

/** Shows a quarter-width preview of the image while the image loads. */
fun fallbackModifier(): ImageModifier = ImageModifier(loadPreviewFirst = true)

fun ImageModifier.isSameModifier(other: ImageModifier): Boolean = this == other

/** The url to load [image] at [width] pixels under [imagePolicy], or null for resource images. */
fun buildUrl(image: BrochureImage, width: Int, imagePolicy: ImagePolicy): String? =
    ImageUrlParser.parseUrl(image, width, imagePolicy)

/** The width that [url] asks for, or null. */
fun parseWidth(url: String): Int? = ImageUrlParser.parseWidth(url)

/** The modifier of a full-size image view: the image is loaded directly. */
fun imageModifier(): ImageModifier = defaultImageModifier()

/** The url of this scalable image at [width] pixels under [imagePolicy]. */
fun BrochureImage.ScalableImage.scaledUrl(width: Int, imagePolicy: ImagePolicy): String? =
    ImageUrlParser.parseUrl(this, width, imagePolicy)
