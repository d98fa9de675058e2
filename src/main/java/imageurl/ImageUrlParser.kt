package imageurl

import app.brochure7.BrochureImage
import policy.ImagePolicy
import policy.scaledWidth

/**
 * Turns a [BrochureImage] into the url to load for a given view width and [ImagePolicy], and reads
 * the width back from such a url.
 */
object ImageUrlParser {
    private const val POLICY_PARAM = "impolicy"
    private const val WIDTH_PARAM = "imwidth"
    private val widthRegex = Regex("[?&]$WIDTH_PARAM=(\\d+)")

    /**
     * Scalable images get the policy and the scaled width as url parameters. A mipmap gives its
     * narrowest image that is at least the scaled width wide, else its widest one. A static image
     * gives its own url. Resource images have no url, so they give null.
     */
    fun parseUrl(image: BrochureImage, width: Int, policy: ImagePolicy): String? {
        val scaledWidth = policy.scaledWidth(width)
        return when (image) {
            is BrochureImage.ResourceImage -> null
            is BrochureImage.StaticImage -> image.url
            is BrochureImage.Mipmap -> {
                val sorted = image.images.sortedBy { it.width }
                (sorted.firstOrNull { it.width >= scaledWidth } ?: sorted.last()).url
            }
            is BrochureImage.ScalableImage -> {
                val separator = if (image.baseUrl.contains('?')) '&' else '?'
                "${image.baseUrl}$separator$POLICY_PARAM=${policy.serverName}&$WIDTH_PARAM=$scaledWidth"
            }
        }
    }

    /**
     * The width that [url] asks the image server for, or null when it names none.
     */
    fun parseWidth(url: String): Int? =
        widthRegex.find(url)?.groupValues?.get(1)?.toIntOrNull()
}
