/*
 * Turns a product attribute into a scalable brochure image built from its url.
 */
package app.offer.dto

import app.brochure7.BrochureImage

fun ProductAttribute.toImageUrl(): BrochureImage =
    BrochureImage.ScalableImage.fromUrl(url)
