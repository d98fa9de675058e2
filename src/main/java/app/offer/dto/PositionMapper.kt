package app.offer.dto

import app.brochure7.BrochureImage
import app.brochure7.Image

/**
 * first becomes the small image and second the large one.
 */
fun ImagePairDto.toPositionModel(): Image {
    return Image(
        small = BrochureImage.ScalableImage.fromUrl(first),
        large = BrochureImage.ScalableImage.fromUrl(second)
    )
}
