/*
 * Builds a scalable brochure image from a condition's url field.
 */
package app.offer.dto

import app.brochure7.BrochureImage

fun ConditionDto.toType() =
        BrochureImage.ScalableImage.fromUrl(url)
