/*
 * Derives a url and a dynamic flag from any BrochureImage variant; resource and static images
 * count as not dynamic.
 */
package app.brochure7

fun BrochureImage.baseUrl(): String? {
    return when (this) {
        is BrochureImage.ResourceImage -> null
        is BrochureImage.StaticImage -> url
        is BrochureImage.ScalableImage -> baseUrl
        is BrochureImage.Mipmap -> images.first().url
    }
}

val BrochureImage.isDynamic: Boolean
    get() = when (this) {
        is BrochureImage.ResourceImage -> false
        is BrochureImage.StaticImage -> false
        is BrochureImage.ScalableImage -> true
        is BrochureImage.Mipmap -> true
    }
