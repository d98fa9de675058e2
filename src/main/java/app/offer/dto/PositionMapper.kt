package app.offer.dto

import app.brochure7.BrochureImage
import app.brochure7.Image

/**
 * first, the small image, becomes the portrait image and second, the large one, the landscape image.
 */
fun ImagePairDto.toPositionModel(): Image {
    return Image(
        portrait = BrochureImage.ScalableImage.fromUrl(first),
        landscape = BrochureImage.ScalableImage.fromUrl(second)
    )
}
