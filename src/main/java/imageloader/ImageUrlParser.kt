package imageloader

import app.brochure7.BrochureImage
import policy.ImagePolicy

/**
 * The url to load for an image at a given view width and [ImagePolicy], as the image urls are
 * built elsewhere ([imageurl.ImageUrlParser]).
 */
object ImageUrlParser {

    fun parse(image: BrochureImage, width: Int, policy: ImagePolicy): String? =
        imageurl.ImageUrlParser.parseUrl(image, width, policy)
}
