/*
 * Maps a publisher with images to the model, choosing logos by each image's size string. Two sizes
 * are dropped first. The remaining images are split into square and other images, and the first
 * image of each group becomes the square or rectangle logo. An empty group gets the placeholder.
 */
package app.offer.dto

import app.brochure7.BrochureImage
import app.brochure7.Publisher
import app.brochure7.PublisherId

internal fun PublisherDtoWithImages.toPublisherModel() =
    images
        .filterNot {
            // Images of these two sizes never become a logo, so a publisher that has only these
            // sizes gets two placeholders.
            it.size == "47x69" || it.size == "94x138"
        }
        .let { availableImages ->
            val squareImages = availableImages.filter {
                it.size == "64x64" || it.size == "128x128"
            }
            // every remaining image that is not square counts as vertical
            val verticalImages = availableImages.minus(squareImages)
            Publisher(
                id = PublisherId(id),
                rectangleLogo = verticalImages.firstOrNull()?.run {
                    toImage()
                } ?: BrochureImage.ResourceImage(coremodule.Placeholders.publisherLogo),
                squareLogo = squareImages.firstOrNull()?.run {
                    toImage()
                } ?: BrochureImage.ResourceImage(coremodule.Placeholders.publisherLogo),
                name = name,
                type = type
            )
        }
