package policy

import kotlin.math.ceil

/**
 * An image policy of the image server: [serverName] is sent as its `impolicy` url parameter, and
 * widths are requested in steps of [widthStep] pixels, so views of nearly the same width share one
 * url (and one cache entry).
 */
enum class ImagePolicy(val serverName: String, val widthStep: Int) {
    THUMBNAIL("thumbnail", 2),
    MARKER("marker", 1),
    SMALL("small", 50),
    MEDIUM("medium", 100),
    FULLSCREEN("fullscreen", 200),
}

/**
 * The policy for an image that takes this fraction of the screen width: up to a third is SMALL,
 * up to two thirds MEDIUM, anything wider FULLSCREEN. A ratio of 0 (not laid out yet) is SMALL.
 */
fun Double.fromRatio(): ImagePolicy = when {
    this <= 1.0 / 3 -> ImagePolicy.SMALL
    this <= 2.0 / 3 -> ImagePolicy.MEDIUM
    else -> ImagePolicy.FULLSCREEN
}

/**
 * The width to request for a view [width] pixels wide: rounded up to the policy's width step, e.g.
 * 430 px under MEDIUM gives 500. Widths of 0 or less give 0.
 */
fun ImagePolicy.scaledWidth(width: Int): Int =
    if (width <= 0) 0 else (ceil(width.toDouble() / widthStep) * widthStep).toInt()
