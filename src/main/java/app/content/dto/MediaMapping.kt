/*
 * Turns a media record into either a scalable or a fixed-size brochure image.
 */
package app.content.dto

import app.brochure7.BrochureImage

fun MediaDto.toMediaType(): BrochureImage.ScalableImage =
    BrochureImage.ScalableImage.FACTORY.create(url)

// size has the form "<width>x<height>"
fun MediaDto.toImageSize(): BrochureImage.StaticImage {
    // For example, "640x480" gives 640 and 480; fewer than two parts, or non-numeric parts, throw.
    val (width, height) = size.split('x')
    return BrochureImage.StaticImage(url, width.toInt(), height.toInt())
}
