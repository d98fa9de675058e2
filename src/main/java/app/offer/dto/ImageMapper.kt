/*
 * Turns an image DTO into a scalable brochure image built from its url.
 */
package app.offer.dto

import app.brochure7.BrochureImage

fun ImageDto.toImageUrl(): BrochureImage =
    BrochureImage.ScalableImage.fromUrl(url)
